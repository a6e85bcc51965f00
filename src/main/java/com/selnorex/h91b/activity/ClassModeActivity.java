/*
 * Loads and saves a device's class-mode schedule: a morning and an afternoon class period plus the
 * weekdays they apply to. onCreate posts a query for config type 124. response then fills the four
 * time labels and the weekday flags from the returned ClassModeBean, and copies its configId into
 * mEditConfigBean. Tapping a time row opens PickerHour, whose gettime callback writes the picked
 * time into the matching label; the weekday row opens a multi-choice dialog that rebuilds period
 * and boos. Saving checks manager rights and time order, then uploadData posts the labels and
 * period as JSON.
 */
package com.selnorex.h91b.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.EditConfigBean;
import com.selnorex.h91b.apibean.QueryConfigBean;
import com.selnorex.h91b.bean.ClassModeBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.selector.PickerHour;
import com.selnorex.h91b.selector.TextUtil;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.h91b.view.CustomMultiChoiceDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  课程模式 设置
 */
public class ClassModeActivity extends BaseActivity implements PickerHour.IBtnPickerHour, UrlTool.IBtnUrl {

    private TextView tv_right , tv_not_weekend; // tv_not_weekend 显示所选的周几
    private MyUrl mMyUrl;
    private PickerHour mPickerHour;
    private RelativeLayout rl_noon_start, rl_noon_stop, rl_night_start, rl_night_stop, rl_not_weekend; // rl_not_weekend 选择周几
    private TextView tv_time, tv_stoptime, tv_night_satrt, tv_night_stop;
    /**
     * Request codes passed to PickerHour.show and handed back to gettime to choose the label.
     * AFTER_START and AFTER_STOP map to tv_time and tv_stoptime, and NOON_START and NOON_STOP to
     * tv_night_satrt and tv_night_stop.
     */
    public final int AFTER_START = 1;
    public final int AFTER_STOP = 2;
    public final int NOON_START = 3;
    public final int NOON_STOP = 4;
    /**
     * Seven characters, Monday first, with 1 marking a class day; the default enables every day,
     * and Monday to Friday alone is 1111100.
     */
    private String period = "1111111"; // 课程模式 周期 （周一-周日对应bit位）
    private QueryConfigBean mQueryConfigBean;
    private EditConfigBean mEditConfigBean;
    private ClassModeBean mClassModeBean;

    private CustomMultiChoiceDialog.Builder multiChoiceDialogBuilder;
    // 多选框选择周几
    private String[] arrs = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Checked flags for arrs, index 0 being Monday; they seed the dialog and are replaced by its
     * result or by the queried period.
     */
    private boolean[] boos = {true,true,true,true,true,true,true};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_mode);
        SetTitleBar(R.string.class_mode, true, this, getResources().getString(R.string.text_save));
        init();
        try {
            // The reply arrives in response under Paths.QUERYCONFIG; until then the labels keep
            // their layout text.
            mMyUrl.postAsynOrJson(Paths.QUERYCONFIG, mQueryConfigBean);
            mMyUrl.showWaitDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        mQueryConfigBean = new QueryConfigBean();
        mQueryConfigBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
        mQueryConfigBean.setUserId(getMyApplication().getDevice().getUserId());
        JSONArray configType = new JSONArray();
        // Only config type 124 is queried, the same type the edit bean sends as the string "124".
        configType.put(124);
        mQueryConfigBean.setConfigType(configType);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        mMyUrl = new MyUrl(this, this);
        rl_noon_start = (RelativeLayout) findViewById(R.id.rl_noon_start);
        rl_noon_start.setOnClickListener(this); // 上午上课
        rl_noon_stop = (RelativeLayout) findViewById(R.id.rl_noon_stop);
        rl_noon_stop.setOnClickListener(this); // 上午下课
        rl_night_start = (RelativeLayout) findViewById(R.id.rl_night_start);
        rl_night_start.setOnClickListener(this); // 下午上课
        rl_night_stop = (RelativeLayout) findViewById(R.id.rl_night_stop);
        rl_night_stop.setOnClickListener(this); // 下午下课
        rl_not_weekend = (RelativeLayout) findViewById(R.id.rl_not_weekend);
        rl_not_weekend.setOnClickListener(this); // 选择周
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_stoptime = (TextView) findViewById(R.id.tv_stoptime);
        tv_night_satrt = (TextView) findViewById(R.id.tv_night_satrt);
        tv_night_stop = (TextView) findViewById(R.id.tv_night_stop);
        tv_not_weekend = (TextView) findViewById(R.id.tv_not_weekend);
        mPickerHour = new PickerHour(this, this);
        mEditConfigBean = new EditConfigBean();
        mEditConfigBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
        mEditConfigBean.setConfigType("124"); // 课程模式 configType 码值 固定
        mEditConfigBean.setUserId(getMyApplication().getDevice().getUserId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.rl_noon_start:
            mPickerHour.show(AFTER_START, tv_time.getText().toString());
            break;
        case R.id.rl_noon_stop:
            mPickerHour.show(AFTER_STOP, tv_stoptime.getText().toString());
            break;
        case R.id.rl_night_start:
            mPickerHour.show(NOON_START, tv_night_satrt.getText().toString());
            break;
        case R.id.rl_night_stop:
            mPickerHour.show(NOON_STOP, tv_night_stop.getText().toString());
            break;
        case R.id.rl_not_weekend: // 弹出对话框
            showGetWeekDialog();

            break;
        case R.id.tv_right:
            // Only a device with isManager equal to 1 can save; any other value shows a toast and
            // sends nothing.
            if(getMyApplication().getDevice().getIsManager() == 1){ // 管理员权限
                String time = tv_time.getText().toString();
                // Each label must hold H:M text, since both parts are parsed as integers in the
                // checks below.
                String[] s_time = time.split(":");
                String stoptime = tv_stoptime.getText().toString();
                String[] s_stoptime = stoptime.split(":");
                String night_start = tv_night_satrt.getText().toString();
                String[] s_night_start = night_start.split(":");
                String night_stop = tv_night_stop.getText().toString();
                String[] s_night_stop = night_stop.split(":");
                // Each neighbouring pair must strictly increase: a lower hour, or the same hour
                // with fewer minutes. For 08:00, 11:30, 11:30, 17:00 the first test passes. The
                // second fails because the hours match and 30 is not below 30, so
                // msg_start_small_start is shown and nothing is sent.
                if(Integer.parseInt(s_time[0]) <= Integer.parseInt(s_stoptime[0])
                        && !(Integer.parseInt(s_time[0]) == Integer.parseInt(s_stoptime[0]) && Integer.parseInt(s_time[1]) >= Integer.parseInt(s_stoptime[1]))){
                    if(Integer.parseInt(s_stoptime[0]) <= Integer.parseInt(s_night_start[0])
                            && !(Integer.parseInt(s_stoptime[0]) == Integer.parseInt(s_night_start[0]) && Integer.parseInt(s_stoptime[1]) >= Integer.parseInt(s_night_start[1])) ){
                        if(Integer.parseInt(s_night_start[0]) <= Integer.parseInt(s_night_stop[0])
                                && !(Integer.parseInt(s_night_start[0]) == Integer.parseInt(s_night_stop[0]) && Integer.parseInt(s_night_start[1]) >= Integer.parseInt(s_night_stop[1]))){
                            // period is sent as it stands, from the last dialog confirmation or
                            // the last query reply.
                            uploadData(period);
                        }else{
                            MyToast.makeText(this,R.string.msg_noon_big_start);
                        }
                    }else{
                        MyToast.makeText(this,R.string.msg_start_small_start);
                    }
                }else{
                    MyToast.makeText(this,R.string.msg_start_big_noon);
                }

            }else{
                MyToast.makeText(this,R.string.msg_manage_authority);  // 无管理权限
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void gettime(String text_h, String text_m, int case_code) { // 获取时间
        switch (case_code) {
        case AFTER_START:
            tv_time.setText(text_h + ":" + text_m);
            break;
        case AFTER_STOP:
            tv_stoptime.setText(text_h + ":" + text_m);
            break;
        case NOON_START:
            tv_night_satrt.setText(text_h + ":" + text_m);
            break;
        case NOON_STOP:
            tv_night_stop.setText(text_h + ":" + text_m);
            break;
        default:
            break;
        }
    }

    // 选择周几
    public void showGetWeekDialog() {

        multiChoiceDialogBuilder = new CustomMultiChoiceDialog.Builder(this);
        // The confirm label sits on the negative button, which carries the listener; the cancel
        // label on the positive button has no listener.
        CustomMultiChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder.setMultiChoiceItems(arrs, boos, null).setPositiveButton("取消", null)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = "";
                        // period is rebuilt from scratch on each confirmation, one character per
                        // entry of the checked items, so old selections do not pile up.
                        period = ""; // 每次切换初始化
                        // Storing the dialog's flags in boos makes the next dialog open with this
                        // selection.
                        boos = multiChoiceDialogBuilder.getCheckedItems();
                        for (int i = 0; i < boos.length; i++) {
                            if (boos[i]) { // 周选择状态
                                s = s + arrs[i] + ",";
                                period = period + "1";
                            } else {
                                period = period + "0";
                            }
                        }
                        // Drops the trailing comma. With no day checked, s stays empty, period
                        // becomes all zeros and the label is cleared.
                        if (s.length() > 0) {
                            s = s.substring(0, s.length() - 1);
                        }
                        String week = "周一,周二,周三,周四,周五";
                        // Exactly Monday to Friday is shown as the not_weekend string instead of
                        // the day list.
                        if (s.equals(week)) {
                            s = s.replace(week, getResources().getString(R.string.not_weekend));
                        }
                        tv_not_weekend.setText(s);
                    }
                }).create();
        multiChoiceDialog.show();

    }

    /**
     * Builds {detail: [morning, afternoon], period}, where each detail entry holds
     * classConfigName, startTime and endTime read from the labels. The object is posted as the
     * configValue of mEditConfigBean.
     */
    private void uploadData(String period) {
        String classConfigName1 = "上午上课";
        String startTime1 = tv_time.getText().toString();
        String endTime1 = tv_stoptime.getText().toString();

        String classConfigName2 = "下午午上课";
        String startTime2 = tv_night_satrt.getText().toString();
        String endTime2 = tv_night_stop.getText().toString();
        try {
            JSONObject jsonObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();

            jsonObject1.put("classConfigName", classConfigName1);
            jsonObject1.put("startTime", startTime1);
            jsonObject1.put("endTime", endTime1);

            jsonObject2.put("classConfigName", classConfigName2);
            jsonObject2.put("startTime", startTime2);
            jsonObject2.put("endTime", endTime2);

            jsonArray.put(jsonObject1);
            jsonArray.put(jsonObject2);
            jsonObject.put("detail", jsonArray);
            jsonObject.put("period", period);
            mEditConfigBean.setConfigValue(jsonObject);
            mMyUrl.postAsynOrJson(Paths.EDITCONFIG, mEditConfigBean);
            mMyUrl.showWaitDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(int what) {

    }

    @Override
    public void response(HashMap<String, Object> result) {
        String path = (String) result.get("path");
        switch (path) {
        case Paths.EDITCONFIG:
            // Keeps the id returned by the save in the edit bean, so later saves from this screen
            // carry it.
            mEditConfigBean.setConfigId((String) result.get("configId"));
            MyToast.makeText(this,R.string.msg_save_success);
            break;
        case Paths.QUERYCONFIG:
            mClassModeBean = (ClassModeBean) result.get("ClassModeBean");
            // A null bean leaves the labels, period and flags at their current values.
            if (mClassModeBean != null) {
                // Copies the stored configuration's id into the edit bean, so a save from this
                // screen carries it.
                mEditConfigBean.setConfigId(mClassModeBean.getConfigId());
                Log.e("abc", mEditConfigBean.getConfigId());
                tv_time.setText(mClassModeBean.getAm_startTime());
                tv_stoptime.setText(mClassModeBean.getAm_endTime());
                tv_night_satrt.setText(mClassModeBean.getPm_startTime());
                tv_night_stop.setText(mClassModeBean.getPm_endTime());
                period = mClassModeBean.getPeriod();
                // Mask 64 is bit 6, the first of the seven characters, which is Monday; it shifts
                // right once per day down to 1 for Sunday. For period 1111100, 124 & 64 is 64, so
                // Monday is set, and so on through 124 & 4 for Friday. 124 & 2 and 124 & 1 are 0,
                // leaving Saturday and Sunday clear.
                int b =64; // 二进制取每一个bit
                String week = "";
                for (int i = 0; i < boos.length; i++) {
                    boolean onece;
                    // Expects period to be a string of binary digits; it is parsed again on each
                    // pass of the loop.
                    if( (Integer.valueOf(period,2) & b)== b) {
                        onece = true;
                    }else{
                        onece = false;
                    }
                    if (onece) { // 周选择状态
                        week = week + arrs[i] + ",";
                    }
                    boos[i] = onece;
                    b=b>>1; // 右移 初始为周一
                }
                if(week.endsWith(",")){
                    week = week.substring(0, week.length()-1);
                }
                // If no day is set, the weekday label keeps its previous text, though every entry
                // in boos has been cleared.
                if(!TextUtil.isEmpty(week)){
                    String week_s = "周一,周二,周三,周四,周五";
                    if (week.equals(week_s)) {
                        week= week.replace(week, getResources().getString(R.string.not_weekend));
                    }
                    tv_not_weekend.setText(week);
                }

            }
            break;
        default:
            break;
        }
    }

}
