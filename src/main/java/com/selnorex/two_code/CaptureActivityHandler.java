/*
 * Lives on the main looper and owns a decode HandlerThread. The constructor starts the preview and
 * asks CameraManager for one frame, which arrives on the decode thread as R.id.decode. decode runs
 * zxing there and posts decode_succeeded or decode_failed back to this handler. A failure requests
 * the next frame while running is set, so frames are decoded one at a time with no queue.
 * quitSynchronously stops the preview, ends the decode looper, waits briefly and drops results
 * still pending.
 */
package com.selnorex.two_code;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selnorex.h91b.R;
import com.selnorex.h91b.activity.AddDeviceActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Starts the preview and decodes its frames with zxing on a thread of its own: a code found goes to
 * the activity's handleDecode on the main thread with the frame's picture, else the next frame is
 * asked for.
 */
public final class CaptureActivityHandler extends Handler {
    private final AddDeviceActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean running = true;

    public CaptureActivityHandler(AddDeviceActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The hints go into a fresh map, so the caller's map is left as it is. No formats means QR
        // codes only, and a character set is added only when one is given.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) hints.putAll(baseHints);
        hints.put(DecodeHintType.POSSIBLE_FORMATS,
                decodeFormats == null || decodeFormats.isEmpty() ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        reader.setHints(hints);
        decodeThread.start();
        // HandlerThread.getLooper waits for a started thread's looper, so the thread has to be
        // started first.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) decode((byte[]) message.obj, message.arg1, message.arg2);
                else if (message.what == R.id.quit) getLooper().quit();
            }
        };
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private void restartPreviewAndDecode() {
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        // The activity redraws its viewfinder after each frame request.
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            // The picture and the scale factor come from the message's Bundle, filled in by
            // decode.
            activity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable("barcode_bitmap"),
                    message.getData().getFloat("barcode_scaled_factor"));
        } else if (message.what == R.id.decode_failed && running) {
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        // The whole frame is the region, with no crop and no mirroring; the first width×height
        // bytes of NV21 are the luminance that zxing reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // reset in finally clears the reader's per-frame state, whether this frame decoded or
            // not.
            reader.reset();
        }
        if (result == null) {
            // obtainMessage targets this handler, so the result is handled on the main thread.
            obtainMessage(R.id.decode_failed).sendToTarget();
            return;
        }
        Message message = obtainMessage(R.id.decode_succeeded, result);
        Bitmap picture = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        message.getData().putParcelable("barcode_bitmap", picture);
        // The factor maps thumbnail pixels back to the frame; for example, a 640-wide frame with a
        // 320-wide thumbnail gives 2.0.
        message.getData().putFloat("barcode_scaled_factor", (float) width / source.getThumbnailWidth());
        message.sendToTarget();
    }

    public void quitSynchronously() {
        // running is cleared first, so failures arriving during shutdown request no more frames.
        running = false;
        cameraManager.stopPreview();
        // quit joins the decode thread's queue behind any decode already posted; join then waits
        // up to 500 ms.
        decodeHandler.obtainMessage(R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Results posted before the decode thread ended are dropped, so handleDecode does not run
        // for them after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
