/*
 * Builds a zip archive from a list of file paths inside the constructor, so construction returns
 * only once the archive is written or the attempt has ended. Each path that opens becomes one
 * entry. Paths of the two _DC database copies are stored under their base database names, and
 * paths that cannot be opened are logged and skipped. I/O failures are logged rather than thrown
 * to the caller.
 */
package obfuscated;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CustomZipMaker {
    public String[] mFiles;
    public String mZipfile;

    public CustomZipMaker(String[] files, String zipFile) {
        this.mFiles = files;
        this.mZipfile = zipFile;
        // Runs synchronously on the caller's thread.
        doZip2();
    }

    public final void doZip2() {
        String tag;
        StringBuilder stringBuilder;
        try {
            tag = "com.pelvatix.pushtotalkplus.util.CustomZipMaker";
            Logger2.log(tag, "----- doZip() >> start -----");
            String zipFile = this.mZipfile;
            // A null or empty target name aborts before any file is created; a null list also
            // aborts, but an empty list produces an archive with no entries.
            if (zipFile == null || zipFile.equals("")) {
                Logger2.log(tag, "----- doZip() >> mZipfile is NULL; Aborting! -----");
                return;
            } else if (this.mFiles == null) {
                Logger2.log(tag, "----- doZip() >> mFiles is NULL; Aborting! -----");
                return;
            } else {
                // A 1 KB copy buffer reused for every entry.
                byte[] buffer = new byte[1024];
                // Opening the output this way truncates any existing file at that path.
                ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(this.mZipfile));
                for (int i = 0; i < this.mFiles.length; i++) {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("----- doZip() >> Adding ./");
                    stringBuilder2.append(this.mFiles[i]);
                    Logger2.log(tag, stringBuilder2.toString());
                    FileInputStream fileInputStream;
                    // Opening the input and starting the entry share one try block, so a file that
                    // cannot be opened is skipped before any entry is started for it.
                    try {
                        fileInputStream = new FileInputStream(this.mFiles[i]);
                        // Entries of the "_DC" database copies are stored under the regular database names
                        String replace = this.mFiles[i].contains("pttMasterP2T_DC.db") ? this.mFiles[i].replace("pttMasterP2T_DC", "pttMasterP2T") : this.mFiles[i];
                        String dbName = "pttP2T_DC.db";
                        if (replace.contains(dbName)) {
                            replace = replace.replace("pttP2T_DC", "pttP2T");
                        }
                        // The entry name is the given path string after renaming, with its
                        // directory parts kept.
                        ZipEntry zipEntry = new ZipEntry(replace);
                        zipOutputStream.putNextEntry(zipEntry);
                    } catch (IOException e) {
                        StringBuilder stringBuilder3 = new StringBuilder();
                        stringBuilder3.append("File not found :-");
                        stringBuilder3.append(this.mFiles[i]);
                        Logger2.log(tag, stringBuilder3.toString());
                        continue;
                    }
                    // Copies until read reports end of stream, where it returns -1.
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        zipOutputStream.write(buffer, 0, read);
                    }
                    zipOutputStream.closeEntry();
                    fileInputStream.close();
                }
                zipOutputStream.close();
                stringBuilder = new StringBuilder();
                stringBuilder.append("----- doZip() >> ");
                stringBuilder.append(this.mZipfile);
                stringBuilder.append(" file has been created! -----");
                Logger2.log(tag, stringBuilder.toString());
                Logger2.log(tag, "----- doZip() >> exit -----");
            }
        } catch (IOException e2) {
            tag = "com.pelvatix.pushtotalkplus.util.CustomZipMaker";
            stringBuilder = new StringBuilder();
            stringBuilder.append("----- doZip() >> IOException :");
            stringBuilder.append(e2.getMessage());
            Logger2.log(tag, stringBuilder.toString());
        }
    }
}
