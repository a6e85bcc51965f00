/*
 * openDriver opens the default camera once, binds it to the surface and records the preview size.
 * startPreview and stopPreview toggle the previewing flag, which requestPreviewFrame needs before
 * it installs a one-shot callback. Each request yields at most one frame, so the consumer asks
 * again for the next. closeDriver releases the camera and clears the flag.
 */
package com.selnorex.two_code;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera on a preview surface and hands single preview frames (NV21, the preview's
 * size in arg1 and arg2) to a handler.
 */
public final class CameraManager {
    private final Context context;
    public Camera camera;
    private boolean previewing;
    private int previewWidth, previewHeight;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open returns null on a device without a back-facing camera, which the next check
        // turns into an IOException.
        if (camera == null) camera = Camera.open();
        if (camera == null) throw new IOException("no camera");
        camera.setPreviewDisplay(holder);
        // The size is read once here; every frame handed on carries these values.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending one-shot callback so no frame is delivered after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to the handler as the message's obj. */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Runs on the camera's callback thread; the handler's looper decides where the
                    // message is handled.
                    handler.obtainMessage(message, previewWidth, previewHeight, data).sendToTarget();
                }
            });
        }
    }
}
