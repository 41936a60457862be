package obfuscated;

/**
 * The two kinds of favourites whose maximum count the engine gives (KN_GetMaxFavoriteCount).
 */
public enum FavouriteType {
    ENUM_FAVOURITE_CONTACT,
    ENUM_FAVOURITE_GROUP;
}
