// Stand-in for ShareSDK's one-key share (a social sharing service): it keeps what it was asked to
// share and shows no platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    /** The image path of the last share shown. */
    public static String lastImagePath;
    private String imagePath;
    private boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void show(Context context) {
        lastImagePath = imagePath;
    }
}
