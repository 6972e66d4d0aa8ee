// Stand-in for the phone's cameras on the camera2 API (a Robolectric shadow of CameraManager, on
// top of Robolectric's ShadowCameraManager): unless a test adds its own with addCamera, the phone
// has camera "0" at the back (sensor at 90°) and "1" at the front (270°), recording 1080p, 720p
// or 480p.
package devices;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@Implements(CameraManager.class)
public class ShadowDeviceCameraManager extends ShadowCameraManager {

    @Implementation
    protected String[] getCameraIdList() throws CameraAccessException {
        if (super.getCameraIdList().length == 0) {
            addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 90));
            addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 270));
        }
        return super.getCameraIdList();
    }

    private static CameraCharacteristics camera(int facing, int sensorOrientation) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, sensorOrientation);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(1280, 720)).addOutputSize(new Size(640, 480)).build());
        return characteristics;
    }
}
