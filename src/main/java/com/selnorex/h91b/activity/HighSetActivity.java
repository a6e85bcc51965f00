/*
 * Advanced settings screen with three rows for account security, time type and map settings, each
 * opening its own activity. The time type row opens only when the application has a device;
 * without one it toasts a prompt to add a device first.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnorex.h91b.R;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;

/**
 * 高级设置
 */
public class HighSetActivity extends BaseActivity {

    /**
     * Each row is found in init and routed to this activity's onClick.
     */
    private RelativeLayout rl_account_security, rl_time_type, rl_set_map;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highset);
        SetTitleBar(R.string.advanced_setting, true);
        init();
    }

    public void init() {

        rl_account_security = (RelativeLayout) findViewById(R.id.rl_account_security);
        rl_account_security.setOnClickListener(this);
        rl_time_type = (RelativeLayout) findViewById(R.id.rl_time_type);
        rl_time_type.setOnClickListener(this);
        rl_set_map = (RelativeLayout) findViewById(R.id.rl_set_map);
        rl_set_map.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs before the row switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_account_security:
                Intent intent = new Intent(getApplicationContext(), AccountSafeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_time_type:
                // TimeTypeActivity is reached only while a device is set on the application;
                // otherwise the user gets the add-device message.
                if (getMyApplication().getDevice() != null){
                    Intent friend = new Intent(getApplicationContext(), TimeTypeActivity.class);
                    startActivity(friend);
                }else {
                    MyToast.makeText(this,R.string.msg_add_device_manage);
                }

                break;
            case R.id.rl_set_map:
                Intent clock = new Intent(getApplicationContext(), SetmapActivity.class);
                startActivity(clock);
                break;

        }
    }

}
