// Stand-in for the phone's recorder and microphone (a Robolectric shadow of MediaRecorder): a
// recording of the camera becomes a placeholder clip (PlaceholderClip) as long as it ran, upright as
// the orientation hint says, written to the file the app set; the microphone hears a room as loud as
// setSoundLevel says (quiet at first).
package devices;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowDeviceRecorder extends ShadowMediaRecorder {

    /** A quiet room: about 50 dB. */
    public static final int QUIET_ROOM = 300;
    private static final int CLIP_COLOUR = 0x2E7D32;
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    private static int soundLevel = QUIET_ROOM;

    private long startedAt;
    private int orientationHint;

    /** Loudness the microphone hears, as MediaRecorder amplitude (0..32767). */
    public static void setSoundLevel(int amplitude) {
        soundLevel = amplitude;
    }

    @Implementation
    protected void setOrientationHint(int degrees) {
        orientationHint = degrees;
    }

    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void stop() {
        boolean camera = getState() == STATE_RECORDING && getVideoSource() != 0 && getOutputPath() != null;
        super.stop();
        if (!camera) {
            return;
        }
        long duration = SystemClock.uptimeMillis() - startedAt;
        if (getMaxDuration() > 0) {
            duration = Math.min(duration, getMaxDuration());
        }
        if (duration <= 0) {
            throw new RuntimeException("stop failed: nothing was recorded");
        }
        int width = getVideoWidth() > 0 ? getVideoWidth() : DEFAULT_WIDTH;
        int height = getVideoHeight() > 0 ? getVideoHeight() : DEFAULT_HEIGHT;
        boolean turned = orientationHint % 180 != 0;
        try {
            PlaceholderClip.write(new File(getOutputPath()), turned ? height : width, turned ? width : height, duration, CLIP_COLOUR);
        } catch (IOException e) {
            throw new RuntimeException("stop failed", e);
        }
    }

    @Implementation
    protected int getMaxAmplitude() {
        return getState() == STATE_RECORDING ? soundLevel : 0;
    }
}
