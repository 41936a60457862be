/*
 * Keeps the settings and tracks for an MP4 output: the target file, a rotation matrix and a list
 * of TrackWriters indexed by the number addTrack returns. writeSample routes each encoded sample's
 * offset and buffer info to its track. The class itself writes no bytes to the file.
 */
package obfuscated;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.googlecode.mp4parser.util.Matrix;

import java.io.File;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Mp4Muxer {
    public File outputFile;
    public Matrix rotation = Matrix.ROTATE_0;
    public final ArrayList<TrackWriter> tracks = new ArrayList<TrackWriter>();

    public void setSize(int width, int height) {
    }

    public void setRotation(int degrees) {
        // Only 0, 90, 180 and 270 map to a matrix. Any other value, for example 45, keeps the
        // current rotation.
        rotation = degrees == 0 ? Matrix.ROTATE_0
                : (degrees == 90 ? Matrix.ROTATE_90
                : (degrees == 180 ? Matrix.ROTATE_180
                : (degrees == 270 ? Matrix.ROTATE_270
                : rotation)));
    }

    public void setOutputFile(File file) {
        this.outputFile = file;
    }

    public void writeSample(int trackNumber, long byteOffset, MediaCodec.BufferInfo bufferInfo) throws Exception {
        // An out-of-range track number is ignored without error. For example, with two tracks,
        // both -1 and 2 are dropped.
        if(trackNumber < 0 || trackNumber >= tracks.size()) return;
        TrackWriter writer = tracks.get(trackNumber);
        writer.addSample(byteOffset, bufferInfo);
    }

    public int addTrack(MediaFormat format, boolean isAudio) throws Exception {
        // The new writer's index is the list size before adding, so the first track is 0 and the
        // second is 1, matching the returned value.
        TrackWriter tw = new TrackWriter(tracks.size(), format, isAudio);
        tracks.add(tw);
        return tracks.size() - 1;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public Matrix getRotation() {
        return rotation;
    }

    public ArrayList<TrackWriter> getTracks() {
        return tracks;
    }
}
