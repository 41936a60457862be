/*
 * Keeps one integer offset: setOffsetFor and applyOffset store the given value, resetOffset and
 * clearOffset set it to zero, and getOffset returns it.
 */
package obfuscated;

import android.view.View;
import android.view.ViewGroup;

public class OffsetHelper
{

    public int offset;

    public OffsetHelper(ViewGroup viewgroup)
    {
    }

    public int getOffset()
    {
        return offset;
    }

    public void setOffsetFor(View view, View view1, int i)
    {
        applyOffset(view, view1, i, 0);
    }

    public void applyOffset(View view, View view1, int i, int j)
    {
        offset = i;
    }

    public void resetOffset(View view)
    {
        clearOffset(view, 0);
    }

    public void clearOffset(View view, int i)
    {
        offset = 0;
    }
}
