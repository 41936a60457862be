/*
 * Abstract hooks for shared-element transitions. One maps transition names to views; the other two
 * receive names, element views and snapshots at the start and end.
 */
package obfuscated;

import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class SharedElementCallback {
   public abstract void onMapSharedElements(List<String> names, Map<String, View> sharedElements);

   public abstract void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots);

   public abstract void onSharedElementStart(List<String> names, List<View> elements, List<View> snapshots);
}
