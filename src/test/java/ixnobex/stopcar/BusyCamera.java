package ixnobex.stopcar;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** A camera held by another app: opening it fails, as on a device. */
@Implements(Camera.class)
public class BusyCamera extends ShadowCamera {

    @Implementation
    protected static Camera open(int cameraId) {
        throw new RuntimeException("Fail to connect to camera service");
    }
}
