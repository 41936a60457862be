/*
 * Lets a class return the list of Firebase components it registers.
 */
package obfuscated;

import java.util.List;
import com.google.firebase.components.Component;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
