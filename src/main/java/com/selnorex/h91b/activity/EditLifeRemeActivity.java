/*
 * Creates or edits a life reminder for the current device. A reminder has a title chosen from two
 * radio options, free text, a time from an hour picker and a set of weekdays. When the intent
 * extra "type" is 1, the screen is filled from a bean passed in a bundle; otherwise a new bean
 * with remind id "0" is used. The weekdays are kept both in boos and in period, a string of '1'
 * and '0' characters that starts at Monday, and updata and the weekday dialog keep the two in
 * step. Saving is limited to device managers, and a successful post returns result 1010.
 */
package com.selnorex.h91b.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.EditRemindBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.selector.PickerHour;
import com.selnorex.h91b.selector.TextUtil;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.h91b.view.CustomMultiChoiceDialog;

import java.util.HashMap;

/**
 * 编辑生活提醒
 *
 */
@SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored"})
public class EditLifeRemeActivity extends BaseActivity implements PickerHour.IBtnPickerHour, UrlTool.IBtnUrl {
    private RadioButton radio_homework, radio_custom;
    private PickerHour mPickerHour;
    private EditRemindBean mEditRemindBean ;
    // Id passed to the hour picker and matched in gettime to choose which view receives the picked
    // time.
    public final int AFTER_START = 1;
    private RelativeLayout rl_time, rl_not_weekend;
    private TextView tv_time, tv_not_weekend;
    private CustomMultiChoiceDialog.Builder multiChoiceDialogBuilder;
    private EditText editText1 ;
    private MyUrl mMyUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editlife_reme);
        SetTitleBar(R.string.title_life_reminder, true, this, this.getResources().getString(R.string.text_save));
        init();
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {// 编辑
            Bundle bundle = intent.getBundleExtra("mEditRemindBean");
            EditRemindBean mEditRemindBean = (EditRemindBean) bundle.get("EditRemindBean");
            // updata replaces the field bean created in init, so the passed bean's user, device
            // and remind ids are the ones saved.
            updata(mEditRemindBean);
        }
    }


    public void updata(EditRemindBean mEditRemindBean) {

        this.mEditRemindBean = mEditRemindBean ;

        // Titles are compared with the resource strings, so a title matching neither option leaves
        // both radios unchecked.
        radio_homework.setChecked(mEditRemindBean.getRemindTitle().equals(this.getResources().getString(R.string.do_homework)));
        radio_custom.setChecked(mEditRemindBean.getRemindTitle().equals(this.getResources().getString(R.string.guardian_custom)));
        period = mEditRemindBean.getRemindPeriod();
        editText1.setText(mEditRemindBean.getRemindDetail());
        tv_time.setText(mEditRemindBean.getRemindTime());

        String week = "";
        // period is parsed as a binary number and tested from bit 6 downward, so its first
        // character maps to arrs[0]. Example: "1111100" is 124, bits 6 to 2 are set, so Monday to
        // Friday are true and Saturday and Sunday are false.
        int y = 0b01000000;
        for (int i = 0; i < boos.length; i++, y >>= 1) {
            boos[i] = (Integer.valueOf(period, 2) & y) == y;
            if (boos[i]) {
                week = week + arrs[i] + ",";
            }
        }

        // Drops the trailing comma left by the loop.
        if (week.endsWith(",")) {
            week = week.substring(0, week.length() - 1);
        }

        // Exactly Monday to Friday is shown as the not_weekend label, any other set is listed by
        // day name, and no days at all gives empty text.
        if (!TextUtil.isEmpty(week)) {
            String weekday = "周一,周二,周三,周四,周五";
            if (week.equals(weekday)) {
                week = week.replace(week, this.getResources().getString(R.string.not_weekend));
            }

        }
        tv_not_weekend.setText(week);
    }

    private void init() {
        mMyUrl = new MyUrl(this, this);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_time.setOnClickListener(this);
        rl_not_weekend = (RelativeLayout) findViewById(R.id.rl_not_weekend);
        rl_not_weekend.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_not_weekend = (TextView) findViewById(R.id.tv_not_weekend);
        RelativeLayout rl_homework = (RelativeLayout) findViewById(R.id.rl_homework);
        RelativeLayout rl_custom = (RelativeLayout) findViewById(R.id.rl_custom);
        radio_homework = (RadioButton) findViewById(R.id.radio_homework);
        radio_custom = (RadioButton) findViewById(R.id.radio_custom);
        editText1 = (EditText) findViewById(R.id.editText1);
        rl_homework.setOnClickListener(this);
        rl_custom.setOnClickListener(this);
        mPickerHour = new PickerHour(this, this);
        // Default bean for a new reminder; updata swaps it out in edit mode.
        mEditRemindBean = new EditRemindBean() ;
        mEditRemindBean.setUserId(getMyApplication().getDevice().getUserId());
        mEditRemindBean.setDeviceId(getMyApplication().getDevice().getDeviceId()) ;
        mEditRemindBean.setRemindId("0") ;
        mEditRemindBean.setRemindSwitch("1") ;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_not_weekend:
                showGetWeekDialog();
                break;
            case R.id.rl_homework:
                radio_homework.setChecked(true);
                radio_custom.setChecked(false);
                break;
            case R.id.rl_custom:
                radio_homework.setChecked(false);
                radio_custom.setChecked(true);
                break;
            case R.id.rl_time:
                // The current text is passed along so the picker can start at the time already
                // shown.
                mPickerHour.show(AFTER_START, tv_time.getText().toString());
                break;
            case R.id.title_right:
                // Only device managers may save, and empty content after trimming is refused with
                // a toast.
                if (getMyApplication().getDevice().getIsManager() == 1) {
                    String content = editText1.getText().toString().trim() ;
                    if(TextUtil.isEmpty(content)){
                        MyToast.makeText(this, R.string.msg_content_no_set_empty);
                    }else {
                        uploadData();
                    }
                } else {
                    MyToast.makeText(this, R.string.msg_manage_authority);
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void gettime(String text_h, String text_m, int id) {
        switch (id) {
            case AFTER_START:
                // Hour and minute strings are joined as given, so any zero padding comes from the
                // picker.
                tv_time.setText(text_h + ":" + text_m);
                break;
            default:
                break;
        }

    }

    // Day labels, the default checks (Monday to Friday) and the matching period string must stay
    // in the same order and length.
    private String[] arrs = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private boolean[] boos = new boolean[]{true, true, true, true, true, false, false};
    private String period ="1111100";

    public void showGetWeekDialog() {
        multiChoiceDialogBuilder = new CustomMultiChoiceDialog.Builder(this);
        // The button added through setNegativeButton carries the confirm label and applies the
        // choice. The other button closes the dialog with no change.
        CustomMultiChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder
                .setMultiChoiceItems(arrs, boos, null)
                .setPositiveButton("取消", null)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = "";
                        period = "";
                        // The checked items replace boos, and period is rebuilt from them one
                        // character per day. For example, checking only Monday and Sunday gives
                        // "1000001".
                        boos = multiChoiceDialogBuilder.getCheckedItems();
                        for (int i = 0; i < boos.length; i++) {
                            if (boos[i]) {
                                s += arrs[i] + ",";
                                period += "1";
                            } else {
                                period += "0";
                            }
                        }
                        if (s.length() > 0) {
                            s = s.substring(0, s.length() - 1);
                        }

                        String weekday = "周一,周二,周三,周四,周五";
                        if (s.equals(weekday)) {
                            // Same label substitution as in updata, so both paths show weekdays
                            // the same way.
                            s = s.replace(weekday, getResources().getString(R.string.not_weekend));
                        }
                        tv_not_weekend.setText(s);
                    }
                }).create();
        multiChoiceDialog.show();
    }


    /**
     * 上传数据
     */
    private void uploadData() {

        // Any state other than homework checked, including neither radio checked, saves the custom
        // title.
        if (radio_homework.isChecked()) {
            mEditRemindBean.setRemindTitle(this.getResources().getString(R.string.do_homework));
        } else {
            mEditRemindBean.setRemindTitle(this.getResources().getString(R.string.guardian_custom));
        }
        mEditRemindBean.setRemindDetail(editText1.getText().toString());
        mEditRemindBean.setRemindTime(tv_time.getText().toString());
        // period holds whatever the dialog or updata last set, or "1111100" if neither ran.
        mEditRemindBean.setRemindPeriod(period);

        try {
            // No wait dialog is shown here; the reply arrives in response.
            mMyUrl.postAsynOrJson(Paths.EDITREMIND,mEditRemindBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void response(HashMap<String, Object> result) {
        String path = (String)result.get("path") ;
        switch (path){
            case Paths.EDITREMIND:
                MyToast.makeText(this, R.string.msg_save_success);
                // 返回
                Intent mintent = new Intent();
                // The caller receives result code 1010 with the extra type "ok". On failure the
                // screen stays open, because error does nothing.
                mintent.putExtra("type", "ok");
                setResult(1010, mintent);
                finish();
                break;
        }
    }

    @Override
    public void error(int code) {

    }
}
