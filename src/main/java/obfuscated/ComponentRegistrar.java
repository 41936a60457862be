package obfuscated;

import java.util.List;

/**
 * Implementations return the components they contribute.
 */
public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
