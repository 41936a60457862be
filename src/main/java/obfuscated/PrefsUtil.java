/*
 * Moves the app's plain preference files into one encrypted preferences store and then deletes the
 * leftovers. migratePrefs opens each listed file and copies every entry through copyPrefs into one
 * editor, applying it after each file. Only after all copies does it call clearOtherPrefs, so
 * every source is read before its file is removed. sha256Hex is a separate helper that returns a
 * lowercase hex SHA-256 digest.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;

public class PrefsUtil
{
    public static void clearOtherPrefs(Context context, String old_pref_file_name, String app_shared_pref_file_name , String not_required_pref)
    {
        // Builds the shared_prefs folder path as a sibling of the app's files directory.
        File dir = new File(context.getFilesDir().getParent() + "/shared_prefs/");
        String[] children = dir.list();
        // list returns null when the folder is missing or unreadable, and then nothing is deleted.
        if(children == null)
            return;

        Logger2.log("SecurityUtil", "<------Clearing not required Sharedpreference----->");
        for(int i = 0; i< children.length ; i++)
        {
            // Keeps only files named after the three given names plus .xml. Every other file in
            // the folder is deleted, and the delete result is not checked.
            if(!children[i].equals(old_pref_file_name+".xml") && !children[i].equals(app_shared_pref_file_name+".xml")&& !children[i].equals(not_required_pref+".xml"))
                new File(dir, children[i]).delete();
        }
    }

    public static String sha256Hex(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");

        md.reset();
        byte[] byteData = md.digest(input.getBytes("UTF-8"));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // Masking with 0xff stops sign extension, so byte -1 gives ff rather than ffffffff.
            // One-digit results are padded, so 0x0a gives 0a and the digest is always 64
            // characters.
            String hex = Integer.toHexString(0xff & byteData[i]);
            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        input=sb.toString();
        Logger2.log("SecurityUtil","Hashed String computed");
        return input;
    }


    public static SharedPreferences.Editor copyPrefs(SharedPreferences defaultPref, SharedPreferences.Editor encrypted_editor)
    {
        Logger2.log("SecurityUtil", "<------Entry Copy sharedpreference------>");
        // Each value is written with the put method matching its runtime type, under the same key.
        for (Object entry : defaultPref.getAll().entrySet())
        {
            Object tar = ((Map.Entry) entry).getValue();
            String key = (String) ((Map.Entry) entry).getKey();

                //Copying all the values into encryptedshared preference based on instance of object
                if(tar instanceof String)                                                            //for String
                {
                    encrypted_editor.putString(key, (String) tar);
                }
                else if(tar instanceof Set)                                                          //for string set
                {
                    encrypted_editor.putStringSet(key, (Set<String>)tar);
                }
                else if(tar instanceof Integer)                                                      //for integer
                {
                    encrypted_editor.putInt(key, (Integer) tar);
                }
                else if(tar instanceof Long)                                                         //for long
                {
                    encrypted_editor.putLong(key, (Long) tar);
                }
                else if(tar instanceof Float)                                                        //for float
                {
                    encrypted_editor.putFloat(key, (Float) tar);
                }
                else if(tar instanceof Boolean)                                                      //for boolean
                {
                    encrypted_editor.putBoolean(key, (Boolean) tar);
                }
        }
        Logger2.log("SecurityUtil", "<---------Exit Copy sharedpreference------>");
            // Returns the same editor it was given without applying it, so the caller must apply
            // the writes.
            return encrypted_editor;
    }

    public static void migratePrefs(Context context)
    {
        Logger2.log("SecurityUtil", "<------Copying all the previous Sharedpreference into new one----->");
        String[] sharedPrefList = new String[]{ "MANUAL_LOGOUT","MANUAL_LOGIN",
                "LAUNCHED",
                "SECRET","bluetoothcontrolkey",
                "com.fenmezo.ptt.KEY_IS_SUBSCRIPTION_ENABLED", "imsi"
                ,"IS_CUSTOM_FILE_ENCRYPTED" , "ISAVATARDESIGNCHANGED"
                ,"sd.shared.pref" , "drxfs_on_fwupgrade" , "SETTINGS"
                , "ISAVATARDESIGNCHANGED", "TUTORIAL",
                "auto_start_on_power_on", "sdCapacity", "ipv4startrange",
                "ipv4endrange", "TUTORIAL",
                "client.upgrade.data", "client.upgrade.data",
                context.getPackageName()+"_preferences"};

        // Name of the target store, which is also the first name that clearOtherPrefs keeps.
        String ENC_PREFERENCE_NEW = context.getPackageName() + "_preferences_new";
        SharedPreferences.Editor encrypted_editor = EncryptedSharedPreferences.
                getPreferences(context, ENC_PREFERENCE_NEW).edit();

        for(int i = 0 ; i < sharedPrefList.length ; i++)
        {
            SharedPreferences defaultPref;
            defaultPref = context.getSharedPreferences(sharedPrefList[i], Context.MODE_PRIVATE);
            // Keys found in several files end up with the value from the last such file in the
            // list, since later puts replace earlier ones.
            encrypted_editor = PrefsUtil.copyPrefs(defaultPref, encrypted_editor);
            encrypted_editor.apply();
        }

        // Besides the target store, two more file names are spared from deletion.
        clearOtherPrefs(context,ENC_PREFERENCE_NEW, "stub.app.shared.pref","com.google.android.gms.appid");
    }

}
