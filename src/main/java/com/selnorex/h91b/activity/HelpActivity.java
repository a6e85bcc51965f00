/*
 * Shows a help screen whose rows cover the online guide, common problems, feedback, app version
 * and firmware version. At startup it fills in the installed app's version name and, when the
 * application holds a device, that device's version. Tapping the feedback row opens AboutActivity
 * on a bundled HTML page. Tapping the version row sends an asynchronous GET to Paths.UPDATE with
 * mUpdateBean and shows a wait dialog; the reply reaches response, which compares the two versions
 * and either offers an upgrade dialog or reports that the app is current. The guide, problem and
 * firmware rows only toast a not-open message.
 */
package com.selnorex.h91b.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.UpdateBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.mytool.UpgradeDialog;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.util.HashMap;
import java.util.Locale;

/**
 * 帮助指南
 */
public class HelpActivity extends BaseActivity  implements UrlTool.IBtnUrl{
    /**
     * Clickable rows of the help list; init sets this activity as the click listener for each one.
     */
    private RelativeLayout rl_online_guide, rl_commom_problem, rl_online_feedback, rl_version_info, rl_firmware_version;
    private TextView tv_version_info, tv_firmware_version;
    private MyUrl mMyUrl;

    /**
     * Serves as the request object for the update check, and response reads the local version back
     * from it, so the same instance must be used for both.
     */
    public UpdateBean mUpdateBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        SetTitleBar(R.string.help, true, null, 0);
        init();
    }

    private void init() {
        // The activity is both the context and the IBtnUrl callback, so replies to requests made
        // through mMyUrl arrive in response and error below.
        mMyUrl = new MyUrl(this,this);
        mUpdateBean = new UpdateBean(this) ;
        rl_online_guide = (RelativeLayout) findViewById(R.id.rl_online_guide);
        rl_online_guide.setOnClickListener(this);
        rl_commom_problem = (RelativeLayout) findViewById(R.id.rl_commom_problem);
        rl_commom_problem.setOnClickListener(this);
        rl_online_feedback = (RelativeLayout) findViewById(R.id.rl_online_feedback);
        rl_online_feedback.setOnClickListener(this);
        rl_version_info = (RelativeLayout) findViewById(R.id.rl_version_info);
        rl_version_info.setOnClickListener(this);
        rl_firmware_version = (RelativeLayout) findViewById(R.id.rl_firmware_version);
        rl_firmware_version.setOnClickListener(this);
        tv_version_info = (TextView) findViewById(R.id.tv_version_info);
        tv_version_info.setText(getVersion());
        tv_firmware_version = (TextView) findViewById(R.id.tv_firmware_version);
        // The firmware text is set only when the application has a device; otherwise the view
        // keeps its layout text.
        if (getMyApplication().getDevice() != null){
        tv_firmware_version.setText( getMyApplication().getDevice().getDeviceVersion());
    }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_online_guide:
                MyToast.makeText(getApplicationContext(),
                        getResources().getString(R.string.no_open));
                break;
            case R.id.rl_commom_problem:
                MyToast.makeText(getApplicationContext(),
                        getResources().getString(R.string.no_open));
                break;
            case R.id.rl_online_feedback:
                // Passes the title resource id and a local asset URL under AboutActivity's extra
                // keys, so the page loads from the app package and not from the network.
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                aboutIntent.putExtra(AboutActivity.WEB_TITLE, R.string.online_feedback);
                Locale locale = getResources().getConfiguration().locale;
                locale.getLanguage();
                aboutIntent.putExtra(AboutActivity.WEB_URL, "file:///android_asset/about_help.html");
                startActivity(aboutIntent);
                break;
            case R.id.rl_version_info:
                try {
                    // The request is queued before the wait dialog is shown; if getAsyn throws,
                    // the dialog is never shown and the exception is only printed.
                    mMyUrl.getAsyn(Paths.UPDATE, mUpdateBean);
                    mMyUrl.showWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_firmware_version:
                MyToast.makeText(getApplicationContext(),
                        getResources().getString(R.string.no_open));
                break;
            default:
                break;
        }
    }

    /**
     * Reads versionName for this package from PackageManager; on any exception it prints the trace
     * and returns an empty string, so the version text shows blank.
     */
    public String getVersion() {

        try {

            PackageManager manager = this.getPackageManager();

            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);

            String version = info.versionName;
            return version;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    @Override
    public void error(int resultCode) {

    }

    @Override
    public void response(HashMap<String, Object> res) {
        // Dispatches on the "path" key; switching on a null String throws NullPointerException, so
        // every reply must carry a path.
        String path = (String) res.get("path");
        switch (path) {
            case Paths.UPDATE:
                String appVersion = (String) res.get("appVersion");
                String updateUrl = (String) res.get("updateUrl");
            try {
                // Both versions are parsed as ints: a local "3" and a server "4" give 3 < 4 and
                // open the dialog, while "4" and "4" toast latest_version. A null or non-numeric
                // value throws, and the empty catch leaves the user with no message.
                if (Integer.valueOf(mUpdateBean.getVersion()) < Integer.valueOf(appVersion)) {
                    showDialog(updateUrl);
                }else {
                    MyToast.makeText(this,R.string.latest_version);
                }
            }catch (Exception e){

            }
                break;
            default:
                break;
        }
    }
    /**
     * updateUrl is final so the button listener below can capture it. The button labelled cancel
     * only dismisses; the one labelled ensure opens the URL.
     */
    private void showDialog(final String updateUrl){
        UpgradeDialog.Builder builder = new UpgradeDialog.Builder(HelpActivity.this);
        builder.setPositiveButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.ensure), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW hands the URL to whichever installed app handles it, usually a
                // browser.
                Intent intent= new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(updateUrl));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        UpgradeDialog dialog = builder.create();
        dialog.show();
    }
}
