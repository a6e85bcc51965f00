/*
 * Checks the account, map, help, advanced and QR code settings screens under Robolectric, driving
 * their dialogs and reading results back from the views, shared preferences, the app's user info
 * and the platform object. Dialog rows are edited through editInDialog, and the avatar flow is
 * completed by hand: camera and crop Intents are taken from the shadow activity, image files are
 * written where the screen looks for them, and results are delivered with receiveResult.
 * Asynchronous saves, uploads and version checks are awaited with waitFor.
 */
package com.selnorex.h91b.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnorex.h91b.AppTest;
import com.selnorex.h91b.R;
import com.selnorex.h91b.mytool.UpgradeDialog;
import com.selnorex.h91b.url.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsScreensTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the text dialog the row opens and confirms it. */
    private static Dialog editInDialog(Activity activity, int row, String text) {
        // negativeButton is the confirming button; the dialog is returned so a caller can check it
        // stayed open after bad input.
        click(activity, row);
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.mEditText)).setText(text);
        edit.findViewById(R.id.negativeButton).performClick();
        return edit;
    }

    /**
     * Writes an 8x8 PNG at path, creating parent folders first, so the camera or crop step finds
     * an image there.
     */
    private static void writePicture(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    @Test
    public void accountSafetySavesNicknameMailSexAndUploadedAvatar() throws Exception {
        withWatch("13800000020", "860000000000020", true);
        // The controller is kept so the screen can be taken through pause, stop and destroy after
        // back; changing the gender and leaving without saving must leave sex at "1".
        ActivityController<AccountSafeActivity> unsaved = Robolectric.buildActivity(AccountSafeActivity.class).setup();
        assertEquals(string(R.string.info_man), text(unsaved.get(), R.id.tv_info_gender));
        click(unsaved.get(), R.id.rl_info_gender);
        dialog().findViewById(R.id.but_photo).performClick();
        unsaved.get().onBackPressed();
        unsaved.pause().stop().destroy();
        assertEquals("1", app().mUserInfoBean.getSex());

        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        assertEquals("13800000020", text(safe, R.id.tv_bound_phone));

        // An empty nickname is refused with a toast and the dialog stays open until dismissed.
        Dialog nickname = editInDialog(safe, R.id.rl_nickname, "");
        assertEquals(string(R.string.msg_content_is_no_empty), lastToast());
        assertTrue(nickname.isShowing());
        nickname.dismiss();
        editInDialog(safe, R.id.rl_nickname, "小明妈妈");
        editInDialog(safe, R.id.rl_mail_box, "mum@example.org");
        assertEquals("小明妈妈", text(safe, R.id.tv_nickname));
        click(safe, R.id.rl_info_gender);
        dialog().findViewById(R.id.but_photo).performClick();
        // but_photo now switches the shown gender to info_woman, which is saved as sex "0".
        assertEquals(string(R.string.info_woman), text(safe, R.id.tv_info_gender));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(safe, R.id.rl_user);
        dialog().findViewById(R.id.but_camera).performClick();
        Intent camera = shadowOf(safe).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled capture starts no crop.
        shadowOf(safe).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(safe).getNextStartedActivity());
        dialog().findViewById(R.id.but_camera).performClick();
        camera = shadowOf(safe).getNextStartedActivity();
        writePicture(Paths.head_CAMERA);
        // The capture is retried on the same choice dialog, with the camera file written before
        // the result arrives.
        shadowOf(safe).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(safe).getNextStartedActivity();
        // A successful capture starts a CROP Intent; its output file is written before the result,
        // and the uploaded avatar raises the success toast.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writePicture(Paths.head_portrait + "Test.png");
        shadowOf(safe).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> string(R.string.msg_avatar_upload_success).equals(lastToast()));

        // tv_right saves and finishes the screen; the platform's user record must then hold every
        // edited field.
        click(safe, R.id.tv_right);
        waitFor(safe::isFinishing);
        JsonObject saved = platform.users.get(app().mUserInfoBean.getUserId());
        assertEquals("小明妈妈", saved.get("userName").getAsString());
        assertEquals("mum@example.org", saved.get("email").getAsString());
        assertEquals("0", saved.get("sex").getAsString());
        String avatar = saved.get("iconUrl").getAsString();
        // The stored avatar bytes must equal the cropped file exactly, and the app's in-memory
        // user info must mirror the saved values.
        assertArrayEquals(Files.readAllBytes(new File(Paths.head_portrait + "Test.png").toPath()), platform.files.get(avatar));
        assertEquals(avatar, app().mUserInfoBean.getIconUrl());
        assertEquals("小明妈妈", app().mUserInfoBean.getUserName());
    }

    @Test
    public void mapChoiceKeepsBaiduWithoutPlayServices() {
        SetmapActivity map = Robolectric.buildActivity(SetmapActivity.class).setup().get();
        // Choosing Google only shows the play-service toast; Baidu stays ticked and the MAP
        // preference reads "baidu".
        click(map, R.id.layout_google);
        assertEquals(string(R.string.msg_google_play_service), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, map.findViewById(R.id.img_baidu).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.img_google).getVisibility());
        assertEquals("baidu", map.GetMyShare(Paths.MAP, ""));
    }

    @Test
    public void helpShowsVersionAndOffersANewerOne() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("1.0.0", text(help, R.id.tv_version_info));
        click(help, R.id.rl_online_guide);
        assertEquals(string(R.string.no_open), lastToast());

        // With the platform's version unchanged the check reports latest_version; setting it to
        // "2" brings up an UpgradeDialog whose negativeButton opens platform.updateUrl with
        // ACTION_VIEW.
        click(help, R.id.rl_version_info);
        waitFor(() -> string(R.string.latest_version).equals(lastToast()));
        click(help, R.id.rl_firmware_version);
        assertEquals(string(R.string.no_open), lastToast());

        platform.appVersion = "2";
        click(help, R.id.rl_version_info);
        waitFor(() -> dialog() instanceof UpgradeDialog);
        dialog().findViewById(R.id.negativeButton).performClick();
        Intent fetch = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fetch.getAction());
        assertEquals(platform.updateUrl, fetch.getDataString());
        // platform is shared by the tests, so appVersion is set back to "1" for those that follow.
        platform.appVersion = "1";
    }

    @Test
    public void timeTypeNeedsABoundWatch() {
        HighSetActivity high = Robolectric.buildActivity(HighSetActivity.class).setup().get();
        // With no watch set up, the time type row only shows msg_add_device_manage, while account
        // security still opens AccountSafeActivity.
        click(high, R.id.rl_time_type);
        assertEquals(string(R.string.msg_add_device_manage), lastToast());
        click(high, R.id.rl_account_security);
        assertEquals(AccountSafeActivity.class.getName(), shadowOf(high).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrCodeOfTheWatchIsAskedForWithItsImeiAndCard() throws Exception {
        withWatch("13800000021", "860000000000021", true);
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class).setup().get();
        // The screen must show the watch IMEI and the device's access card id, and a QR image
        // keyed by the IMEI must appear in platform.files.
        waitFor(() -> "860000000000021".equals(text(code, R.id.tv_imei)));
        assertEquals(app().getDevice().getAccessCardId(), text(code, R.id.tv_tel));
        assertTrue(platform.files.containsKey("/qrcode/860000000000021.png"));
    }
}
