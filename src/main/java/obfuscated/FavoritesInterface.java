package obfuscated;

/**
 * The favourites service that AppInterfaceFactory hands out under ENUM_FAVORITES_INTERFACE.
 * Callers reach favourites through the session and settings classes; none calls a member
 * through this type yet.
 */
public interface FavoritesInterface {
}
