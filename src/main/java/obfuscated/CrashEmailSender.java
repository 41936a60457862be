package obfuscated;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.acra.ACRA;
import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

/**
 * ACRA report sender. When auto-publish is on, it dumps logcat, zips the private files and mails
 * the zip to the configured sender account.
 */
public class CrashEmailSender implements ReportSender {
    private static final String TAG = "com.pelvatix.pushtotalkplus.util.CustomEmailIntentSender";

    public Context context = null;
    /**
     * Started by send(). A Thread object can be started only once, so a second send() on the same
     * instance ends in send()'s catch block.
     */
    public Thread logWriterThread = new Thread(new Runnable()
    {
        @Override
        public void run() {
            Thread.currentThread().setName("WriteAdbLogs Thread");
            writeAdbLogs();
        }
    });

    public CrashEmailSender(Context ctx) {
        context = ctx;
    }

    /**
     * creates a text body based on CrashReportData, this method is called
     * by 'send' before the crash report email is sent
     *
     * @param errorContent CrashReportData (report-content)
     * @return String text body (based on report-content)
     */
    public final String buildBody2(CrashReportData errorContent) {
        Logger2.log(TAG ,"----- buildBody() >> start -----");
        // When no custom report content is configured, ACRA's default mail fields are used
        // instead.
        ReportField[] fields = ACRA.getConfig().customReportContent();
        if (fields.length == 0) {
            fields = ACRAConstants.DEFAULT_MAIL_REPORT_FIELDS;
        }

        final StringBuilder builder = new StringBuilder();
        for (ReportField field : fields) {
            // Each field becomes one line of the form "FIELD=value", for example
            // "APP_VERSION_CODE=12".
            builder.append(field.toString()).append("=");
            builder.append(errorContent.get(field)).append("\n");
        }
        Logger2.log(TAG ,"----- buildBody() >> exit -----");
        return builder.toString();
    }

    @Override
    public void send(Context context, CrashReportData errorContent) throws ReportSenderException {

        // Mode 0 turns publishing off, so nothing is collected or sent.
        if(GlobalSettingsAgent.getInstance().getAutoPublishMode() == 0) {
            Logger2.log(TAG ,"----- send() >> Auto crash log publisher disabled; Aborting!-----");
            return;
        }

        Logger2.log(TAG ,"----- send() >> Starting crash Emailling process -----");

        try{
            // Nothing joins the logcat thread. The 5000 ms sleep below is the only time adb.txt
            // gets to be written before the files are zipped.
            logWriterThread.start();

            try { Thread.sleep(5000); }
            catch(Exception e){e.printStackTrace();}

            String body = buildBody2(errorContent);
            String zipFileName = "";
            // The zip is written into PTT_LOGS. checkFiles3 lists only regular files at the top
            // level, so this folder and its contents are never zipped.
            File fileDir = new File(context.getFilesDir().getAbsolutePath()+"/", "PTT_LOGS");

            if (fileDir.exists()) {
                Logger2.log(TAG,"----- send() >> COMPRESSED_FILE_FOLDER is already exist----");
            }
            else
            {
                // mkdirs can return false if the folder appeared in the meantime, so the path is
                // checked again before giving up.
                boolean mkOk = fileDir.mkdirs();
                if(!mkOk && !fileDir.isDirectory())
                {
                    if(fileDir.exists())
                    {
                        Logger2.log(TAG,"----- send() >> COMPRESSED_FILE_FOLDER is already exist----");
                    }
                    else
                    {
                        Logger2.log(TAG,"----- send() >> COMPRESSED_FILE_FOLDER does not exist----");
                        // Without the folder the zip has nowhere to go, so the report is dropped.
                        return;
                    }
                }
                else
                {
                    Logger2.log(TAG,"----- send() >> COMPRESSED_FILE_FOLDER has been created-----");
                }
            }

            zipFileName = createZip3();

            Date date = new Date();
            String sendDate = DateFormat.getDateTimeInstance().format(date);
            // The subject reads "Crash Logs/MSIDN:…/IMEI:…/date time/". The date uses the device's
            // default locale.
            sendEmail3("Crash Logs" + "/" + "MSIDN:" + GlobalSettingsAgent.getInstance().getMsisdn() + "/" + "IMEI:" + AppVersionInfo.getInstance().getNetworkInfo() + "/" + sendDate + "/", body, zipFileName);

            Logger2.log(TAG ,"----- send() >> exit -----");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Logger2.log(TAG ,"----- send() >> Could not send email"+e.getMessage());
        }
    }

    /**
     * checkFiles()
     * summary : lookup for all files in the private folder. Extract the file name
     * and add it to vector.
     * Note: Ignore any files with .amr, .zip and .wav extension
     */

    public final Vector<String> checkFiles3() {

        Logger2.log(TAG ,"----- checkFiles() >> Start -----");

        String fileName = null;
        Vector<String> filesVector = new Vector<String>();

        try {
                File directory = new File(context.getFilesDir().getAbsolutePath());
                // listFiles gives null if the directory cannot be read. The resulting exception is
                // caught and an empty vector is returned.
                final File[] files = directory.listFiles();

                for (int i = 0; i < files.length; i++){

                    fileName = files[i].getAbsolutePath();

                    // Only the bare name is kept, so createZip3 rebuilds the absolute path itself.
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);

                    // contains matches anywhere in the name, so "a.zip.txt" is skipped too.
                    // Directories such as PTT_LOGS fail isFile.
                    if((fileName != null) && (!fileName.contains(".amr"))
                            && (!fileName.contains(".zip")) && (!fileName.contains(".wav"))
                            && (files[i].isFile()))
                    {
                        Logger2.log(TAG ,"----- checkFiles() >> File NAME = " + fileName);
                        filesVector.add(fileName);
                    }
                }

            Logger2.log(TAG ,"----- checkFiles() >> End-----");
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG ,"----- checkFiles() >> Error! "+e.getMessage());
        }

        return filesVector;
    }


    /**
     * summary : Iterates over the Vector list containing file names and forms
     *           String array of an absolute path of each file. Values from String
     *           array are passed as an argument to CustomZipMaker constructor
     *
     * @return String  : string containing zip file name
     */

    public final synchronized String createZip3() {

        Logger2.log(TAG,"----- createZip() -----");

        // The listing includes adb.txt from writeAdbLogs, when it exists.
        Vector<String> vector = checkFiles3();
        String zipFileName = buildZipName();

        try
        {
                if(vector != null) {

                    int length = vector.size();

                    String[] fileNameArray = new String[length];

                    for (int j = 0; j < length; j++) {

                        fileNameArray[j] = context.getFilesDir().getAbsolutePath() + "/" + vector.elementAt(j);
                        Logger2.log(TAG, "----- createZip() >> File listed(" + j + ")" + vector.elementAt(j) + "------" + fileNameArray[j]);
                    }
                    // Exceptions here are only logged, and the name is returned even if no zip was
                    // written.
                    new CustomZipMaker(fileNameArray, context.getFilesDir().getAbsolutePath() + "/" + "PTT_LOGS" + "/" + zipFileName);
                }
                else {
                    Logger2.log(TAG,"----- createZip() >> list of files Vector is null; Aborting! -----");
                    return null;
                }
        }
        catch (Exception e){
            Logger2.log(TAG,"----- createZip() >> Error! "+e.getMessage());
        }

        vector.clear();

        return zipFileName;
    }


    public final String buildZipName() {

        // The zip is named from msisdn or network info, then "CL", a 14-digit timestamp and
        // ".zip".
        String msisdn = GlobalSettingsAgent.getInstance().getMsisdn();

        if (msisdn == null || msisdn.equals("")) {

            // If the network info is also null, the name starts with "null".
            msisdn = AppVersionInfo.getInstance().getNetworkInfo();
        }

        Date date = new Date();
        String fileName = null;

        try {
            // Locale.US keeps the timestamp in ASCII digits whatever the device locale is.
            fileName = msisdn + "CL" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date) + ".zip";
        }
        catch(NullPointerException npe)
        {
            // The 14 x's keep the name the same length as a timestamped one.
            fileName = msisdn + "CLxxxxxxxxxxxxxx" + ".zip";
        }
        catch (IllegalArgumentException iae)
        {
            fileName = msisdn + "CLxxxxxxxxxxxxxx" + ".zip";
        }

        return fileName;
    }

    /**
     * summary : This method take file attachment and email body as arguments
     * and creates a email object which is then sent to the sender's own
     * email address
     *
     * @param subject   : string containing email subject
     * @param body: string containing email body
     * @param attachment: string containing file name of attachement to be sent
     */

    public synchronized void sendEmail3( String subject, String body, String attachment) {
        try {
            Logger2.log(TAG,"----- sendEmail() -----");

            // The email address used to send the logs from ...
            String senderEmailId = GlobalSettingsAgent.getInstance().getSenderEmail();

            // Sender's password
            String senderPassword = GlobalSettingsAgent.getInstance().getSenderPassword();

            /* Validation:
             * Check IF sender's email Id is available AND
             * Check IF sender's password is available*/

            if(senderEmailId==null || senderEmailId.equals("")){
                Logger2.log(TAG,"----- sendEmail() >> Sender's email Id is null; Aborting! -----");
                return;
            }

            if(senderPassword ==null || senderPassword.equals("")){
                Logger2.log(TAG,"----- sendEmail() >> Sender's password is null; Aborting! -----");
                return;
            }

            // Returning here skips the delete step below, so nothing is cleaned up.
            if(attachment==null || attachment.equals("")){
                Logger2.log(TAG,"----- sendEmail() >> Attachement is not available; Aborting! -----");
                return;
            }

            if(subject==null || subject.equals(""))
                subject = "Crash Logs";

            if(body==null || body.equals(""))
                body = "No Message Body";

            try
            {
                MailSender sender = new MailSender(senderEmailId, senderPassword);

                sender.setRecipients(new String[]{senderEmailId});
                sender.setFrom(senderEmailId);
                sender.setSubject(subject);
                sender.setBody(body);

                if (sender.sendMail(attachment))// attachment file name is passed to sendMail
                {
                    Logger2.log(TAG, "----- sendEmail() >> Email sent successfully ------");
                }
                else
                {
                    Logger2.log(TAG,"----- sendEmail() >> Email not sent -----");
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                Logger2.log(TAG,"----- sendEmail() >> Error! "+e.getMessage());
            }

            try
            {
                // The zip is deleted whether or not the mail went out, so each report is tried
                // only once.
                File compressedFile = new File(context.getFilesDir().getAbsolutePath()+"/PTT_LOGS/", attachment);
                if (compressedFile.exists())
                {
                    boolean deletedZipFile = compressedFile.delete();
                    if (deletedZipFile)
                    {
                        Logger2.log(TAG, "----- sendEmail() >> " + attachment + " deleted -----");
                    }
                    else
                    {
                        Logger2.log(TAG, "----- sendEmail() >> " + attachment + " could not delete!----");
                    }
                }
                else
                {
                    Logger2.log(TAG, "----- sendEmail() >> " + attachment + " does not exist -----");
                }
            }
            catch (Exception e)
            {
                Logger2.log(TAG, "----- sendEmail() >> Error! --"+e.getMessage());
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG,"----- sendEmail() >> Error! Could not send email "+e.getMessage());
        }
    }


    /**
     * summary : writes all the ADB logs to a text file
     */

    public final void writeAdbLogs(){

        Logger2.log(TAG ,"----- writeADBLogs() >> Start -----");

        try {
            // append is false, so each run overwrites adb.txt. The file sits in the files
            // directory, where checkFiles3 picks it up.
            File file  = new File(context.getFilesDir().getAbsolutePath() + "/adb.txt");
            BufferedWriter out = new BufferedWriter(new FileWriter(file, false));
            // "-d" dumps the current buffer and exits, which lets the read loop end.
            Process process = Runtime.getRuntime().exec("logcat -d");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                Date date = new Date();
                String sendDate = date.toString();
                // Each line is prefixed, with no separator, by the time it was copied, not the
                // time of the log entry.
                out.write(sendDate+line);
                out.newLine();
            }
            // flush buffered lines to the file
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Logger2.log(TAG ,"----- writeADBLogs() >> Error! in writting ADB logs to private file -----"+e.getMessage());
        }
    }

}
