// Replacement for Couchbase Lite 1.x (not served by any registry): the directory of attachment contents, one file per SHA-1 digest.
package com.couchbase.lite;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

public class BlobStore {
    private final File path;

    BlobStore(File path) {
        this.path = path;
    }

    public String getPath() {
        return path.getPath();
    }

    /** Copies the stream into the store and returns its digest, "sha1-" and the Base64 SHA-1. */
    String store(InputStream in) throws IOException {
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        File tmp = File.createTempFile("incoming", ".tmp", path);
        try (OutputStream out = Files.newOutputStream(tmp.toPath())) {
            new DigestInputStream(in, sha1).transferTo(out);
        }
        String digest = "sha1-" + Base64.getEncoder().encodeToString(sha1.digest());
        Files.move(tmp.toPath(), fileFor(digest).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return digest;
    }

    File fileFor(String digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : Base64.getDecoder().decode(digest.substring(digest.indexOf('-') + 1))) {
            hex.append(String.format("%02X", b));
        }
        return new File(path, hex + ".blob");
    }

    boolean has(String digest) {
        return digest != null && digest.startsWith("sha1-") && fileFor(digest).isFile();
    }

    /** Deletes every blob but those of the digests given; returns how many were deleted. */
    int deleteBlobsExcept(Set<String> digests) {
        Set<String> keep = new HashSet<>();
        for (String digest : digests) {
            if (digest != null) {
                keep.add(fileFor(digest).getName());
            }
        }
        int deleted = 0;
        File[] files = path.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (!keep.contains(file.getName()) && file.delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}
