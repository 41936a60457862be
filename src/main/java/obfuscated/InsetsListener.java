package obfuscated;

import android.view.View;

/**
 * Returns the insets to continue with, either as received or changed.
 */
public interface InsetsListener {
    ViewInsets onApplyWindowInsets(View view, ViewInsets insets);
}
