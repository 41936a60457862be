/*
 * Declares a listener that receives a view with its window insets and returns insets.
 */
package obfuscated;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

public interface InsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
