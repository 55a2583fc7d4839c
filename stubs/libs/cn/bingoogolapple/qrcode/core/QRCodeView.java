/*
 * Stand-in for BGAQRCode's QRCodeView (not served by any registry): runs the back camera's
 * preview, and while spotting decodes each preview frame (NV21) with the subclass's decoder; also
 * decodes a picture file. Results and camera failures go to the Delegate on the main thread.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private Camera camera;
    private boolean spotting;
    private Boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The text in the frame's luminance (Y) plane, or null. */
    protected abstract String decodeLuminance(byte[] y, int width, int height);

    /** The text in the picture, or null. */
    protected abstract String decodeBitmap(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            if (Camera.getNumberOfCameras() == 0) {
                throw new RuntimeException("no camera");
            }
            // Opens the camera with index 0, which need not be the back one, whereas BGAQRCode's
            // startCamera() searches the cameras for the back-facing one.
            camera = Camera.open(0);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            camera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        stopSpot();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startSpot() {
        startCamera();
        spotting = camera != null;
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(VISIBLE);
    }

    public void stopSpot() {
        spotting = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public void decodeQRCode(final String picturePath) {
        new Thread(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            String result = bitmap == null ? null : decodeBitmap(bitmap);
            if (result != null) {
                report(result);
            }
        }).start();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        long sum = 0;
        for (int i = 0; i < size.width * size.height; i++) {
            sum += data[i] & 0xFF;
        }
        final boolean isDark = sum / (size.width * size.height) < 60;
        if (dark == null || dark != isDark) {
            dark = isDark;
            main.post(() -> {
                if (delegate != null) delegate.onCameraAmbientBrightnessChanged(isDark);
            });
        }
        String result = decodeLuminance(data, size.width, size.height);
        if (result != null) {
            spotting = false;
            report(result);
        }
    }

    private void report(final String result) {
        main.post(() -> {
            if (delegate != null) delegate.onScanQRCodeSuccess(result);
        });
    }
}
