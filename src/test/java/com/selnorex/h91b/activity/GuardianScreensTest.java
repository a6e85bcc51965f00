/*
 * Drives the guardian screens under Robolectric and checks both what they render and what the
 * platform object inherited from AppTest records. Each test calls withWatch before opening any
 * screen, may seed invites or approvals directly through call, then opens GuardianListActivity
 * and, in the last test, EditGuardianActivity and GuardianImageActivity. Screens are chained by
 * hand: the Intent one activity starts is passed to Robolectric.buildActivity for the next, and
 * the child's result code and Intent go back through receiveResult. List rows only exist after
 * populateItems, so every row lookup goes through rows, and asynchronous work is awaited with
 * waitFor rather than asserted at once.
 */
package com.selnorex.h91b.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnorex.h91b.AppTest;
import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.AddGuardianBean;
import com.selnorex.h91b.apibean.ApproveBean;
import com.selnorex.h91b.main.IBtn;
import com.selnorex.h91b.url.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuardianScreensTest extends AppTest {
    /**
     * ME is sent as fromAccount in every invite and is expected to be the first row in the list
     * and the manager until the last test moves that role away.
     */
    private static final String ME = "13800000050", IMEI = "860000000000050";

    /**
     * Sends an invite from ME for IMEI without the UI; the user id is parsed from
     * app().getDevice(), so both tests call it only after withWatch.
     */
    private void invite(String toAccount) throws Exception {
        AddGuardianBean bean = new AddGuardianBean();
        bean.setUserId(Integer.parseInt(app().getDevice().getUserId()));
        bean.setDeviceId(IMEI);
        bean.setFromAccount(ME);
        bean.setToAccount(toAccount);
        call(Paths.INVITE, bean, false);
    }

    /**
     * Linear search of platform.guardians by account that returns null when nothing matches; the
     * tests use that null to confirm a delete or refusal reached the platform.
     */
    private JsonObject guardian(String account) {
        for (JsonObject guardian : platform.guardians) {
            if (guardian.get("account").getAsString().equals(account)) return guardian;
        }
        return null;
    }

    /**
     * populateItems lays out the adapter's rows so getChildAt can return them; it runs on every
     * call so rows reflect the adapter after asynchronous reloads.
     */
    private static ListView rows(Activity list) {
        ListView view = list.findViewById(R.id.lv_guardian);
        shadowOf(view).populateItems();
        return view;
    }

    /**
     * The cast has no null check, so the id must exist in that row's layout: a pending invite row
     * is read through tv_invite_phone, an accepted guardian's row through tv_phone.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row that opens a text dialog, types, and presses negativeButton, which confirms
     * in these dialogs; the dialog is returned so callers can check it stayed open after invalid
     * input.
     */
    private static Dialog typeInDialog(Activity activity, int row, String text) {
        click(activity, row);
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.mEditText)).setText(text);
        edit.findViewById(R.id.negativeButton).performClick();
        return edit;
    }

    @Test
    public void guardiansListInvitesApprovalsAndDeletion() throws Exception {
        withWatch(ME, IMEI, true);
        invite("13900000001");
        GuardianListActivity list = Robolectric.buildActivity(GuardianListActivity.class).setup().get();
        // Two rows are expected, ME and then the pending invite; the adapter fills asynchronously,
        // so the count is polled.
        waitFor(() -> rows(list).getAdapter().getCount() == 2);
        View manager = rows(list).getChildAt(0);
        assertEquals(ME, text(manager, R.id.tv_phone));
        // ME's own row hides both edit and delete, unlike the accepted guardian's row checked
        // after the agree step.
        assertEquals(View.GONE, manager.findViewById(R.id.bt_edit).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.bt_delete).getVisibility());
        assertEquals("13900000001", text(rows(list).getChildAt(1), R.id.tv_invite_phone));

        // Agreeing must create the guardian on the platform and redraw row 1 as a normal guardian
        // row, recognisable because it now contains tv_phone.
        rows(list).getChildAt(1).findViewById(R.id.tv_agree).performClick();
        waitFor(() -> guardian("13900000001") != null && rows(list).getAdapter().getCount() == 2
                && rows(list).getChildAt(1).findViewById(R.id.tv_phone) != null);
        assertEquals(View.VISIBLE, rows(list).getChildAt(1).findViewById(R.id.bt_delete).getVisibility());

        // A five-digit number is refused with a toast and the dialog stays open, so it is
        // dismissed by hand before the valid attempt.
        Dialog wrong = typeInDialog(list, R.id.rl_add_guardian, "12345");
        assertEquals(string(R.string.msg_phone_is_no_correct), lastToast());
        assertTrue(wrong.isShowing());
        wrong.dismiss();
        typeInDialog(list, R.id.rl_add_guardian, "13900000002");
        // Three rows now: ME, the accepted guardian and the new invite.
        waitFor(() -> rows(list).getAdapter().getCount() == 3);
        // Index 1 is the second invite of this test; index 0 is the first one, already accepted.
        assertEquals("13900000002", platform.invites.get(1).get("toAccount").getAsString());
        rows(list).getChildAt(2).findViewById(R.id.tv_refuse).performClick();
        // Refusing sets inviteState to 2 on the platform, removes the row and creates no guardian
        // for that account.
        waitFor(() -> platform.invites.get(1).get("inviteState").getAsInt() == 2 && rows(list).getAdapter().getCount() == 2);
        assertNull(guardian("13900000002"));

        rows(list).getChildAt(1).findViewById(R.id.bt_delete).performClick();
        waitFor(() -> guardian("13900000001") == null);
    }

    @Test
    public void aGuardianListedFirstLeavesTheListWhenDeleted() throws Exception {
        // This account's watch link is added before ME's, so its guardian sits in row 0 and ME in
        // row 1; once it is deleted only ME's row remains.
        platform.addAccount("13900000005", "secret1", "爸爸");
        platform.addWatch("13900000005", IMEI, false);
        withWatch(ME, IMEI, true);
        GuardianListActivity list = Robolectric.buildActivity(GuardianListActivity.class).setup().get();
        waitFor(() -> rows(list).getAdapter().getCount() == 2);
        rows(list).getChildAt(0).findViewById(R.id.bt_delete).performClick();
        waitFor(() -> guardian("13900000005") == null && rows(list).getAdapter().getCount() == 1);
        assertEquals(ME, text(rows(list).getChildAt(0), R.id.tv_phone));
    }

    @Test
    public void guardianIsEditedWithRelationAndIconsAndTakesOverTheWatch() throws Exception {
        withWatch(ME, IMEI, true);
        // The invite is approved directly with approveState 1, so the list opens with an accepted
        // guardian in row 1 and no pending invite.
        invite("13900000003");
        ApproveBean approve = new ApproveBean();
        approve.setInviteId(platform.invites.get(0).get("inviteId").getAsInt());
        approve.setApproveState(1);
        call(Paths.APPROVE, approve, false);
        // A one-element array lets the anonymous IBtnMain record that upDevice ran; the final
        // assertion expects it after the manager role moves.
        final boolean[] updated = {false};
        app().setmIBtnMain(new IBtn.IBtnMain() {
            public void upDevice() {
                updated[0] = true;
            }

            public void push(int id, String push) {
            }

            public void push_receive(String push) {
            }
        });

        GuardianListActivity list = Robolectric.buildActivity(GuardianListActivity.class).setup().get();
        waitFor(() -> rows(list).getAdapter().getCount() == 2);
        // Clicking row 1 starts EditGuardianActivity; its Intent is taken from the shadow and used
        // to build the edit screen with the same extras.
        rows(list).performItemClick(rows(list).getChildAt(1), 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        EditGuardianActivity edit = Robolectric.buildActivity(EditGuardianActivity.class, open).setup().get();
        assertEquals("13900000003", ((TextView) edit.findViewById(R.id.tv_editguardian_telephone)).getText().toString());

        // A single space counts as an empty relation: the toast appears and the still-open dialog
        // is dismissed before the real value is typed.
        typeInDialog(edit, R.id.rl_relation, " ");
        assertEquals(string(R.string.msg_relation_is_no_empty), lastToast());
        dialog().dismiss();
        typeInDialog(edit, R.id.rl_relation, "外公");

        click(edit, R.id.rl_userimg);
        Intent pickIcon = shadowOf(edit).getNextStartedActivity();
        GuardianImageActivity icons = Robolectric.buildActivity(GuardianImageActivity.class, pickIcon).setup().get();
        GridView grid = icons.findViewById(R.id.gridView);
        // Grid position 2 is the chosen icon; after the result is handed back and title_right
        // saves, guardenIcon must read "2" and the nickname the typed relation, so one save covers
        // both fields.
        grid.performItemClick(null, 2, 2);
        shadowOf(edit).receiveResult(pickIcon, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        click(edit, R.id.title_right);
        waitFor(() -> "2".equals(guardian("13900000003").get("guardenIcon").getAsString()));
        assertEquals("外公", guardian("13900000003").get("guardenNickName").getAsString());

        click(edit, R.id.rl_userimg);
        pickIcon = shadowOf(edit).getNextStartedActivity();
        GuardianImageActivity photo = Robolectric.buildActivity(GuardianImageActivity.class, pickIcon).setup().get();
        ((GridView) photo.findViewById(R.id.gridView)).performItemClick(null, 6, 6);
        // Storage is reported mounted before the camera button is pressed; the test then writes an
        // 8x8 PNG at Paths.head_CAMERA as the capture and another at head_portrait + "Test.png" as
        // the crop output.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog().findViewById(R.id.but_camera).performClick();
        Intent camera = shadowOf(photo).getNextStartedActivity();
        File picture = new File(Paths.head_CAMERA);
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(photo).getNextStartedActivity();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(Paths.head_portrait + "Test.png"));
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // After the cropped file is uploaded the image screen finishes, and its result Intent
        // carries the uploaded file's key under imageUrl, which must exist in platform.files.
        waitFor(photo::isFinishing);
        String uploaded = shadowOf(photo).getResultIntent().getStringExtra("imageUrl");
        assertTrue(platform.files.containsKey(uploaded));
        shadowOf(edit).receiveResult(pickIcon, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        click(edit, R.id.title_right);
        waitFor(() -> uploaded.equals(guardian("13900000003").get("guardenIcon").getAsString()));

        // Unlike the text dialogs, negativeButton here cancels, so isManager stays 0;
        // positiveButton moves the role, finishes the screen and leads to upDevice being called.
        click(edit, R.id.rl_move_manage);
        dialog().findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(0, guardian("13900000003").get("isManager").getAsInt());
        click(edit, R.id.rl_move_manage);
        dialog().findViewById(R.id.positiveButton).performClick();
        waitFor(edit::isFinishing);
        assertEquals(1, guardian("13900000003").get("isManager").getAsInt());
        assertEquals(0, guardian(ME).get("isManager").getAsInt());
        assertTrue(updated[0]);
    }
}
