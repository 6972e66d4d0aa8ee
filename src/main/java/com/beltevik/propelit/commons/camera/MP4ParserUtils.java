package com.beltevik.propelit.commons.camera;

import com.beltevik.propelit.commons.utils.Logger;

import org.mp4parser.Container;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins the recorded segments of one session into a single mp4 and reads clip durations.
 */
public class MP4ParserUtils {

    private static final String VIDEO_EXTENSION = ".mp4";

    /**
     * Appends the segments (named 1.mp4, 2.mp4, ... by StorageUtils.getVideoFileName) in their
     * recorded order, whatever order the list has, and writes outputDir/outputName.mp4.
     *
     * @return the absolute path of the joined video
     */
    public static String combineClips(List<String> segmentPaths, String outputDir, String outputName) throws Exception {
        List<String> segments = new ArrayList<>(segmentPaths);
        Collections.sort(segments, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return Integer.compare(segmentNumber(first), segmentNumber(second));
            }
        });
        // Tracks of the same handler ("vide", "soun") are appended one after another.
        Map<String, List<Track>> tracksByHandler = new LinkedHashMap<>();
        for (String segment : segments) {
            for (Track track : MovieCreator.build(segment).getTracks()) {
                if (!tracksByHandler.containsKey(track.getHandler())) {
                    tracksByHandler.put(track.getHandler(), new ArrayList<Track>());
                }
                tracksByHandler.get(track.getHandler()).add(track);
            }
        }
        Movie movie = new Movie();
        for (List<Track> tracks : tracksByHandler.values()) {
            movie.addTrack(new AppendTrack(tracks.toArray(new Track[0])));
        }
        File output = new File(outputDir, outputName + VIDEO_EXTENSION);
        Container container = new DefaultMp4Builder().build(movie);
        try (FileOutputStream outputStream = new FileOutputStream(output)) {
            container.writeContainer(outputStream.getChannel());
        }
        return output.getAbsolutePath();
    }

    /**
     * Duration of an mp4 in whole seconds, 0 when the file can't be read.
     */
    public static long getVideoDuration(String videoPath) {
        try (IsoFile isoFile = new IsoFile(videoPath)) {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            return header.getDuration() / header.getTimescale();
        } catch (Exception e) {
            Logger.error(MP4ParserUtils.class.getName() + "=>getVideoDuration", e);
            return 0;
        }
    }

    private static int segmentNumber(String path) {
        String name = new File(path).getName();
        try {
            return Integer.parseInt(name.substring(0, name.length() - VIDEO_EXTENSION.length()));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
