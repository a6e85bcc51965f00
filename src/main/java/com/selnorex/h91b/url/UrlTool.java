package com.selnorex.h91b.url;

import android.app.Activity;
import android.app.Dialog;

import com.selnorex.h91b.R;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * What every request shares: the client's token, type and version (sent as headers), the MD5 of
 * passwords and the wait dialog.
 */
public class UrlTool {

    public interface IBtnUrl {
        void response(HashMap<String, Object> result);

        void error(int code);
    }

    public String token;
    public String clientType;
    public String version;
    private Dialog waitDialog;

    public UrlTool(String token, String clientType, String version) {
        this.token = token;
        this.clientType = clientType;
        this.version = version;
    }

    /** Lower-case hex MD5 of the UTF-8 text; null stays null. */
    public String getMD5(String text) throws Exception {
        if (text == null) return null;
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public void showWaitDialog(Activity activity) {
        stopWaitDialog();
        waitDialog = new Dialog(activity, R.style.MyDialog);
        waitDialog.setContentView(R.layout.wait_dialog);
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    public void stopWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();
        waitDialog = null;
    }
}
