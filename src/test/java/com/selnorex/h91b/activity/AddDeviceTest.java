/*
 * Tests binding a watch in AddDeviceActivity by typed IMEI or by a scanned QR code, then inspects
 * the platform's watches, users, guardians and invites. Scanning is driven by handing the shadow
 * camera a synthetic NV21 preview frame drawn from a real QR code, so the app's decoding path
 * runs. A code that fails to parse must show an error, release its camera and open a new one.
 */
package com.selnorex.h91b.activity;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnorex.h91b.AppTest;
import com.selnorex.h91b.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddDeviceTest extends AppTest {
    private static final String ME = "13800000060";

    /**
     * Linear search of the platform's guardian records for the account and IMEI pair; null when no
     * such link exists.
     */
    private JsonObject guardian(String account, String imei) {
        for (JsonObject guardian : platform.guardians) {
            if (guardian.get("account").getAsString().equals(account) && guardian.get("deviceId").getAsString().equals(imei)) {
                return guardian;
            }
        }
        return null;
    }

    @Test
    public void imeiTypedBindsTheWatchToANewChild() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        loggedIn(ME);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        click(add, R.id.checkBox_imei);
        type(add, R.id.ed_imei, "860000000000060");
        click(add, R.id.bt_ensure);
        waitFor(add::isFinishing);
        assertEquals("ok", shadowOf(add).getResultIntent().getStringExtra("type"));
        JsonObject watch = platform.watches.get("860000000000060");
        // A typed IMEI creates a new child user with the default name checked here.
        assertEquals("宝贝", platform.users.get(watch.get("userId").getAsString()).get("userName").getAsString());
        // isManager 1 makes the binding account the watch's manager.
        assertEquals(1, guardian(ME, "860000000000060").get("isManager").getAsInt());

        AddDeviceActivity again = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        click(again, R.id.checkBox_imei);
        type(again, R.id.ed_imei, "860000000000060");
        click(again, R.id.bt_ensure);
        // Binding the same IMEI again is refused with the device_bound toast instead of finishing.
        waitFor(() -> string(R.string.device_bound).equals(lastToast()));
    }

    /** The preview frame (NV21) of a camera that looks at a QR code of the text. */
    private static byte[] frameShowing(String text, Camera camera) throws Exception {
        // The frame matches the camera's configured preview size, so it is decoded like a real
        // frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height);
        // The code fills a square of the shorter side in the top-left corner; the rest of the luma
        // plane is white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-resolution luma plane followed by quarter-size interleaved chroma; for
        // example, 640x480 needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Chroma 128 means no colour, so only luma carries the image.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = x < side && y < side && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    private static Camera startScanning(AddDeviceActivity add) {
        // Calls surfaceCreated directly with the preview view's holder to make the activity open
        // its camera.
        add.surfaceCreated(((SurfaceView) add.findViewById(R.id.preview_view)).getHolder());
        return add.getCameraManager().camera;
    }

    @Test
    public void scannedCodeBindsItsWatchOrInvitesAndABadOneRestartsScanning() throws Exception {
        platform.addAccount(ME, "secret1", "妈妈");
        loggedIn(ME);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        Camera camera = startScanning(add);
        shadowOf(camera).invokePreviewCallback(frameShowing("hello watch", camera));
        // Text without the expected fields is rejected with msg_code_error.
        waitFor(() -> string(R.string.msg_code_error).equals(lastToast()));
        Camera again = add.getCameraManager().camera;
        // A different camera, with the old one released, shows scanning restarted.
        assertNotSame(camera, again);
        assertTrue(shadowOf(camera).isReleased());

        // With e=0 the platform then records d as the watch's accessCardId and ME as its manager.
        shadowOf(again).invokePreviewCallback(frameShowing("a=13800000061&b=7&c=860000000000061&d=C42&e=0", again));
        waitFor(add::isFinishing);
        assertEquals("C42", platform.watches.get("860000000000061").get("accessCardId").getAsString());
        assertEquals(1, guardian(ME, "860000000000061").get("isManager").getAsInt());

        AddDeviceActivity join = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        Camera third = startScanning(join);
        // With e=1 the result is instead an invite from account a to ME for user id b.
        shadowOf(third).invokePreviewCallback(frameShowing("a=13800000061&b=7&c=860000000000061&d=C42&e=1", third));
        waitFor(join::isFinishing);
        JsonObject invite = platform.invites.get(0);
        assertEquals("13800000061", invite.get("fromAccount").getAsString());
        assertEquals(ME, invite.get("toAccount").getAsString());
        assertEquals(7, invite.get("userId").getAsInt());
    }
}
