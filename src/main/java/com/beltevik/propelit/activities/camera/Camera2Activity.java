/*
 * Hosts the camera video screen: init() puts a Camera2VideoFragment, built from the request and
 * the tutorial flag, into the container, and does nothing when no request is set.
 */
package com.beltevik.propelit.activities.camera;

import android.app.Activity;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.fragments.camera.Camera2VideoFragment;
import com.beltevik.propelit.models.Request;

public class Camera2Activity extends Activity {

    protected Request request;
    protected boolean withTutorial;

    protected void init() {
        try {
            if (request != null) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, Camera2VideoFragment.newInstance(request, withTutorial))
                        .commit();
            }
        } catch (Exception e) {
            // Failures in the fragment transaction are logged with the class name and are not
            // rethrown.
            Logger.error(getClass().getName() + "=>init", e);
        }
    }
}
