package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import com.couchbase.lite.Database;
import com.kn.jni.CdeApi;
import com.wolfssl.WolfSSLSession;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;
import obfuscated.CbLiteInterface;
import obfuscated.CouchBaseLiteManager;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.FeatureFlags;
import obfuscated.PTXUtils;
import obfuscated.PtxServerConfig;
import obfuscated.WolfSslSessions;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * PTX message store (PTXMgmtPlugin over CouchBaseLiteManager and the Couchbase Lite replacement),
 * the cblite: router behind cblRequest, network time, delivery reports and PTX notifications.
 * The only test class that opens cblite: URLs (the URL handler is JVM-global).
 */
public class PtxMessageTest extends AppTest {

    /** The device's shared storage is mounted (Robolectric reports it removed). */
    @Before
    public void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void webUiMode() {
        FeatureFlags.nativePluginMode = false;
    }

    private Database ptxDb() {
        return CouchBaseLiteManager.ptxDatabase;
    }

    /** Runs an action as the bridge does, without waiting for a result (most answer later or never). */
    private Result call(String service, String action, Object... args) throws Exception {
        Result r = new Result(appView);
        r.handled = plugin(service).execute(action, new JSONArray(Arrays.asList(args)), r);
        return r;
    }

    private Result ptx(String action, Object... args) throws Exception {
        return call("PTXMgmtPlugin", action, args);
    }

    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    private CbLiteInterface cbl() {
        return CouchBaseLiteManager.getInstance();
    }

    /** A PTX message with an attachment saved through the manager's calls, both read back. */
    @Test
    public void savesMessageWithAttachmentAndReadsBothBack() throws Exception {
        File photo = write(new File(PTXUtils.getTempDir(), "IMG-1.jpg"), "photo-bytes");
        File thumb = write(new File(PTXUtils.getTempAlbumDir(), "IMG-1thumb.jpg"), "thumb-bytes");
        JSONObject msg = json("{'_id':'msg-1','type':'ptxmeta','text':'hello','lock':'false',"
                + "'attachments':[{'aID':'att-1','aType':'image','thumbnailName':'IMG-1thumb.jpg'}]}");
        msg.getJSONArray("attachments").getJSONObject(0).put("thumbnailUrl", thumb.getAbsolutePath());
        JSONObject att = json("{'_id':'att-1','type':'ptxcontent','fileName':'IMG-1.jpg','contentType':'image'}")
                .put("fileUrl", photo.getAbsolutePath());
        assertTrue(ptx("savePtxMessage", msg, new JSONArray().put(att)).handled);
        assertTrue(await(() -> ptxDb().getExistingDocument("att-1") != null, 5000));

        // The message, its thumbnail stored as its attachment (no local path kept in the document).
        JSONObject meta = new JSONArray(cbl().getAllPtxMetaDocs("msg-1")).getJSONObject(0);
        assertEquals("hello", meta.getString("text"));
        JSONObject metaAtt = meta.getJSONArray("attachments").getJSONObject(0);
        assertEquals("att-1", metaAtt.getString("aID"));
        assertEquals("thumb-bytes", new String(Files.readAllBytes(new File(metaAtt.getString("thumbnailUrl")).toPath())));
        assertFalse(ptxDb().getExistingDocument("msg-1").getProperties().toString().contains(thumb.getName()));
        // The attachment document and its file.
        JSONObject content = new JSONArray(cbl().getAllContentDocs("att-1")).getJSONObject(0);
        assertEquals("image", content.getString("contentType"));
        assertEquals("photo-bytes", new String(Files.readAllBytes(new File(content.getString("fileUrl")).toPath())));
        byte[] bytes = cbl().getAttachmentBytes(new JSONArray().put(json("{'attachmentId':'att-1'}")));
        assertEquals("photo-bytes", new String(bytes, 0, 11, StandardCharsets.UTF_8));
        // A thumbnail from the temporary album is removed once stored; a picked file stays.
        assertFalse(thumb.exists());
        assertTrue(photo.exists());

        // Forwarding stores the message given as it is.
        ptx("forwardPtxMessage", json("{'_id':'msg-2','type':'ptxmeta','text':'fwd','lock':'false'}"));
        assertTrue(await(() -> ptxDb().getExistingDocument("msg-2") != null, 5000));
        assertEquals("fwd", ptxDb().getExistingDocument("msg-2").getProperties().get("text"));
    }

    /** A message with an image and then a voice note: both attachments stored, the image's thumbnail kept, the message listed once. */
    @Test
    public void savesMessageWithAnImageAndAVoiceNote() throws Exception {
        File thumb = write(new File(PTXUtils.getTempAlbumDir(), "IMG-3thumb.jpg"), "thumb-3");
        File photo = write(new File(PTXUtils.getTempDir(), "IMG-3.jpg"), "photo-3");
        File voice = write(new File(PTXUtils.getTempDir(), "AUD-3.amr"), "voice-3");
        JSONObject msg = json("{'_id':'msg-3','type':'ptxmeta','text':'two','lock':'false','attachments':["
                + "{'aID':'att-3i','aType':'image','thumbnailName':'IMG-3thumb.jpg'},{'aID':'att-3a','aType':'audio'}]}");
        msg.getJSONArray("attachments").getJSONObject(0).put("thumbnailUrl", thumb.getAbsolutePath());
        JSONArray files = new JSONArray()
                .put(json("{'_id':'att-3i','type':'ptxcontent','fileName':'IMG-3.jpg','contentType':'image'}")
                        .put("fileUrl", photo.getAbsolutePath()))
                .put(json("{'_id':'att-3a','type':'ptxcontent','fileName':'AUD-3.amr','contentType':'audio'}")
                        .put("fileUrl", voice.getAbsolutePath()));
        assertTrue(ptx("savePtxMessage", msg, files).handled);
        assertTrue(await(() -> ptxDb().getExistingDocument("att-3a") != null, 5000));

        JSONArray metas = new JSONArray(cbl().getAllPtxMetaDocs("msg-3"));
        assertEquals(1, metas.length());
        JSONArray entries = metas.getJSONObject(0).getJSONArray("attachments");
        assertEquals(2, entries.length());
        assertEquals("thumb-3", new String(Files.readAllBytes(
                new File(entries.getJSONObject(0).getString("thumbnailUrl")).toPath())));
    }

    @Test
    public void resavesAndDeletesMessages() throws Exception {
        Map<String, Object> failed = new HashMap<>();
        failed.put("type", "ptxmeta");
        failed.put("state", "failed");
        failed.put("status", "error");
        ptxDb().getDocument("msg-r").putProperties(failed);
        Result r = ptx("resavePtxMessage", json("{'_id':'msg-r'}"));
        assertTrue(r.handled);
        assertTrue(await(() -> "pending".equals(ptxDb().getExistingDocument("msg-r").getProperties().get("state")), 5000));
        assertFalse(ptxDb().getExistingDocument("msg-r").getProperties().containsKey("status"));

        // The UI's delete: the document at its current revision, marked deleted.
        JSONObject delete = json("{'_id':'msg-r','_deleted':true,'ptxIDRef':['msg-r'],'attachementIDs':[]}")
                .put("_rev", ptxDb().getExistingDocument("msg-r").getCurrentRevision().getId());
        Result d = ptx("deletePtxMessage", delete);
        assertTrue(await(() -> d.last() != null, 5000));
        assertEquals(PluginResult.Status.OK.ordinal(), d.last().getStatus());
        assertNull(ptxDb().getExistingDocument("msg-r"));
    }

    @Test
    public void savesAttachmentToGalleryKeepingItStored() throws Exception {
        File picked = write(new File(PTXUtils.getTempDir(), "IMG-2.jpg"), "gallery-bytes");
        assertTrue(cbl().saveAttachmentDoc(json("{'_id':'att-g','type':'ptxcontent','contentType':'image'}")
                .put("fileUrl", picked.getAbsolutePath()), false));

        ptx("saveToGallery", json("{'attachmentID':'att-g'}"));
        assertEquals("javascript:PocAlertCB.showToast(1008)", takeJs("javascript:PocAlertCB.showToast(", 5000));
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.str_app_name));
        File[] copies = album.listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().endsWith(".jpg"));
        assertEquals("gallery-bytes", new String(Files.readAllBytes(copies[0].toPath())));
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                        && copies[0].getAbsolutePath().equals(i.getData().getPath())));
        // The message's attachment is still stored after the copy.
        byte[] bytes = cbl().getAttachmentBytes(new JSONArray().put(json("{'attachmentId':'att-g'}")));
        assertEquals("gallery-bytes", new String(bytes, 0, 13, StandardCharsets.UTF_8));

        // No such attachment: the UI is told the save failed.
        ptx("saveToGallery", json("{'attachmentID':'att-none'}"));
        assertEquals("javascript:PocAlertCB.showToast(1009)", takeJs("javascript:PocAlertCB.showToast(", 5000));
    }

    @Test
    public void cblRequestIsServedByTheRouterOnTheLocalDatabase() throws Exception {
        String db = "http://127.0.0.1:5984/" + PtxServerConfig.getInstance().getDatabaseName();
        assertTrue(ptx("cblRequest", json("{'method':'PUT','id':7}").put("body", "{\"type\":\"note\",\"n\":1}")
                .put("uri", db + "/doc-c")).handled);
        JSONObject put = new JSONArray(strip(takeJs("javascript: PushToXCBInterface.cblResponseCB(", 5000))).getJSONObject(0);
        assertEquals(7, put.getInt("id"));
        assertEquals("PUT", put.getString("method"));
        assertEquals(201, put.getInt("response_code"));
        assertEquals("doc-c", put.getJSONObject("data").getString("id"));
        assertEquals(1L, ((Number) ptxDb().getExistingDocument("doc-c").getProperties().get("n")).longValue());

        ptx("cblRequest", json("{'method':'GET','id':8,'body':''}").put("uri", db + "/_all_docs?include_docs=true"));
        JSONObject all = new JSONArray(strip(takeJs("javascript: PushToXCBInterface.cblResponseCB(", 5000))).getJSONObject(0);
        assertEquals(8, all.getInt("id"));
        JSONArray rows = all.getJSONObject("data").getJSONArray("rows");
        boolean listed = false;
        for (int i = 0; i < rows.length(); i++) {
            listed |= rows.getJSONObject(i).getString("id").equals("doc-c")
                    && rows.getJSONObject(i).getJSONObject("doc").getInt("n") == 1;
        }
        assertTrue(listed);

        // A second PUT without the current revision is a conflict.
        ptx("cblRequest", json("{'method':'PUT','id':9,'body':'{}'}").put("uri", db + "/doc-c"));
        JSONObject conflict = new JSONArray(strip(takeJs("javascript: PushToXCBInterface.cblResponseCB(", 5000))).getJSONObject(0);
        assertEquals(409, conflict.getInt("response_code"));
        assertEquals("conflict", conflict.getJSONObject("data").getString("error"));
    }

    /** Once the sync server is known the store starts up; the server's documents reach the UI. */
    @Test
    public void deliveryReportsAndAttachmentRequestsOnceTheSyncServerIsKnown() throws Exception {
        // The engine's PTX configuration names the sync server (replications move no data here).
        PtxServerConfig.getInstance().setRootUri("http://127.0.0.1:4984/");
        cbl().refreshState();
        assertEquals(CbLiteInterface.CblState.STATE_INITIALIZED, cbl().getState());
        call("LifeCyclePlugin", "domInitialized");

        // A delivery report pulled from the server goes to the UI.
        Map<String, Object> report = new HashMap<>();
        report.put("type", "ptxdr");
        report.put("msgId", "msg-1");
        report.put("status", "delivered");
        ptxDb().getDocument("dr-1").putProperties(report);
        JSONObject dr = new JSONArray(strip(takeJs("javascript: PushToXCBInterface.deliveryReportCB(", 5000))).getJSONObject(0);
        assertEquals("dr-1", dr.getString("_id"));
        assertEquals("delivered", dr.getString("status"));
        // A document the server deleted is reported as deleted.
        ptxDb().getDocument("dr-1").delete();
        JSONObject gone = new JSONArray(strip(takeJs("javascript: CblPlatformCB.cblPltDbChangedCB(", 5000))).getJSONObject(0);
        assertEquals("dr-1", gone.getString("_id"));
        assertTrue(gone.getBoolean("_deleted"));

        // The UI asks for a message's attachments: a one-shot pull is started and the request answered.
        Result r = ptx("getPtxAttachment", json("{'attachementID':'att-9'}"));
        assertTrue(await(() -> r.last() != null, 5000));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertTrue(r.last().getMessage().contains("att-9"));
    }

    @Test
    public void nativePluginModeActions() throws Exception {
        FeatureFlags.nativePluginMode = true;
        assertFalse(ptx("savePtxMessage", json("{'_id':'x'}")).handled);
        android.content.SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(activity,
                activity.getPackageName() + "_preferences_new");
        // The creation time stored when the database was first opened.
        long created = prefs.getLong("DB_CREATED_TIME", 0);
        assertTrue(created > 0);
        Result time = ptx("getDbCreateTime");
        assertTrue(time.handled);
        assertEquals(String.valueOf(created), time.last().getMessage());
        assertTrue(ptx("setNtpDiff", -1500).handled);
        assertEquals(-1500, prefs.getInt("ntpdiff", 0));

        // The UI's map use counts go to the engine, each MDN once.
        assertTrue(ptx("setMapsStatsData", json("{'Place-Counter':3,'Android-API-Counter':1,'Javascript-API-Counter':0,"
                + "'GEO_DIRECTION_COUNTER':2,'Reverse-Geocode-Counter':4,'MDN_LIST':['111','222','111']}")).handled);
        Field engineData = CdeApi.class.getDeclaredField("genericData");
        engineData.setAccessible(true);
        Map<?, ?> engine = (Map<?, ?>) engineData.get(null);
        assertTrue(await(() -> engine.containsKey(-1), 5000));
        List<?> stats = (List<?>) engine.get(-1);
        assertArrayEquals(new String[] {"111", "222"}, (String[]) stats.get(stats.size() - 1));
        assertTrue(stats.containsAll(Arrays.asList(3, 1, 0, 2, 4)));

        // A pushed PTX message is shown as a notification; clearNotifications removes it.
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Result push = ptx("pushNotify", json("{'type':'ptx_notify_req','meta_sync_required':false,'thread_id':'grp-1',"
                + "'title':'Alice','text':'','content_type':'image'}"));
        assertTrue(await(() -> push.last() != null, 5000));
        Notification shown = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> "Alice".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null);
        assertNotNull(shown);
        assertEquals("image", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Result clear = ptx("clearNotifications");
        assertTrue(await(() -> clear.last() != null, 5000));
        assertTrue(shadowOf(nm).getAllNotifications().stream()
                .noneMatch(n -> "Alice".equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }

    /** getNtpDiff: a HEAD request to the server the UI names (here one on this machine); its Date goes to the UI. */
    @Test
    public void ntpDateFromTheServersDateHeader() throws Exception {
        FeatureFlags.nativePluginMode = true;
        try (ServerSocket server = new ServerSocket(0)) {
            Thread answers = new Thread(() -> {
                for (String status : new String[] {"200 OK\r\nDate: Tue, 02 Jan 2024 03:04:05 GMT", "503 Busy"}) {
                    try (Socket s = server.accept()) {
                        InputStream in = s.getInputStream();
                        byte[] buf = new byte[4096];
                        String request = "";
                        while (!request.contains("\r\n\r\n")) {
                            request += new String(buf, 0, in.read(buf), StandardCharsets.ISO_8859_1);
                        }
                        OutputStream out = s.getOutputStream();
                        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                                .getBytes(StandardCharsets.ISO_8859_1));
                        out.flush();
                        if (!request.startsWith("HEAD / ")) {
                            return;
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            answers.start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/";
            assertTrue(ptx("getNtpDiff", url).handled);
            assertEquals("javascript: PushToXCBInterface.ntpDateCB([\"Tue, 02 Jan 2024 03:04:05 GMT\"])",
                    takeJs("javascript: PushToXCBInterface.ntpDateCB(", 5000));
            ptx("getNtpDiff", url);
            assertEquals("javascript: PushToXCBInterface.ntpDateCB([null])", takeJs("javascript: PushToXCBInterface.ntpDateCB(", 5000));
            answers.join(5000);
        }
    }

    /** The sync's TLS given a client certificate and its key: a server that asks for the client's certificate takes the session. */
    @Test
    public void tlsSessionWithAClientCertificate() throws Exception {
        File p12 = new File(activity.getFilesDir(), "client.p12");
        char[] pass = "secret".toCharArray();
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "client",
                "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", "secret").start().waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            store.load(in, pass);
        }
        Base64.Encoder pem = Base64.getMimeEncoder();
        File cert = write(new File(p12.getParent(), "client.pem"), "-----BEGIN CERTIFICATE-----\n"
                + pem.encodeToString(store.getCertificate("client").getEncoded()) + "\n-----END CERTIFICATE-----\n");
        File key = write(new File(p12.getParent(), "client.key"), "-----BEGIN PRIVATE KEY-----\n"
                + pem.encodeToString(store.getKey("client", pass).getEncoded()) + "\n-----END PRIVATE KEY-----\n");
        // The server has the same certificate, which the client trusts, and it trusts the client's.
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, pass);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        try (SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setNeedClientAuth(true);
            Thread accepts = new Thread(() -> {
                try (Socket s = server.accept()) {
                    s.getInputStream().read();
                } catch (IOException e) {
                    // The handshake failed: the client's session is null.
                }
            });
            accepts.start();
            WolfSslSessions sessions = new WolfSslSessions();
            sessions.initContext(cert.getPath(), key.getPath());
            Socket socket = new Socket(server.getInetAddress(), server.getLocalPort());
            WolfSSLSession session = sessions.startSession(socket);
            assertNotNull(session);
            sessions.addSession(session, socket);
            assertEquals(1, sessions.sessionWrite(session, new byte[] {7}, 1));
            sessions.stopSession(socket);
            socket.close();
            accepts.join(5000);
        }
    }

    /** The argument of a javascript: call, e.g. "[...]" of "javascript: X.cb([...])". */
    private static String strip(String url) {
        return url.substring(url.indexOf('(') + 1, url.lastIndexOf(')'));
    }
}
