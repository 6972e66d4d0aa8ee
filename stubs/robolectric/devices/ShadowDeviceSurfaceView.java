// Stand-in for the phone's display surfaces (a Robolectric shadow of SurfaceView): once the view is
// on screen and laid out its surface exists, and the holder's callbacks hear surfaceCreated and
// surfaceChanged with the view's size, then surfaceDestroyed when it leaves the screen, as on a phone.
package devices;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;
    private final DisplayHolder holder = new DisplayHolder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        // The size is read once, one main-thread turn after attach. A later resize sends no new
        // surfaceChanged, and hiding the view destroys no surface, unlike a real SurfaceView,
        // which does both.
        view.post(new Runnable() {
            @Override
            public void run() {
                holder.create(view.getWidth(), view.getHeight());
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindow() {
        holder.destroy();
        reflector(SurfaceViewReflector.class, view).onDetachedFromWindow();
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }

    private static class DisplayHolder extends FakeSurfaceHolder {

        private Surface surface;

        void create(int width, int height) {
            if (surface == null) {
                surface = new Surface(new SurfaceTexture(0));
                for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
                    callback.surfaceCreated(this);
                }
            }
            emitSurfaceChanged(PixelFormat.RGBX_8888, width, height);
        }

        void destroy() {
            if (surface != null) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
                    callback.surfaceDestroyed(this);
                }
                surface.release();
                surface = null;
            }
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
