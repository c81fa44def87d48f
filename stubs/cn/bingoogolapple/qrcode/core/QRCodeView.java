// Stands in for the unserved QR-code library's QRCodeView: a camera preview that, while spotting,
// decodes each frame from the camera (CameraStandIn here) and reports to its Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub extends a plain View and takes ARGB int frames from CameraStandIn, whereas the
 * library's QRCodeView is a RelativeLayout that receives the camera's raw preview bytes as a
 * Camera.PreviewCallback.
 */
public abstract class QRCodeView extends View implements CameraStandIn.PreviewCallback {
    /** Frames darker than this mean luminance (0-255) count as dark. */
    private static final int DARK_LUMINANCE = 60;

    public interface Delegate {
        /** A frame was decoded: the code's text, or null when the frame holds no code. */
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }

    protected Delegate delegate;
    /** Decode QR codes only; otherwise every format the decoder knows. */
    protected boolean qrCodeOnly;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean showScanRect;
    private Boolean dark;
    private Bitmap preview;
    private final Paint paint = new Paint();

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Limits decoding to QR codes. */
    public void changeToScanQRCodeStyle() {
        qrCodeOnly = true;
    }

    /** Opens the camera; a camera that cannot open is reported to the delegate. */
    public void startCamera() {
        if (cameraOpen) return;
        try {
            CameraStandIn.open(this);
            cameraOpen = true;
        } catch (RuntimeException e) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    /** Stops spotting, hides the scan box and closes the camera. */
    public void stopCamera() {
        stopSpot();
        showScanRect = false;
        if (cameraOpen) {
            CameraStandIn.release(this);
            cameraOpen = false;
        }
        preview = null;
        invalidate();
    }

    /** Decodes the frames from now on. */
    public void startSpot() {
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect = true;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    public void onPreviewFrame(int[] argb, int width, int height) {
        preview = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        postInvalidate();
        reportBrightness(argb);
        if (!spotting) return;
        String result = processData(argb, width, height);
        // One code per spotting run: a found code stops spotting until it is started again.
        if (result != null) spotting = false;
        if (delegate != null) delegate.onScanQRCodeSuccess(result);
    }

    /** Decodes the frame; null when it holds no code. */
    protected abstract String processData(int[] argb, int width, int height);

    private void reportBrightness(int[] argb) {
        long sum = 0;
        for (int p : argb) {
            sum += (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
        }
        boolean isDark = argb.length > 0 && sum / argb.length < DARK_LUMINANCE;
        if (dark == null || dark != isDark) {
            dark = isDark;
            if (delegate != null) delegate.onCameraAmbientBrightnessChanged(isDark);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        if (preview != null) {
            canvas.drawBitmap(preview, null, bounds, null);
        } else {
            canvas.drawColor(Color.BLACK);
        }
        if (showScanRect) {
            // The scan box: a square in the middle, two thirds of the shorter side.
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
