// Stands in for the device camera. There is one camera: a QRCodeView opens it, and whoever plays
// the camera (a test, or a run) feeds it preview frames as ARGB pixels or a Bitmap; each frame goes
// to the view that has the camera open. setOpenFails(true) makes the next opens fail, as a camera
// that is missing or held by another app does, until setOpenFails(false). The state is static, as
// the device is one: whoever sets it to fail sets it back.
package cn.bingoogolapple.qrcode.core;

import android.graphics.Bitmap;

public final class CameraStandIn {
    /** Receives the frames of an open camera. */
    public interface PreviewCallback {
        void onPreviewFrame(int[] argb, int width, int height);
    }

    private static boolean openFails;
    private static PreviewCallback openedBy;

    private CameraStandIn() {
    }

    public static synchronized void setOpenFails(boolean fails) {
        openFails = fails;
    }

    /**
     * Opens the camera for {@code callback}. The latest opener gets the frames: a screen that was
     * left open without closing the camera does not keep it from the next one.
     *
     * @throws RuntimeException when the camera is set to fail
     */
    public static synchronized void open(PreviewCallback callback) {
        if (openFails) throw new RuntimeException("camera cannot be opened");
        openedBy = callback;
    }

    /** Closes the camera if {@code callback} holds it. */
    public static synchronized void release(PreviewCallback callback) {
        if (openedBy == callback) openedBy = null;
    }

    public static synchronized boolean isOpen() {
        return openedBy != null;
    }

    /**
     * Hands one preview frame to the open camera's user, on the calling thread.
     *
     * @return false when no one has the camera open, so the frame went nowhere
     */
    public static boolean feedFrame(int[] argb, int width, int height) {
        PreviewCallback target;
        synchronized (CameraStandIn.class) {
            target = openedBy;
        }
        if (target == null) return false;
        target.onPreviewFrame(argb, width, height);
        return true;
    }

    /** Feeds the pixels of {@code frame}, see {@link #feedFrame(int[], int, int)}. */
    public static boolean feedFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        return feedFrame(argb, width, height);
    }
}
