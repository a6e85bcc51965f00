package com.selnorex.h91b.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selnorex.h91b.activity.StartActivity;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.bean.PushBean;
import com.selnorex.sql.ChatDB;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/**
 * Takes the pushes: a message for a watch (its extras name "deviceId" and may give "time") is kept in
 * the chat history and handed to the main screen when it is open; an opened notification (its
 * extras give its "type", "9" for a card swipe) is left for the main screen and opens the app.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        Bundle bundle = intent.getExtras();
        try {
            JSONObject extra = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                PushBean message = new PushBean();
                message.setText(bundle.getString(JPushInterface.EXTRA_MESSAGE));
                message.setDeviceId(extra.optString("deviceId"));
                message.setTime(extra.optString("time",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
                ChatDB.addChat(context, message);
                if (app.getmIBtnMain() != null) app.getmIBtnMain().push_receive(message.getText());
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                app.mypush = bundle.getString(JPushInterface.EXTRA_ALERT);
                app.ispush = extra.optString("type");
                context.startActivity(new Intent(context, StartActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
