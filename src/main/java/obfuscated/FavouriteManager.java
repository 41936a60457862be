package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_FAVORITE_TYPE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;

import java.util.Vector;

import org.json.JSONArray;

/**
 * Marks contacts (by tel: URI) and groups (by id) as favourites in CDE, or unmarks them. Each
 * request is a JSON array of {"id": ...}; the answer lists the ids CDE took under "success" and
 * the others under "failure" (EmergencyInfoHelper.getFavoriteJsonArray). CDE raises the changed
 * contacts and groups to the UI itself.
 */
public class FavouriteManager implements FavoritesInterface {
    private static final String LOG_TAG = "com.fenmezo.favorites.FavouriteManager";

    public static FavouriteManager instance;

    /** Hands out the one manager. */
    public static final Holder holder = new Holder();

    public static class Holder {
        public FavouriteManager get() {
            return getInstance();
        }
    }

    public static synchronized FavouriteManager getInstance() {
        if (instance == null) {
            instance = new FavouriteManager();
        }
        return instance;
    }

    public JSONArray addContactFavorites(JSONArray contacts) {
        return setFavorites(KN_FAVORITE_TYPE.KN_FAVORITE_TYPE_CONTACT, contacts, true);
    }

    public JSONArray addGroupFavorites(JSONArray groups) {
        return setFavorites(KN_FAVORITE_TYPE.KN_FAVORITE_TYPE_GROUP, groups, true);
    }

    public JSONArray removeContactFavorites(JSONArray contacts) {
        return setFavorites(KN_FAVORITE_TYPE.KN_FAVORITE_TYPE_CONTACT, contacts, false);
    }

    public JSONArray removeGroupFavorites(JSONArray groups) {
        return setFavorites(KN_FAVORITE_TYPE.KN_FAVORITE_TYPE_GROUP, groups, false);
    }

    /**
     * Sets the favourite mark of each {"id": ...} of items, one CDE call each; an entry without an
     * id counts as a failure with an empty id.
     */
    public final JSONArray setFavorites(KN_FAVORITE_TYPE type, JSONArray items, boolean favorite) {
        Vector<String> successIds = new Vector<>();
        Vector<String> failureIds = new Vector<>();
        for (int index = 0; index < items.length(); index++) {
            String id = items.optJSONObject(index) != null ? items.optJSONObject(index).optString("id", "") : "";
            SWIGTYPE_p__KN_ERROR errorDesc = CdeApi.new_KN_ERROR();
            CdeApi.KN_SetFavorite(type, id, (short) (favorite ? 1 : 0), errorDesc);
            int errorCode = CdeApi.get_enum_KN_ERROR(errorDesc);
            Logger2.debug(LOG_TAG, "KN_SetFavorite " + type + " " + id + " " + favorite + " error code: " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                successIds.add(id);
            } else {
                failureIds.add(id);
            }
        }
        return EmergencyInfoHelper.getFavoriteJsonArray(successIds, failureIds);
    }
}
