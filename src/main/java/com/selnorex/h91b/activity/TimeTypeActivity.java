/*
 * Lets a manager choose one of two time formats for the device, stored as config type 119 with
 * timeMode 0 or 1. onCreate queries the current value, and response shows it by calling one of the
 * two layout methods, which switch which checkmark is visible. A click by a manager updates the
 * checkmark at once and sends the new value with the configId from the last reply.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.EditConfigBean;
import com.selnorex.h91b.apibean.QueryConfigBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 时间制式
 */
public class TimeTypeActivity extends BaseActivity implements UrlTool.IBtnUrl {
    private RelativeLayout rl_type1, rl_type2;
    private ImageView img_type1, img_type2;
    /**
     * Mirrors the selected format: 0 for the first row, 1 for the second. Only the layout methods
     * change it.
     */
    private Integer timeMode = 0;

    private MyUrl mMyUrl;

    private QueryConfigBean mQueryConfigBean;
    private EditConfigBean mEditConfigBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_type);

        SetTitleBar(R.string.time_type, true);

        init();

        // Sent after init, which creates mMyUrl and the query bean.
        try {
            mMyUrl.postAsynOrJson(Paths.QUERYCONFIG, mQueryConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the settings screen, the device is read here without a null check, so this screen
     * expects a current device.
     */
    public void init() {
        mMyUrl = new MyUrl(this, this);

        mQueryConfigBean = new QueryConfigBean();
        mQueryConfigBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
        mQueryConfigBean.setUserId(getMyApplication().getDevice().getUserId());
        JSONArray configType = new JSONArray();
        // The query asks only for type 119, as a one-element JSON array.
        configType.put(119);
        mQueryConfigBean.setConfigType(configType);

        mEditConfigBean = new EditConfigBean();
        mEditConfigBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
        mEditConfigBean.setConfigType("119");
        mEditConfigBean.setUserId(getMyApplication().getDevice().getUserId());

        rl_type1 = (RelativeLayout) findViewById(R.id.rl_type1);
        rl_type1.setOnClickListener(this);
        rl_type2 = (RelativeLayout) findViewById(R.id.rl_type2);
        rl_type2.setOnClickListener(this);
        img_type1 = (ImageView) findViewById(R.id.img_type1);
        img_type2 = (ImageView) findViewById(R.id.img_type2);
    }

    @Override
    public void onClick(View v) {
        // Only managers can change the format. Others get a toast, and the rows stay as they are.
        if (getMyApplication().getDevice().getIsManager() == 1) {
            switch (v.getId()) {
                case R.id.rl_type1:

                    // The checkmark moves before the request is sent, and error does not move it
                    // back.
                    layout_type1_clicked();

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("timeMode", 0);
                        mEditConfigBean.setConfigValue(jsonObject);
                        mMyUrl.postAsynOrJson(Paths.EDITCONFIG, mEditConfigBean);
                        mMyUrl.showWaitDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.rl_type2:

                    layout_type2_clicked();

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("timeMode", 1);
                        mEditConfigBean.setConfigValue(jsonObject);
                        mMyUrl.postAsynOrJson(Paths.EDITCONFIG, mEditConfigBean);
                        mMyUrl.showWaitDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        } else {
            MyToast.makeText(this, R.string.msg_manage_authority);
        }

        // super.onClick runs for every click, after the manager check.
        super.onClick(v);
    }

    public void layout_type1_clicked() {
        timeMode = 0;
        img_type1.setVisibility(View.VISIBLE);
        img_type2.setVisibility(View.GONE);
    }

    public void layout_type2_clicked() {
        timeMode = 1;
        img_type2.setVisibility(View.VISIBLE);
        img_type1.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void error(int w) {

    }

    @SuppressWarnings({"unchecked", "unused"})
    @Override
    public void response(HashMap<String, Object> hMap) {
        String path = (String) hMap.get("path");

        switch (path) {
            case Paths.EDITCONFIG:
                // Keeps the configId from the edit reply, so the next click edits the same record.
                mEditConfigBean.setConfigId((String) hMap.get("configId"));
                break;
            case Paths.REMOTECONTROL:

                MyToast.makeText(this, R.string.msg_remote_request_success);

                break;
            case Paths.REMOVEDEVICE:
                Intent mIntent = new Intent();
                mIntent.putExtra("type", "ok");
                setResult(1002, mIntent);
                finish();
                break;
            case Paths.QUERYCONFIG:
                // This local timeMode hides the field of the same name. The field is still updated
                // by the layout method called below.
                Integer configId = (Integer) hMap.get("configId");
                Integer timeMode = (Integer) hMap.get("timeMode");
                if (configId != null) {
                    mEditConfigBean.setConfigId("" + configId);
                }
                if (timeMode == null) {
                    return;
                }
                // 0 shows the first row. Any other value, such as 1, shows the second. With no
                // value the checkmarks stay as they are.
                if (timeMode == 0) {
                    layout_type1_clicked();
                } else {
                    layout_type2_clicked();
                }
                break;
            default:
                break;
        }
    }
}
