/*
 * Builds zip archives of the app's log files in its private files directory and delivers them by
 * upload, by an Android share chooser or by email, driven by intents handed to this
 * JobIntentService. Each intent reaches processIntent, which first prunes one old archive from the
 * PTT_LOGS subfolder and then branches on the intent action and on whether the intent carries a
 * MIME type. Typed rollover intents zip the rolled-over logs, trim older rollover archives and
 * remove the source log. Untyped intents build archives inside PTT_LOGS and pass them to
 * OnDemandLoggingHandler, the share chooser or sendEmail2. Most directory helpers list a folder,
 * sort it oldest first with sortFilesByDate and pick files by substrings of their names, so the
 * names built by the getCompressed*Name2 methods decide what later cleanup, numbering and grouping
 * will find.
 */
package com.pelvatix.pushtotalkplus.util.logger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import obfuscated.AppEngOptionMgr;
import obfuscated.CustomZipMaker;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.MailSender;
import obfuscated.AppVersionInfo;
import obfuscated.OnDemandLoggingHandler;
import obfuscated.UIController;
import obfuscated.UiEventStateMachine;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Background worker for log archiving; it keeps no instance state, so every step rediscovers its
 * files by listing getFilesDir() or its PTT_LOGS subfolder.
 */
public class AutoLogPublisherIntentService extends JobIntentService {

    private static final String TAG = "com.pelvatix.pushtotalkplus.AutoLogPublisherIntentService";

    /**
     * Enqueues the received intent for processing.
     */
    public static void startLogPublish(Context context, Intent intent) {
        // JobIntentService requires the same job id for all work enqueued for one service class,
        // so 50 must stay the id used for every enqueue of this service.
        enqueueWork(context, AutoLogPublisherIntentService.class, 50, intent);
    }

    /**
     * This method implements sharing the compressed log file via any available application.
     */
    public final void shareZipFile(final String filePath, final String attachmentName) {
        // The file is taken from filePath + attachmentName with no separator added, so filePath
        // must end with "/"; processIntent passes the PTT_LOGS folder path with a trailing slash.
        Intent share = new Intent(Intent.ACTION_SEND);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Grants the receiving app temporary read access to the content URI; without it the target
        // app could not open the zip.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File file2share = new File(filePath + attachmentName);

        // The authority is package name + ".fileprovider", which must match the FileProvider
        // declared by the app, and the file must lie under a path that provider exposes, or
        // getUriForFile throws.
        Uri fileURI = FileProvider.getUriForFile(
                getApplicationContext(),
                this.getPackageName() + ".fileprovider",
                file2share);
        share.putExtra(Intent.EXTRA_STREAM, fileURI);
        share.setType("application/zip");
        Intent chooser = Intent.createChooser(share, "Share via");
        // The chooser intent is the one actually started, so it needs NEW_TASK as well; the flag
        // on the inner share intent alone is not enough.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(chooser);
    }

    /**
     * sorts the files based on their last modified date.
     */
    public final void sortFilesByDate(File[] filesToSort) {
        try {
            // Sorts the caller's array in place, oldest modification time first, so later loops
            // that take the first match act on the oldest file and loops that keep the last match
            // end on the newest.
            if (filesToSort.length > 0) {
                Arrays.sort(filesToSort, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                for (File file : filesToSort) {
                    System.out.printf("File: %s - " + new Date(file.lastModified()) + "\n", file.getName());
                }
            }
        } catch (Exception e) {
            // Any exception, including a null array, is logged and swallowed, leaving the array in
            // its previous order; callers then continue with their own error handling.
            Logger2.log(TAG, "----- sortFiles() >> Error! " + e.getMessage());
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        // JobIntentService runs this on a background thread, so the blocking file and zip work in
        // processIntent stays off the main thread.
        processIntent(intent);
    }

    /**
     * Turns each group of zip names from groupZipFilesBySize into one outer archive and returns
     * the outer names in group order; returns null for an empty list and a partial or empty list
     * if an exception occurs.
     */
    public final ArrayList<String> createZipsForGroups(ArrayList<Vector<String>> groupOfFileNamesVector, String type) {
        // Input file names are resolved against the files directory, while the outer archives are
        // written into PTT_LOGS, where processIntent expects upload files.
        String sourceFolder = getFilesDir().getAbsolutePath() + "/PTT_LOGS/";
        ArrayList<String> zipNames = new ArrayList<>();
        try {
            if (groupOfFileNamesVector.size() == 0) {
                Logger2.log(TAG, "----- CreateZipfileofZip() >> list of files Vector is null; Aborting! -----");
                return null;
            }

            // An index suffix is added only when there are two or more groups, so a single group
            // gives "APP_<key>_<date>_<time>_PLT.zip" and three groups give "..._PLT_0.zip",
            // "..._PLT_1.zip" and "..._PLT_2.zip".
            if (groupOfFileNamesVector.size() > 1) {
                for (int i = 0; i < groupOfFileNamesVector.size(); i++) {
                    zipNames.add(getCompressedZipFileName2(type, String.valueOf(i)));
                }
            } else {
                zipNames.add(getCompressedZipFileName2(type, "NA"));
            }

            if (zipNames.size() > 0) {
                for (int i = 0; i < zipNames.size(); i++) {
                    String name = zipNames.get(i);
                    // getCompressedZipFileName2 already falls back to "PTT_LOGS.zip" for an empty
                    // result, so this is a second guard on the same rule.
                    if (name == null || name.equals(""))
                        name = "PTT_LOGS.zip";

                    // zipNames was built with one entry per group, so index i lines up with group
                    // i here.
                    Vector<String> vector = groupOfFileNamesVector.get(i);
                    String[] files2upload = new String[vector.size()];

                    for (int j = 0; j < files2upload.length; j++) {
                        files2upload[j] = getFilesDir().getAbsolutePath() + "/" + vector.elementAt(j);
                        Logger2.log(TAG, "----- CreateZipfileofZip() >> File listed(" + j + ")" + vector.elementAt(j) + "------" + files2upload[j]);
                    }
                    // Each group is passed to CustomZipMaker with absolute source paths and the
                    // target path inside PTT_LOGS.
                    new CustomZipMaker(files2upload, sourceFolder + name);
                }

            }
        } catch (Exception e) {
            Logger2.log(TAG, "----- CreateZipfileofZip() >> Error! " + e.getMessage());
        }
        // Names are returned even when archiving threw partway, so callers may receive names whose
        // files were not written.
        return zipNames;
    }

    public final void deleteOldZips() {
        // Removes at most one archive per call: the oldest zip in PTT_LOGS whose name contains
        // APP, SHARE or ALP, which covers on-demand, recent, share, grouped and type-2 archives.
        Logger2.log(TAG, "----- DeleteOldZips() Entered-----");

        try {
            File sourceFile = new File(getFilesDir().getAbsolutePath() + File.separator + "PTT_LOGS");
            sourceFile.setWritable(true);
            File[] files = sourceFile.listFiles();
            if (files != null && files.length > 0) {
                // Oldest-first order makes the break below hit the oldest matching archive.
                sortFilesByDate(files);
                for (File file : files) {
                    String abFilePath = file.getAbsolutePath();
                    String filename = abFilePath.substring(abFilePath.lastIndexOf(File.separator) + 1);
                    // Plain "AL_" archives are not matched here, since "AL" alone is not among the
                    // tested substrings.
                    if ((filename.contains("APP") || filename.contains("SHARE") || filename.contains("ALP")) && filename.contains(".zip")) {
                        file.delete();
                        Logger2.log(TAG, "----- DeleteOldZips() >> deleted file-----" + filename);
                        // Only one file is deleted per run; processIntent calls this once per work
                        // item, so PTT_LOGS shrinks by at most one archive each time.
                        break;
                    }
                }
            }
            Logger2.log(TAG, "----- DeleteOldZips() Exit-----");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "----- DeleteOldZips() >> Error! " + e.getMessage());
        }
    }

    public final Vector<String> collectFilesToZip(final String action, int poc_or_p2t_db) {
        // Returns bare file names, oldest first, relative to the files directory; callers prepend
        // the directory path before zipping.
        Logger2.log(TAG, "----- checkFiles() >> Start -----");
        Vector<String> listOfFiles = new Vector<>();
        // The full-collection branch is taken for publish, share and on-demand actions, and also
        // for any action, rollovers included, when the database type is 2; only rollovers with
        // another type reach the else branch.
        if (action.equalsIgnoreCase("manual_log_publish")
                || action.equalsIgnoreCase("OD")
                || action.equalsIgnoreCase("autoLogPublish")
                || action.equalsIgnoreCase("share_log")
                || poc_or_p2t_db == 2) {

            // The sqliteDbDecryption2 call is made only after CDE init; createZip2 later calls
            // deleteDbCopies once the archive is built.
            if (UiEventStateMachine.getInstance().isCdeInitDone())
                AppEngOptionMgr.getInstance().sqliteDbDecryption2();
            try {
                File sourceFile = new File(getFilesDir().getAbsolutePath());
                sourceFile.setWritable(true);
                // Lists only the top level of the files directory; subfolders such as PTT_LOGS are
                // skipped by the isFile test below.
                File[] files = sourceFile.listFiles();
                int len = files.length;
                if (len > 0) {
                    sortFilesByDate(files);
                    for (File file : files) {
                        String abFilePath = file.getAbsolutePath();
                        String filename = abFilePath.substring(abFilePath.lastIndexOf("/") + 1);
                        // Audio recordings are excluded, but .zip files are not, so rollover
                        // archives kept in the files directory go into publish archives.
                        if (filename != null && !filename.contains(".amr") && !filename.contains(".wav") && !filename.contains(".opus")) {
                            // database files are only collected below API 23
                            if ((filename.contains("fenmezoP2T.db") || filename.contains("fenmezoMasterP2T.db")) && Build.VERSION.SDK_INT >= 23) {
                                continue;
                            }
                            // Even below API 23 the database files are left out when the global
                            // setting asks to exclude them from logs.
                            if ((filename.contains("fenmezoP2T.db") || filename.contains("fenmezoMasterP2T.db")) && GlobalSettingsAgent.getInstance().excludeDbFromLogs()) {
                                continue;
                            }
                            if (file.isFile()) {
                                if (file.exists()) {
                                    listOfFiles.add(filename);
                                }
                            }
                        }
                    }
                }
                Logger2.log(TAG, "----- checkFiles() >> End-----");
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.log(TAG, "----- checkFiles() >> Error!  " + e.getMessage());
            }
        } else {
            // Rollover branch: collects only the rolled-over "_old" log file for the matching
            // component, and an unknown action yields an empty list.
            try {
                File sourceFile = new File(getFilesDir().getAbsolutePath());
                sourceFile.setWritable(true);
                File[] files = sourceFile.listFiles();
                int len = files.length;

                if (len > 0) {
                    sortFilesByDate(files);
                    for (File file : files) {
                        String abFilePath = file.getAbsolutePath();
                        String filename = abFilePath.substring(abFilePath.lastIndexOf(File.separator) + 1);
                        Logger2.log(TAG, "----- checkFiles() >> filename----- " + filename);
                        if (file.isFile()) {
                            // Each rollover action maps to one name fragment: cde to
                            // poc_app_logs_old, plt to poc_plt_logs_old, ui to poc_ui_logs_old and
                            // cbl to cbl_log_old; deleteOldLogFile uses the same mapping.
                            if (action.equalsIgnoreCase("cde_log_rollover")) {
                                if (filename.contains("poc_app_logs_old")) {
                                    listOfFiles.add(filename);
                                }
                            } else if (action.equalsIgnoreCase("plt_log_rollover")) {
                                if (filename.contains("poc_plt_logs_old")) {
                                    listOfFiles.add(filename);
                                }
                            } else if (action.equalsIgnoreCase("ui_log_rollover")) {
                                if (filename.contains("poc_ui_logs_old")) {
                                    listOfFiles.add(filename);
                                }
                            } else if (action.equalsIgnoreCase("cbl_log_rollover")) {
                                if (filename.contains("cbl_log_old")) {
                                    listOfFiles.add(filename);
                                }
                            }
                        }
                    }
                }
                Logger2.log(TAG, "----- checkFiles() >> End-----");
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.log(TAG, "----- checkFiles() >> Error!  " + e.getMessage());
            }
        }
        return listOfFiles;
    }

    public final Vector<String> collectRecentFiles() {
        // Same selection as the full branch of collectFilesToZip, except that .zip files are also
        // skipped, so the recent archive holds only current logs and permitted database files.
        if (UiEventStateMachine.getInstance().isCdeInitDone())
            AppEngOptionMgr.getInstance().sqliteDbDecryption2();

        Logger2.log(TAG, "----- checkRecentFiles() >> Start -----");
        Vector<String> listOfFiles = new Vector<>();

        try {
            File sourceFile = new File(getFilesDir().getAbsolutePath());
            sourceFile.setWritable(true);

            File[] files = sourceFile.listFiles();
            // Unlike collectFilesToZip, there is no length check before sorting; an empty folder
            // just leaves the loop with nothing to add.
            sortFilesByDate(files);

            for (File file : files) {
                String abFilePath = file.getAbsolutePath();
                String filename = abFilePath.substring(abFilePath.lastIndexOf(File.separator) + 1);
                if (filename != null && !filename.contains(".amr") && !filename.contains(".zip") && !filename.contains(".wav") && !filename.contains(".opus")) {
                    // database files are only collected below API 23
                    if ((filename.contains("fenmezoP2T.db") || filename.contains("fenmezoMasterP2T.db")) && Build.VERSION.SDK_INT >= 23) {
                        continue;
                    }
                    if ((filename.contains("fenmezoP2T.db") || filename.contains("fenmezoMasterP2T.db")) && GlobalSettingsAgent.getInstance().excludeDbFromLogs()) {
                        continue;
                    }
                    if (file.isFile()) {
                        if (file.exists()) {
                            listOfFiles.add(filename);
                        }
                    }
                }
            }
            Logger2.log(TAG, "----- checkRecentFiles() >> End-----");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "----- checkRecentFiles() >> Error!  " + e.getMessage());
        }
        return listOfFiles;
    }

    /**
     * Groups the rolled over zip files of the given type into batches of at most 10 MB.
     *
     * @return list of batches of zip file names
     */
    public final ArrayList<Vector<String>> groupZipFilesBySize(String action) {
        Logger2.log(TAG, "----- checkZipFiles() >> Start -----");
        // Greedy batching in oldest-first order: each qualifying zip joins the current batch while
        // the summed compressed entry sizes stay within 10 MB, otherwise the batch is closed and a
        // new one starts.
        ArrayList<Vector<String>> listofZips = new ArrayList<>();
        Vector<String> listOfFiles = new Vector<>();
        try {
            File sourceFile = new File(getFilesDir().getAbsolutePath());
            sourceFile.setWritable(true);
            File[] files = sourceFile.listFiles();
            sortFilesByDate(files);

            // Running byte total of the current batch, measured as the sum of compressed entry
            // sizes and not as the file size on disk.
            long zipFileSize = 0l;
            for (File file : files) {
                String abFilePath = file.getAbsolutePath();
                String filename = abFilePath.substring(abFilePath.lastIndexOf(File.separator) + 1);
                if (filename.contains(".zip")) {
                    if (filename.contains(action)) {
                        // Only archives containing both the type (PLT, UI, CDE or CBL) and "AL"
                        // count, which matches the rollover names from getCompressedFileName2,
                        // such as "AL_<key>_<date>_<time>_PLT_3.zip".
                        if (filename.contains("AL")) {
                            ZipFile zipFile = new ZipFile(file);

                            long totalLenOfCompressedZipredFile = 0;
                            Enumeration<? extends ZipEntry> enu = zipFile.entries();
                            while (enu.hasMoreElements()) {
                                // Sums getCompressedSize of every entry; an entry reporting -1
                                // (unknown) lowers the total.
                                totalLenOfCompressedZipredFile += enu.nextElement().getCompressedSize();
                            }
                            zipFile.close();
                            long currentSize = zipFileSize + totalLenOfCompressedZipredFile;
                            // The limit is 10485760 bytes. With entries of 6 MB, 3 MB and 4 MB the
                            // batches are [6, 3] (9 MB), and then [4] after 13 MB goes over the
                            // limit.
                            if (currentSize <= 10 * 1024 * 1024) {
                                zipFileSize = currentSize;
                                listOfFiles.add(filename);
                            } else {
                                // A first file already over 10 MB finds an empty batch here, so no
                                // empty batch is emitted; the oversized file then forms a batch of
                                // its own.
                                if (listOfFiles.size() > 0) {
                                    listofZips.add(listOfFiles);
                                }
                                // A fresh Vector is needed because the previous one is now held by
                                // listofZips and must not be changed further.
                                listOfFiles = new Vector<>();
                                listOfFiles.add(filename);
                                zipFileSize = totalLenOfCompressedZipredFile;
                            }
                        }
                    }
                }
            }

            Logger2.log(TAG, "listOfFiles size: " + listOfFiles.size());
            // The last open batch is never closed inside the loop, so it is added here.
            if (listOfFiles.size() > 0) {
                listofZips.add(listOfFiles);
            }

            Logger2.log(TAG, "----- checkZipFiles() >> End-----");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "----- checkZipFiles() >> Error!  " + e.getMessage());
        }
        Logger2.log(TAG, "listofZips " + listofZips.size());
        return listofZips;
    }

    public final String createOnDemandRecentZip2() {
        // Builds "APP_<key>_<date>_<time>_RECENT.zip" in PTT_LOGS from the current non-zip logs
        // and returns that name, even if zipping threw.
        Logger2.log(TAG, "----- createOnDemandRecentZip() -----");
        Vector<String> listOfFiles = collectRecentFiles();
        // The name is fixed before zipping, so its timestamp is the time the name was built.
        String zipName = getCompressedRecentFileName2();

        try {
            if (listOfFiles == null) {
                Logger2.log(TAG, "----- createOnDemandRecentZip() >> list of files Vector is null; Aborting! -----");
                return null;
            }
            if (zipName == null || zipName.equals(""))
                zipName = "PTT_LOGS.zip";

            String[] files2upload = new String[listOfFiles.size()];
            for (int i = 0; i < files2upload.length; i++) {
                files2upload[i] = getFilesDir().getAbsolutePath() + "/" + listOfFiles.elementAt(i);
                Logger2.log(TAG, "----- createOnDemandRecentZip() >> File listed(" + i + ")" + listOfFiles.elementAt(i) + "------" + files2upload[i]);
            }
            // Written into PTT_LOGS, next to the outer archives from createZipOfZips, so one
            // folder path serves the whole upload list.
            new CustomZipMaker(files2upload, getFilesDir().getAbsolutePath() + "/PTT_LOGS/" + zipName);

        } catch (Exception e) {
            Logger2.log(TAG, "----- createOnDemandRecentZip() >> Error! " + e.getMessage());
        }
        listOfFiles.clear();
        // Runs on both the success and exception paths, after the file list was gathered by
        // collectRecentFiles, which may have called sqliteDbDecryption2.
        AppEngOptionMgr.getInstance().deleteDbCopies();
        return zipName;
    }

    public final synchronized String createZip2(final String action) {
        // synchronized keeps concurrent calls on this instance from building and numbering
        // archives at the same time.
        Logger2.log(TAG, "----- createZip() -----");
        // Database type 2 changes both the files collected and the archive prefix and destination.
        int poc_or_p2t_db = GlobalSettingsAgent.getInstance().getDbType();
        Vector<String> listOfFiles = collectFilesToZip(action, poc_or_p2t_db);
        String zipName = getCompressedFileName2(action, poc_or_p2t_db);

        try {
            // An empty selection returns null before deleteDbCopies runs; processIntent treats
            // null as share failure, and sendEmail2 aborts on it.
            if (listOfFiles.size() == 0) {
                Logger2.log(TAG, "----- createZip() >> list of files Vector is empty; Aborting! -----");
                return null;
            }

            if (zipName == null || zipName.equals(""))
                zipName = "PTT_LOGS.zip";

            // Rollover archives with a database type other than 2 go to the files directory, where
            // groupZipFilesBySize, deleteExtraZipFiles2 and getLastFileNumber2 look for them;
            // every other archive goes to PTT_LOGS for sharing, email and cleanup by
            // deleteOldZips.
            String[] files2upload = new String[listOfFiles.size()];
            for (int i = 0; i < files2upload.length; i++) {
                files2upload[i] = getFilesDir().getAbsolutePath() + "/" + listOfFiles.elementAt(i);
                Logger2.log(TAG, "----- createZip() >> File listed(" + i + ")" + listOfFiles.elementAt(i) + "------" + files2upload[i]);
            }

            // rollover archives stay in the files folder, all others go to PTT_LOGS
            if ((action.equalsIgnoreCase("plt_log_rollover") ||
                    action.equalsIgnoreCase("ui_log_rollover") ||
                    action.equalsIgnoreCase("cbl_log_rollover") ||
                    action.equalsIgnoreCase("cde_log_rollover")) && poc_or_p2t_db != 2)
                new CustomZipMaker(files2upload, getFilesDir().getAbsolutePath() + "/" + zipName);
            else
                new CustomZipMaker(files2upload, getFilesDir().getAbsolutePath() + "/PTT_LOGS/" + zipName);

        } catch (Exception e) {
            Logger2.log(TAG, "----- createZip() >> Error! " + e.getMessage());
        }
        // Clears the local list only; the returned name is still valid for the caller.
        listOfFiles.clear();
        AppEngOptionMgr.getInstance().deleteDbCopies();
        return zipName;
    }

    /**
     * Groups the rollover archives of each component into size-limited batches and zips each
     * batch, returning the outer archive names in the order PLT, UI, CDE, CBL.
     */
    public final ArrayList<String> createZipOfZips() {
        Logger2.log(TAG, "----- createZipofZips() -----");
        ArrayList<String> zipFilesName = new ArrayList<>();

        // Each call lists and sorts the files directory again, and each component's batches are
        // formed on their own.
        ArrayList<Vector<String>> listofPLTZips = groupZipFilesBySize("PLT");
        ArrayList<Vector<String>> listofUIZips = groupZipFilesBySize("UI");
        ArrayList<Vector<String>> listofCDEZips = groupZipFilesBySize("CDE");
        ArrayList<Vector<String>> listofCBLZips = groupZipFilesBySize("CBL");

        ArrayList<String> zipNameLists = null;

        // Components with no rollover archives are skipped, so no empty outer zip is made for
        // them.
        if (listofPLTZips.size() > 0) {
            zipNameLists = createZipsForGroups(listofPLTZips, "PLT");
            if (zipNameLists != null && zipNameLists.size() > 0) {
                zipFilesName.addAll(zipNameLists);
            }
        }

        if (listofUIZips.size() > 0) {
            zipNameLists = createZipsForGroups(listofUIZips, "UI");
            if (zipNameLists != null && zipNameLists.size() > 0) {
                zipFilesName.addAll(zipNameLists);
            }
        }

        if (listofCDEZips.size() > 0) {
            zipNameLists = createZipsForGroups(listofCDEZips, "CDE");
            if (zipNameLists != null && zipNameLists.size() > 0) {
                zipFilesName.addAll(zipNameLists);
            }
        }


        if (listofCBLZips.size() > 0) {
            zipNameLists = createZipsForGroups(listofCBLZips, "CBL");
            if (zipNameLists != null && zipNameLists.size() > 0) {
                zipFilesName.addAll(zipNameLists);
            }
        }

        // May be empty when no rollover archives exist; the upload list then holds only the recent
        // archive.
        return zipFilesName;
    }

    public final void deleteExtraZipFiles2(String actionFor) {
        // Keeps at most two rollover archives per component in the files directory by deleting the
        // oldest one when the count is above two.
        Logger2.log(TAG, "----- deleteExtraZipFiles() Entered-----");

        try {
            // Deletes only one file per call, so this limit is reached only if each rollover adds
            // a single archive.
            final int maxNumberOfFileToKeepOnDevice = 2;
            int totalFiles = 0;
            File sourceFile = new File(getFilesDir().getAbsolutePath());
            sourceFile.setWritable(true);
            File[] files = sourceFile.listFiles();
            int len = files.length;

            String action = null;
            // The string switch matches exact lowercase action names, and any other action returns
            // before anything is counted or deleted.
            switch (actionFor) {
                case "cde_log_rollover":
                    action = "CDE";
                    break;
                case "plt_log_rollover":
                    action = "PLT";
                    break;
                case "ui_log_rollover":
                    action = "UI";
                    break;
                case "cbl_log_rollover":
                    action = "CBL";
                    break;
                default:
                    return;
            }

            if (len > 0) {
                // Sorting oldest first makes the deletion loop below remove the oldest matching
                // archive.
                sortFilesByDate(files);
                for (int i = 0; i < len; i++) {
                    String abFilePath = files[i].getAbsolutePath();
                    String filename = abFilePath.substring(abFilePath.lastIndexOf(File.separator) + 1);
                    // The same "AL", ".zip" and type tests are used for counting and for deleting,
                    // so only archives that were counted can be deleted.
                    if (filename.contains("AL")) {
                        if (filename.contains(".zip")) {
                            if (filename.contains(action)) {
                                totalFiles++;
                            }
                        }
                    }
                }
            }

            // Called right after createZip2, so the count includes the archive just made; with
            // three CDE archives the oldest goes and two remain.
            if (totalFiles > maxNumberOfFileToKeepOnDevice) {
                for (int i = 0; i < len; i++) {
                    File file = files[i];
                    String abFilePath = file.getAbsolutePath();
                    String filename = abFilePath.substring(abFilePath.lastIndexOf("/") + 1);
                    if (filename.contains("AL")) {
                        if (filename.contains(".zip")) {
                            if (filename.contains(action)) {
                                file.delete();
                                Logger2.log(TAG, "----- deleteExtraZipFiles() >> deleted file-----" + filename);
                                break;
                            }
                        }
                    }
                }
            }
            Logger2.log(TAG, "----- deleteExtraZipFiles() Exit-----");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "----- deleteExtraZipFiles() >> Error! " + e.getMessage());
        }
    }

    public final void deleteOldLogFile(String actionFrom) {
        // Removes the first rolled-over "_old" log for the action in directory listing order,
        // which is not sorted here, and stops after one match.
        Logger2.log(TAG, "----- deleteOldLogFile Entered with action " + actionFrom);
        File sourceFile = new File(getFilesDir().getAbsolutePath());

        // listFiles returns null if the files directory cannot be listed, and no exception handler
        // surrounds this loop.
        for (final File file : sourceFile.listFiles()) {
            String abFilePath = file.getAbsolutePath();
            String filename = abFilePath.substring(abFilePath.lastIndexOf("/") + 1);
            if (actionFrom.equalsIgnoreCase("cde_log_rollover")) {
                if (filename.contains("poc_app_logs_old")) {
                    file.delete();
                    Logger2.log(TAG, "----- deleteOldCDELogFile >> deleted file-----" + filename);
                    break;
                }
            } else if (actionFrom.equalsIgnoreCase("plt_log_rollover")) {
                if (filename.contains("poc_plt_logs_old")) {
                    file.delete();
                    Logger2.log(TAG, "----- deleteOldPLTLogFile >> deleted file-----" + filename);
                    break;
                }
            } else if (actionFrom.equalsIgnoreCase("ui_log_rollover")) {
                if (filename.contains("poc_ui_logs_old")) {
                    file.delete();
                    Logger2.log(TAG, "----- deleteOldUILogFile >> deleted file-----" + filename);
                    break;
                }
            } else if (actionFrom.equals("cbl_log_rollover")) {
                if (filename.contains("cbl_log_old")) {
                    file.delete();
                    Logger2.log(TAG, "----- deleteOldCBLLogFile >> deleted file-----" + filename);
                    break;
                }
            }
        }
    }

    public final String getCompressedFileName2(String from, int poc_or_p2t_db) {
        // Prefix rules: "OD" gives APP, "share_log" gives SHARE, a rollover with database type 2
        // gives ALP, and everything else keeps AL; deleteOldZips and the rollover scanners depend
        // on these prefixes.
        String name = "AL";
        try {
            if (from != null && !from.equals("")) {
                if (from.equals("OD")) {
                    name = "APP";
                } else if (from.equals("share_log")) {
                    name = "SHARE";
                } else if ((from.equalsIgnoreCase("cde_log_rollover") ||
                        from.equalsIgnoreCase("plt_log_rollover") ||
                        from.equalsIgnoreCase("ui_log_rollover") ||
                        from.equalsIgnoreCase("cbl_log_rollover")) && poc_or_p2t_db == 2) {
                    name = "ALP";
                }
            }

            // The MSISDN identifies the device in the name, with AppVersionInfo network info used
            // when it is null or empty.
            String keyValue = GlobalSettingsAgent.getInstance().getMsisdn();

            if (keyValue == null || keyValue.equals("")) {
                keyValue = AppVersionInfo.getInstance().getNetworkInfo();
            }

            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.US);
            if (from != null) {
                // With database type 2 no component or sequence suffix is added, even for
                // rollovers, so such archives are not picked up by the rollover scanners.
                if (poc_or_p2t_db == 2) {
                    name += "_" + keyValue + "_" + dateFormat.format(date) + "_" + timeFormat.format(date) + ".zip";
                } else {

                    if (from.equalsIgnoreCase("cde_log_rollover")) {
                        // Example: cde_log_rollover with type 1, key "123" and last CDE archive
                        // ending "_7.zip" gives "AL_123_<yyyyMMdd>_<HHmmss>_CDE_8.zip".
                        int number = getLastFileNumber2(from);
                        name += "_" + keyValue + "_" + dateFormat.format(date) + "_" + timeFormat.format(date) + "_CDE_" + number + ".zip";
                    } else if (from.equalsIgnoreCase("plt_log_rollover")) {
                        int number = getLastFileNumber2(from);
                        name += "_" + keyValue + "_" + dateFormat.format(date) + "_" + timeFormat.format(date) + "_PLT_" + number + ".zip";
                    } else if (from.equalsIgnoreCase("ui_log_rollover")) {
                        int number = getLastFileNumber2(from);
                        name += "_" + keyValue + "_" + dateFormat.format(date) + "_" + timeFormat.format(date) + "_UI_" + number + ".zip";
                    } else if (from.equalsIgnoreCase("cbl_log_rollover")) {
                        int number = getLastFileNumber2(from);
                        name += "_" + keyValue + "_" + dateFormat.format(date) + "_" + timeFormat.format(date) + "_CBL_" + number + ".zip";
                    } else {
                        name += "_" + keyValue + "_" + dateFormat.format(date) + "_" + timeFormat.format(date) + ".zip";
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "----- getCompressedFileName() >> Error! " + e.getMessage());
        }
        Logger2.log(TAG, "----- getCompressedFileName() >> name " + name);
        // name starts as "AL" and is only lengthened, so the returned value always begins with one
        // of the prefixes above.
        return name == null || name.equals("") ? "PTT_LOGS.zip" : name;
    }

    public final String getCompressedRecentFileName2() {
        // Format is "APP_<key>_<yyyyMMdd>_<HHmmss>_RECENT.zip"; the APP prefix lets deleteOldZips
        // prune it later.
        String name = null;

        try {
            name = "APP";
            String keyValue = GlobalSettingsAgent.getInstance().getMsisdn();

            if (keyValue == null || keyValue.equals("")) {
                keyValue = AppVersionInfo.getInstance().getNetworkInfo();
            }

            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.US);

            // Date and time come from one Date instance, so both parts describe the same instant.
            name += "_" + keyValue + "_" + dateFormat.format(date) + "_" + timeFormat.format(date) + "_RECENT" + ".zip";

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "----- getCompressedRecentFileName() >> Error! " + e.getMessage());
        }
        Logger2.log(TAG, "----- getCompressedRecentFileName() >> name " + name);
        return name == null || name.equals("") ? "PTT_LOGS.zip" : name;
    }

    public final String getCompressedZipFileName2(final String type, String index) {
        // Names the outer archives made by createZipsForGroups, such as
        // "APP_<key>_<date>_<time>_UI_1.zip".
        String name = null;
        try {

            name = "APP";
            String keyValue = GlobalSettingsAgent.getInstance().getMsisdn();

            if (keyValue == null || keyValue.equals("")) {
                keyValue = AppVersionInfo.getInstance().getNetworkInfo();
            }

            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.US);

            // "NA" is the marker createZipsForGroups passes for a single group; any other index is
            // appended after the type.
            if (index.equals("NA")) {
                name += "_" + keyValue + "_" + dateFormat.format(date) + "_" + timeFormat.format(date) + "_" + type + ".zip";
            } else {
                name += "_" + keyValue + "_" + dateFormat.format(date) + "_" + timeFormat.format(date) + "_" + type + "_" + index + ".zip";
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "----- getCompressedZipFileName() >> Error! " + e.getMessage());
        }
        Logger2.log(TAG, "----- getCompressedZipFileName() >> name " + name);
        return name == null || name.equals("") ? "PTT_LOGS.zip" : name;
    }

    public final int getLastFileNumber2(String from) {
        // Returns one more than the sequence number of the newest rollover archive for the
        // component, or 1 when none exists or on error.
        int number = 1;
        try {
            File sourceFile = new File(getFilesDir().getAbsolutePath());
            sourceFile.setWritable(true);
            File[] files = sourceFile.listFiles();
            sortFilesByDate(files);
            int len = files.length;

            String action = null;
            // There is no default case, so an unknown action leaves action null, nothing matches
            // below, and the result is 1.
            switch (from) {
                case "cde_log_rollover":
                    action = "CDE";
                    break;
                case "plt_log_rollover":
                    action = "PLT";
                    break;
                case "ui_log_rollover":
                    action = "UI";
                    break;
                case "cbl_log_rollover":
                    action = "CBL";
                    break;
            }

            String num = null;
            if (len > 0) {
                sortFilesByDate(files);
                for (int i = 0; i < len; i++) {
                    String abFilePath = files[i].getAbsolutePath();
                    String filename = abFilePath.substring(abFilePath.lastIndexOf(File.separator) + 1);
                    // Every match overwrites num, and the array is sorted oldest first, so num
                    // ends up holding the suffix of the newest match.
                    if (action != null && filename != null) {
                        if (filename.contains("AL")) {
                            if (filename.contains(".zip")) {
                                if (filename.contains(action)) {
                                    Logger2.log(TAG, "----- getLastFileNumber() >> filename -----" + filename);
                                    // The suffix is taken from the full path after the last
                                    // underscore, for example "7.zip" from "..._CDE_7.zip".
                                    int sufix = abFilePath.lastIndexOf("_") + 1;
                                    num = abFilePath.substring(sufix);
                                }
                            }
                        }
                    }
                }

                if (num != null) {
                    // Stripping non-digits turns "7.zip" into "7", so number becomes 8; a suffix
                    // with no digits makes parseInt throw, the error is logged, and the default 1
                    // is returned.
                    number = Integer.parseInt(num.replaceAll("[\\D]", "")) + 1;
                }

                // numbering restarts after 1000
                if (number > 1000) {
                    // The sequence wraps, so a last number of 1000 gives 1001 and then resets to
                    // 1, and numbers stay within 1 to 1000.
                    number = 1;
                }
            }
            Logger2.log(TAG, "----- getLastFileNumber() >> number-----" + number);
            Logger2.log(TAG, "----- getLastFileNumber() >> End-----");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "----- getLastFileNumber() >> Error! " + e.getMessage());
        }

        return number;
    }

    public void processIntent(Intent intent) {
        // Dispatch rule: a MIME type on the intent marks a rollover request, while an intent
        // without a type is a publish, share or on-demand request.
        String actionFrom, type;
        try {
            actionFrom = intent.getAction();
            type = intent.getType();

            Logger2.log(TAG, "----- onHandleIntent() >> action= " + actionFrom + "-----");
            // A null action stops processing before any file is touched.
            if (actionFrom == null) {
                Logger2.log(TAG, "------ onHandleIntent() >> Action is null-----");
                return;
            }

            // Runs for every non-null action, typed or not, so each work item removes at most one
            // old archive from PTT_LOGS.
            deleteOldZips();
            // A typed intent whose action is not one of the four rollovers does nothing after
            // deleteOldZips.
            if (type != null) {
                if (actionFrom.equalsIgnoreCase("plt_log_rollover")) {
                    Logger2.log(TAG, "------ onHandleIntent() >> Action =  PLT_LOG_ROLLOVER -----");
                    createZip2(actionFrom);
                    // The order matters: the new archive must exist before trimming counts
                    // archives, and the source log is removed only after it has been zipped.
                    deleteExtraZipFiles2(actionFrom);
                    deleteOldLogFile(actionFrom);
                } else if (actionFrom.equalsIgnoreCase("ui_log_rollover")) {
                    Logger2.log(TAG, "------ onHandleIntent() >> Action =  UI_LOG_ROLLOVER -----");
                    createZip2(actionFrom);
                    deleteExtraZipFiles2(actionFrom);
                    deleteOldLogFile(actionFrom);
                } else if (actionFrom.equalsIgnoreCase("cde_log_rollover")) {
                    Logger2.log(TAG, "------ onHandleIntent() >> Action =  CDE_LOG_ROLLOVER -----");
                    createZip2(actionFrom);
                    deleteExtraZipFiles2(actionFrom);
                    deleteOldLogFile(actionFrom);
                } else if (actionFrom.equalsIgnoreCase("cbl_log_rollover")) {
                    Logger2.log(TAG, "------ onHandleIntent() >> Action =  CBL_LOG_ROLLOVER -----");
                    createZip2(actionFrom);
                    deleteExtraZipFiles2(actionFrom);
                    deleteOldLogFile(actionFrom);
                }

            } else {

                // extraMessage and uploadTo stay empty or null except for the actions that set
                // them below; sendEmail2 swaps in default subject and body text for empty values.
                String extraMessage = "", uploadTo = null;
                String strCompressedFileFolder = getFilesDir().getAbsolutePath() + "/" +
                        "PTT_LOGS" + "/";
                // PTT_LOGS must exist before any archive is written into it; if it can neither be
                // found nor created, the request is dropped.
                File compressdFile = new File(getFilesDir().getAbsolutePath() + "/", "PTT_LOGS");
                if (compressdFile.exists()) {
                    Logger2.log(TAG, "------ onHandleIntent() >>  COMPRESSED_FILE_FOLDER is already exist----");

                } else if (compressdFile.mkdirs() || compressdFile.isDirectory()) {
                    Logger2.log(TAG, "------ onHandleIntent() >>  COMPRESSED_FILE_FOLDER has been created-----");
                } else {
                    //folder could not be created, check if it exists
                    if (compressdFile.exists()) {
                        Logger2.log(TAG, "------ onHandleIntent() >>  COMPRESSED_FILE_FOLDER is already exist----");
                    } else {
                        Logger2.log(TAG, "------ onHandleIntent() >>  COMPRESSED_FILE_FOLDER does not exist----");
                        return;
                    }
                }
                // While the on-demand timer runs, every untyped action except manual_log_publish,
                // including share_log, takes the on-demand upload path.
                if (OnDemandLoggingHandler.isTimerActive()) {
                    Logger2.log(TAG, "------ onHandleIntent() >> On demand timer is Active -----");
                    if (actionFrom.equalsIgnoreCase("manual_log_publish")) {
                        Logger2.log(TAG, "------ onHandleIntent() >> On demand timer is Active so ignoring MANUAL_LOG_PUBLISH-----");
                        return;
                    }
                    ArrayList<String> listOfFiles = new ArrayList<>();
                    ArrayList<String> zipsFileList = new ArrayList<>();
                    // The recent archive goes first in the upload list, followed by the grouped
                    // rollover archives.
                    listOfFiles.add(0, createOnDemandRecentZip2());
                    zipsFileList = createZipOfZips();
                    listOfFiles.addAll(zipsFileList);
                    // Only bare names are passed, with the PTT_LOGS folder as a separate argument;
                    // every name in the list refers to a file in that folder.
                    OnDemandLoggingHandler.uploadCompressedFile(strCompressedFileFolder, listOfFiles.toArray(new String[0]));

                } else if (actionFrom.equalsIgnoreCase("OD")) {
                    // Same upload sequence as the timer-active branch, triggered directly by the
                    // "OD" action.
                    Logger2.log(TAG, "------ onHandleIntent() >> Action =  ON_DEMAND_LOGGING -----");
                    ArrayList<String> listOfFiles = new ArrayList<>();
                    ArrayList<String> zipsFileList = new ArrayList<>();
                    listOfFiles.add(0, createOnDemandRecentZip2());
                    zipsFileList = createZipOfZips();
                    listOfFiles.addAll(zipsFileList);
                    OnDemandLoggingHandler.uploadCompressedFile(strCompressedFileFolder, listOfFiles.toArray(new String[0]));
                } else if (actionFrom.equalsIgnoreCase("share_log")) {
                    Logger2.log(TAG, "------ onHandleIntent() >> Share compressed logs -----");
                    // createZip2 returns null when nothing was collected, which is reported to the
                    // share listener as failure.
                    String attachmentName = createZip2(actionFrom);
                    if (attachmentName != null) {
                        // The ready callback fires before the chooser is launched.
                        UIController.getInstance().getLogShareListener().onLogShareReady();
                        shareZipFile(strCompressedFileFolder, attachmentName);
                    } else {
                        UIController.getInstance().getLogShareListener().onLogShareFailed();
                    }
                } else {
                    Logger2.log(TAG, "------ onHandleIntent() >> Emailling compressed logs -----");
                    // Any other untyped action is treated as an email publish, including rollover
                    // actions that arrive without a type.
                    String attachmentName = createZip2(actionFrom);
                    if (actionFrom.equalsIgnoreCase("cde_log_rollover")) {
                        extraMessage = "CDELogRollover";
                    } else if (actionFrom.equalsIgnoreCase("ui_log_rollover")) {
                        extraMessage = "UILogRollover";
                    } else if (actionFrom.equalsIgnoreCase("manual_log_publish")) {
                        // Only a manual publish reads the extra "log_publish.massege_body", which
                        // becomes the email body.
                        uploadTo = intent.getStringExtra("log_publish.massege_body");
                        extraMessage = "Manual Log Publish";
                    }
                    Date date = new Date();
                    String today = DateFormat.getDateTimeInstance().format(date);
                    // Subject layout: "<extraMessage>/MSIDN:<msisdn>/IMEI:<network info>/<date
                    // time>/", with the date formatted in the default locale.
                    String subject = "" + extraMessage + "/" + "MSIDN:" + GlobalSettingsAgent.getInstance().getMsisdn() + "/" + "IMEI:" + AppVersionInfo.getInstance().getNetworkInfo() + "/" + today + "/";
                    // The subject goes in as the first argument and the body text as the second; a
                    // null attachmentName makes sendEmail2 abort before sending.
                    sendEmail2(subject, uploadTo, attachmentName);
                }
            }

            Logger2.log(TAG, "----- onHandleIntent() >> exit -----");
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * Sends the compressed log file by email on a background thread and deletes it afterwards.
     */
    public synchronized void sendEmail2(final String extraMessage, final String uploadTo, final String attachmentName) {
        // synchronized covers only starting the thread; the send and delete work runs later on
        // that thread, outside the lock.
        try {
            Logger2.log(TAG, "----- sendEmail() -----");
            (new Thread(new Runnable() {
                public void run() {
                    // Named so the thread can be identified in thread dumps and logs.
                    Thread.currentThread().setName("sendEmail Thread");
                    String from = extraMessage;
                    String message = uploadTo;
                    // The configured log account serves as sender, recipient and login, so both
                    // the address and the password must be set.
                    String email = GlobalSettingsAgent.getInstance().getLogEmailId();
                    String emailPass = GlobalSettingsAgent.getInstance().getLogEmailPassword();
                    if (email == null || email.equals("")) {
                        Logger2.log(TAG, "----- sendEmail() >> Sender's email Id is null; Aborting! -----");
                        return;
                    }
                    if (emailPass == null || emailPass.equals("")) {
                        Logger2.log(TAG, "----- sendEmail() >> Sender's password is null; Aborting! -----");
                        return;
                    }

                    // Sending needs an archive name; a null from createZip2 ends the thread here,
                    // with nothing sent or deleted.
                    if (attachmentName == null || attachmentName.equals("")) {
                        Logger2.log(TAG, "----- sendEmail() >> Attachement is not available; Aborting! -----");
                        return;
                    }

                    // The first argument becomes the subject, defaulting to "No Subject", and the
                    // second becomes the body, defaulting to "No Message Body".
                    if (from == null || from.equals("")) {
                        from = "No Subject";
                    }

                    if (message == null || message.equals("")) {
                        message = "No Message Body";
                    }
                    try {
                        MailSender sender = new MailSender(email, emailPass);

                        String[] toEmail = new String[1];
                        toEmail[0] = email; // to email address
                        sender.setRecipients(toEmail);
                        sender.setFrom(email); // email id of sender
                        sender.setSubject(from);
                        sender.setBody(message);

                        // sendMail receives only the archive name, without the PTT_LOGS folder
                        // path.
                        if (sender.sendMail(attachmentName)) {
                            Logger2.log(TAG, "----- sendEmail() >> Email sent successfully ------");
                        } else {
                            Logger2.log(TAG, "----- sendEmail() >> Email not sent -----");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.log(TAG, "----- sendEmail() >> Error! " + e.getMessage());
                    }
                    try {
                        // The archive in PTT_LOGS is deleted whether or not sending succeeded, so
                        // a failed send is not retried with the same file.
                        File compressdFile = new File(getFilesDir().getAbsolutePath() + "/" + "PTT_LOGS" + "/", attachmentName);
                        if (compressdFile.exists()) {
                            if (compressdFile.delete()) {
                                Logger2.log(TAG, "----- sendEmail() >> " + attachmentName + " deleted -----");
                            } else {
                                Logger2.log(TAG, "----- sendEmail() >> " + attachmentName + " could not delete!----");
                            }
                        } else {
                            Logger2.log(TAG, "----- sendEmail() >> " + attachmentName + " does not exist -----");
                        }
                    } catch (Exception e) {
                        Logger2.log(TAG, "----- sendEmail() >> Error! --" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            })).start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "----- sendEmail() >> Error! Could not send email " + e.getMessage());
        }
    }
}
