/*
 * Shows a bottom-anchored, full-width dialog with two PickerView wheels and reports the confirmed
 * pair through IBtnPickerGrade. One wheel is filled from the grade string array and the other from
 * the grade_class array. The constructor builds the dialog and its views first, then loads data
 * into those views, so the wheels exist before setData is called. The class wheel is hidden
 * whenever the chosen grade text lacks "年级", both while scrolling and when show presets a value.
 * While it is hidden, the confirm button reports an empty class.
 */
package com.selnorex.h91b.selector;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnorex.h91b.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级
 */
public class PickerGrade {
    private Context mContext;
    private Dialog seletorDialog;
    private IBtnPickerGrade mIBtnPickerGrade;
    public PickerGrade(Context mContext,IBtnPickerGrade mIBtnPickerGrade){
        this.mContext = mContext;
        this.mIBtnPickerGrade = mIBtnPickerGrade;
        // Order matters: setdatas reads pv_grade and pv_class, and only initDialog assigns them.
        inti();
    }


    private void inti(){
        initDialog();
        setdatas();
    }

    /**
     * The defaults pick index 9 of grade and index 5 of grade_class, so those arrays need at least
     * 10 and 6 entries or get throws IndexOutOfBoundsException.
     */
    private void setdatas(){
        String [] items = mContext.getResources().getStringArray(R.array.grade);
        datas_grade = new ArrayList<>();
        for(String str : items){
            datas_grade.add(str);
        }
        pv_grade.setData(datas_grade);
        pv_grade.setSelected(datas_grade.get(9));

        pv_grade.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Each branch changes visibility only when it differs from the wanted state, so
                // the class wheel shows exactly when the grade text contains "年级".
                if (!text.contains("年级")&&pv_class.getVisibility() != View.GONE) {
                    pv_class.setVisibility(View.GONE);
                }else if(text.contains("年级")&&pv_class.getVisibility() == View.GONE){
                    pv_class.setVisibility(View.VISIBLE);
                }
            }
        });

        items = mContext.getResources().getStringArray(R.array.grade_class);
        datas_class = new ArrayList<>();
        for(String str : items){
            datas_class.add(str);
        }
        pv_class.setData(datas_class);
        pv_class.setSelected(datas_class.get(5));
    }

    public void show(String text_grade,String text_class){
        Log.e("abc", "text_grade=" + text_grade);
        // Empty or "未填写" skips all presetting and shows the dialog with its current selection. A
        // null grade passes this test but fails the next check, and a non-empty class value is
        // still applied.
        if(!"".equals(text_grade)&&!"未填写".equals(text_grade)) {
            if (text_grade != null) {
                pv_grade.setSelected(text_grade);
                if (!text_grade.contains("年级")&&pv_class.getVisibility() != View.GONE) {
                    pv_class.setVisibility(View.GONE);
                }else if(text_grade.contains("年级")&&pv_class.getVisibility() == View.GONE){
                    pv_class.setVisibility(View.VISIBLE);
                }
            }
            if (text_class != null&&!text_class.equals("")) {
                pv_class.setSelected(text_class);
            }
        }
        seletorDialog.show();
    }

    private PickerView pv_grade;
    private PickerView pv_class;
    private TextView tv_cancle;
    private TextView tv_select;
    private List<String> datas_grade;
    private List<String> datas_class;


    private void initDialog() {
        // The dialog is created only once, but the view lookups and click listeners below run
        // again on every call.
        if(seletorDialog == null) {
            seletorDialog = new Dialog(mContext,R.style.selector_dialog);
            seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seletorDialog.setContentView(R.layout.dialog_pickergrade);

            Window window = seletorDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = window.getAttributes();
            int width = ScreenUtil.getInstance(mContext).getScreenWidth();
            lp.width = width;
            window.setAttributes(lp);
        }

        tv_cancle = (TextView) seletorDialog.findViewById(R.id.tv_cancle);
        tv_select = (TextView) seletorDialog.findViewById(R.id.tv_select);
        pv_grade = (PickerView) seletorDialog.findViewById(R.id.pv_grade);
        pv_class = (PickerView) seletorDialog.findViewById(R.id.pv_class);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seletorDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hidden class wheel means the grade has no class, so the callback gets ""
                // instead of whatever the wheel last held.
                if(pv_class.getVisibility() == View.GONE){
                    mIBtnPickerGrade.getGrade(pv_grade.getSelect(), "");
                }else{
                    mIBtnPickerGrade.getGrade(pv_grade.getSelect(), pv_class.getSelect());
                }
                seletorDialog.dismiss();
            }
        });
    }

    public interface IBtnPickerGrade{
        void getGrade(String text_grade, String text_class);
    }

}
