/*
 * Fills an app-private directory, whose path comes from AppVersionInfo.getServiceId(), with files
 * copied from the APK assets, can pull in a ptt_config folder from external storage, and then
 * deletes .bak files there. copyConfigFiles2 drives the run. It calls copyFile3 for each asset,
 * and copyFile3 decides between a first copy, a forced recopy or a skip. When the launcher option
 * is on and isConfigDirExists2 confirms the folder, it calls copyConfigFolder, which relies on
 * copyCustomFile2. Failures are logged through Logger2 rather than thrown. getInstance hands out
 * one shared instance.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

public class ConfigFilesCopier {
    public static ConfigFilesCopier ob;

    /**
     * The instance is created on the first call, and later calls return the same object.
     */
    public static ConfigFilesCopier getInstance() {
        if (ob == null)
            ob = new ConfigFilesCopier();
        return ob;
    }

    /**
     * The result is false whether or not the copies succeed, so progress and errors show only in
     * the log.
     */
    public  boolean copyConfigFiles2(Context ctxt) {
        boolean valueReturn = false;
        String path = AppVersionInfo.getInstance().getServiceId();
        String TAG = "com.pelvatix.pushtotalkplus.util.ConfigFilesCopier";
        try {
            // Creates the directory and any missing parents before the first copy needs it.
            File privateCustomFile = new File(path);
            if (!privateCustomFile.exists()) {
                privateCustomFile.mkdirs();
            }
            Logger2.debug(TAG, "--------copyConfigFiles(): " + path + "---------");



            // The certificate is copied only when the Couchbase feature flag is set.
            if (FeatureFlags.couchbaseEnabled) {
                copyFile3(ctxt, "couchbaseserver.cer",
                    path + "couchbaseserver.cer");
            }

            // Each copyFile3 call catches its own exceptions, so one missing asset does not stop
            // the remaining copies.
            copyFile3(ctxt, "kn_up_custom_fenmezo.xml",
                    path + "kn_up_custom_fenmezo.xml");
            copyFile3(ctxt, "kn_up_custom.xml", path + "kn_up_custom.xml");
            copyFile3(ctxt, "kn_kodiakincludedcacert.pem", path+ "kn_kodiakincludedcacert.pem");
            copyFile3(ctxt, "preCallFakeMedia0.amr", path+ "/preCallFakeMedia0.amr");
            copyFile3(ctxt, "preCallFakeMedia1.amr", path+ "/preCallFakeMedia1.amr");
            copyFile3(ctxt, "preCallFakeMedia2.amr", path+ "/preCallFakeMedia2.amr");
            copyFile3(ctxt, "preCallFakeMedia3.amr", path+ "/preCallFakeMedia3.amr");
            copyFile3(ctxt, "preCallFakeMedia4.amr", path + "/preCallFakeMedia4.amr");
            copyFile3(ctxt, "preCallFakeMedia5.amr", path+ "/preCallFakeMedia5.amr");
            copyFile3(ctxt, "preCallFakeMedia6.amr", path + "/preCallFakeMedia6.amr");
            copyFile3(ctxt, "preCallFakeMedia7.amr", path+ "/preCallFakeMedia7.amr");
            copyFile3(ctxt, "preCallFakeMedia.opus", path+ "/preCallFakeMedia.opus");
            copyFile3(ctxt, "amrwbpreCallFakeMedia.amr", path+ "/amrwbpreCallFakeMedia.amr");

            // With the launcher APK enabled, take over the config folder from external storage
            if (AppEngOptionMgr.getInstance().isLauncherApkEnabled()
                    && isConfigDirExists2(ctxt)) {
                Logger2.debug(TAG, "--------isConfigDirExists()....");
                // This runs after the asset copies, so a file from ptt_config replaces the asset
                // copy of the same name in the private directory.
                copyConfigFolder(ctxt, path);
            }

            // Removing all files with extension .bak from the private path
            try{
                // Any exception here, including a directory that cannot be listed, is caught
                // locally, so the outer method still finishes and returns.
                File privateFilesDirectory = new File(path);
                for (File privatePathFile : privateFilesDirectory.listFiles()) {
                    Logger2.debug(TAG,"Private path file :"+ privatePathFile.getName());
                    if (privatePathFile.getName().endsWith(".bak")) {
                        Logger2.debug(TAG, "Private path file with .bak: " + privatePathFile.getName());
                        privatePathFile.delete();
                    }
                }
            }catch(Exception e){
                Logger2.error(TAG,"--------Private path file with .bak: Exception! ",e);
            }


        } catch (Exception localException2) {
            Logger2.error(TAG, "--------copyConfigFiles(): Error! ",
                    localException2);
        }
        return valueReturn;
    }

     /**
      * Copies oldPath to newPath only when newPath does not exist yet and leaves an existing
      * destination untouched, which is why copyConfigFolder deletes its target first. Errors are
      * logged, not thrown.
      */
     public final void copyCustomFile2(Context ctxt, String oldPath, String newPath) {
        String TAG = "com.pelvatix.pushtotalkplus.util.ConfigFilesCopier";
        try {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            if (newFile.exists() == false) {
                Logger2.debug(TAG, "-----------copyCustomFile(): File = "
                        + newFile + " doesnt exist------");

                InputStream in = new FileInputStream(oldFile);
                FileUtils.copyInputStreamToFile(in, newFile);
            } else {
                Logger2.debug(TAG, "-----------copyCustomFile(): File = "
                        + newFile + " already exist------");
            }
        } catch (Exception localException2) {
            Logger2.error(TAG,
                    "-----------copyCustomFile(): Error! ", localException2);
        }
    }

     /**
      * Copies an asset to newPath. If the destination is missing and the asset is not the
      * encrypted custom file, it is copied straight away. Otherwise, when AppVersionInfo's volume
      * level and routing mode differ or the config is not initialized, the destination is deleted
      * and copied again; if neither holds, nothing changes. Example: kn_up_custom_fenmezo.xml
      * flagged as encrypted, with no destination file, skips the first branch but is still copied
      * when the recopy condition holds.
      */
     public void copyFile3(Context ctxt, String oldPath, String newPath) {
        String TAG = "com.pelvatix.pushtotalkplus.util.ConfigFilesCopier";
        try {
            File newFile1 = new File(newPath);
            if (newFile1.exists() == false  && !(isCustomFileEncrypted(ctxt,oldPath))) {
                Logger2.debug(TAG, "-----------copyFile(): File = "+ oldPath+ " does not exist; creating------");
                InputStream in = ctxt.getAssets().open(oldPath);
                FileUtils.copyInputStreamToFile(in, newFile1);
            } else {
                // Recopy from the assets when the version changed
                if (AppVersionInfo.getInstance().getVolumeLevel() != AppVersionInfo.getInstance().getRoutingMode()||
                        !GlobalSettingsAgent.getInstance().isConfigInitialized()) {
                    // The delete comes first because the copy below only runs when the file is
                    // absent.
                    if (newFile1.exists()) {
                        newFile1.delete();
                    }
                    File newFile = new File(newPath);
                    if (newFile.exists() == false) {
                        Logger2.debug(TAG, "-----------copyFile(): Upgrade/Downgrade Version  Detected------");
                        InputStream in = ctxt.getAssets().open(oldPath);
                        FileUtils.copyInputStreamToFile(in, newFile);
                    }
                }
                else{
                    Logger2.debug(TAG, "-----------copyFile(): File = "
                            + oldPath + " already exist------");
                }
            }

        } catch (Exception localException2) {
            Logger2.error(TAG,
                    "-----------copyFile(): Error! ", localException2);
        }
    }

     /**
      * Returns true only when external storage is mounted and a ptt_config entry exists at its
      * root; every other state gives false.
      */
     public final boolean isConfigDirExists2(Context ctxt) {
        boolean valueReturn = false;
        String TAG = "com.pelvatix.pushtotalkplus.util.ConfigFilesCopier";

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File checkSDCard = Environment.getExternalStorageDirectory();
            String path2 = checkSDCard.toString() + "/ptt_config";
            try {
                File privateCustomFile2 = new File(path2);
                if (privateCustomFile2.exists() == true) {
                    valueReturn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger2.debug(TAG, "SD Card Busy/Not Available");
        }
        return valueReturn;
    }

     /**
      * Only kn_up_custom_fenmezo.xml can count as encrypted. Its status is the
      * IS_CUSTOM_FILE_ENCRYPTED flag in the encrypted preferences named after the package plus
      * _preferences_new, and it defaults to false. Every other name returns false without reading
      * preferences.
      */
     public final boolean  isCustomFileEncrypted(Context ctxt, String oldPath){
         boolean isEncrypted=false;
         if (oldPath.equals("kn_up_custom_fenmezo.xml")) {
             SharedPreferences replacePreferences= EncryptedSharedPreferences.getPreferences(ctxt, ctxt.getPackageName()+"_preferences_new");
             isEncrypted= replacePreferences.getBoolean("IS_CUSTOM_FILE_ENCRYPTED",false);
         }
         return isEncrypted;
     }

     // Copies all files from ptt_config on external storage into the private path, deleting them there
     public final void  copyConfigFolder (Context ctxt, String path) {
        String[] files;
        String TAG = "com.pelvatix.pushtotalkplus.util.ConfigFilesCopier";

        File checkSDCard = Environment.getExternalStorageDirectory();
        String sdPath = checkSDCard.toString() + "/ptt_config";
        try {
            File sdfiles = new File(sdPath);
            if (sdfiles.exists() == true) {
                Logger2.debug(TAG, "dir exist copy to assets and delete the directory...");

                Logger2.debug(TAG,  "sdPath"+ sdPath + " private path " +path);

                // list() gives bare file names, which are joined below onto both the private path
                // and the ptt_config path.
                files= sdfiles.list();

                for (int i = 0; i < files.length; i++) {
                    Logger2.debug(TAG,  "delete file "+ files[i]);
                    String privateFilePath = path + files[i];
                    String sdFilePath = sdPath + "/"+ files[i];
                    File privateFile = new File(privateFilePath);
                    // The private copy is removed first because copyCustomFile2 never overwrites
                    // an existing file.
                    if (privateFile.exists()){
                        privateFile.delete();
                    }

                    copyCustomFile2(ctxt, sdFilePath, privateFilePath);

                    File sdFile = new File(sdFilePath);
                    // The external file is deleted only when the private file exists with the same
                    // byte length, so a failed or short copy keeps the original.
                    if (privateFile.exists() && privateFile.length() == sdFile.length()) {
                        sdFile.delete();
                    }
                }
                // File.delete removes a directory only when it is empty, so ptt_config stays if
                // any file in it was kept.
                sdfiles.delete();
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "copy folder fails...");
        }
        Logger2.debug(TAG, "copy folder Success...");
    }
}
