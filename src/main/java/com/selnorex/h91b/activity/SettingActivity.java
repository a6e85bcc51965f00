/*
 * Shows the device settings screen and keeps its fall-alarm switch in step with the server. When a
 * device is selected, init builds a query bean and an edit bean for config type 125, and onCreate
 * sends the query at once. The answer arrives in response, which stores the configId in the edit
 * bean and sets the switch. Later toggles call getSwitch, which sends that edit bean back. Other
 * rows open sub-screens, power the device off, unbind it or log out. Unbinding, or a child screen
 * reporting "ok", ends this screen with result code 1002.
 */
package com.selnorex.h91b.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.AddDeviceBean;
import com.selnorex.h91b.apibean.EditConfigBean;
import com.selnorex.h91b.apibean.QueryConfigBean;
import com.selnorex.h91b.apibean.RemoteControlBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.EditDialog;
import com.selnorex.h91b.mytool.GuideDialog;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.h91b.view.BindingDialog;
import com.selnorex.h91b.view.CloseDialog;
import com.selnorex.h91b.view.MySwitch;
import com.selnorex.sql.ChatDB;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements MySwitch.IBtnMySwitch, UrlTool.IBtnUrl {
    private RelativeLayout rl_i_baby, rl_life, rl_closs, rl_high_set, rl_help, rl_about_us, rl_remove_binding;
    private Button bt_exit_login;
    private EditDialog mDialog;
    private MySwitch mMySwitch;

    private MyUrl mMyUrl;

    /**
     * Both config beans exist only when a device was selected in init. mEditConfigBean is reused
     * for every toggle; responses keep its configId current, so each later edit names the stored
     * record.
     */
    private QueryConfigBean mQueryConfigBean;
    private EditConfigBean mEditConfigBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        SetTitleBar(R.string.software_set, true);

        init();

        // This runs after init because init creates mMyUrl and the query bean. Request failures
        // are only printed.
        try {
            mMyUrl.postAsynOrJson(Paths.QUERYCONFIG, mQueryConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new GuideDialog(this);
    }

    /**
     * Device-bound views and beans are set up only when the application has a current device; the
     * row listeners and the logout dialog are always set up.
     */
    public void init() {
        if (getMyApplication().getDevice() != null) {

            mQueryConfigBean = new QueryConfigBean();
            mQueryConfigBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
            mQueryConfigBean.setUserId(getMyApplication().getDevice().getUserId());
            // The query takes its config types as a JSON array, here holding only 125. The edit
            // bean carries the same type as the string "125".
            JSONArray configType = new JSONArray();
            configType.put(125);
            mQueryConfigBean.setConfigType(configType);

            mEditConfigBean = new EditConfigBean();
            mEditConfigBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
            mEditConfigBean.setConfigType("125");
            mEditConfigBean.setUserId(getMyApplication().getDevice().getUserId());

            mMySwitch = (MySwitch) findViewById(R.id.MySwitch);
            // The switch gets the manager flag and this activity as its listener; toggles come
            // back through getSwitch.
            mMySwitch.setIBtn(getMyApplication().getDevice().getIsManager() == 1, this);
        }

        // Created outside the device block, so onClick and the dialogs can always reach it.
        mMyUrl = new MyUrl(this, this);

        rl_i_baby = (RelativeLayout) findViewById(R.id.rl_i_baby);
        rl_i_baby.setOnClickListener(this);
        rl_life = (RelativeLayout) findViewById(R.id.rl_life);
        rl_life.setOnClickListener(this);
        rl_closs = (RelativeLayout) findViewById(R.id.rl_closs);
        rl_closs.setOnClickListener(this);

        rl_high_set = (RelativeLayout) findViewById(R.id.rl_high_set);
        rl_high_set.setOnClickListener(this);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        rl_help.setOnClickListener(this);
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_about_us.setOnClickListener(this);
        rl_remove_binding = (RelativeLayout) findViewById(R.id.rl_remove_binding);
        rl_remove_binding.setOnClickListener(this);

        bt_exit_login = (Button) findViewById(R.id.bt_exit_login);
        bt_exit_login.setOnClickListener(this);

        // First button logs out, second only closes the dialog.
        mDialog = new EditDialog(this, R.string.exit, R.string.cancel) {
            @Override
            public void but1onClick(View v) {
                super.but1onClick(v);

                // Blanking the saved credentials makes StartActivity take its no-account branch on
                // the next launch, so there is no automatic login.
                MyShare(Paths.ACCOUNT, "");
                MyShare(Paths.PASSWORD, "");

                Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(mIntent);

                // LoginActivity is started before closeApp, and then this screen finishes itself.
                getMyApplication().closeApp();

                finish();
            }

            @Override
            public void but2onClick(View v) {
                super.but2onClick(v);
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent mIntent;
        // Help, about, advanced settings and logout work without a device. Every other row goes
        // through the default branch, which needs a device.
        switch (v.getId()) {

            case R.id.rl_high_set:

                mIntent = new Intent(getApplicationContext(), HighSetActivity.class);
                startActivity(mIntent);

                break;

            case R.id.rl_help:

                mIntent = new Intent(getApplicationContext(), HelpActivity.class);
                startActivity(mIntent);

                break;
            case R.id.rl_about_us:

                Intent aboutIntent = new Intent(this, AboutActivity.class);
                aboutIntent.putExtra(AboutActivity.WEB_TITLE, R.string.about_us);
                Locale curLocale = getResources().getConfiguration().locale;
                String language = curLocale.getLanguage();
                String url = "file:///android_asset/about_";
                String end = ".html";

                aboutIntent.putExtra(AboutActivity.WEB_URL, url + "en" + end);
                startActivity(aboutIntent);

                break;
            case R.id.bt_exit_login:
                mDialog.show();
                break;

            default:
                if (getMyApplication().getDevice() != null) {
                    switch (v.getId()) {

                        case R.id.rl_i_baby:

                            mIntent = new Intent(getApplicationContext(), BabyInfoActivity.class);
                            // Request code 0 is what onActivityResult checks to spot
                            // BabyInfoActivity returning "ok".
                            startActivityForResult(mIntent, 0);

                            break;
                        case R.id.rl_life:

                            mIntent = new Intent(getApplicationContext(), AddLifeRemeActivity.class);
                            startActivity(mIntent);

                            break;
                        case R.id.rl_closs:
                            // Power-off and unbinding both need a manager (isManager == 1); anyone
                            // else only gets a toast.
                            if (getMyApplication().getDevice().getIsManager() == 1) {
                                Close();
                            } else {
                                MyToast.makeText(this, R.string.msg_manage_authority);
                            }

                            break;
                        case R.id.rl_remove_binding:
                            if (getMyApplication().getDevice().getIsManager() == 1) {
                                Binding();
                            } else {
                                MyToast.makeText(this, R.string.msg_manage_authority);
                            }

                            break;

                        default:
                            break;
                    }
                } else {
                    MyToast.makeText(this, R.string.msg_add_device_manage);
                }
                break;
        }
    }

    @Override
    public void getSwitch(View view, boolean isCheck) {
        if (getMyApplication().getDevice().getIsManager() == 1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dropAlarmState", isCheck ? 1 : 0);
                mEditConfigBean.setConfigValue(jsonObject);
                mMyUrl.postAsynOrJson(Paths.EDITCONFIG, mEditConfigBean);
                // The wait dialog is shown right after the async post is queued.
                mMyUrl.showWaitDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyToast.makeText(this, R.string.msg_manage_authority);
        }
    }

    /***
     * 关闭设备
     */
    public void Close() {
        // The confirm button sends a remote-control request; cancel has no listener.
        CloseDialog.Builder builder = new CloseDialog.Builder(this);
        builder.setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("abc", "Dialog=" + which);

                RemoteControlBean mRemoteControlBean = new RemoteControlBean();
                mRemoteControlBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
                mRemoteControlBean.setUserId(getMyApplication().getDevice().getUserId());
                // The status sent is whatever button value the dialog passes as which; it is
                // logged just above.
                mRemoteControlBean.setStatus(which);
                try {
                    mMyUrl.postAsynOrJson(Paths.REMOTECONTROL, mRemoteControlBean);

                    mMyUrl.showWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /***
     * 解除绑定
     */
    public void Binding() {
        BindingDialog.Builder builder = new BindingDialog.Builder(this);
        builder.setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the request is sent, and no wait dialog is shown. The
                // result is handled in response under REMOVEDEVICE.
                dialog.dismiss();
                AddDeviceBean mAddDeviceBean;
                try {
                    mAddDeviceBean = new AddDeviceBean();
                    mAddDeviceBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
                    mAddDeviceBean.setUserId(getMyApplication().getDevice().getUserId());
                    mMyUrl.postAsynOrJson(Paths.REMOVEDEVICE, mAddDeviceBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.create().show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void error(int w) {
    }

    @SuppressWarnings({"unchecked", "unused"})
    @Override
    public void response(HashMap<String, Object> hMap) {
        // Each reply carries the path it answers, so one callback handles all four request kinds.
        String path = (String) hMap.get("path");

        switch (path) {
            case Paths.EDITCONFIG:
                mEditConfigBean.setConfigId((String) hMap.get("configId"));
                break;
            case Paths.REMOTECONTROL:
                MyToast.makeText(this, R.string.msg_remote_request_success);

                break;
            case Paths.REMOVEDEVICE:
                // After unbinding, the local chat records for the device are deleted, and the
                // caller gets result 1002 with type "ok".
                ChatDB.deleteChats(SettingActivity.this, getMyApplication().getDevice().getDeviceId());

                Intent mIntent = new Intent();
                mIntent.putExtra("type", "ok");
                setResult(1002, mIntent);

                finish();
                break;
            case Paths.QUERYCONFIG:
                // Here configId comes back as an Integer, which is turned into a String for the
                // edit bean. For example, 42 becomes "42".
                Integer configId = (Integer) hMap.get("configId");
                Integer dropAlarmState = (Integer) hMap.get("dropAlarmState");
                if (configId != null) {
                    mEditConfigBean.setConfigId("" + configId);
                }
                // With no alarm state in the reply, the switch keeps its current look. Any value
                // other than 1 unchecks it.
                if (dropAlarmState == null) {
                    return;
                }

                if (dropAlarmState == 1) {
                    mMySwitch.setCheck(true);
                } else {
                    mMySwitch.setCheck(false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A "type" of "ok" from BabyInfoActivity (request code 0) is passed up unchanged, the same
        // way as after unbinding.
        if (requestCode == 0 && data != null && data.getStringExtra("type").equals("ok")) {
            Intent mIntent = new Intent();
            mIntent.putExtra("type", "ok");
            setResult(1002, mIntent);
            finish();
        }
    }
}
