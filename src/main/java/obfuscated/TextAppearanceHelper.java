/*
 * Applies a text appearance style to a TextView on any API level: from API 23 it uses the
 * one-argument setTextAppearance, and before that the deprecated form taking the view's own
 * context.
 */
package obfuscated;

import android.os.Build;
import android.widget.TextView;

public final class TextAppearanceHelper {
    
    @SuppressWarnings("deprecation")
    public static void setTextAppearanceCompat(TextView mTabTextView,
            int mTextAppearance) {
        if (Build.VERSION.SDK_INT >= 23) {
            mTabTextView.setTextAppearance(mTextAppearance);
        } else {
            mTabTextView.setTextAppearance(mTabTextView.getContext(),
                    mTextAppearance);
        }
    }

}
