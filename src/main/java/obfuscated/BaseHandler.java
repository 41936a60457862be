package obfuscated;

/**
 * Common base of the app's result handlers (ActivityResultHandler); it adds no members of its own.
 */
public abstract class BaseHandler {
}
