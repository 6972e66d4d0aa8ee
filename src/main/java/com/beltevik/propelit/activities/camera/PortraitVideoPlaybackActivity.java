/*
 * Portrait variant of the video playback screen, adding nothing to its parent.
 */
package com.beltevik.propelit.activities.camera;

public class PortraitVideoPlaybackActivity extends VideoPlaybackActivity {


}
