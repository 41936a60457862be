/*
 * Media helpers for the app: decode images downsampled and turned upright from EXIF, shrink and
 * rewrite them as JPEG, make thumbnails, copy temp files into a public Pictures album and ask the
 * media scanner to index them, create timestamped capture files in a private temp directory, and
 * resolve content or document Uris to file paths. compressImageToGoodResolution feeds loadBitmap
 * into scaleAndSaveImage, which delegates the actual write to scaleAndSaveImageInternal.
 * addMediaToGallery2 runs storeToPrivatePath on a background thread against getAlbumDir. The
 * thumbnail and decode paths resolve Uris through getPathFromUri and getDataColumn. Shared static
 * state is the cached maxImageSize, captureUri, and a lazily created singleton that carries a
 * state string. Many methods log failures and return null or their input path instead of throwing.
 */
package obfuscated;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PTXUtils {
    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private static final String TAG = "com.fenmezo.platform.PTXUtils";

    /**
     * Static and therefore shared by every caller; clearCaptureState resets it to null.
     */
    public static Uri captureUri;
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    public static PTXUtils instance;
    /**
     * Null until getMaxImageSize fills it; after that the cached value is returned, so a value
     * assigned here beforehand wins over the API-level default.
     */
    public static Integer maxImageSize;
    /**
     * Per-instance string, starting at "none", that setState and getState read and write on the
     * singleton.
     */
    public String state = "none";

    /**
     * Fits the bitmap inside maxWidthF by maxHeightF and writes it as JPEG at the given quality to
     * finalImagePath, returning that path or null. The scale is the larger of the two width/height
     * ratios, so the longer relative side lands on its bound. For example, 4000x3000 with bounds
     * of 1280 gives scale max(3.125, 2.34) = 3.125 and a 1280x960 target. Passing 0 for either
     * exception bound turns off the small-image branch below.
     */
    public static String scaleAndSaveImage(Bitmap originalBitmap, float maxWidthF, float maxHeightF, int compression, int exceptionMaxWidth, final int exceptionMaxHeight, final String finalImagePath) {
        if (originalBitmap == null) {
            return null;
        }

        try {
            // bitmap width and height
            final float startingWidth = originalBitmap.getWidth();
            final float startingHeight = originalBitmap.getHeight();

            // Sanity Check
            if (startingWidth == 0 || startingHeight == 0) {
                return null;
            }

            // find scale amount
            float scale = Math.max(startingWidth / maxWidthF, startingHeight / maxHeightF);

            // When both exception bounds are set and a side is below its bound, the scale instead
            // stretches the short side up to that bound. For example, 50x300 with bounds 101x101
            // gives scale 50/101 ≈ 0.495 and a target of about 101x606. customScaleUsed forces the
            // later resize even though that scale is below 1.
            boolean customScaleUsed = false;
            if (exceptionMaxWidth != 0 && exceptionMaxHeight != 0) {

                if ((startingWidth < exceptionMaxWidth) || (startingHeight < exceptionMaxHeight)) {
                    if ((startingWidth < exceptionMaxWidth) && (startingHeight > exceptionMaxHeight)) {
                        scale = startingWidth / (float) exceptionMaxWidth;
                    } else if ((startingWidth > exceptionMaxWidth) && (startingHeight < exceptionMaxHeight)) {
                        scale = startingHeight / (float) exceptionMaxHeight;
                    } else {
                        scale = Math.max(startingWidth / (float) exceptionMaxWidth, startingHeight / (float) exceptionMaxHeight);
                    }
                    customScaleUsed = true;
                }
            }

            // Casting truncates, so a very extreme aspect ratio can give a 0 side; that case is
            // refused just below rather than passed to createScaledBitmap.
            final int finalWidth = (int) (startingWidth / scale);
            final int finalHeight = (int) (startingHeight / scale);

            if (finalHeight == 0 || finalWidth == 0) {
                return null;
            }

            // scaleAndSaveImageInternal catches ordinary Exceptions itself, so this outer catch
            // sees Errors such as OutOfMemoryError. One garbage-collection hint and a single retry
            // are made before giving up with null.
            try {
                scaleAndSaveImageInternal(originalBitmap, finalWidth, finalHeight, startingWidth, startingHeight, scale, compression, customScaleUsed, finalImagePath);
            } catch (Throwable exception) {
                Logger2.logException(TAG, exception);
                System.gc();

                try {
                    scaleAndSaveImageInternal(originalBitmap, finalWidth, finalHeight, startingWidth, startingHeight, scale, compression, customScaleUsed, finalImagePath);
                } catch (Throwable e) {
                    Logger2.logException(TAG, e);
                    return null;
                }
            }
        } catch (Exception e) {
            Logger2.log(TAG, "------- scaleAndSaveImage Exception:" + e.getMessage());
            return null;
        }

        // Reached on success. The path is returned even if the inner write had failed quietly,
        // because the inner method logs its exceptions instead of rethrowing them.
        return finalImagePath;

    }

    /**
     * Writes scaleA as JPEG to finalImagePath, resizing to targetW by targetH only on API levels
     * below 26, and only when shrinking (scale > 1) or when the small-image scale was chosen. On
     * API 26 and above, and for images already within bounds (for example 640x480 against 1280
     * gives scale 0.5), the bitmap is written at its own size. Ownership of scaleA stays with the
     * caller; only a bitmap created here is recycled.
     */
    public static String scaleAndSaveImageInternal(Bitmap scaleA, int targetW, int targetH, float startingWidth, float startingHeight, float scale, int compression, boolean customScaleUsed, String finalImagePath) {

        try {
            // The final bitmap we produce
            Bitmap scaledBitmap = scaleA;

            // if we still have that much to scale
            if (((scale > 1) || customScaleUsed) && (Build.VERSION.SDK_INT < 26)) {
                // create a scaled image
                scaledBitmap = Bitmap.createScaledBitmap(scaleA, targetW, targetH, true);
            }

            // try-with-resources closes the stream even if compress throws, so a failed write does
            // not leak the file handle.
            try (FileOutputStream fos = new FileOutputStream(finalImagePath)) {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, compression, fos);
            }

            // If the scaled bitmap is different from the original, we
            // don't need
            // the scaled bitmap, so recycle it.
            if (scaledBitmap != scaleA) {
                // Recycles only the copy created above; the caller still owns scaleA and recycles
                // it itself.
                scaledBitmap.recycle();
            }
        } catch (Exception e) {
            Logger2.log(TAG, "------- scaleAndSaveImageInternal Exception:" + e.getMessage());
        }

        return finalImagePath;
    }

    /**
     * Copies tempFile into sdCardPath under a name derived from mediaType and returns the
     * resulting File, or null if a file with that name already exists or the copy fails. tempFile
     * is deleted on every path that reaches the end, including failure, so callers must not reuse
     * it afterwards. fileName is only logged.
     */
    public static File storeToPrivatePath(File tempFile, String fileName, String sdCardPath, String mediaType) {
        Logger2.log(TAG, "------- storeToPrivatePath Start --------");

        File fExport = null;

        try {
            String extension;
            File exportFile;
            if (mediaType != null) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

                // Short media kinds are widened to full MIME types so MimeTypeMap can look up an
                // extension; any other value is passed to the lookup unchanged.
                if (mediaType.equals("image"))
                    mediaType = "image/jpeg";
                else if (mediaType.equals("video"))
                    mediaType = "video/mp4";
                else if (mediaType.equals("audio"))
                    mediaType = "audio/x-wav";

                // The extension comes back without a leading dot, and the name below relies on
                // that. For "IMG-x.jpg" as an image, removing "jpg" leaves "IMG-x." and appending
                // "jpg" restores "IMG-x.jpg". A "foo.blob" temp file becomes "foo." and then
                // "foo.jpg".
                extension = mimeTypeMap.getExtensionFromMimeType(mediaType);

                String oldName = tempFile.getName();
                // String.replace removes every occurrence of the extension text, not only a
                // trailing one. The keepOriginalFileName flag skips the renaming and keeps the
                // temp file's name as is.
                if (!FeatureFlags.keepOriginalFileName) {
                    oldName = oldName.replace("blob", "");
                    oldName = oldName.replace(extension, "");
                    exportFile = new File(sdCardPath + "/" + oldName + extension);
                } else {
                    exportFile = new File(sdCardPath + "/" + oldName);
                }

                Logger2.log(TAG, "-----------realMimeType :" + null + "--fileName:" + fileName);
            } else {
                extension = null;
                exportFile = null;
            }

            // if the image file already exists, dont write it again
            if (exportFile.exists()) {

                // send a message to the UI that this operation is done
                UIController.getInstance().getWorker().sendMessage(1010);
                // The export name is already taken: no copy is made, the UI worker is sent 1010,
                // the temp file is still removed, and null tells the caller there is nothing to
                // scan.
                if (tempFile.exists()) {
                    Logger2.log(TAG, "storeToGallery() >> temp file exist; deleting... ");
                    boolean b = tempFile.delete();
                    Logger2.log(TAG, "storeToGallery() >> Is temp file delete success? " + b);
                }
                return null;
            }

            // Byte-for-byte copy through a 1 KB buffer; both streams are closed by
            // try-with-resources before the rename below.
            try (InputStream in = new FileInputStream(tempFile);
                 OutputStream out = new FileOutputStream(exportFile)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }

            exportFile.setReadable(true);

            // Applies the same ".blob" and extension stripping to the exported name and renames
            // the file to the result. When the name was already normalized above, the target
            // equals the current path.
            String oldName1 = exportFile.getName();
            if (!FeatureFlags.keepOriginalFileName) {
                oldName1 = oldName1.replace(".blob", "");
                oldName1 = oldName1.replace(extension, "");
                fExport = new File(sdCardPath + "/" + oldName1 + extension);
            } else {
                fExport = new File(sdCardPath + "/" + oldName1);
            }

            exportFile.renameTo(fExport);
            Logger2.log(TAG, "------- storeToSDCard End --------");
        } catch (Exception e) {
            // send a message to the UI that this operation failed
            UIController.getInstance().getWorker()
                    .sendMessage(1009);
            // Any failure, including a failed copy, sends 1009 to the UI worker and removes the
            // temp file. fExport stays null, so the method returns null.
            if (tempFile.exists()) {
                Logger2.log(TAG, "storeToGallery() >> temp file exist; deleting... ");
                boolean b = tempFile.delete();
                Logger2.log(TAG, "storeToGallery() >> Is temp file delete success? " + b);
            }
            e.printStackTrace();
        }

        // Covers the success path, where the temp file has been copied and is no longer needed; on
        // the other paths it has normally already been removed.
        if (tempFile.exists()) {
            Logger2.log(TAG, "storeToGallery() >> temp file exist; deleting... ");
            boolean b = tempFile.delete();
            Logger2.log(TAG, "storeToGallery() >> Is temp file delete success? " + b);
        }
        return fExport;
    }


    /**
     * Have a file and want to add it to Gallery.
     */
    public static void addMediaToGallery2(final File sourceFile,
                                          final String mediaType) {
        // A null file is ignored without sending any UI message.
        if (sourceFile == null)
            return;
        // The copy and broadcast run through BackgroundExecutor so the file work stays off the
        // calling thread. The UI hears the outcome only through the worker messages: 1008 after
        // the broadcast, 1009 on an exception.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {

                    // The destination is the public Pictures/<app name> album. storeToPrivatePath
                    // consumes and deletes the source file.
                    File fExport = storeToPrivatePath(sourceFile, sourceFile.getName(), getAlbumDir().getAbsolutePath(), mediaType);
                    if (fExport == null) {
                        Logger2.log(TAG, "addMediaToGallery() >> file in null.");
                        return;
                    }

                    // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the system scanner to
                    // index the new file so it appears in gallery apps.
                    Uri contentUri = Uri.fromFile(fExport);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(contentUri);
                    PocApplication.appContext.sendBroadcast(mediaScanIntent);
                    Logger2.log(TAG, "------------addMediaToGallery done--------" + fExport.getAbsolutePath());

                    UIController.getInstance().getWorker().sendMessage(1008);
                } catch (Exception exception) {
                    UIController.getInstance().getWorker().sendMessage(1009);
                    exception.printStackTrace();
                }
                //---------End of image write to sdcard--------			
            }
        });
    }


    /**
     * Rewrites the image at sourcePath in place as a JPEG at quality 80, bounded by
     * getMaxImageSize, and returns the path, or null when scaleAndSaveImage gives up. If the first
     * decode at the default size returns null, a second decode at 800x800 is tried, unless 800 was
     * already the limit.
     */
    public static String compressImageToGoodResolution(String sourcePath) {
        try {
            Bitmap srcBitmap;

            srcBitmap = loadBitmap(sourcePath, getMaxImageSize(), getMaxImageSize(), true /* forResize */);

            if ((srcBitmap == null) && (getMaxImageSize() != 800))
                srcBitmap = loadBitmap(sourcePath, 800, 800, true /* forResize */);

            Uri uri = Uri.fromFile(new File(sourcePath));

            // loadBitmap applies EXIF rotation only below API 26, so on 26 and above the bitmap is
            // instead passed through adjustImage with the file Uri.
            if(DeviceSpecificConfiguration.isApiLevel26OrAbove()) {
                srcBitmap = GlobalSettingsAgent.getInstance().adjustImage(PocApplication.appContext, srcBitmap, uri);
            }

            // Exception bounds of 101 mean that an image narrower or shorter than 101 pixels is
            // stretched so that short side reaches 101, following the rules in scaleAndSaveImage.
            // The result replaces sourcePath, so a failed save makes this method return null.
            sourcePath = scaleAndSaveImage(srcBitmap, getMaxImageSize(), getMaxImageSize(), 80, 101, 101, sourcePath);
            if (srcBitmap != null)
                srcBitmap.recycle();
        } catch (Exception e) {
            Logger2.log(TAG, "------- compressImageToGoodResolution Exception:" + e.getMessage());
        }
        return sourcePath;
    }


    /**
     * Copies source to destination with a 1 KB buffer and marks the copy readable. destination is
     * returned whether or not the copy succeeded; a failure is only logged.
     */
    public static File copyFile(File source, File destination) {

        Logger2.log(TAG, "copyFile start");
        try {

            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(destination)) {
                byte[] buf = new byte[1024];

                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            destination.setReadable(true);
            Logger2.log(TAG, "copyFile end");
        } catch (Exception e) {
            Logger2.log(TAG, "copyFile Exception:" + e.getMessage());
        }
        return destination;
    }


    /**
     * Returns a File in the private temp directory named by kind and timestamp; the file itself is
     * not created. Codes are 0 image (.jpg), 1 video, 2 audio (.mp4) and 3 gif (.gif); any other
     * code throws IllegalArgumentException.
     */
    public static File createCaptureFile(int encoderType) {
        Logger2.log(TAG, "Entering createCaptureFile ");
        // The timestamp has one-second resolution, so two captures of the same kind in the same
        // second get the same name.
        String sDate = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        String sFileName = "";
        File imageFile = null;
        if (encoderType == 0) {
            // image
            sFileName = "IMG-" + sDate + "." + "jpg";
            imageFile = new File(getTempDir(), sFileName);
        } else if (encoderType == 1) {
            // video
            if (!DeviceSpecificConfiguration.isMp4FileSupported() && GlobalSettingsAgent.rotateImageIfRequired) {
                // A video gets .3gp only when MP4 is reported unsupported, rotateImageIfRequired
                // is set, and the device check passes. When MP4 is supported or the flag is off,
                // it gets .mp4.
                if (DeviceSpecificConfiguration.isRg170OrRg725()) {
                    if (GlobalSettingsAgent.rotateImageIfRequired) {
                        sFileName = "VID-" + sDate + "." + "3gp";
                    }
                }
            } else {
                sFileName = "VID-" + sDate + "." + "mp4";
            }
            imageFile = new File(getTempDir(), sFileName);
        } else if (encoderType == 2) {
            // audio
            sFileName = "AUD-" + sDate + "." + "mp4";
            imageFile = new File(getTempDir(), sFileName);
        } else if (encoderType == 3) {
            // gif
            sFileName = "GIF-" + sDate + "." + "gif";
            imageFile = new File(getTempDir(), sFileName);
        } else {
            throw new IllegalArgumentException("Invalid Encoding Type: " + encoderType);
        }
        Logger2.log(TAG, "Exiting createCaptureFile with filename and format " + sFileName);
        return imageFile;
    }

    /**
     * Only code 4 is accepted; the extension is uppercased to form the prefix, so "pdf" gives
     * "PDF-<timestamp>.pdf" in the temp directory. Any other code throws IllegalArgumentException.
     */
    public static File createCaptureFileName(int encoderType, String ext) {
        // Unlike createCaptureFile, no Locale is given, so the default locale formats the digits.
        String sDate = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        String sFileName = "";
        if (encoderType == 4) {
            sFileName = ext.toUpperCase() + "-" + sDate + "." + ext;
        } else {
            throw new IllegalArgumentException("Invalid Encoding Type: "
                    + encoderType);
        }
        return new File(PTXUtils.getInstance().getTempDir(), sFileName);
    }

    /**
     * Returns the "attpath" directory under the app's private files directory, creating that
     * single level if needed, or null if an exception occurs.
     */
    public static File getAttPathDir() {
        try {
            File filesDir = new File(PocApplication.appContext.getFilesDir(), "attpath");
            if (!filesDir.exists()) {
                filesDir.mkdir();
            }
            return filesDir;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the "_data" column of the first row matched by the query and returns it, or null when
     * the cursor is null or empty or the query throws. The cursor is closed in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // moveToFirst is checked as well as the count, so a cursor that cannot be positioned
            // also yields null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * For content Uris, reads OpenableColumns.DISPLAY_NAME from the resolver. Otherwise, or when
     * no name is found, the text after the last '/' of the Uri path is used, so "/a/b/c.jpg" gives
     * "c.jpg".
     */
    public static String getDisplayName(Uri uri) {
        String name = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = PocApplication.appContext.getContentResolver().query(uri, null, null,
                    null, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            name = uri.getPath();
            int cut = name.lastIndexOf('/');
            if (cut != -1) {
                name = name.substring(cut + 1);
            }
        }
        return name;
    }

    /**
     * Lazily creates the single shared instance that carries the state string used by setState and
     * getState.
     */
    public static PTXUtils getInstance() {
        if (instance == null) {
            instance = new PTXUtils();
        }
        return instance;
    }

    /**
     * Maps a Uri to a filesystem path, or returns null when the Uri cannot be resolved.
     * Storage-provider document Uris (API 19+) are decoded by authority. Other content Uris are
     * resolved through the "_data" column, and file Uris yield their path. Any exception, such as
     * a non-numeric download id, is logged and null is returned.
     */
    public static String getPathFromUri(Uri uri) {

        try {
            if ((Build.VERSION.SDK_INT >= 19) && DocumentsContract.isDocumentUri(PocApplication.appContext, uri)) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(uri)) {
                    // External-storage document ids look like "primary:DCIM/x.jpg". Only the
                    // primary volume is mapped, to "<external storage dir>/DCIM/x.jpg"; other
                    // volumes fall through to null.
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }
                // DownloadsProvider
                else if (isDownloadsDocument(uri)) {
                    if (DocumentsContract.isDocumentUri(PocApplication.appContext, uri)) {
                        final String id = DocumentsContract.getDocumentId(uri);
                        if (id != null && id.length() > 0) {
                            // A download id with a "raw:" prefix already holds the absolute path,
                            // which is returned with the prefix stripped.
                            if (id.startsWith("raw:")) {
                                return id.replaceFirst("raw:", "");
                            }
                        }
                        // A numeric download id is appended to the public downloads Uri, and its
                        // "_data" column is looked up.
                        final Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                        return getDataColumn(PocApplication.appContext, contentUri, null, null);
                    }
                }
                // MediaProvider
                else if (isMediaDocument(uri)) {
                    // Media document ids look like "image:123". The type selects the Images, Audio
                    // or Video collection, and the number after the colon becomes the _id
                    // selection argument.
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    Uri contentUri = null;
                    if (type.equals("image")) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if (type.equals("audio")) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else if (type.equals("video")) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    }

                    final String selection = "_id=?";
                    final String[] selectionArgs = {
                            split[1]
                    };
                    return getDataColumn(PocApplication.appContext, contentUri, selection, selectionArgs);
                }
            }
            // MediaStore (and general)
            else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // Plain content Uris, such as MediaStore ones, are asked for "_data" directly.
                // File Uris need no lookup.
                return getDataColumn(PocApplication.appContext, uri, null, null);
            }
            // File
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }

        return null;
    }

    /**
     * Longest side allowed for rewritten images: 1280 on API 16 and above, 800 below. The choice
     * is made once and cached in maxImageSize.
     */
    public static int getMaxImageSize() {
        if (maxImageSize == null) {
            // API 16 (Jelly Bean) and above
            if (Build.VERSION.SDK_INT >= 16) {
                maxImageSize = 1280;
            } else {
                maxImageSize = 800;
            }
        }
        return maxImageSize;
    }

    /**
     * Returns the private directory <files dir>/<app name>_temp, creating it if needed, or null if
     * it neither exists nor can be made.
     */
    public static File getTempDir() {
        String idStr = PocApplication.appContext.getString(R.string.str_app_name);
        File tempDir = new File(PocApplication.appContext.getFilesDir().getAbsolutePath(), idStr + "_temp");
        // mkdirs returns false when the directory already exists, so exists() is checked as well
        // to accept that case.
        if (tempDir.mkdirs() || tempDir.exists()) {
            return tempDir;
        }

        Logger2.log(TAG, "failed to create directory");
        return null;
    }

    /**
     * Reads MediaStore DATA from the first row for contentUri. There is no catch, so query or
     * cursor exceptions reach the caller; the cursor is closed in finally.
     */
    public static String getDataPathFromUri(Context context, Uri contentUri) {
        int column_index = 0;
        Cursor cursor = null;
        try {
            if (null != contentUri) {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Return the SD card directory for the app
     */
    public static File getAlbumDir() {
        File sdcardAlbumDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String idStr = PocApplication.appContext.getString(R.string.str_app_name);
            sdcardAlbumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), idStr);
            // As in getTempDir, exists() is checked because mkdirs reports false for a directory
            // that is already there. When storage is not mounted, the method returns null.
            if (sdcardAlbumDir.mkdirs() || sdcardAlbumDir.exists()) {
                return sdcardAlbumDir;
            }

            Logger2.log(TAG, "failed to create SDcardAlbumDir");
            return null;
        } else {
            Logger2.log(TAG, "SDcardAlbumDir External storage is not mounted READ/WRITE.");
        }
        return sdcardAlbumDir;
    }

    /**
     * Return the temporary SD card directory for the app
     */
    public static File getTempAlbumDir() {
        File sdcardAlbumDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String idStr = PocApplication.appContext.getString(R.string.str_app_name);
            // Same as getAlbumDir, but for a sibling "<app name>_temp" folder under public
            // Pictures.
            sdcardAlbumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), idStr + "_temp");
            if (sdcardAlbumDir.mkdirs() || sdcardAlbumDir.exists()) {
                return sdcardAlbumDir;
            }

            Logger2.log(TAG, "failed to create directory");
            return null;
        } else {
            Logger2.log(TAG, "External storage is not mounted READ/WRITE.");
        }
        return sdcardAlbumDir;
    }

    /**
     * Return a string description of the exception
     *
     * @return the Exception as a string
     */
    public static String getStackTraceString(Throwable exception) {
        final StringWriter stringWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(stringWriter, true));
        return stringWriter.getBuffer().toString();
    }

    /**
     * Return scaled down thumbnail version of original image.
     *
     * @param imageUriMimeType is the media type
     * @param originalFile     original image which thumbnail should be created
     * @return Bitmap image bitmap, or null is there is a problem.
     */
    public static Bitmap getThumbNail(int imageUriMimeType, final File originalFile) throws IOException {
        // Attempting to extract the first frame from the video
        Bitmap videoBitmap = null;
        // getVideoFrame is tried first for every media type, and any frame it returns is handed
        // back unscaled without touching originalFile.
        videoBitmap = getVideoFrame(imageUriMimeType, originalFile);

        if (videoBitmap != null) {
            return videoBitmap;
        }

        Bitmap resultingBitmap = null;
        Bitmap scaledBitmap = null;
        String itemPath = null;
        try {
            Point size = BackgroundExecutor.displaySize;
            // Target short side is a quarter of the smaller display dimension, capped at 180. For
            // example, a 1080-wide display gives 270, which is capped to 180.
            int scale = Math.min(180, Math.min(size.x, size.y) / 4);
            if (imageUriMimeType == 0) {
                itemPath = originalFile.toString();
                // forResize false picks the smaller width/height proportion for the sample size,
                // so the decoded short side stays at least the target where the image allows.
                resultingBitmap = decodeScaledBitmap(itemPath, null, scale, scale, false);
            } else if (imageUriMimeType == 1) {
                itemPath = originalFile.toString();
                // The platform's MINI_KIND thumbnail is returned directly, skipping the rescale
                // and the file write below.
                final Bitmap sourceMedia = ThumbnailUtils.createVideoThumbnail(itemPath,
                        MediaStore.Video.Thumbnails.MINI_KIND);
                return sourceMedia;
            }
            int startingWidth = resultingBitmap.getWidth();
            int startingHeight = resultingBitmap.getHeight();

            // Sanity Check
            if (startingWidth == 0 || startingHeight == 0) {
                Logger2.log(TAG, "-------Bad Image ----");
                return null;
            }
            // The smaller ratio brings the short side to exactly the target. For example, 720x540
            // with target 180 gives ratio 3 and 240x180. An image smaller than the target is
            // enlarged.
            float roughScale = Math.min(startingWidth / (float) scale, startingHeight / (float) scale);

            int finalWidth = (int) (startingWidth / roughScale);
            int finalHeight = (int) (startingHeight / roughScale);

            // create a scaled image
            scaledBitmap = Bitmap.createScaledBitmap(resultingBitmap, finalWidth, finalHeight, true);

            // If the scaled bitmap is different from the original, we
            // don't need
            // the original bitmap, so recycle it.
            if (scaledBitmap != resultingBitmap) {
                resultingBitmap.recycle();
            }
            resultingBitmap = scaledBitmap;
            // The thumbnail overwrites originalFile as JPEG quality 60, so the full-size image at
            // that path is replaced.
            try (FileOutputStream fos = new FileOutputStream(originalFile)) {
                resultingBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            }

        } catch (Exception e) {
            Logger2.log(TAG, "------- Exception getThumbNail----" + e.getMessage());
        }

        return resultingBitmap;
    }

    /**
     * Return scaled down thumbnail version of original image.
     *
     * @param imageBitmap,     original image which thumbnail should be created
     * @param originalFileName file the thumbnail is written to
     * @return Bitmap image bitmap, or null is there is a problem.
     */
    public static Bitmap getThumbNailBitmap(Bitmap imageBitmap, final File originalFileName) {
        Bitmap resultingBitmap = null;
        Bitmap scaledBitmap = null;
        try {
            Point size = BackgroundExecutor.displaySize;
            // Uses the same display-based target as getThumbNail: a quarter of the smaller display
            // side, capped at 180.
            int scale = Math.min(180, Math.min(size.x, size.y) / 4);

            int startingWidth = imageBitmap.getWidth();
            int startingHeight = imageBitmap.getHeight();

            // Sanity Check
            if (startingWidth == 0 || startingHeight == 0) {
                Logger2.log(TAG, "-------Bad Image ----");
                return null;
            }

            // As in getThumbNail, the short side is brought to the target, so 720x540 with target
            // 180 becomes 240x180.
            float roughScale = Math.min(startingWidth / (float) scale, startingHeight / (float) scale);

            int finalWidth = (int) (startingWidth / roughScale);
            int finalHeight = (int) (startingHeight / roughScale);
            resultingBitmap = imageBitmap;

            // create a scaled image
            scaledBitmap = Bitmap.createScaledBitmap(resultingBitmap, finalWidth, finalHeight, true);

            // If the scaled bitmap is different from the original, we
            // don't need
            // the original bitmap, so recycle it.
            if (scaledBitmap != resultingBitmap) {
                // The caller's imageBitmap is recycled whenever a new scaled bitmap is produced,
                // so the caller must not use it after this call and should keep only the returned
                // bitmap.
                resultingBitmap.recycle();
            }
            resultingBitmap = scaledBitmap;
            // Written at JPEG quality 100 to originalFileName, replacing any existing content
            // there.
            try (FileOutputStream fos = new FileOutputStream(originalFileName)) {
                resultingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }

        } catch (Exception e) {
            Logger2.log(TAG, "-------getThumbNailBitMap Image ----" + e.getMessage());
        }
        return resultingBitmap;
    }

    /**
     * Attempts to extract the first full frame out of the given video and return it
     * as a bitmap
     */
    public static Bitmap getVideoFrame(int imageUriMimeType, final File videoFile) throws IOException {
        // Returns the sync frame closest to one microsecond into the file, or null if the file
        // cannot be read as media. Every error is caught here, so the declared IOException is
        // never thrown from this body.
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap video_image = null;
        try {
            mediaMetadataRetriever.setDataSource(videoFile.getAbsolutePath());
            // time is in microseconds
            video_image = mediaMetadataRetriever.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (final IllegalArgumentException e) {
            // not a readable media file; no frame
        } catch (RuntimeException e) {
            Logger2.log(TAG, "RuntimeException :" + e.getMessage());
        } catch (Exception e) {
            Logger2.log(TAG, "Exception :" + e.getMessage());
        } finally {
            try {
                // release runs in finally so the retriever's native resources are freed even after
                // a failed read. Its own RuntimeException is logged, not propagated.
                mediaMetadataRetriever.release();
            } catch (RuntimeException e) {
                Logger2.log(TAG, "Exception :" + e.getMessage());
            }
        }
        return video_image;
    }

    /**
     * These three checks compare the Uri authority with the platform's downloads, external-storage
     * and media document providers; getPathFromUri uses them to choose its decoding rule.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Decodes the file downsampled toward requiredWidth by requiredHeight, returning null for a
     * null path or a decode failure. Rotation from EXIF orientation is applied only below API 26.
     * forResize chooses the larger proportion so both sides come near the bounds; otherwise the
     * smaller one keeps the image filling the viewport.
     */
    public static Bitmap loadBitmap(String imagePath, float requiredWidth, float requiredHeight, boolean forResize) {

        int sdkVersion = Build.VERSION.SDK_INT;
        Bitmap mBitmap = null;
        try {
            // calc bounds for the in sample size
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // First pass reads only the dimensions into opts.outWidth and opts.outHeight without
            // allocating pixels.
            opts.inJustDecodeBounds = true;

            if (imagePath != null) {
                BitmapFactory.decodeFile(imagePath, opts);
            }
            float startingWidthF = opts.outWidth;
            float startingHeightF = opts.outHeight;

            // Calculate scaling 
            float widthProportionF = startingWidthF / requiredWidth;
            float heightProportionF = startingHeightF / requiredHeight;
            float targetScale;

            if (forResize) {// for making the picture the same size
                targetScale = Math.max(widthProportionF, heightProportionF);
            } else { // for putting the whole picture in the viewport
                targetScale = Math.min(widthProportionF, heightProportionF);
            }

            // Sample sizes below 1 would mean upscaling, which decoding does not do, so they are
            // clamped to full resolution.
            if (targetScale < 1) {
                targetScale = 1;
            }

            opts.inJustDecodeBounds = false;
            // Truncated to an integer, and the decoder rounds inSampleSize down to a power of two.
            // For example, 4000x3000 toward 1280 gives 3.125, then 3, and decodes at 2, giving
            // 2000x1500. The exact size is left to scaleAndSaveImage.
            opts.inSampleSize = (int) targetScale;

            // generate options for the final load

            if (sdkVersion < 21) {
                // inPurgeable is set only below API 21; it is set to false on newer levels.
                opts.inPurgeable = true;
            } else {
                opts.inPurgeable = false;
            }

            // get the lookup path for EXIF
            String exifLookupPathStr = null;
            if (imagePath != null) {
                exifLookupPathStr = imagePath;
            }


            // create a rotation matrix if the file has EXIF info
            Matrix rotationMatrix = null;

            if (exifLookupPathStr != null) {
                try {
                    ExifInterface exif = new ExifInterface(exifLookupPathStr);
                    // retrieve the EXIF orientation
                    int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    // A matrix is made whenever EXIF could be read. For normal orientation it
                    // stays identity, and createBitmap can then hand back the same bitmap, which
                    // is why the recycle below checks identity first.
                    rotationMatrix = new Matrix();
                    switch (exifOrientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90 -> rotationMatrix.postRotate(90);
                        case ExifInterface.ORIENTATION_ROTATE_180 -> rotationMatrix.postRotate(180);
                        case ExifInterface.ORIENTATION_ROTATE_270 -> rotationMatrix.postRotate(270);
                    }
                } catch (Throwable e) {
                    Logger2.logException(TAG, e);
                }
            }

            // at last, create and load the actual image bitmap
            if (imagePath != null) {
                try {
                    mBitmap = BitmapFactory.decodeFile(imagePath, opts);
                    // Only below API 26 is the pixel data turned to match EXIF here. On newer
                    // levels callers such as compressImageToGoodResolution adjust the image
                    // afterwards.
                    if (mBitmap != null && Build.VERSION.SDK_INT < 26) {
                        Bitmap oldBitmap = mBitmap;

                        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rotationMatrix, true);
                        if (mBitmap != oldBitmap) {
                            oldBitmap.recycle();
                        }
                    }

                } catch (Throwable e) {
                    Logger2.logException(TAG, e);
                    // After a Throwable, typically an out-of-memory error, the decode is repeated
                    // only if nothing was decoded. If decoding succeeded and only the rotation
                    // failed, the rotation alone is retried on the existing bitmap.
                    try {
                        // Retry the load once
                        if (mBitmap == null) {
                            mBitmap = BitmapFactory.decodeFile(imagePath, opts);
                        }

                        if (mBitmap != null && Build.VERSION.SDK_INT < 26) {
                            Bitmap oldBitmap = mBitmap;
                            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rotationMatrix, true);
                            if (mBitmap != oldBitmap) {
                                oldBitmap.recycle();
                            }
                        }
                    } catch (Throwable e1) {
                        Logger2.logException(TAG, e1);
                    }
                }
            }

        } catch (Exception exception) {
            Logger2.log(TAG, "------- loadBitmap Exception:" + exception.getMessage());
        }

        return mBitmap;
    }

    /**
     * Like loadBitmap, but also accepts a Uri. A path is preferred: taken from a file Uri, or
     * resolved by getPathFromUri for other schemes. Otherwise the content resolver opens a file
     * descriptor. EXIF rotation is applied at every API level here. Returns null when neither
     * source can be decoded.
     */
    public static Bitmap decodeScaledBitmap(String imagePath, Uri sourceUri, final float requiredWidth, float requiredHeight, boolean forResize) {

        // Decode image size first to figure out scaling
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // A Uri is consulted only when no path was given; a Uri with no scheme skips straight to
        // the descriptor route.
        if (imagePath == null && sourceUri != null) {
            if (sourceUri.getScheme() == null) {
                // There isn't enough information here
            } else if (sourceUri.getScheme().contains("file")) {
                imagePath = sourceUri.getPath();
            } else {
                try {
                    imagePath = PTXUtils.getPathFromUri(sourceUri);
                } catch (Throwable e) {
                }
            }
        }

        ParcelFileDescriptor pfd = null;
        FileDescriptor fd = null;
        // Bounds-only first pass over whichever source is available; a descriptor that cannot be
        // opened ends the call with null after closing it.
        if (imagePath != null) {
            BitmapFactory.decodeFile(imagePath, opts);
        } else if (sourceUri != null) {
            try {
                // The descriptor is kept open for the second decode and closed in the finally
                // block of that branch.
                pfd = PocApplication.appContext.getContentResolver().openFileDescriptor(sourceUri, "r");
                fd = pfd.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fd, null, opts);
            } catch (Throwable e) {
                // Nothing much we can do
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (Throwable e1) {
                    }
                }
                return null;
            }
        }

        float startingWidthF = opts.outWidth;
        float startingHeightF = opts.outHeight;

        // Calculate scaling 
        float widthProportionF = startingWidthF / requiredWidth;
        float heightProportionF = startingHeightF / requiredHeight;
        float targetScale;

        if (forResize) {
            // for making the picture the same size 
            targetScale = Math.max(widthProportionF, heightProportionF);
        } else {
            // for putting the whole picture in the viewport 
            targetScale = Math.min(widthProportionF, heightProportionF);
        }

        if (targetScale < 1) {
            targetScale = 1;
        }

        opts.inJustDecodeBounds = false;
        // As in loadBitmap, a proportion below 1 is clamped and then truncated, and the decoder
        // rounds the sample size down to a power of two.
        opts.inSampleSize = (int) targetScale;

        // get the lookup path for EXIF
        String exifLookupPathStr = null;
        if (imagePath != null) {
            exifLookupPathStr = imagePath;
        } else if (sourceUri != null) {
            // For the descriptor route the EXIF path is resolved again from the Uri; when that
            // gives null, the bitmap is returned unrotated.
            exifLookupPathStr = PTXUtils.getPathFromUri(sourceUri);
        }

        // create a rotation matrix if the file has EXIF info
        Matrix rotationMatrix = null;

        if (exifLookupPathStr != null) {
            try {
                ExifInterface exif = new ExifInterface(exifLookupPathStr);

                // retrieve the EXIF orientation
                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                rotationMatrix = new Matrix();
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90 -> rotationMatrix.postRotate(90);
                    case ExifInterface.ORIENTATION_ROTATE_180 -> rotationMatrix.postRotate(180);
                    case ExifInterface.ORIENTATION_ROTATE_270 -> rotationMatrix.postRotate(270);
                }
            } catch (Throwable e) {
            }
        }

        // at last, create and load the actual image bitmap
        Bitmap mBitmap = null;

        if (imagePath != null) {
            try {
                mBitmap = BitmapFactory.decodeFile(imagePath, opts);
                if (mBitmap != null) {
                    // createBitmap with the EXIF matrix turns the decoded pixels upright. With an
                    // identity or null matrix it may return the same bitmap.
                    mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rotationMatrix, true);
                }
            } catch (Throwable e) {
                try {
                    // Retry the load once
                    if (mBitmap == null) {
                        mBitmap = BitmapFactory.decodeFile(imagePath, opts);
                    }

                    if (mBitmap != null) {
                        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rotationMatrix, true);
                    }
                } catch (Throwable e1) {
                }
            }
        } else if (sourceUri != null) {
            // The second decode uses the same descriptor as the bounds pass; any failure leaves
            // mBitmap null.
            try {
                // reuse the descriptor opened for the bounds decode
                mBitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts);
                if (mBitmap != null) {
                    mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rotationMatrix, true);
                }
            } catch (Throwable e) {
            } finally {
                // Closing here ends the descriptor opened for the bounds pass, whether or not
                // decoding succeeded.
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (Throwable e) {
                    }
                }
            }
        }

        return mBitmap;
	}

    /**
     * Stores the string on this instance; callers normally reach it through getInstance so all
     * share one value.
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Deletes only regular files directly inside the temp dir; subdirectories and their contents
     * stay. Nothing is deleted unless the path contains StorageConstants.appDirName.
     */
    public void clearAllFiles() {

        String tempDirPath = getTempDir().getAbsolutePath();
        Logger2.log(TAG, "-----clearAllFiles => Delete all files left in Temp: " + tempDirPath);
        // The path must contain StorageConstants.appDirName before anything is deleted, which
        // limits deletion to folders under the app's own name.
        if (tempDirPath != null && tempDirPath.contains(StorageConstants.appDirName)) {
            File dir = new File(tempDirPath);
            if (dir.isDirectory()) {
                File[] leftOut = dir.listFiles();
                if (leftOut != null) {
                    // The listing is taken once, so files added during the loop are not seen; each
                    // delete's result is ignored.
                    final int count = leftOut.length;
                    Logger2.log(TAG, "-----clearAllFiles inside loop: " + leftOut.length);
                    for (int i = 0; i < count; i++) {
                        File file = leftOut[i];
                        if ((file != null) && file.isFile()) {
                            Logger2.log(TAG, "----- Delete leftOut Temp file left out?:" + file.getAbsolutePath());
                            file.delete();
                        } else if (file.isDirectory()) {
                            Logger2.log(TAG, "----bad case? tempFilesCleanup------");
                        }
                    }
                }
            }

        }
    }

    public String getState() {
        return state;
    }

    /** Forgets the capture that was handed to the camera (its content URI). */
    public void clearCaptureState() {
        captureUri = null;
    }
}
