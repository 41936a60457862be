/*
 * Maps contact action strings from the web layer onto ContactsUpdater calls in an if/else chain.
 * Add, update, delete and fetchDynamicAUList forward to the updater and answer OK;
 * getNativeContacts stops contact sync and returns true without a result. Three acknowledgement
 * actions return true and send nothing. Anything unmatched or any exception ends as ERROR with
 * false.
 */
package com.fenmezo.jsplugin;

import obfuscated.ContactsUpdater;
import obfuscated.Logger2;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class ContactMgmtPlugin extends CordovaPlugin {

	private static final String TAG = ContactMgmtPlugin.class.getCanonicalName();
	/**
	 * Action strings matched exactly with equals; an unmatched action reaches the ERROR result.
	 */
	private static final String ADD_CONTACT = "addContact";
	private static final String ADD_CONTACTS_SUCCESS_TO_PLT = "addContactSuccessToPLT";
	private static final String DELETE_CONTACT = "deleteContact";
	private static final String DELETE_CONTACTS_SUCCESS_TO_PLT = "deleteContactSuccessToPLT";
	private static final String UPDATE_CONTACT = "updateContact";
	private static final String GET_CONTACT_LIST = "getNativeContacts";
	private static final String CONTACTS_COLLECTION_TO_PLT = "contactCollectionToPLT";
	private static final String FETCH_DYNAMIC_AU_LIST = "fetchDynamicAUList";

	@Override
	public boolean execute(String action, JSONArray array, CallbackContext callbackContext) {

		try {

			// Only logging depends on the array being present; the array is passed on as received.
			if (array != null) {
				Logger2.debug(TAG, "ContactMgmtPlugin UI -> Platform JSON" + " ACTION: " + action);
			}

			// the contacts updater is reached through a null holder reference
			if (action.equals(ADD_CONTACT)) {
				Logger2.trace(Logger2.MODULE, Logger2.CONTACTS_MODULE,
						Logger2.CATEGORY, "CALLED ADD_CONTACT Plugin");
				Logger2.debug(TAG, "ADD_CONTACT Plugin");

				((ContactsUpdater.InstanceHolder) null).getInstance().addPublicContacts(array);

				// OK is sent once the updater call returns without throwing.
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));

				return true;

			} else if (action.equals(UPDATE_CONTACT)) {
				Logger2.trace(Logger2.MODULE, Logger2.CONTACTS_MODULE,
						Logger2.CATEGORY, "CALLED UPDATE_CONTACT Plugin");
				Logger2.debug(TAG, "UPDATE_CONTACT Plugin");
				((ContactsUpdater.InstanceHolder) null).getInstance().updateContact(array);

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));

				return true;

			} else if (action.equals(DELETE_CONTACT)) {
				Logger2.trace(Logger2.MODULE, Logger2.CONTACTS_MODULE,
						Logger2.CATEGORY, "CALLED DELETE_CONTACT Plugin");
				Logger2.debug(TAG, "DELETE_CONTACT Plugin");
				((ContactsUpdater.InstanceHolder) null).getInstance().deleteContacts(array);

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));

				return true;

			} else if (action.equals(GET_CONTACT_LIST)) {
				Logger2.trace(Logger2.MODULE, Logger2.CONTACTS_MODULE,
						Logger2.CATEGORY,
						"CALLED GET_CONTACT_LIST Plugin");

				// This action stops contact sync, and returns true without sending any result.
				Logger2.debug(TAG, "GET_CONTACTS_LIST Plugin");

				((ContactsUpdater.InstanceHolder) null).getInstance().stopContactsSync();

				return true;

			} else if (action.equals(ADD_CONTACTS_SUCCESS_TO_PLT)) {
				// Acknowledged by returning true; no result is sent.
				return true;
			} else if (action.equals(CONTACTS_COLLECTION_TO_PLT)) {

				Logger2.trace(Logger2.MODULE, Logger2.CONTACTS_MODULE,
						Logger2.CATEGORY,
						"CALLED CONTACTS_COLLECTION_TO_PLT Plugin");
				Logger2.debug(TAG, "CONTACTS_COLLECTION_TO_PLT Plugin");

				return true;

			} else if (action.equals(DELETE_CONTACTS_SUCCESS_TO_PLT)) {

				// Same as the add acknowledgement: true with no result.
				return true;
			} else if (action.equals(FETCH_DYNAMIC_AU_LIST)) {

				Logger2.trace(Logger2.MODULE, Logger2.CONTACTS_MODULE,
					Logger2.CATEGORY,
					"CALLED FETCH_DYNAMIC_AU_LIST Plugin");

				// This action starts contact sync, the counterpart of the stop in
				// getNativeContacts.
				Logger2.debug(TAG, "FETCH_DYNAMIC_AU_LIST Plugin");
				
				((ContactsUpdater.InstanceHolder) null).getInstance().startContactsSync();

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.OK));

				return true;

			}
		} catch (Exception e) {
			// Logged at debug level only, then the shared ERROR result is sent below.
			Logger2.debug(TAG, "Exception in ContactsPlugin execute() : " + e);
		}

		// Reached by unmatched actions and by any caught exception.
		callbackContext.sendPluginResult(new PluginResult(
				PluginResult.Status.ERROR));
		return false;
	}

}
