// Stand-in for the phone's cameras on the old API (a Robolectric shadow of Camera, on top of
// Robolectric's ShadowCamera): unless a test adds its own with ShadowCamera.addCameraInfo, the phone
// has a back camera (mounted at 90°) and a front one (270°), with 1080p/720p/480p sizes and face
// detection that reports the faces in front of it (setFacesInView; none, as the solid colour the
// recorder stand-in films has none).
package devices;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {

    private static final String SIZES = "1920x1080,1280x720,640x480";
    private static int facesInView;

    @RealObject
    private Camera camera;
    private Camera.FaceDetectionListener faceDetectionListener;

    public static void setFacesInView(int faces) {
        facesInView = faces;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        int configured = ShadowCamera.getNumberOfCameras();
        return configured > 0 ? configured : 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo) {
        if (ShadowCamera.getNumberOfCameras() > 0) {
            ShadowCamera.getCameraInfo(cameraId, cameraInfo);
        } else {
            cameraInfo.facing = cameraId == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            cameraInfo.orientation = cameraId == 0 ? 90 : 270;
        }
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("video-size-values") == null) {
            parameters.set("preview-size-values", SIZES);
            parameters.set("video-size-values", SIZES);
            parameters.set("max-num-detected-faces-hw", 5);
        }
        return parameters;
    }

    @Implementation
    protected void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        faceDetectionListener = listener;
    }

    @Implementation
    protected void startFaceDetection() {
        final Camera.FaceDetectionListener listener = faceDetectionListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Camera.Face[] faces = new Camera.Face[facesInView];
                for (int i = 0; i < faces.length; i++) {
                    faces[i] = new Camera.Face();
                }
                listener.onFaceDetection(faces, camera);
            }
        });
    }

    @Implementation
    protected void stopFaceDetection() {
    }
}
