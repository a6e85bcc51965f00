/*
 * Shows a weekly step chart for the current device and lets the user pick another week from a
 * popup calendar or share a picture of the chart. onCreate runs init, which builds the date
 * format, the calendar helper and the popup. It then calls setTime with today's date. setTime
 * works out the week around the chosen day, stores start_date and end_date, and sends an
 * asynchronous step query. response later feeds the reply, with start_date and select_date, into
 * the chart and the today label.
 */
package com.selnorex.h91b.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.SportQueryBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.mytool.ScreenShotUtils;
import com.selnorex.h91b.popcalendar.CalendarCard;
import com.selnorex.h91b.popcalendar.CustomDate;
import com.selnorex.h91b.popcalendar.PopCalendar_Step;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.h91b.view.StepView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 宝宝的每日总运动 目标完成情况
 * 获取宝宝运动步数接口
 */
public class BabyStepActivity extends BaseActivity implements UrlTool.IBtnUrl {
    private MyUrl mMyUrl;
    private StepView stepView; // 步数图表
    private Calendar cal;
    private SimpleDateFormat df;
    private Date start_date;
    private Date end_date;
    private TextView today_step; // 显示今日运动步数
    private RelativeLayout rel_title;
    private Date select_date;// 选择的时间(日历选择)

    private HashMap<String, Object> map_step;

    private PopCalendar_Step mCalendar; // 日历

    /**
     * Title-bar button listener; it calls the static PopCalendar_Step.show(), which relies on the
     * popup built by getInstance in init.
     */
    class right_bt implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            PopCalendar_Step.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babystep);
        SetTitleBar(R.string.happy_step, true, new right_bt(), R.drawable.main_card_r_bt);
        init();
        setTime(select_date);
    }

    public void init() {
        File tem = new File(Paths.head_portrait);// 创建用于拍照存图片的路径
        if (!tem.exists()) {
            // mkdir creates only the last directory of the path, so its parent must already exist;
            // a false result is ignored.
            tem.mkdir();
        }
        // 初始化，设定显示格式
        df = new SimpleDateFormat("yyyy-MM-dd");
        // 初始化，设置日历为当前日期
        cal = Calendar.getInstance();
        select_date = new Date(System.currentTimeMillis());
        mMyUrl = new MyUrl(this, this);
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);
        stepView = (StepView) findViewById(R.id.stepView);
        today_step = (TextView) findViewById(R.id.today_step);

        mCalendar = PopCalendar_Step.getInstance(this, rel_title, 80, new CalendarCard.OnCellClickListener() {

            @Override
            public void clickDate(CustomDate date) {// 选取日期时回调
                try {
                    // Month and day are zero-padded to match the yyyy-MM-dd pattern of df, so
                    // month 3 and day 7 become 03 and 07. After a good parse the chosen day's week
                    // is queried and the popup closed. On a parse failure select_date keeps its
                    // old value.
                    select_date = df.parse(date.year + "-" + String.format("%02d", date.getMonth()) + "-" + String.format("%02d", date.getDay()));
                    setTime(select_date);
                    mCalendar.Mydismiss();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void changeDate(CustomDate date) {

            }
        }, new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCalendar.destroy();
    }

    @Override
    public void error(int what) {

    }

    @Override
    public void response(HashMap<String, Object> result) {
        String path = (String) result.get("path");
        switch (path) {
        // Replies for other paths are ignored. start_date comes from the latest setTime call, so a
        // second query sent before this reply arrives changes the start the chart uses.
        case Paths.SPORTQUERY:
            map_step = result;
            stepView.setData(start_date, select_date, map_step);
            today_step.setText((String) result.get("today"));
            break;

        default:
            break;
        }

    }

    // 按所选日期所在的周查询步数
    private void setTime(Date date) {
        // Stepping back a day first keeps a Sunday with the week that began the Monday before,
        // when the calendar's week starts on Sunday. A Sunday becomes Saturday, and setting MONDAY
        // then gives the Monday six days earlier instead of the next day.
        cal.setTime(date);
        // 首先将天数减1
        cal.add(Calendar.DATE, -1);
        // 然后设置当前日期为一周的第一天
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        start_date = cal.getTime();
        // 然后设置为周日
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // 将日期加1周
        cal.add(Calendar.WEEK_OF_YEAR, 1);
        // Setting SUNDAY moves to the start of that same calendar week, the day before the Monday
        // in a Sunday-first week. Adding one week gives the Sunday that closes the range.
        end_date = cal.getTime();
        SportQueryBean mSportQueryBean = new SportQueryBean();
        mSportQueryBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
        mSportQueryBean.setEndTime(df.format(end_date));
        mSportQueryBean.setStartTime(df.format(start_date));
        mSportQueryBean.setUserId(getMyApplication().getDevice().getUserId());
        try {
            // The reply arrives asynchronously in response under Paths.SPORTQUERY; the wait dialog
            // is shown only if sending did not throw.
            mMyUrl.getAsyn(Paths.SPORTQUERY, mSportQueryBean);
            mMyUrl.showWaitDialog();
            Log.i("步数", stepView.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    // 分享功能
    public void showShare(View view) {
        // If capturing the chart fails, a toast is shown and nothing is shared; otherwise the
        // share dialog opens with the image at Paths.share_p.
        if (!ScreenShotUtils.toConformBitmap(this, stepView)) {
            MyToast.makeText(this, R.string.msg_operation_fails);
            return;
        }
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(Paths.share_p);// 分享图片
        // 启动分享GUI
        oks.show(this);
    }

}
