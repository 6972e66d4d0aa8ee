// Stand-in for the phone's media player (a Robolectric shadow of MediaPlayer): a local mp4 plays
// for the length its file says, so completion comes when the clip would end.
package devices;

import android.media.MediaPlayer;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class ShadowDevicePlayer extends ShadowMediaPlayer {

    @Implementation
    protected void setDataSource(String path) throws IOException {
        PlaceholderClip clip = PlaceholderClip.read(path);
        if (clip != null) {
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo((int) clip.durationMs, 0));
        }
        super.setDataSource(path);
    }
}
