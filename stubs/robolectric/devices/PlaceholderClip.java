// Stand-in for what a phone's camera encoder writes: an mp4 whose video track is a solid colour,
// a JPEG frame every half second ('mp4v' with the JPEG object type), made and read with mp4parser.
package devices;

import org.mp4parser.Container;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.DecoderConfigDescriptor;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.ESDescriptor;
import org.mp4parser.boxes.iso14496.part1.objectdescriptors.SLConfigDescriptor;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.mp4parser.boxes.iso14496.part14.ESDescriptorBox;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;
import org.mp4parser.muxer.AbstractTrack;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.SampleImpl;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.TrackMetaData;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

final class PlaceholderClip {

    private static final int FRAME_MS = 500;
    private static final int JPEG_OBJECT_TYPE = 0x6C;
    private static final int VISUAL_STREAM_TYPE = 4;

    final int width;
    final int height;
    final long durationMs;

    private PlaceholderClip(int width, int height, long durationMs) {
        this.width = width;
        this.height = height;
        this.durationMs = durationMs;
    }

    /** Writes durationMs of the colour (0xRRGGBB) at width x height to file. */
    static void write(File file, int width, int height, long durationMs, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);

        VisualSampleEntry entry = new VisualSampleEntry("mp4v");
        entry.setDataReferenceIndex(1);
        entry.setWidth(width);
        entry.setHeight(height);
        entry.setDepth(24);
        entry.setFrameCount(1);
        entry.setHorizresolution(72);
        entry.setVertresolution(72);
        DecoderConfigDescriptor decoderConfig = new DecoderConfigDescriptor();
        decoderConfig.setObjectTypeIndication(JPEG_OBJECT_TYPE);
        decoderConfig.setStreamType(VISUAL_STREAM_TYPE);
        SLConfigDescriptor slConfig = new SLConfigDescriptor();
        slConfig.setPredefined(2);
        ESDescriptor descriptor = new ESDescriptor();
        descriptor.setEsId(1);
        descriptor.setDecoderConfigDescriptor(decoderConfig);
        descriptor.setSlConfigDescriptor(slConfig);
        ESDescriptorBox esds = new ESDescriptorBox();
        esds.setEsDescriptor(descriptor);
        entry.addBox(esds);

        // The clip is cut into 500 ms samples, rounded up, with at least one: 1200 ms gives 3
        // samples lasting 500, 500 and 200 ms, each the same JPEG. A camera, by contrast, writes
        // many distinct frames each second. A duration of 0 still gives one sample, of length 0.
        int frames = (int) Math.max(1, (durationMs + FRAME_MS - 1) / FRAME_MS);
        long[] durations = new long[frames];
        List<Sample> samples = new ArrayList<>();
        for (int i = 0; i < frames; i++) {
            durations[i] = Math.min(FRAME_MS, durationMs - (long) i * FRAME_MS);
            samples.add(new SampleImpl(ByteBuffer.wrap(jpeg.toByteArray()), entry));
        }
        TrackMetaData metaData = new TrackMetaData();
        metaData.setTimescale(1000);
        metaData.setWidth(width);
        metaData.setHeight(height);
        Movie movie = new Movie();
        movie.addTrack(new AbstractTrack("camera") {
            public List<SampleEntry> getSampleEntries() { return Collections.<SampleEntry>singletonList(entry); }
            public long[] getSampleDurations() { return durations; }
            public TrackMetaData getTrackMetaData() { return metaData; }
            public String getHandler() { return "vide"; }
            public List<Sample> getSamples() { return samples; }
            public void close() { }
        });
        Container container = new DefaultMp4Builder().build(movie);
        try (FileOutputStream out = new FileOutputStream(file)) {
            container.writeContainer(out.getChannel());
        }
    }

    /** Size and length of an mp4's video track; null when path is no readable mp4 with one. */
    static PlaceholderClip read(String path) {
        try (IsoFile isoFile = new IsoFile(path)) {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            for (TrackBox track : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
                if ("vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                    TrackHeaderBox trackHeader = track.getTrackHeaderBox();
                    return new PlaceholderClip((int) trackHeader.getWidth(), (int) trackHeader.getHeight(),
                            header.getDuration() * 1000 / header.getTimescale());
                }
            }
        } catch (Exception | Error e) {
            // not an mp4
        }
        return null;
    }

    /** The picture shown at timeUs of the mp4 at path, as ARGB pixels (width * height). */
    static int[] frameAt(String path, long timeUs) throws IOException {
        for (Track track : MovieCreator.build(path).getTracks()) {
            if ("vide".equals(track.getHandler())) {
                long[] durations = track.getSampleDurations();
                long time = Math.max(0, timeUs) * track.getTrackMetaData().getTimescale() / 1000000;
                int index = 0;
                while (index < durations.length - 1 && time >= durations[index]) time -= durations[index++];
                ByteBuffer data = track.getSamples().get(index).asByteBuffer();
                byte[] bytes = new byte[data.remaining()];
                data.get(bytes);
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            }
        }
        throw new IOException("no video track in " + path);
    }
}
