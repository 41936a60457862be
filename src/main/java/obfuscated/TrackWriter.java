package obfuscated;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.AudioSpecificConfig;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.DecoderConfigDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.ESDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.SLConfigDescriptor;
import com.mp4parser.iso14496.part15.AvcConfigurationBox;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * One track of an Mp4Muxer: its format (H.264 video or AAC audio, from the codec's MediaFormat)
 * and its samples, each a byte range of the muxer's sample data with its presentation time. As an
 * mp4parser track it gives the MP4 builder the sample description, durations and sync samples.
 */
public class TrackWriter extends AbstractTrack {
    public static final int VIDEO_TIMESCALE = 90000;

    public final int trackId;
    public final boolean isAudio;
    public final TrackMetaData trackMetaData = new TrackMetaData();
    public final SampleDescriptionBox sampleDescriptionBox = new SampleDescriptionBox();
    public final List<long[]> sampleRanges = new ArrayList<long[]>();
    public final List<Long> presentationTimesUs = new ArrayList<Long>();
    public final List<Long> syncSamples = new ArrayList<Long>();
    public ByteBuffer sampleData = null;

    public TrackWriter(int trackId, MediaFormat format, boolean isAudio) {
        super(isAudio ? "audio" : "video");
        this.trackId = trackId;
        this.isAudio = isAudio;
        trackMetaData.setTrackId(trackId + 1);
        trackMetaData.setCreationTime(new Date());
        trackMetaData.setModificationTime(new Date());
        trackMetaData.setLanguage("eng");
        if (isAudio) {
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            trackMetaData.setTimescale(sampleRate);
            trackMetaData.setVolume(1);
            AudioSampleEntry entry = new AudioSampleEntry("mp4a");
            entry.setDataReferenceIndex(1);
            entry.setChannelCount(channels);
            entry.setSampleRate(sampleRate);
            entry.setSampleSize(16);
            AudioSpecificConfig config = new AudioSpecificConfig();
            config.setAudioObjectType(2);
            config.setOriginalAudioObjectType(2);
            Integer frequencyIndex = null;
            for (java.util.Map.Entry<Integer, Integer> index : AudioSpecificConfig.samplingFrequencyIndexMap.entrySet()) {
                if (index.getValue() == sampleRate) {
                    frequencyIndex = index.getKey();
                }
            }
            config.setSamplingFrequencyIndex(frequencyIndex != null ? frequencyIndex : 4);
            config.setChannelConfiguration(channels);
            DecoderConfigDescriptor decoderConfig = new DecoderConfigDescriptor();
            decoderConfig.setObjectTypeIndication(0x40);
            decoderConfig.setStreamType(5);
            decoderConfig.setBufferSizeDB(1536);
            int bitrate = format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : 96000;
            decoderConfig.setMaxBitRate(bitrate);
            decoderConfig.setAvgBitRate(bitrate);
            decoderConfig.setAudioSpecificInfo(config);
            SLConfigDescriptor slConfig = new SLConfigDescriptor();
            slConfig.setPredefined(2);
            ESDescriptor descriptor = new ESDescriptor();
            descriptor.setEsId(0);
            descriptor.setDecoderConfigDescriptor(decoderConfig);
            descriptor.setSlConfigDescriptor(slConfig);
            ESDescriptorBox esds = new ESDescriptorBox();
            esds.setEsDescriptor(descriptor);
            entry.addBox(esds);
            sampleDescriptionBox.addBox(entry);
        } else {
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            trackMetaData.setTimescale(VIDEO_TIMESCALE);
            trackMetaData.setWidth(width);
            trackMetaData.setHeight(height);
            VisualSampleEntry entry = new VisualSampleEntry("avc1");
            entry.setDataReferenceIndex(1);
            entry.setWidth(width);
            entry.setHeight(height);
            entry.setHorizresolution(72);
            entry.setVertresolution(72);
            entry.setFrameCount(1);
            entry.setDepth(24);
            entry.setCompressorname("AVC Coding");
            // The encoder gives SPS (csd-0) and PPS (csd-1) behind Annex-B start codes.
            byte[] sps = withoutStartCode(format.getByteBuffer("csd-0"));
            byte[] pps = withoutStartCode(format.getByteBuffer("csd-1"));
            AvcConfigurationBox avcConfig = new AvcConfigurationBox();
            avcConfig.setConfigurationVersion(1);
            avcConfig.setAvcProfileIndication(sps[1] & 0xff);
            avcConfig.setProfileCompatibility(sps[2] & 0xff);
            avcConfig.setAvcLevelIndication(sps[3] & 0xff);
            avcConfig.setLengthSizeMinusOne(3);
            avcConfig.setSequenceParameterSets(Arrays.asList(sps));
            avcConfig.setPictureParameterSets(Arrays.asList(pps));
            entry.addBox(avcConfig);
            sampleDescriptionBox.addBox(entry);
        }
    }

    /** The parameter set without its leading 00 00 01 or 00 00 00 01. */
    public static byte[] withoutStartCode(ByteBuffer buffer) {
        ByteBuffer data = buffer.duplicate();
        data.rewind();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        int start = 0;
        if (bytes.length > 4 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 1) {
            start = 4;
        } else if (bytes.length > 3 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 1) {
            start = 3;
        }
        return Arrays.copyOfRange(bytes, start, bytes.length);
    }

    /** The sample of bufferInfo.size bytes at byteOffset of the sample data. */
    public void addSample(long byteOffset, MediaCodec.BufferInfo bufferInfo) {
        if (!isAudio && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
            syncSamples.add((long) sampleRanges.size() + 1);
        }
        sampleRanges.add(new long[] {byteOffset, bufferInfo.size});
        presentationTimesUs.add(bufferInfo.presentationTimeUs);
    }

    /** The file content the sample offsets point into, read when the MP4 is built. */
    public void setSampleData(ByteBuffer sampleData) {
        this.sampleData = sampleData;
    }

    @Override
    public SampleDescriptionBox getSampleDescriptionBox() {
        return sampleDescriptionBox;
    }

    /** Each sample lasts until the next one starts; the last one as long as the one before. */
    @Override
    public long[] getSampleDurations() {
        int count = presentationTimesUs.size();
        long[] durations = new long[count];
        long timescale = trackMetaData.getTimescale();
        for (int i = 0; i + 1 < count; i++) {
            long deltaUs = presentationTimesUs.get(i + 1) - presentationTimesUs.get(i);
            durations[i] = Math.max(0, deltaUs) * timescale / 1000000L;
        }
        if (count > 1) {
            durations[count - 1] = durations[count - 2];
        } else if (count == 1) {
            durations[0] = isAudio ? 1024 : timescale / 30;
        }
        return durations;
    }

    @Override
    public long[] getSyncSamples() {
        if (isAudio || syncSamples.isEmpty()) {
            return null;
        }
        long[] numbers = new long[syncSamples.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = syncSamples.get(i);
        }
        return numbers;
    }

    @Override
    public TrackMetaData getTrackMetaData() {
        return trackMetaData;
    }

    @Override
    public String getHandler() {
        return isAudio ? "soun" : "vide";
    }

    @Override
    public List<Sample> getSamples() {
        List<Sample> samples = new ArrayList<Sample>(sampleRanges.size());
        for (long[] range : sampleRanges) {
            ByteBuffer bytes = sampleData.duplicate();
            bytes.limit((int) (range[0] + range[1]));
            bytes.position((int) range[0]);
            samples.add(new SampleImpl(bytes.slice()));
        }
        return samples;
    }

    @Override
    public void close() {
        sampleData = null;
    }
}
