package obfuscated;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the PTX voice messages (AAC in an MP4 file from the microphone) and plays a recorded or
 * received one. While it records, ApiManager reports a PTX recording; while it plays, a PTX audio
 * preview.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    public static AudioPlayer instance = null;

    public MediaRecorder recorder = null;
    public String recordingPath = null;
    public MediaPlayer player = null;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /** Starts recording into filePath; false when a recording runs already or the recorder fails. */
    public synchronized boolean startRecording(String filePath) {
        if (recorder != null) {
            Logger2.log(TAG, "startRecording: a recording is running already");
            return false;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Logger2.log(TAG, "startRecording failed: " + e.getMessage());
            mediaRecorder.release();
            new File(filePath).delete();
            return false;
        }
        recorder = mediaRecorder;
        recordingPath = filePath;
        ApiManager.getInstance().setPtxAudioRecordingStarted(true);
        Logger2.log(TAG, "startRecording: " + filePath);
        return true;
    }

    /**
     * Ends the recording and returns its file path; null when nothing was recording or the
     * recording could not be finished (too short), in which case its file is deleted.
     */
    public synchronized String stopRecording() {
        if (recorder == null) {
            return null;
        }
        String path = recordingPath;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Logger2.log(TAG, "stopRecording: no recording kept: " + e.getMessage());
            new File(path).delete();
            path = null;
        } finally {
            recorder.release();
            recorder = null;
            recordingPath = null;
            ApiManager.getInstance().setPtxAudioRecordingStarted(false);
        }
        Logger2.log(TAG, "stopRecording: " + path);
        return path;
    }

    /** Plays filePath from its start, ending any playback before; false when it cannot be played. */
    public synchronized boolean startPlaying(String filePath) {
        stopPlaying();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Logger2.log(TAG, "startPlaying failed: " + e.getMessage());
            mediaPlayer.release();
            return false;
        }
        player = mediaPlayer;
        ApiManager.getInstance().setPtxAudioPreviewStarted(true);
        Logger2.log(TAG, "startPlaying: " + filePath);
        return true;
    }

    public synchronized void stopPlaying() {
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException e) {
            Logger2.log(TAG, "stopPlaying: " + e.getMessage());
        }
        player.release();
        player = null;
        ApiManager.getInstance().setPtxAudioPreviewStarted(false);
    }

    /** Ends any recording (its file kept) and any playback. */
    public synchronized void release() {
        stopRecording();
        stopPlaying();
    }
}
