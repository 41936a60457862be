/*
 * Reads an MP4 file's track boxes to fill in size, rotation, bitrate, duration and byte counts,
 * and probe reports whether the file suits processing. Tracks with nonzero width and height count
 * as video and the rest as audio. The last video track sets the dimensions and bitrate. A longest
 * side over 640 is scaled down together with the bitrate, and once probe returns true, durationSec
 * holds milliseconds.
 */
package obfuscated;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;

import java.io.File;
import java.util.List;

public class VideoFileInfo {
    public int rotation = 0;

    public int width = 0;
    public int height = 0;

    public int scaledWidth = 0;
    public int scaledHeight = 0;

    public int bitrate = 0;
    public float durationSec = 0;
    public long audioBytes = 0;
    /**
     * probe adds to these counts without resetting them, so a second probe on the same object adds
     * to the earlier totals.
     */
    public long videoBytes = 0;

    public String path = null;

    public int getBitrate() {
        return bitrate;
    }

    public String getPath() {
        return path;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public int getRotation() {
        return rotation;
    }

    public long getVideoBitrate() {
        return -1;
    }

    public long getAudioBitrate() {
        return -1;
    }

    public boolean probe(String path) {
        IsoFile isoFile = null;
        try {
            this.path = path;
            File file = new File(path);
            long originalSize = file.length();
            isoFile = new IsoFile(path);
            TrackHeaderBox headerBox = null;
            List<Box> boxes = Path.getPaths(isoFile, "/moov/trak/");
            // Requires an AAC (mp4a) sample entry unless the device model matches. Without it the
            // file is rejected before any track is read.
            boolean inQuality = DeviceSpecificConfiguration.getModel().contains("Ex 01") ||
                    (Path.getPath(isoFile, "/moov/trak/mdia/minf/stbl/stsd/mp4a/") != null);
            if (!inQuality) {
                return false;
            }
            boolean hasH264 = Path.getPath(isoFile, "/moov/trak/mdia/minf/stbl/stsd/avc1/") != null;
            for (Box box : boxes) {
                TrackBox trackBox = (TrackBox) box;
                long sampleSizes = 0;
                long trackBitrate = 0;
                try {
                    MediaBox mediaBox = trackBox.getMediaBox();
                    MediaHeaderBox mediaHeaderBox = mediaBox.getMediaHeaderBox();
                    long[] sizes = mediaBox.getMediaInformationBox().getSampleTableBox().getSampleSizeBox().getSampleSizes();
                    int n = sizes.length;
                    // Bitrate in bits per second is total sample bytes times 8 over track seconds,
                    // so 1,000,000 bytes over 10 s gives 800,000. Each track overwrites
                    // durationSec, so the last track's duration stays.
                    for (int i = 0; i < n; ++i) sampleSizes += sizes[i];
                    durationSec = (float) mediaHeaderBox.getDuration() / mediaHeaderBox.getTimescale();
                    trackBitrate = (int) (8 * sampleSizes / durationSec);
                } catch (Exception e) {
                    Logger2.log("ProcessVideo", e.toString());
                }
                TrackHeaderBox tmpHeaderBox = trackBox.getTrackHeaderBox();
                if (tmpHeaderBox.getWidth() != 0 && tmpHeaderBox.getHeight() != 0) {
                    headerBox = tmpHeaderBox;
                    // Integer division rounds down to a multiple of 100,000, and the result is
                    // capped at 900,000. So 456,789 gives 400,000 and 1,234,567 gives 900,000.
                    bitrate = (int) (trackBitrate / 100000 * 100000);
                    if (bitrate > 900000) bitrate = 900000;
                    videoBytes += sampleSizes;
                } else
                    audioBytes += sampleSizes;
            }
            if (headerBox == null) return false;
            Matrix matrix = headerBox.getMatrix();
            // Any matrix other than these three rotations leaves rotation unchanged.
            if (matrix.equals(Matrix.ROTATE_90)) rotation = 90;
            else if (matrix.equals((Matrix.ROTATE_180)))
                rotation = 180;
            else if (matrix.equals(Matrix.ROTATE_270))
                rotation = 270;
            this.width = (int) headerBox.getWidth();
            this.height = (int) headerBox.getHeight();
            this.scaledWidth = width;
            this.scaledHeight = height;
            if (width > 640 || height > 640) {
                // Fits the longest side to 640, so 1920x1080 gives a scale of 0.333 and 640x360.
                // The bitrate drops by that scale but at most by half, so 900,000 becomes 450,000.
                // videoBytes is then recomputed from it: 450,000 / 8 × 10 s = 562,500.
                float resolutionScale = 640.0f / (float) (width > height ? width : height);
                scaledWidth = (int) (width * resolutionScale);
                scaledHeight = (int) (height * resolutionScale);
                if (bitrate != 0) {
                    bitrate *= Math.max(0.5f, resolutionScale);
                    videoBytes = (long) ((bitrate / 8) * durationSec);
                }
            }
            // A file without an H.264 (avc1) track passes only when both scaled sides differ from
            // the original, and without scaling they are equal.
            if (!hasH264 && (scaledWidth == width || scaledHeight == height)) {
                return false;
            }
        } catch (Exception e) {
            Logger2.log("ProcessVideo", e.toString());
            return false;
        } finally {
            if (isoFile != null) {
                try {
                    isoFile.close();
                } catch (Exception e) {
                    Logger2.log("ProcessVideo", e.toString());
                }
            }
        }
        durationSec *= 1000;   // Scale to milli-seconds
        return true;
    }

}
