package com.beltevik.propelit.activities.camera;

/**
 * @apiNote For Portrait mode of video recording actions
 */

public class PortraitVideoRecordingActivity extends VideoRecordingActivity {

}
