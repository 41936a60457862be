/*
 * Checks whether an attachment's bytes match the file type that its extension names.
 * validateFileType gets the attachment's name and bytes through a CbLiteInterface and reports
 * apiStatus and isFileValid in a JSON object. Names ending in .docx, .xlsx, .pptx, .ods or .odt
 * take a path that also needs the attachment as a file on disk. validateMagicBytes2 turns the
 * extension into a MIME type and compares bytes at fixed offsets with hex signatures, using
 * hexStringToByteArray2 and matchesMagicBytes. For the zip-based office types, unzipContentType
 * and parseContentTypeXmlFile read the declared content type, writing and deleting temporary files
 * next to the source file.
 */
package obfuscated;

import android.webkit.MimeTypeMap;

import com.fenmezo.couchbase.PtxMediaPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTypeValidator {
    private static final String TAG = "com.fenmezo.ptx.FileTypeValidation";
    /**
     * The shared instance, created on first use by getInstance; because the field is public,
     * assigning it changes what getInstance returns afterwards.
     */
    public static FileTypeValidator instance;
    /**
     * Subheaders for .doc files; they are tried at byte offset 512, and only after the common OLE
     * compound header has matched at offset 0; the first one that matches accepts the file.
     */
    public final String []  docSubHeaders  =  { "ECA5C100", "FDFFFFFF"};
    /**
     * Subheaders for .ppt files, tried at offset 512 in array order; any single match returns
     * true, so the order only changes how many comparisons run before a match.
     */
    public final String []  pptSubHeaders  =  { "FDFFFFFF0E000000", "006E1EF0", "0F00E803", "A0461DF0",  "FDFFFFFF1C000000", "FDFFFFFF43000000", "FDFFFFFF"};
    /**
     * Subheaders for .xls files, tried at offset 512 in the same way as the .doc and .ppt lists.
     */
    public final String []  xlsSubHeaders  =  { "FDFFFFFF10", "FDFFFFFF1F", "FDFFFFFF22", "FDFFFFFF23", "FDFFFFFF28", "FDFFFFFF29","0908100000060500", "FDFFFFFF20000000", "FDFFFFFF"};
    /**
     * JPEG signatures, each compared at offset 0; a match with any one of them accepts an
     * image/jpeg file.
     */
    public final String []  jpegMagicBytes =  { "FFD8FFE0", "FFD8FFE1", "FFD8FFEE", "FFD8FFDB", "FFD8FFE2", "FFD8FFE3", "FFD8FFE8"};
    public final String []  gifMagicBytes  =  { "474946383761", "474946383961"};          // "GIF87a", "GIF89a"
    public final String []  mp4MagicBytes  =  { "667479704D534E56", "6674797069736F6D","667479706D703432"};           //   ftyp MSNV, ftyp isom, ftyp mp42
    /**
     * Compared starting at offset 4, like the MP4 and MOV lists, so the first four bytes of the
     * file are never checked for these types.
     */
    public final String []  threeGpMagicBytes =  { "667479703367", "667479706973"};
    /**
     * Tried at offset 0 for audio/mpeg, but only after the single offset-4 signature in that case
     * has failed; FFF1 and FFF9 also appear in aacMagicBytes, so such a header passes as either
     * type.
     */
    public final String []  mp3MagicBytes  =  { "494433", "FFE0", "FFE1", "FFE2", "FFE3", "FFE4", "FFE5", "FFE6","FFE7", "FFE8", "FFE9", "FFEA", "FFEB", "FFEC", "FFED","FFEE", "FFEF","FFF1","FFF9"};
    public final String []  aacMagicBytes  =  { "FFF1", "FFF9"};
    /**
     * Compared at offset 4; the list mixes 8-byte and 4-byte entries, and matchesMagicBytes copies
     * exactly each entry's length, so every entry is tested over its own span.
     */
    public final String []  movMagicBytes  =  { "6674797071742020", "6D6F6F76", "66726565","6D646174","77696465","706E6F74","736B6970"};  //   ftypqt  moov  free  mdat  wide  pnot  skip

    /**
     * Creates the single shared instance on the first call and returns that same object on every
     * later call.
     */
    public static FileTypeValidator getInstance() {
        if(instance==null)  instance=new FileTypeValidator();
        return instance;
    }

    /**
     * Converts a hex string two characters at a time: the first digit is shifted left by 4 and the
     * second is added, so "1A45" becomes {0x1A, 0x45}, because (1<<4)+10 = 26 = 0x1A. Values above
     * 0x7F wrap to negative on the byte cast, so 0xFF becomes -1, which is the same value a file
     * byte 0xFF has when Arrays.equals compares them. The string must have an even length; with an
     * odd length, charAt(i+1) throws.
     */
    public final byte[] hexStringToByteArray2(String s) {
        Logger2.log(TAG,"hexStringToByteArray() entry");
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        // This loop only logs; Integer.toHexString sign-extends negative bytes, so a 0xFF byte is
        // logged as ffffffff.
        for (int i = 0; i < data.length; i++) {
            Logger2.log(TAG,"hexStringToByteArray: data " +i+" th element is "+Integer.toHexString(data[i]));
        }
        Logger2.log(TAG,"hexStringToByteArray() exit");
        return data;
    }

    // FILE MAGIC BYTES VALIDATION...
    public JSONObject validateFileType(JSONArray arryResults, CallbackContext callbackContext)  {
        // Returns a JSON object on every path: apiStatus is failure when the name, the file or the
        // bytes are missing, and success together with isFileValid otherwise.
        Logger2.log(TAG, "onReceivingValidateFileType() Entering...");
        JSONObject results = new JSONObject();
        boolean status=false;
        try {
            // The attachment's name, file and bytes all come from this one interface, so the same
            // arryResults is passed to each of its getters.
            CbLiteInterface mCbliteObj =  (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
            String fileName= mCbliteObj.getAttachmentFileName(arryResults);
            Logger2.log(TAG, "fileName is: "+fileName);
            // Without a name there is no extension and so no expected type, so the call fails
            // before any bytes are read.
            if (fileName == null) {
                results.put("apiStatus", "failure");
                return results;
            }
            // DOCX,XLSX,PPTX,ODS,ODT (OOXML/ODF) FILETYPES ARE VALIDATED FROM THE ATTACHMENT FILE
            if( fileName.toLowerCase().endsWith(".docx") || fileName.toLowerCase().endsWith(".xlsx") || fileName.toLowerCase().endsWith(".pptx") || fileName.toLowerCase().endsWith(".ods") || fileName.toLowerCase().endsWith(".odt")) {
                // The extension test ignores case, so ".DOCX" also takes this branch.
                // These formats need a file on disk because their content type is read by
                // unzipping it.
                File fileObj = mCbliteObj.getAttachmentFile(arryResults);
                // The temp file is deleted even on this early return, as it is after validation
                // below.
                if (fileObj == null) {
                    results.put("apiStatus", "failure");
                    mCbliteObj.deleteTempFile();
                    return results;
                }
                // The path is passed with a null file name, so validateMagicBytes2 takes the
                // extension from the temp file's own name, not from fileName; the path is needed
                // because the zip is opened from disk.
                byte[] fileInBytes = mCbliteObj.getAttachmentBytes(arryResults);
                status = validateMagicBytes2(fileObj.getAbsolutePath(), fileInBytes, null);
                // The temp file is deleted only after validateMagicBytes2 returns, because
                // unzipContentType reads it by path; an exception thrown in the lines above skips
                // this call.
                mCbliteObj.deleteTempFile();
                results.put("apiStatus", "success");
                results.put("isFileValid", status);
            } else {  // THE REST FILETYPES ARE VALIDATED FROM THEIR BYTES ONLY
                // No file is written to disk on this branch; null bytes count as an API failure,
                // not as an invalid file.
                byte[] fileInBytes = mCbliteObj.getAttachmentBytes(arryResults);
                if (fileInBytes == null) {
                    results.put("apiStatus", "failure");
                    return results;
                }
                // No path is passed, so unzipContentType cannot run; names with the zip-based
                // office extensions never reach this branch because of the test above.
                status = validateMagicBytes2(null, fileInBytes, fileName);
                results.put("apiStatus", "success");
                results.put("isFileValid", status);
            }
            Logger2.log(TAG, "Validate_File_Type: isValidFileType===" + status);
        } catch (Exception e){
            Logger2.log(TAG, "onReceivingValidateFileType: Exception..!"+ e.getMessage());
            e.printStackTrace();
        }
        Logger2.log(TAG, "onReceivingValidateFileType() Exit..."+status);
        return  results;
    }

    /** In DOCX/PPTX/XLSX format files Content_Types.xml will be having actual mime-types of docx,pptx,xlsx...
     * This function opens the extracted Content_Types.xml file (path + ".xml"),
     * parses it to get the mime-type and returns it */
    public String parseContentTypeXmlFile(String path)  {
        // Reads path + ".xml", which unzipContentType writes, and walks every attribute of every
        // Override element. It returns the document MIME type for the first attribute value that
        // names a DOCX, XLSX or PPTX main part, and null otherwise. The .xml file is deleted on
        // each return path.
        Logger2.log(TAG, "parseContentTypeXMLFile() Entry...");
        File xmlFile=null;
        try {
            xmlFile = new File(path.concat(".xml"));
            // createNewFile does nothing when the extraction has already written the file; if it
            // hasn't, an empty file is created, parsing it throws, and the catch deletes the file
            // and returns null.
            xmlFile.createNewFile();
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // NO DOCTYPES OR ENTITIES ARE NEEDED FOR CONTENT TYPES
            try {
                // Rejects any DOCTYPE in the extracted entry; a parser that doesn't know this
                // feature throws ParserConfigurationException, which is ignored so that parsing
                // still goes ahead.
                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // FEATURE NOT SUPPORTED BY THIS PARSER
            }
            // Entity references are left unexpanded, which still applies when the feature above is
            // not supported.
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder;
            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(xmlFile);
            doc.getDocumentElement().normalize();

            Logger2.log(TAG, "Root element :" + doc.getDocumentElement().getNodeName());

            NodeList nList = doc.getElementsByTagName("Override"); // Getting the inner tag
            if (nList == null) {
                xmlFile.delete();
                return null;
            }
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                // Only element nodes carry attributes; every attribute is checked, not only
                // ContentType, so the first matching value in document order decides the result.
                if (nNode.getNodeType() == Node.ELEMENT_NODE) { // getting the attributes for inner tag
                    NamedNodeMap attr =nNode.getAttributes();
                    Logger2.log(TAG, "No of Attributes are:== "+attr.getLength());
                    for (int i = 0; i < attr.getLength(); i++) {
                        Node node = attr.item(i);
                        Logger2.log(TAG, "attr name : " + node.getNodeName());
                        Logger2.log(TAG, "attr value : " + node.getNodeValue());
                        // DOCX
                        if(node.getNodeValue().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml")){
                            Logger2.log(TAG, "File type is DOCX...");
                            xmlFile.delete();
                            return"application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                        }
                        // XLSX
                        if(node.getNodeValue().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml")){
                            Logger2.log(TAG, "File type is XLSX...");
                            xmlFile.delete();
                            return"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                        }
                        // PPTX
                        if(node.getNodeValue().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml")){
                            Logger2.log(TAG, "File type is PPTX...");
                            xmlFile.delete();
                            return"application/vnd.openxmlformats-officedocument.presentationml.presentation";
                        }
                    }
                }
            }
            // No Override attribute named any of the three types, so the file is removed and null
            // is returned below.
            xmlFile.delete();
        } catch (Exception e ) {
            // xmlFile is set before anything can throw during parsing, so a parse error still
            // removes the extracted file.
            if(xmlFile!=null) xmlFile.delete();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs each byte of data in hex; matchesMagicBytes uses it to show the span being compared. A
     * null array throws here.
     */
    public final void printFileData(byte[] data){
        for (int i = 0; i < data.length; i++) {
            Logger2.log(TAG,"printPickedFileData: data " +i+" th element is "+Integer.toHexString(data[i]));
        }
    }

    /** THIS FUNCTION RETURNS NULL OR THE CONTENT TYPE FOUND IN THE ZIP FILE
     * ZIP FILES (DOCX, PPTX, XLSX) 'Content_Types' WILL BE HAVING CONTENT TYPES IN '.XML' FORMAT
     * ZIP FILES (ODS,ODT) 'mimetype' WILL BE HAVING CONTENT TYPES IN TEXT FORMAT*/
    public final String unzipContentType(String zipFile, String fullPathAndName) {
        // Opens zipFile as a stream and scans its entries in order until one is recognised. An
        // entry whose name contains Content_Types is extracted to fullPathAndName + ".xml" and
        // passed to parseContentTypeXmlFile. One whose name contains mimetype is extracted to
        // fullPathAndName + ".File" and read line by line. Returns the first content type found,
        // or null if no entry yields one or if any exception occurs.
        Logger2.log(TAG, "unzipFile() Entry...");
        ZipInputStream zipInputStream = null;
        FileInputStream fis =null;
        try {
            fis =new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(fis);
            ZipEntry ze = null;
            // getNextEntry returns null at the end of the archive; directory entries are skipped
            // because they have no content to read.
            while ((ze = zipInputStream.getNextEntry()) != null) {
                Logger2.log(TAG, "While Loop...");
                if (!ze.isDirectory()) {
                    Logger2.log(TAG, "ze.getName:...... " + ze.getName());
                    // The name test matches wherever the text appears in the entry name, and the
                    // first such entry ends the scan whatever the parser returns.
                    if (ze.getName().contains("Content_Types")) {

                        Logger2.log(TAG, "[Content_Types].xml File is found for docx, pptx or xlsx file type.");
                        Logger2.log(TAG, "ze.getSize():......" + ze.getSize());
                        Logger2.log(TAG, "ze.getTime():......" + ze.getTime());
                        // EXTRACTING THE ENTRY NEXT TO THE SOURCE FILE
                        FileOutputStream fileOutputStream = new FileOutputStream(fullPathAndName + ".xml");
                        int chr;
                        try {
                            // Copies one byte per read until -1 marks the end of this entry; on
                            // failure the partial .xml file is removed before the exception is
                            // rethrown to the outer catch.
                            while ((chr = zipInputStream.read()) != -1) {
                                fileOutputStream.write(chr);
                            }
                            zipInputStream.closeEntry();
                        } catch (IOException ioe) {
                            fileOutputStream.close();
                            new File(fullPathAndName + ".xml").delete();
                            throw ioe;
                        }
                        fileOutputStream.close();
                        zipInputStream.close();
                        fis.close();
                        // The output stream is closed first so the whole entry is on disk before
                        // the parser opens fullPathAndName + ".xml"; the zip streams are closed as
                        // well because the method returns here.
                        return parseContentTypeXmlFile(fullPathAndName);  // RETURNING THE CONTENT TYPE FROM THE EXTRACTED FILE

                    } else if (ze.getName().contains("mimetype")) {     /** FOR ODS, ODT FILES**/
                        Logger2.log(TAG, "Content File is found for ODS or ODT Files...");
                        Logger2.log(TAG, "ze.getSize():......" + ze.getSize());
                        Logger2.log(TAG, "ze.getTime():......" + ze.getTime());
                        // The mimetype entry is copied to a temp file of its own and then scanned
                        // as text.
                        File mfile=new File(fullPathAndName + ".File");
                        FileOutputStream fileOutputStream = new FileOutputStream(mfile);
                        byte[] buffer = new byte[20 * 1024];
                        int length = -1;
                        try {
                            // Reads up to 20 KB (20 * 1024 bytes) per call until the entry is used
                            // up.
                            while ((length = zipInputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, length);
                            }
                        } catch (IOException ioe) {
                            fileOutputStream.close();
                            mfile.delete();
                            throw ioe;
                        }
                        fileOutputStream.close();
                        BufferedReader bufferedReader = null;
                        try {
                            bufferedReader = new BufferedReader(new FileReader(mfile));
                            String line = bufferedReader.readLine();
                            while (line != null) {
                                Logger2.log(TAG,line);
                                // On each line, spreadsheet is checked before text; both tests use
                                // contains, so a line that merely includes either string is
                                // enough.
                                if (line.contains("application/vnd.oasis.opendocument.spreadsheet")) {
                                    Logger2.log(TAG, "File type is ODS...");
                                    mfile.delete();
                                    zipInputStream.closeEntry();
                                    fileOutputStream.close();
                                    bufferedReader.close();
                                    zipInputStream.close();
                                    fis.close();
                                    return "application/vnd.oasis.opendocument.spreadsheet";

                                } else if (line.contains("application/vnd.oasis.opendocument.text")) {
                                    Logger2.log(TAG, "File type is ODT...");
                                    mfile.delete();
                                    zipInputStream.closeEntry();
                                    fileOutputStream.close();
                                    bufferedReader.close();
                                    zipInputStream.close();
                                    fis.close();
                                    return "application/vnd.oasis.opendocument.text";
                                }
                                line = bufferedReader.readLine();
                            }
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (bufferedReader != null) bufferedReader.close();
                        }
                        // No line was recognised, so the temp file is removed and the loop goes
                        // on, which lets a later Content_Types entry still be found.
                        mfile.delete();
                    }
                }
            }
            // Reached when no entry in the archive yields a type; validateMagicBytes2 treats the
            // null as a content type that does not match.
            zipInputStream.closeEntry();
            zipInputStream.close();
            fis.close();
            return null;
        } catch (Exception e) {
            // Any exception, including one from a null zipFile path, closes whichever streams were
            // opened and returns null.
            Logger2.log(TAG, "unzipFile(): Exception....");
            try {
                if (zipInputStream !=null) {
                    zipInputStream.closeEntry();
                    zipInputStream.close();
                }
                if(fis !=null) fis.close();
            } catch (Exception ee){
                Logger2.log(TAG, "unzipFile() 2: Exception ee....");
                ee.printStackTrace();
            }
            e.printStackTrace();
            return null;
        }
    }

    /** THIS IS MAIN ENTRY FUNCTION FOR FILETYPE VALIDATION
     * THE MIME TYPE IS TAKEN FROM THE FILE EXTENSION AND THE FILE BYTES ARE CHECKED AGAINST ITS SIGNATURES.
     * OOXMLs (docx,pptx,xlsx) AND ODFs (odt,ods) ARE UNZIPPED AND THEIR DECLARED CONTENT TYPE IS COMPARED.
     * DOC, XLS, PPT ARE CHECKED FOR THE OLECF HEADER AND THEN FOR THEIR SUBHEADERS.
     */
    public boolean validateMagicBytes2(String filePath, byte[] fileBytes, String  fileNameRef) {
        // Returns true only when the bytes carry a signature listed for the MIME type that
        // Android's MimeTypeMap gives for the name's extension; an unknown or missing extension, a
        // failed comparison or any exception gives false.
        try {
            Logger2.log(TAG, "validateMagicBytes: Entering...");
            // A given fileNameRef is kept; only a null one is replaced by the last part of
            // filePath. If both are null, lastIndexOf throws and the catch returns false.
            if(filePath!=null) {
                File sourceFileObj = new File(filePath);
                if(fileNameRef==null) fileNameRef=sourceFileObj.getName();
            }               //EXTRACT THE FILENAME OF A FULL PATH
            String fileMimeType = null;
            // The extension is everything after the last dot and is lower-cased before the lookup,
            // so "scan.final.PDF" gives "pdf"; a name with no dot leaves fileMimeType null.
            int dotIndex = fileNameRef.lastIndexOf(".");
            if(dotIndex!=-1) {
                String fileExtension = fileNameRef.substring(dotIndex + 1);   // get the part of filename after the last dot for checking extension...
                fileMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
                Logger2.log(TAG, "validateMagicBytes: realMimeType is: " + fileMimeType);
            }
            byte[] headerBytes;
            Logger2.log(TAG,"hexStringToByteArray is :");
            if (fileMimeType == null ) {
                Logger2.log(TAG, "fileExtension is Null");
                return  false;
            }
            Logger2.log(TAG, "fileExtension is: " + fileMimeType);
            switch (fileMimeType) {
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                case "application/vnd.oasis.opendocument.spreadsheet":
                case "application/vnd.oasis.opendocument.text":
                    // The zip signature is checked at offset 0 first, so the archive is opened
                    // only for files that start like a zip.
                    headerBytes = hexStringToByteArray2("504B03041400");
                    if (matchesMagicBytes(fileBytes, headerBytes,0)) {
                        Logger2.log(TAG, "OOXML file MimeType is: "+fileMimeType);

                        // MATCHED MAGIC BYTES OF ZIP...UNZIP AND COMPARE THE DECLARED CONTENT TYPE
                        String contentType = unzipContentType(filePath, filePath);
                        if (contentType != null && contentType.equals(fileMimeType)) {
                            Logger2.log(TAG,"OOXML File is having valid Content Type= "+contentType);
                            return true;
                        }
                        else {
                            // NO MATCHING CONTENT TYPE: FALLS BACK TO THE PDF SIGNATURE CHECK
                            headerBytes = hexStringToByteArray2("255044462d");
                            if (matchesMagicBytes(fileBytes, headerBytes,0)) {
                                Logger2.log(TAG, "FILETYPE_PDF file: magic bytes are matched: " + fileMimeType);
                                return true;
                            }
                            Logger2.log(TAG, "FILETYPE_PDF file: magicBytes are not matched ="+headerBytes.length);
                            return false;
                        }
                    }
                    Logger2.log(TAG, "OOXML File: magicBytes are not matched..!");
                    return false;

                case "application/msword":
                case "application/vnd.ms-excel":
                case "application/vnd.ms-powerpoint":
                    headerBytes = hexStringToByteArray2("D0CF11E0A1B11AE1");    // HEADER STRING COMMON FOR DOC,XLS,PPT...FIRST CHECKING FOR THIS AND THEN WILL GO FOR SUBHEADERS CHECK
                    if (matchesMagicBytes(fileBytes, headerBytes,0)) {                        // CHECK MAIN HEADER COMMON FOR DOC,XLS,PPT
                        Logger2.log(TAG, "OLECF file Magic bytes matched: " + fileMimeType);
                    }
                    else {
                        Logger2.log(TAG, "OLECF File Type magic bytes are not matched..!");
                        return false;
                    }
                    switch (fileMimeType){                                              // IN CASE OF DOC,PPT,XLS WE SEARCH AT OFFSET 512 FOR THE SUBHEADERS WITH WHICH WE CAN CLASSIFY DOC,XLS,PPT FILES RESPECTIVELY
                        case "application/msword":
                            // Each subheader is compared at offset 512. A file that ends before
                            // offset 512 makes copyOfRange throw inside matchesMagicBytes, which
                            // returns false; a file that ends inside the span is padded with zeros
                            // for the comparison.
                            for (int i = 0; i < docSubHeaders.length; i++) {
                                headerBytes = hexStringToByteArray2(docSubHeaders[i]);
                                if (matchesMagicBytes(fileBytes, headerBytes, 512)) {
                                    Logger2.log(TAG, "FILETYPE_DOC file: SubHeaders are matched = " + fileMimeType);
                                    return true;
                                }
                                else {
                                    Logger2.log(TAG, "FILETYPE_DOC file: SubHeaders are not matched..!");
                                }
                            }
                            break;
                        case "application/vnd.ms-excel":
                            for (int i = 0; i < xlsSubHeaders.length; i++) {
                                headerBytes = hexStringToByteArray2(xlsSubHeaders[i]);
                                if (matchesMagicBytes(fileBytes, headerBytes, 512)) {
                                    Logger2.log(TAG, "FILETYPE_PPT file: Magic Bytes are matched = " + fileMimeType);
                                    return true;
                                }
                                else {
                                    Logger2.log(TAG, "FILETYPE_PPT file: Magic Bytes are not matched..!");
                                }
                            }
                            break;
                        case "application/vnd.ms-powerpoint":
                            for (int i = 0; i < pptSubHeaders.length; i++) {
                                headerBytes = hexStringToByteArray2(pptSubHeaders[i]);
                                if (matchesMagicBytes(fileBytes, headerBytes, 512)) {
                                    Logger2.log(TAG, "FILETYPE_PPT file: Magic Bytes are matched = " + fileMimeType);
                                    return true;
                                } else {
                                    Logger2.log(TAG, "FILETYPE_PPT file: Magic Bytes are not matched..!");
                                }
                            }
                            break;
                    }
                    // None of this type's subheaders matched at offset 512, so the file is
                    // rejected even though its main header matched.
                    return false;

                case "application/pdf":
                    // Only the start of the file is checked; on a match, break leads to the final
                    // return true.
                    headerBytes = hexStringToByteArray2("255044462d");
                    if (matchesMagicBytes(fileBytes, headerBytes,0)) {
                        Logger2.log(TAG, "FILETYPE_PDF file: magic bytes are matched: " + fileMimeType);
                    } else {
                        Logger2.log(TAG, "FILETYPE_PDF file: magicBytes are not matched ="+headerBytes.length);
                        return false;
                    }
                    break;

                case  "image/jpeg":
                    for (int i = 0; i < jpegMagicBytes.length; i++) {
                        headerBytes =hexStringToByteArray2(jpegMagicBytes[i]);
                        if(matchesMagicBytes(fileBytes, headerBytes,0)) {
                            Logger2.log(TAG, "FILETYPE_JPEG file: Magic Bytes are matched = "+fileMimeType);
                            return true;
                        }
                        else {
                            Logger2.log(TAG, "FILETYPE_JPEG file: Magic Bytes are not matched..!");
                        }
                    }
                    return false;

                case "image/gif":
                    for (int i = 0; i < gifMagicBytes.length; i++) {
                        headerBytes =hexStringToByteArray2(gifMagicBytes[i]);
                        if(matchesMagicBytes(fileBytes, headerBytes,0)) {
                            Logger2.log(TAG, "FILETYPE_GIF file: Magic Bytes are matched = "+fileMimeType);
                            return true;
                        }
                        else {
                            Logger2.log(TAG, "FILETYPE_GIF file: Magic Bytes are not matched..!");
                        }
                    }
                    return false;

                case "image/png":
                    // A single fixed signature at offset 0; a match breaks out of the switch to
                    // the final return true.
                    headerBytes = hexStringToByteArray2("89504E470D0A1A0A");
                    if(matchesMagicBytes(fileBytes, headerBytes,0)) {
                        Logger2.log(TAG, "FILETYPE_PNG file: Magic Bytes are matched = "+fileMimeType);
                    }
                    else {
                        Logger2.log(TAG, "FILETYPE_PNG file: Magic Bytes are not matched..!");
                        return false;
                    }
                    break;

                case "image/x-ms-bmp":
                    headerBytes =hexStringToByteArray2("424D");
                    if(matchesMagicBytes(fileBytes, headerBytes,0)) {
                        Logger2.log(TAG, "FILETYPE_BMP file: Magic Bytes are matched = " + fileMimeType);
                    } else {
                        Logger2.log(TAG, "FILETYPE_BMP file: Magic Bytes are not matched..!");
                        return false;
                    }
                    break;

                case "video/x-matroska":
                    // Checked at offset 0, like the other single-signature types.
                    headerBytes = hexStringToByteArray2("1A45DFA3");
                    if(matchesMagicBytes(fileBytes, headerBytes,0)) {
                        Logger2.log(TAG, "FILETYPE_MKV file: Magic Bytes are matched = " + fileMimeType);
                    } else {
                        Logger2.log(TAG, "FILETYPE_MKV file: Magic Bytes are not matched..!");
                        return false;
                    }
                    break;

                case "video/mp4":
                    // Any one of the listed entries at offset 4 accepts the file; if every one
                    // fails, the case returns false.
                    for (int i = 0; i < mp4MagicBytes.length; i++) {
                        headerBytes = hexStringToByteArray2(mp4MagicBytes[i]);
                        if (matchesMagicBytes(fileBytes, headerBytes, 4)) {   // START LOOKING FOR THIS AT BYTE OFFSET 4
                            Logger2.log(TAG, "FILETYPE_MP4 file: Magic Bytes are matched = " + fileMimeType);
                            return true;
                        } else {
                            Logger2.log(TAG, "FILETYPE_MP4 file: Magic Bytes are not matched..!");
                        }
                    }
                    return false;

                case "video/3gpp":
                    for (int i = 0; i < threeGpMagicBytes.length; i++) {
                        headerBytes = hexStringToByteArray2(threeGpMagicBytes[i]);
                        if (matchesMagicBytes(fileBytes, headerBytes, 4)) {   // START LOOKING FOR THIS AT BYTE OFFSET 4
                            Logger2.log(TAG, "FILETYPE_3GPP file: Magic Bytes are matched = " + fileMimeType);
                            return true;
                        } else {
                            Logger2.log(TAG, "FILETYPE_3GPP file: Magic Bytes are not matched..!");
                        }
                    }
                    return false;

                case "video/quicktime":
                    for (int i = 0; i < movMagicBytes.length; i++) {
                        headerBytes = hexStringToByteArray2(movMagicBytes[i]);
                        if (matchesMagicBytes(fileBytes, headerBytes, 4)) {        // AT BYTE OFFSET 4
                            Logger2.log(TAG, "FILETYPE_MOV file: Magic Bytes are matched = " + fileMimeType);
                            return true;
                        } else {
                            Logger2.log(TAG, "FILETYPE_MOV file: Magic Bytes are not matched..!");
                        }
                    }
                    return false;

                case "audio/mpeg":
                    // audio/mpeg first tries this one signature at offset 4, then each
                    // mp3MagicBytes entry at offset 0; the first match returns true.
                    headerBytes = hexStringToByteArray2("667479704D344120");
                    if (matchesMagicBytes(fileBytes, headerBytes,4)) {    // STARTS LOOKING AT BYTE OFFSET 4
                        Logger2.log(TAG, "FILETYPE_M4A file: Magic Bytes are matched = " + fileMimeType);
                        return true;
                    } else {
                        for (int i = 0; i < mp3MagicBytes.length; i++) {
                            headerBytes = hexStringToByteArray2(mp3MagicBytes[i]);
                            if (matchesMagicBytes(fileBytes, headerBytes,0)) {
                                Logger2.log(TAG, "FILETYPE_MP3 file: Magic Bytes are matched = " + fileMimeType);
                                return true;
                            } else {
                                Logger2.log(TAG, "FILETYPE_MP3 file: Magic Bytes are not matched..!");
                            }
                        }
                        Logger2.log(TAG, "FILETYPE_M4A file: Magic Bytes are not matched..!");
                        return false;
                    }

                case "audio/aac":
                    // The same two values that end mp3MagicBytes, compared at offset 0.
                    for (int i = 0; i < aacMagicBytes.length; i++) {
                        headerBytes = hexStringToByteArray2(aacMagicBytes[i]);
                        if (matchesMagicBytes(fileBytes, headerBytes,0)) {
                            Logger2.log(TAG, "FILETYPE_AAC file: Magic Bytes are matched = " + fileMimeType);
                            return true;
                        } else {
                            Logger2.log(TAG, "FILETYPE_AAC file: Magic Bytes are not matched..!");
                        }
                    }
                    return false;

                // Any MIME type not listed above, text/plain for example, is rejected.
                default:
                    Logger2.log(TAG, "No proper File Type from Extesion..!");
                    return false;
            }
            // Reached only by the PDF, PNG, BMP and MKV cases after their signature matched; every
            // other case returns from inside the switch.
            return true;
        }
        catch (Exception e){
            // Any exception, such as one from a null file name, is logged, reported through
            // failPTXMediaOperations(0) on a new PtxMediaPlugin, and answered with false.
            Logger2.log(TAG, "validateMagicBytes(): Exception...");
            new PtxMediaPlugin().failPTXMediaOperations(0);
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * Compares signature with the bytes of sourceFile from offset up to offset + signature.length;
     * for example, offset 4 with an 8-byte signature compares indices 4 through 11.
     */
    public final boolean matchesMagicBytes( byte sourceFile[], byte[] signature, int offset) {
        Logger2.log(TAG,"validatePickedFileMetadataWithMagicBytes() Entry...");
        byte[] subByteArray;
        // If the file ends inside that span, copyOfRange pads the copy with zero bytes, so a match
        // is possible only when the signature's missing bytes are zero; an offset past the end or
        // a null array throws and is answered with false.
        try {
            // COMPARE THE ACTUAL MAGIC BYTES AREA OF SOURCE FILE (FROM OFFSET TO NO.OF.FILESIGNATURE BYTES) WITH THE FILESIGNATURES CALLED BY CALLING FUNCION...
            subByteArray = Arrays.copyOfRange(sourceFile, offset, signature.length+ offset);
            printFileData(subByteArray);
            boolean status = Arrays.equals(signature, subByteArray);
            if (status) {
                return  true;
            }
            else {
                return false;
            }
        }
        catch (Exception e){
            Logger2.log(TAG,"validatePickedFileMetadataWithMagicBytes() Exception...!");
            e.printStackTrace();
            return  false;
        }
    }
}
