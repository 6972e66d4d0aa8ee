// Stand-in for the phone's media decoder when reading clips (a Robolectric shadow of
// MediaMetadataRetriever): length, size and pictures come from the mp4 file itself (the
// placeholder clips the recorder stand-in writes and the app joins).
package devices;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@Implements(MediaMetadataRetriever.class)
public class ShadowDeviceRetriever extends ShadowMediaMetadataRetriever {

    private String path;
    private PlaceholderClip clip;

    @Implementation
    protected void setDataSource(String path) {
        super.setDataSource(path);
        this.path = path;
        this.clip = PlaceholderClip.read(path);
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        if (clip == null) {
            return super.extractMetadata(keyCode);
        }
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(clip.durationMs);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(clip.width);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(clip.height);
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return "yes";
            // For a placeholder clip, any other key (such as rotation, bitrate or MIME type) gives
            // null here, while the platform retriever reads those from an mp4 and returns them as
            // text.
            default:
                return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        if (clip == null) {
            return super.getFrameAtTime(timeUs, option, params);
        }
        try {
            return Bitmap.createBitmap(PlaceholderClip.frameAt(path, timeUs), clip.width, clip.height, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return getFrameAtTime(timeUs, option, null);
    }

    /** The picture scaled to fit dstWidth x dstHeight, keeping its aspect ratio. */
    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight, MediaMetadataRetriever.BitmapParams params) {
        Bitmap frame = getFrameAtTime(timeUs, option, params);
        if (frame == null) {
            return null;
        }
        float scale = Math.min((float) dstWidth / frame.getWidth(), (float) dstHeight / frame.getHeight());
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }
}
