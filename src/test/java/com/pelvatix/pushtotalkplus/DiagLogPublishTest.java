package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import com.pelvatix.pushtotalkplus.receivers.AlarmReceiver;
import com.pelvatix.pushtotalkplus.util.logger.AutoLogPublisherIntentService;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.MimeMultipart;
import obfuscated.ApiAgent;
import obfuscated.AppEngOptionMgr;
import obfuscated.AppVersionInfo;
import obfuscated.CdeLifecycleManager;
import obfuscated.GlobalSettingsAgent;
import obfuscated.OnDemandLoggingHandler;
import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Log publishing: AutoLogPublisherIntentService's archives (rollover, on-demand upload through the
 * engine, sharing, mail), on-demand logging started by the server and its end, crash reports
 * mailed by ACRA's sender. Mail goes to the recording transport below (META-INF/javamail.providers).
 */
public class DiagLogPublishTest extends AppTest {

    /** JavaMail transport of the tests: connects nowhere, keeps each message it is asked to send. */
    public static class MailTransport extends Transport {
        static final List<Message> sent = Collections.synchronizedList(new ArrayList<>());
        static volatile String user;

        public MailTransport(Session session, URLName name) {
            super(session, name);
        }

        @Override
        protected boolean protocolConnect(String host, int port, String user, String password) {
            MailTransport.user = user;
            return user != null && password != null;
        }

        @Override
        public void sendMessage(Message message, Address[] addresses) throws MessagingException {
            message.saveChanges();
            sent.add(message);
        }
    }

    AutoLogPublisherIntentService service;
    File files, ptt;

    @Before
    public void service() throws Exception {
        // JobIntentService keeps, per process, the job scheduler it first enqueued to; each test's
        // start is a new device, whose scheduler the publisher's work must reach.
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        service = Robolectric.buildService(AutoLogPublisherIntentService.class).create().get();
        files = service.getFilesDir();
        ptt = new File(files, "PTT_LOGS");
        MailTransport.sent.clear();
    }

    static File write(File file, String text, long modified) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        file.setLastModified(modified);
        return file;
    }

    /** A rolled-over archive (a zip holding one log) as the rollover leaves it in the files folder. */
    static File archive(File file, long modified) throws Exception {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file))) {
            z.putNextEntry(new ZipEntry("poc_ui_logs_old.txt"));
            z.write("ui lines".getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        file.setLastModified(modified);
        return file;
    }

    /** The one file of the folder whose name matches; null when none does. */
    static File find(File dir, String regex) {
        File found = null;
        File[] all = dir.listFiles();
        for (File f : all == null ? new File[0] : all) {
            if (f.getName().matches(regex)) {
                assertNull("one file matching " + regex, found);
                found = f;
            }
        }
        return found;
    }

    /** Entry name (its last path part) -> content of the zip. */
    static Map<String, String> entries(File zip) throws Exception {
        Map<String, String> out = new TreeMap<>();
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(z.entries())) {
                out.put(new File(e.getName()).getName(), new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    void logger(boolean on) {
        AppEngOptionMgr.getInstance().setLoggerEnabled2(on);
    }

    /** The server turns on-demand logging on for this many seconds (KN_OnEnableLoggingCB). */
    void serverEnablesLogging(long seconds) {
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnEnableLoggingCB(seconds);
        idle();
    }

    /** The publisher's work waiting in the system's job scheduler (asked through the app's context). */
    static JobInfo publishJob() {
        JobScheduler js = AppVersionInfo.getInstance().getAppContext().getSystemService(JobScheduler.class);
        JobInfo job = js.getPendingJob(50);
        return job != null && AutoLogPublisherIntentService.class.getName().equals(job.getService().getClassName()) ? job : null;
    }

    @Test
    public void rolloverArchivesTheRotatedLogAndKeepsTwoArchives() throws Exception {
        long now = System.currentTimeMillis();
        File older = write(new File(files, "AL_1555_20240101_000000_PLT_6.zip"), "z", now - 7200_000);
        File old = write(new File(files, "AL_1555_20240101_010000_PLT_7.zip"), "z", now - 3600_000);
        File rotated = write(new File(files, "poc_plt_logs_old.txt"), "platform lines", now - 60_000);
        service.onHandleWork(new Intent("plt_log_rollover").setType("Archive"));
        // The rotated log is archived next in number, the log itself removed, the oldest archive dropped.
        File next = find(files, "AL_.*_PLT_8\\.zip");
        assertNotNull(Arrays.toString(files.list()), next);
        assertEquals("platform lines", entries(next).get("poc_plt_logs_old.txt"));
        assertFalse(rotated.exists());
        assertFalse(older.exists());
        assertTrue(old.exists());
    }

    @Test
    public void onDemandLoggingUploadsTheLogsThroughTheEngine() throws Exception {
        // The user had logging off; the engine runs a timer of its own (its platform wake lock set up).
        logger(false);
        ApiAgent.getOrCreateInstance().setAlarmForCDE(300_000L, 7L);
        js();
        serverEnablesLogging(60);
        assertTrue(js().contains("javascript: SecretMenuCB.updateLoggerStateCB([{\"loggerenable\":true}])"));
        assertTrue(AppEngOptionMgr.getInstance().isLoggerEnabled());
        assertTrue(OnDemandLoggingHandler.isTimerActive());
        // The timer is the platform alarm of id 12345, due in 60 s; when it fires the logs are handed to the publisher.
        AlarmManager am = AppVersionInfo.getInstance().getAppContext().getSystemService(AlarmManager.class);
        ScheduledAlarm alarm = null;
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (AlarmReceiver.class.getName().equals(i.getComponent().getClassName()) && i.getLongExtra("timer_id", 0) == 12345) alarm = a;
        }
        assertNotNull(alarm);
        shadowOf(am).fireAlarm(alarm);
        assertTrue(await(() -> publishJob() != null, 3000));
        assertFalse(OnDemandLoggingHandler.isTimerActive());

        // The publisher's OD work: the current logs (with what was logged meanwhile) and the rolled
        // archives zipped in PTT_LOGS and uploaded.
        archive(new File(files, "AL_1555_20240101_000000_UI_3.zip"), System.currentTimeMillis() - 3600_000);
        service.onHandleWork(new Intent("OD"));
        File recent = find(ptt, "APP_.*_RECENT\\.zip");
        assertTrue(entries(recent).get("poc_plt_logs.txt").contains("onHandleIntent() >> action= OD"));
        assertTrue(entries(find(ptt, "APP_.*_UI\\.zip")).containsKey("AL_1555_20240101_000000_UI_3.zip"));
        assertFalse(OnDemandLoggingHandler.isUploadLogsAllowed());
        // The engine reports the upload of the archive of archives done: it is deleted, uploads are open again.
        assertTrue(await(() -> find(ptt, "APP_.*_UI\\.zip") == null && OnDemandLoggingHandler.isUploadLogsAllowed(), 3000));
    }

    static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void timerExpiryEndsOnDemandLogging() throws Exception {
        logger(false);
        serverEnablesLogging(60);
        js();
        // Another timer's expiry is not the on-demand one.
        send(new Intent("action.timer.expired").putExtra("extra.timer.expired", "data.other"));
        assertTrue(OnDemandLoggingHandler.isTimerActive());
        // The on-demand expiry: logging goes off again, the UI hears it, the logs go to the publisher.
        send(new Intent("action.timer.expired").putExtra("extra.timer.expired", "data.ondemand"));
        assertFalse(OnDemandLoggingHandler.isTimerActive());
        assertTrue(js().contains("javascript: SecretMenuCB.updateLoggerStateCB([{\"loggerenable\":false}])"));
        assertFalse(AppEngOptionMgr.getInstance().isLoggerEnabled());
        assertNotNull(publishJob());
        // A repeated expiry tells the UI nothing more.
        send(new Intent("action.timer.expired").putExtra("extra.timer.expired", "data.ondemand"));
        assertTrue(js().isEmpty());
    }

    @Test
    public void shareLogZipsTheLogsAndOffersThemToOtherApps() throws Exception {
        js();
        service.onHandleWork(new Intent("share_log"));
        File shared = find(ptt, "SHARE_.*\\.zip");
        assertTrue(entries(shared).containsKey("poc_plt_logs.txt"));
        assertTrue(js().contains("javascript: AppSettingsCB.onSuccessShareLogFilesCB()"));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/zip", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.pelvatix.pushtotalkplus.fileprovider/files/PTT_LOGS/" + shared.getName(), uri.toString());
    }

    /** Shared logs carry copies of the engine's databases (for the engine to decrypt), removed once zipped. */
    @Test
    public void shareLogCarriesCopiesOfTheDatabases() throws Exception {
        write(new File(files, "fenmezoMasterP2T.db"), "master rows", System.currentTimeMillis());
        write(new File(files, "fenmezoP2T.db"), "user rows", System.currentTimeMillis());
        // The manager keeps the Application it first got; each test's start is a new one.
        AppEngOptionMgr.getInstance().setContext(service.getApplicationContext());
        service.onHandleWork(new Intent("share_log"));
        Map<String, String> shared = entries(find(ptt, "SHARE_.*\\.zip"));
        assertEquals("master rows", shared.get("fenmezoMasterP2T_DC.db"));
        assertEquals("user rows", shared.get("fenmezoP2T_DC.db"));
        assertFalse(new File(files, "fenmezoP2T_DC.db").exists());
    }

    void mailAccount() {
        // The account the custom configuration file names for log mail.
        GlobalSettingsAgent.getInstance().setAutoLogPublishEmailId("ptt.logs@example.test");
        GlobalSettingsAgent.getInstance().setAutoLogPublishEmailPasswd("s3cret");
    }

    static String text(Message m, int part) throws Exception {
        return (String) ((MimeMultipart) m.getContent()).getBodyPart(part).getContent();
    }

    static String fileName(Message m, int part) throws Exception {
        return ((MimeMultipart) m.getContent()).getBodyPart(part).getFileName();
    }

    @Test
    public void manualLogPublishMailsTheLogsToTheLogAccount() throws Exception {
        mailAccount();
        Intent manual = new Intent("manual_log_publish").putExtra("log_publish.massege_body", "Calls drop near gate 4");
        // While on-demand logging runs, a manual publish is dropped.
        serverEnablesLogging(60);
        service.onHandleWork(manual);
        assertNull(find(ptt, "AL_.*\\.zip"));
        send(new Intent("action.timer.expired").putExtra("extra.timer.expired", "data.ondemand"));

        service.onHandleWork(manual);
        assertTrue(await(() -> MailTransport.sent.size() == 1, 5000));
        Message m = MailTransport.sent.get(0);
        assertEquals("ptt.logs@example.test", MailTransport.user);
        assertEquals("ptt.logs@example.test", m.getFrom()[0].toString());
        assertEquals("ptt.logs@example.test", m.getRecipients(Message.RecipientType.TO)[0].toString());
        assertTrue(m.getSubject(), m.getSubject().startsWith("Manual Log Publish/MSIDN:"));
        assertEquals("Calls drop near gate 4", text(m, 0));
        assertTrue(fileName(m, 1), fileName(m, 1).matches("AL_[^_]+_\\d{8}_\\d{6}\\.zip"));
        // The archive is removed once mailed.
        assertTrue(await(() -> !new File(ptt, fileNameOrEmpty(m)).exists(), 3000));
    }

    static String fileNameOrEmpty(Message m) {
        try {
            return fileName(m, 1);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void crashReportIsMailedByAcrasSender() throws Exception {
        mailAccount();
        GlobalSettingsAgent.getInstance().setAutoLogPublishState("1");
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom at gate 4"));
        assertTrue(await(() -> MailTransport.sent.size() == 1, 20000));
        Message m = MailTransport.sent.get(0);
        assertTrue(m.getSubject(), m.getSubject().startsWith("Crash Logs/MSIDN:"));
        assertTrue(text(m, 0), text(m, 0).contains("STACK_TRACE=java.lang.IllegalStateException: boom at gate 4"));
        assertTrue(fileName(m, 1), fileName(m, 1).matches(".*CL\\d{14}\\.zip"));
        assertTrue(await(() -> !new File(ptt, fileNameOrEmpty(m)).exists(), 3000));
    }
}
