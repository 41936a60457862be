package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import com.fenmezo.ptx.fileexplorer.FileChooser;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.lang.reflect.Field;
import androidx.core.content.FileProvider;
import obfuscated.AudioPlayer;
import obfuscated.CouchBaseLiteManager;
import obfuscated.GlobalSettingsAgent;
import obfuscated.PTXUtils;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** Attachments and voice messages: PtxMediaPlugin's actions, the camera, galleries and FileChooser. */
public class PtxMediaTest extends AppTest {

    /**
     * The device's shared storage is mounted; the server's PTX configuration has set the largest
     * attachment (1 MB on every bearer).
     */
    @Before
    public void deviceAndServerConfig() throws Exception {
        // FileProvider keeps its folders per authority for the process: on a device the app's
        // folders never move, here each test method gets new ones.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GlobalSettingsAgent.getInstance().setMaxWifiMessageSize(1024 * 1024);
        GlobalSettingsAgent.getInstance().setMaxCellMessageSize(1024 * 1024);
        // Only what this test starts is looked at (the start asks for battery settings and more).
        while (shadowOf(activity).getNextStartedActivity() != null) {
            shadowOf(activity).getNextStartedActivityForResult();
        }
    }

    private Result media(String action, Object... args) throws Exception {
        Result r = new Result(appView);
        r.handled = plugin("PtxMediaPlugin").execute(action, new JSONArray(Arrays.asList(args)), r);
        return r;
    }

    private Result mediaAwait(String action, Object... args) throws Exception {
        Result r = media(action, args);
        await(() -> r.last() != null, 5000);
        return r;
    }

    private static JSONObject argOf(String url) throws Exception {
        return new JSONArray(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'))).getJSONObject(0);
    }

    private ShadowActivity.IntentForResult nextForResult() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void captureImageWithTheCamera() throws Exception {
        Result r = media("captureImage", new JSONObject().put("fromCallScreen", false));
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), r.last().getStatus());
        assertTrue(r.last().getKeepCallback());
        ShadowActivity.IntentForResult camera = nextForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(8, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes the picture to the file behind the URI it was given.
        File picture = write(new File(PTXUtils.getTempDir(), output.getLastPathSegment()), jpeg());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        JSONObject image = argOf(takeJs("javascript:PtxMediaCb.onCaptureImageSuccess(", 5000));
        assertEquals("image", image.getString("attachmentType"));
        assertEquals(picture.getName(), image.getString("fileName"));
        assertEquals(picture.length(), image.getLong("fileSize"));
        assertTrue(new File(image.getString("thumbnailPath"), image.getString("thumbnailName")).exists());

        // A picture larger than the server allows is refused and removed.
        GlobalSettingsAgent.getInstance().setMaxWifiMessageSize(10);
        GlobalSettingsAgent.getInstance().setMaxCellMessageSize(10);
        Result big = media("captureImage", new JSONObject().put("fromCallScreen", false));
        camera = nextForResult();
        output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File tooBig = write(new File(PTXUtils.getTempDir(), output.getLastPathSegment()), jpeg());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(await(() -> big.last().getStatus() == PluginResult.Status.ERROR.ordinal(), 5000));
        assertEquals("9007", big.last().getMessage());
        assertFalse(tooBig.exists());
    }

    @Test
    public void captureVideoWithTheCamera() throws Exception {
        Result r = media("captureVideo");
        assertTrue(r.last().getKeepCallback());
        ShadowActivity.IntentForResult camera = nextForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        assertEquals(9, camera.requestCode);
        assertEquals(400 * 1024 * 1024L, camera.intent.getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, 0));
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File video = write(new File(PTXUtils.getTempDir(), output.getLastPathSegment()), new byte[2000]);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        JSONObject captured = argOf(takeJs("javascript:PtxMediaCb.onCaptureVideoSuccess(", 5000));
        assertEquals("video", captured.getString("attachmentType"));
        assertEquals(video.getName(), captured.getString("fileName"));
        assertEquals(2000, captured.getLong("fileSize"));
        assertFalse(captured.getBoolean("isCompressionPossible"));

        // The user leaves the camera without recording.
        media("captureVideo");
        shadowOf(activity).receiveResult(nextForResult().intent, Activity.RESULT_CANCELED, null);
        assertNotNull(takeJs("javascript: PtxMediaCb.onCaptureCancelled()", 5000));
        assertNotNull(takeJs("javascript:PtxMediaCb.onCaptureVideoCancel()", 5000));
    }

    @Test
    public void pickFromTheGalleries() throws Exception {
        String[][] galleries = {{"openPublicGallery", "image/*,video/*"}, {"openImageGallery", "image/*"},
                {"openVideoGallery", "video/*"}};
        for (String[] gallery : galleries) {
            assertTrue(media(gallery[0]).handled);
            ShadowActivity.IntentForResult pick = nextForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(gallery[1], pick.intent.getType());
            assertEquals(10, pick.requestCode);
        }
        // A picture picked in the gallery is copied for sending.
        File photo = write(new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg"), jpeg());
        media("openImageGallery");
        shadowOf(activity).receiveResult(nextForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        JSONObject picked = argOf(takeJs("javascript:PtxMediaCb.onOpenPublicGallerySuccess(", 5000));
        assertEquals("image", picked.getString("attachmentType"));
        assertTrue(picked.getString("fileName").startsWith("IMG-"));
        assertEquals(PTXUtils.getTempDir().getAbsolutePath() + "/", picked.getString("filePath"));
        assertTrue(photo.exists());
        // Anything but a picture or a video is refused.
        File song = write(new File(Environment.getExternalStorageDirectory(), "Music/song.mp3"), new byte[10]);
        Result r = media("openPublicGallery");
        shadowOf(activity).receiveResult(nextForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        assertTrue(await(() -> r.last() != null, 5000));
        assertEquals("9024", r.last().getMessage());
    }

    @Test
    public void pickADocument() throws Exception {
        // A touch device opens the system's document picker for the supported types.
        media("launchDocumentGallery");
        ShadowActivity.IntentForResult picker = nextForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals(11, picker.requestCode);
        assertTrue(Arrays.asList(picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("application/pdf"));

        // A device without a touch screen browses with FileChooser, which lists documents only.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        Result r = media("launchDocumentGallery");
        ShadowActivity.IntentForResult chooser = nextForResult();
        assertEquals(FileChooser.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(21, chooser.requestCode);
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        write(new File(docs, "report.pdf"), "%PDF-1.4 report".getBytes(StandardCharsets.US_ASCII));
        write(new File(docs, "notes.txt"), new byte[3]);
        FileChooser fileChooser = Robolectric.buildActivity(FileChooser.class, chooser.intent).setup().get();
        // The user goes to the documents folder (the chooser starts at the device's /sdcard).
        fileChooser.currentDir = docs;
        fileChooser.loadDirectory(docs);
        assertEquals(2, fileChooser.adapter.getCount());
        assertEquals("..", fileChooser.adapter.getItem(0).getName());
        assertEquals("report.pdf", fileChooser.adapter.getItem(1).getName());
        shadowOf(fileChooser.getListView()).performItemClick(1);
        assertTrue(fileChooser.isFinishing());
        shadowOf(activity).receiveResult(chooser.intent, shadowOf(fileChooser).getResultCode(),
                shadowOf(fileChooser).getResultIntent());
        assertTrue(await(() -> r.last() != null && r.last().getStatus() == PluginResult.Status.OK.ordinal(), 5000));
        JSONObject file = new JSONArray(r.last().getMessage()).getJSONObject(0);
        assertEquals("file", file.getString("attachmentType"));
        assertTrue(file.getString("fileName").matches("File-\\d{8}-\\d{6}\\.pdf"));
        assertEquals("%PDF-1.4 report", new String(Files.readAllBytes(
                new File(file.getString("filePath"), file.getString("fileName")).toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void validateAttachmentByItsHeaderBytes() throws Exception {
        File dir = PTXUtils.getTempDir();
        byte[] pdf = "%PDF-1.7\n".getBytes(StandardCharsets.US_ASCII);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0};
        write(new File(dir, "a.pdf"), pdf);
        write(new File(dir, "b.pdf"), png);
        write(new File(dir, "c.png"), png);
        String[][] cases = {{"a.pdf", "true"}, {"b.pdf", "false"}, {"c.png", "true"}};
        for (String[] c : cases) {
            Result r = mediaAwait("validateAttachment", new JSONObject().put("storageType", "sdcard")
                    .put("fileName", c[0]).put("filePath", dir.getAbsolutePath() + "/"));
            JSONObject result = new JSONArray(r.last().getMessage()).getJSONObject(0);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), result.getBoolean("isValid"));
        }
        // An attachment kept in the message store is checked from its stored bytes.
        File received = write(new File(dir, "received.pdf"), pdf);
        assertTrue(CouchBaseLiteManager.getInstance().saveAttachmentDoc(new JSONObject().put("_id", "att-5.pdf")
                .put("type", "ptxcontent").put("contentType", "file").put("fileUrl", received.getAbsolutePath()), false));
        Result stored = mediaAwait("validateAttachment", new JSONObject().put("storageType", "cbl").put("attachmentId", "att-5.pdf"));
        assertTrue(new JSONArray(stored.last().getMessage()).getJSONObject(0).getBoolean("isValid"));
    }

    @Test
    public void attachmentLimitTempFilesAndCompression() throws Exception {
        Result limit = mediaAwait("getMaxAttachmentSizeAllowed");
        assertEquals(1024 * 1024, new JSONObject(limit.last().getMessage()).getLong("getMaxAttachmentSizeAllowed"));

        // Only files of the app's temporary folder are removed.
        File temp = write(new File(PTXUtils.getTempDir(), "IMG-9.jpg"), new byte[1]);
        File kept = write(new File(Environment.getExternalStorageDirectory(), "DCIM/IMG-9.jpg"), new byte[1]);
        for (File f : new File[] {temp, kept}) {
            assertTrue(media("removeTempMediaFile", new JSONObject().put("fileName", f.getName())
                    .put("filePath", f.getParent() + "/").put("attachmentType", "image")).handled);
        }
        assertFalse(temp.exists());
        assertTrue(kept.exists());

        // A video that cannot be compressed is stored as it is.
        File video = write(new File(PTXUtils.getTempDir(), "VID-1.3gp"), new byte[100]);
        media("getCompressedVideo", new JSONArray().put(new JSONObject().put("_id", "att-v").put("type", "ptxcontent")
                .put("contentType", "video").put("isCompressionPossible", false).put("fileUrl", video.getAbsolutePath())));
        assertNotNull(CouchBaseLiteManager.ptxDatabase.getExistingDocument("att-v"));
        assertEquals("video", CouchBaseLiteManager.ptxDatabase.getExistingDocument("att-v")
                .getCurrentRevision().getAttachments().get(0).getContentType());
    }

    @Test
    public void openStoredVideoAndDocument() throws Exception {
        File dir = PTXUtils.getTempDir();
        CouchBaseLiteManager cbl = CouchBaseLiteManager.getInstance();
        cbl.saveAttachmentDoc(new JSONObject().put("_id", "att-vid").put("contentType", "video")
                .put("fileUrl", write(new File(dir, "VID-2.mp4"), new byte[10]).getAbsolutePath()), false);
        cbl.saveAttachmentDoc(new JSONObject().put("_id", "att-doc").put("contentType", "file")
                .put("fileUrl", write(new File(dir, "r.pdf"), "%PDF-".getBytes(StandardCharsets.US_ASCII)).getAbsolutePath()), false);

        assertTrue(media("launchVideoNativePlayer", new JSONObject().put("attachmentId", "att-vid")).handled);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        assertEquals("content", player.getData().getScheme());

        // No app on the device reads the document: the UI is told.
        JSONObject doc = new JSONObject().put("attachmentId", "att-doc").put("fileName", "r.pdf");
        media("launchDocumentReader", doc);
        assertEquals("javascript:PtxMediaCb.onOpenPublicGalleryFailure(9025)",
                takeJs("javascript:PtxMediaCb.onOpenPublicGalleryFailure(", 5000));
        // With a PDF reader installed, the document opens in it.
        ComponentName reader = new ComponentName("pdf.reader", "pdf.reader.View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(reader, pdfs);
        media("launchDocumentReader", doc);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", opened.getType());
        assertEquals("%PDF-", new String(activity.getContentResolver().openInputStream(opened.getData()).readAllBytes(),
                StandardCharsets.US_ASCII));
    }

    @Test
    public void recordAndPlayAVoiceMessage() throws Exception {
        // Stopping when nothing records is refused.
        assertFalse(media("stopRecordingAudio").handled);

        Result start = mediaAwait("startRecordingAudio", new JSONObject().put("feature", "voicemsg"));
        assertEquals(PluginResult.Status.OK.ordinal(), start.last().getStatus());
        String path = AudioPlayer.getInstance().recordingPath;
        // The microphone's recording lands in the file (the recorder writes it on a device); it lasts 4 s.
        write(new File(path), new byte[3000]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(new File(path)).toString()), new MediaInfo(4000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(4000, 0));
        Result stop = mediaAwait("stopRecordingAudio");
        JSONObject voice = new JSONArray(stop.last().getMessage()).getJSONObject(0);
        assertEquals("audio", voice.getString("attachmentType"));
        assertEquals(new File(path).getName(), voice.getString("fileName"));
        assertEquals(3000, voice.getLong("fileSize"));
        assertEquals("voicemsg", voice.getString("feature"));
        assertEquals(4000, voice.getInt("duration"));

        Result play = mediaAwait("startPlayingAudio", voice, new JSONObject().put("isNativePlayerReq", false));
        assertEquals(PluginResult.Status.OK.ordinal(), play.last().getStatus());
        assertNotNull(AudioPlayer.getInstance().player);
        assertTrue(media("stopPlayingAudio").handled);
        assertNull(AudioPlayer.getInstance().player);
    }
}
