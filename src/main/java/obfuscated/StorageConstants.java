package obfuscated;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The PTX media folders' names, and the queue that compresses attached videos one after the
 * other: each video is re-encoded as H.264 at the size and bitrate VideoFileInfo worked out (its
 * AAC audio is kept as it is) into an MP4 written through Mp4Muxer, then handed on as the
 * attachment (saveAttachmentDoc). A video that cannot be compressed goes on as it is, as too big.
 */
public class StorageConstants {
    private static final String TAG = "StorageConstants";

    /** The app's folder name, the app name (str_app_name) that PTXUtils' folders carry. */
    public static final String appDirName = "PushToTalkPlus";
    /** The name of PTXUtils.getTempDir, where captures and picked media are kept. */
    public static final String TEMP_DIR = appDirName + "_temp";

    public static final String VIDEO_MIME = "video/avc";
    public static final String AUDIO_MIME = "audio/mp4a-latm";
    public static final int FRAME_RATE = 25;
    public static final int I_FRAME_INTERVAL = 2;
    public static final long TIMEOUT_US = 10000;
    /** Rounds of the codec loop without any buffer moving before the compression is given up. */
    public static final int MAX_IDLE_ROUNDS = 1000;

    public static StorageConstants instance = null;

    public final ExecutorService compressionQueue = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "videoCompressThread");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized StorageConstants getInstance() {
        if (instance == null) {
            instance = new StorageConstants();
        }
        return instance;
    }

    /**
     * Queues one video: the record carries the source path (name), the output file (url), the
     * scaled width and height (type, status), the bitrate (count), the rotation (flags), the part
     * to keep in microseconds (timestamp to deadline, -1 for the whole video) and the attachment
     * JSON (json).
     */
    public void enqueueCompression(final SessionRecord record) {
        Logger2.debug(TAG, "enqueueCompression " + record.getName() + " -> " + record.getUrl());
        compressionQueue.execute(new Runnable() {
            @Override
            public void run() {
                compress(record);
            }
        });
    }

    public void compress(SessionRecord record) {
        File output = new File(record.getUrl());
        boolean compressed = false;
        try {
            compressed = convertVideo(record);
        } catch (Exception e) {
            Logger2.debug(TAG, "compress failed: " + PTXUtils.getStackTraceString(e));
        }
        Logger2.debug(TAG, "compress " + record.getName() + " done: " + compressed
                + (compressed ? " size " + output.length() : ""));
        JSONObject attachment = record.getJson();
        CbLiteInterface cbLiteInterface = (CbLiteInterface) AppInterfaceFactory.getInstance()
                .getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
        try {
            if (compressed) {
                attachment.put("fileUrl", output.getAbsolutePath());
                if (attachment.has("fileName")) {
                    attachment.put("fileName", output.getName());
                }
                if (attachment.has("fileSize")) {
                    attachment.put("fileSize", output.length());
                }
                cbLiteInterface.saveAttachmentDoc(attachment, false);
            } else {
                output.delete();
                cbLiteInterface.saveAttachmentDoc(attachment, true);
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "compress: attachment not handed on: " + e.getMessage());
        }
    }

    /** Re-encodes the record's video into its output file; false when it has no video track. */
    public boolean convertVideo(SessionRecord record) throws Exception {
        int width = record.getType() & ~1;
        int height = record.getStatus() & ~1;
        int bitrate = record.getCount() > 0 ? record.getCount() : 450000;
        long startUs = record.getTimestamp();
        long endUs = record.getDeadline();
        Mp4Muxer muxer = new Mp4Muxer();
        muxer.setOutputFile(new File(record.getUrl()));
        muxer.setSize(width, height);
        muxer.setRotation(record.getFlags());
        File dataFile = new File(record.getUrl() + ".data");
        MediaExtractor extractor = new MediaExtractor();
        RandomAccessFile data = new RandomAccessFile(dataFile, "rw");
        try {
            extractor.setDataSource(record.getName());
            int videoTrack = findTrack(extractor, "video/");
            int audioTrack = findTrack(extractor, AUDIO_MIME);
            if (videoTrack < 0 || width <= 0 || height <= 0) {
                Logger2.debug(TAG, "convertVideo: no video to compress in " + record.getName());
                return false;
            }
            FileChannel channel = data.getChannel();
            transcodeVideo(extractor, videoTrack, width, height, bitrate, startUs, endUs, muxer, channel);
            if (audioTrack >= 0) {
                extractor.unselectTrack(videoTrack);
                copyAudio(extractor, audioTrack, startUs, endUs, muxer, channel);
            }
            ByteBuffer samples = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            Movie movie = new Movie();
            for (TrackWriter track : muxer.getTracks()) {
                track.setSampleData(samples);
                if (!track.isAudio) {
                    track.getTrackMetaData().setMatrix(muxer.getRotation());
                }
                movie.addTrack(track);
            }
            Container mp4 = new DefaultMp4Builder().build(movie);
            FileOutputStream out = new FileOutputStream(muxer.getOutputFile());
            try {
                mp4.writeContainer(out.getChannel());
            } finally {
                out.close();
            }
            return true;
        } finally {
            extractor.release();
            data.close();
            dataFile.delete();
        }
    }

    public static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /** Decodes the video track and encodes each frame, scaled to width x height, as H.264. */
    public void transcodeVideo(MediaExtractor extractor, int videoTrack, int width, int height, int bitrate,
                               long startUs, long endUs, Mp4Muxer muxer, FileChannel data) throws Exception {
        MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
        extractor.selectTrack(videoTrack);
        if (startUs > 0) {
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        MediaFormat outputFormat = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        MediaCodec decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        MediaCodec encoder = MediaCodec.createEncoderByType(VIDEO_MIME);
        try {
            decoder.configure(inputFormat, null, null, 0);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            decoder.start();
            encoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int[] track = {-1};
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            int idleRounds = 0;
            while (!encoderDone) {
                boolean moved = false;
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        moved = true;
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        long time = extractor.getSampleTime();
                        if (size < 0 || (endUs > 0 && time > endUs)) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (index >= 0) {
                        moved = true;
                        boolean last = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        if (info.size > 0 && (startUs <= 0 || info.presentationTimeUs >= startUs)) {
                            Image frame = decoder.getOutputImage(index);
                            int encoderIndex = nextEncoderInput(encoder, muxer, data, track);
                            Image target = encoder.getInputImage(encoderIndex);
                            if (frame == null || target == null) {
                                throw new IllegalStateException("codec gives no YUV image");
                            }
                            copyScaled(frame, target);
                            encoder.queueInputBuffer(encoderIndex, 0, width * height * 3 / 2, info.presentationTimeUs, 0);
                        }
                        decoder.releaseOutputBuffer(index, false);
                        if (last) {
                            decoderDone = true;
                            int encoderIndex = nextEncoderInput(encoder, muxer, data, track);
                            encoder.queueInputBuffer(encoderIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                }
                int written = drainEncoder(encoder, muxer, data, track);
                if (written < 0) {
                    encoderDone = true;
                } else if (written > 0) {
                    moved = true;
                }
                idleRounds = moved ? 0 : idleRounds + 1;
                if (idleRounds > MAX_IDLE_ROUNDS) {
                    throw new IllegalStateException("codecs stalled");
                }
            }
        } finally {
            decoder.release();
            encoder.release();
        }
    }

    /** An encoder input buffer, its output drained meanwhile so that one frees up. */
    public int nextEncoderInput(MediaCodec encoder, Mp4Muxer muxer, FileChannel data, int[] track) throws Exception {
        for (int round = 0; round <= MAX_IDLE_ROUNDS; round++) {
            int index = encoder.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                return index;
            }
            drainEncoder(encoder, muxer, data, track);
        }
        throw new IllegalStateException("encoder takes no input");
    }

    /**
     * Writes what the encoder has ready; the first output format adds the video track. Returns
     * the number of samples written, or -1 once the end of the stream came out.
     */
    public int drainEncoder(MediaCodec encoder, Mp4Muxer muxer, FileChannel data, int[] track) throws Exception {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int written = 0;
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return written;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track[0] = muxer.addTrack(encoder.getOutputFormat(), false);
                continue;
            }
            if (index < 0) {
                continue;
            }
            ByteBuffer buffer = encoder.getOutputBuffer(index);
            boolean last = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track[0] >= 0) {
                writeSample(muxer, track[0], data, buffer, info, true);
                written++;
            }
            encoder.releaseOutputBuffer(index, false);
            if (last) {
                return -1;
            }
        }
    }

    /** Keeps the AAC audio track as it is (the part from startUs to endUs). */
    public void copyAudio(MediaExtractor extractor, int audioTrack, long startUs, long endUs,
                          Mp4Muxer muxer, FileChannel data) throws Exception {
        MediaFormat format = extractor.getTrackFormat(audioTrack);
        extractor.selectTrack(audioTrack);
        extractor.seekTo(startUs > 0 ? startUs : 0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        int track = muxer.addTrack(format, true);
        int maxSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 64 * 1024;
        ByteBuffer buffer = ByteBuffer.allocate(maxSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            long time = extractor.getSampleTime();
            if (size < 0 || (endUs > 0 && time > endUs)) {
                break;
            }
            info.set(0, size, time, extractor.getSampleFlags());
            writeSample(muxer, track, data, buffer, info, false);
            extractor.advance();
        }
        extractor.unselectTrack(audioTrack);
    }

    /**
     * Appends one sample to the sample data and records it on its track. H.264 output comes with
     * Annex-B start codes; MP4 wants each NAL unit behind its 4-byte length.
     */
    public void writeSample(Mp4Muxer muxer, int track, FileChannel data, ByteBuffer buffer,
                            MediaCodec.BufferInfo info, boolean isVideo) throws Exception {
        byte[] bytes = new byte[info.size];
        ByteBuffer source = buffer.duplicate();
        source.limit(info.offset + info.size);
        source.position(info.offset);
        source.get(bytes);
        ByteBuffer sample = isVideo ? lengthPrefixed(bytes) : ByteBuffer.wrap(bytes);
        long offset = data.position();
        int size = sample.remaining();
        while (sample.hasRemaining()) {
            data.write(sample);
        }
        MediaCodec.BufferInfo sampleInfo = new MediaCodec.BufferInfo();
        sampleInfo.set(0, size, info.presentationTimeUs, info.flags);
        muxer.writeSample(track, offset, sampleInfo);
    }

    /** The NAL units of an Annex-B sample, each behind its length; other samples as they are. */
    public static ByteBuffer lengthPrefixed(byte[] bytes) {
        if (startCodeLength(bytes, 0) == 0) {
            return ByteBuffer.wrap(bytes);
        }
        ByteBuffer out = ByteBuffer.allocate(bytes.length + 4 * (bytes.length / 3 + 1));
        int nalStart = -1;
        int i = 0;
        while (i < bytes.length) {
            int codeLength = startCodeLength(bytes, i);
            if (codeLength > 0) {
                if (nalStart >= 0) {
                    out.putInt(i - nalStart);
                    out.put(bytes, nalStart, i - nalStart);
                }
                i += codeLength;
                nalStart = i;
            } else {
                i++;
            }
        }
        if (nalStart >= 0 && nalStart < bytes.length) {
            out.putInt(bytes.length - nalStart);
            out.put(bytes, nalStart, bytes.length - nalStart);
        }
        out.flip();
        return out;
    }

    public static int startCodeLength(byte[] bytes, int at) {
        if (at + 3 < bytes.length && bytes[at] == 0 && bytes[at + 1] == 0 && bytes[at + 2] == 0 && bytes[at + 3] == 1) {
            return 4;
        }
        if (at + 2 < bytes.length && bytes[at] == 0 && bytes[at + 1] == 0 && bytes[at + 2] == 1) {
            return 3;
        }
        return 0;
    }

    /** Copies the decoded frame into the encoder's input, scaled to its size (nearest pixel). */
    public static void copyScaled(Image source, Image target) {
        Rect crop = source.getCropRect();
        Image.Plane[] sourcePlanes = source.getPlanes();
        Image.Plane[] targetPlanes = target.getPlanes();
        for (int plane = 0; plane < 3; plane++) {
            int shift = plane == 0 ? 0 : 1;
            ByteBuffer from = sourcePlanes[plane].getBuffer();
            ByteBuffer to = targetPlanes[plane].getBuffer();
            int fromRow = sourcePlanes[plane].getRowStride();
            int fromPixel = sourcePlanes[plane].getPixelStride();
            int toRow = targetPlanes[plane].getRowStride();
            int toPixel = targetPlanes[plane].getPixelStride();
            int fromWidth = crop.width() >> shift;
            int fromHeight = crop.height() >> shift;
            int left = crop.left >> shift;
            int top = crop.top >> shift;
            int toWidth = target.getWidth() >> shift;
            int toHeight = target.getHeight() >> shift;
            for (int y = 0; y < toHeight; y++) {
                int fromY = top + y * fromHeight / toHeight;
                for (int x = 0; x < toWidth; x++) {
                    int fromX = left + x * fromWidth / toWidth;
                    to.put(y * toRow + x * toPixel, from.get(fromY * fromRow + fromX * fromPixel));
                }
            }
        }
    }
}
