/*
 * Bridges four actions from the Cordova web layer onto the favourites manager: adding and removing
 * contact favourites and group favourites. execute logs the incoming arguments, matches the action
 * name, and takes the first argument as a JSON array. It hands that array to the manager on a
 * newly started thread, and that thread sends the manager's returned array back as an OK result.
 * Unknown actions, null or empty arguments, and exceptions while reading arguments all end in an
 * ERROR result and a false return.
 */
package com.fenmezo.jsplugin;

import obfuscated.FavouriteManager;
import obfuscated.Logger2;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class FavouriteMgmtPlugin extends CordovaPlugin {

    /**
     * Action names the web layer passes to execute; a call matches only on exact, case-sensitive
     * string equality.
     */
    private static final String ADD_CONTACT_FAVORITE = "addContactFavorite";
    private static final String ADD_GROUP_FAVORITE = "addGroupFavorite";
    private static final String REMOVE_CONTACT_FAVORITE = "removeContactFavorite";
    private static final String REMOVE_GROUP_FAVORITE = "removeGroupFavorite";

    /**
     * Tag attached to every log line written by this plugin.
     */
    private static final String TAG = "com.fenmezo.jsplugin.FavouriteMgmtPlugin";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) {
        // Fetched once per call and captured by whichever background thread is started below; it
        // is read before the try block, so the catch below does not cover this lookup.
        final FavouriteManager manager = FavouriteManager.holder.get();
        try {
            // A null args only skips this log line; each branch below checks args again before
            // reading it.
            if (args != null)
                Logger2.info(TAG, "FavouriteMgmtPlugin UI -> Platform JSON = " + args.toString());

            if (action.equals(ADD_CONTACT_FAVORITE)) {
                Logger2.track(Logger2.CATEGORY, Logger2.SOURCE, Logger2.LEVEL, "CALLED ADD_CONTACT_FAVORITE Plugin");
                Logger2.info(TAG, "ADD_CONTACT_FAVORITE Plugin");

                // Check for the number of the arguments
                if (args != null && args.length() > 0) {
                    // The first element must itself be a JSON array; any other type makes
                    // getJSONArray throw JSONException, which the catch turns into the ERROR
                    // result at the end.
                    final JSONArray contacts = args.getJSONArray(0);

                    // Each call starts a new plain thread rather than using Cordova's thread pool,
                    // so execute returns at once and the callback is answered later from that
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // The manager's returned array becomes the OK payload unchanged.
                            JSONArray result = manager.addContactFavorites(contacts);

                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
                                    result));
                        }
                    }).start();
                    // True tells Cordova the action was recognised; the actual result is delivered
                    // asynchronously through sendPluginResult.
                    return true;

                }
            } else if  (action.equals(ADD_GROUP_FAVORITE)) {
                Logger2.track(Logger2.CATEGORY, Logger2.SOURCE, Logger2.LEVEL, "CALLED ADD_GROUP_FAVORITE Plugin");
                Logger2.info(TAG, "ADD_GROUP_FAVORITE Plugin");

                // Check for the number of the arguments
                if (args != null && args.length() > 0) {
                    // Same contract as the contact branch: the first argument must be a JSON array
                    // of groups, otherwise JSONException leads to ERROR.
                    final JSONArray groups = args.getJSONArray(0);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            JSONArray result = manager.addGroupFavorites(groups);

                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
                        }
                    }).start();
                    // When args is null or empty this return is skipped and control falls to the
                    // shared ERROR reply.
                    return true;

                }
            } else if (action.equals(REMOVE_CONTACT_FAVORITE)) {
                Logger2.track(Logger2.CATEGORY, Logger2.SOURCE, Logger2.LEVEL, "CALLED REMOVE_CONTACT_FAVORITE Plugin");
                Logger2.info(TAG, "REMOVE_CONTACT_FAVORITE Plugin");

                // Check for the number of the arguments
                if (args != null && args.length() > 0) {
                    final JSONArray contacts = args.getJSONArray(0);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // The removal runs off the calling thread; whatever array the manager
                            // returns is passed back as the OK payload.
                            JSONArray result = manager.removeContactFavorites(contacts);

                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
                        }
                    }).start();
                    return true;

                }
            } else if  (action.equals(REMOVE_GROUP_FAVORITE)) {
                Logger2.track(Logger2.CATEGORY, Logger2.SOURCE, Logger2.LEVEL, "CALLED REMOVE_GROUP_FAVORITE Plugin");
                Logger2.info(TAG, "REMOVE_GROUP_FAVORITE Plugin");

                // Check for the number of the arguments
                if (args != null && args.length() > 0) {
                    final JSONArray groups = args.getJSONArray(0);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Same pattern as the other three actions, with removeGroupFavorites
                            // doing the work.
                            JSONArray result = manager.removeGroupFavorites(groups);

                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
                        }
                    }).start();
                    return true;

                }
            }

        } catch (Exception e) {
            Logger2.error(TAG, "Exception in FavoriteMgmtPlugin execute() : " + e);
        }
        // Reached by unknown actions, by recognised actions whose args is null or empty, and after
        // any caught exception; the callback gets ERROR with no payload and false goes back to
        // Cordova.
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
        return false;
    }

}
