/*
 * Shows a centered, full-width dialog with hour and minute PickerView wheels and reports the
 * confirmed values through IBtnPickerHour. The constructor builds the dialog before filling the
 * wheels. show stores a caller-chosen id that the confirm button hands back, so one picker can
 * serve several time fields.
 */
package com.selnorex.h91b.selector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnorex.h91b.R;

import java.util.ArrayList;
import java.util.List;

/**
 *时分
 */
public class PickerHour {
    /**
     * Set by show and passed back unchanged in gettime; it stays 0 until show is first called.
     */
    private int id = 0;
    private Context mContext;
    private Dialog seletorDialog;
    private IBtnPickerHour mIBtnPickerHour;
    public PickerHour(Context mContext,IBtnPickerHour mIBtnPickerHour){
        this.mContext = mContext;
        this.mIBtnPickerHour = mIBtnPickerHour;
        inti();
    }


    private void inti(){
        initDialog();
        setdatas();
    }

    private void setdatas(){
        datas_h = new ArrayList<>();
        // Entries are zero-padded, "00" to "23" and "00" to "59", so preset strings must use the
        // same two-digit form.
        for(int i=0;i<24;i++){
            datas_h.add(String.format("%02d", i));
        }
        pv_h.setData(datas_h);

        datas_m = new ArrayList<>();
        for(int i=0;i<60;i++){
            datas_m.add(String.format("%02d", i));
        }
        pv_m.setData(datas_m);
    }

    public void show(int id,String str){
        this.id = id;
        // str must not be null, because split is called on it. For "07:30" the wheels are set to
        // "07" and "30". Parts after a second colon are ignored, and input without a colon shows
        // the dialog with the current selection.
        if(str.split(":").length>1){
            pv_h.setSelected(str.split(":")[0]);
            pv_m.setSelected(str.split(":")[1]);
            seletorDialog.show();
        }else {
            seletorDialog.show();
        }
    }

    private PickerView pv_h;
    private PickerView pv_m;
    private TextView tv_cancle;
    private TextView tv_select;
    private List<String> datas_h;
    private List<String> datas_m;



    private void initDialog() {
        if(seletorDialog == null) {

            seletorDialog = new Dialog(mContext,R.style.MyDialog);
            seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seletorDialog.setContentView(R.layout.dialog_pickerhour);

            Window window = seletorDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams lp = window.getAttributes();
            int width = ScreenUtil.getInstance(mContext).getScreenWidth();
            lp.width = width;
            window.setAttributes(lp);
        }

        tv_cancle = (TextView) seletorDialog.findViewById(R.id.tv_cancle);
        tv_select = (TextView) seletorDialog.findViewById(R.id.tv_select);
        pv_h = (PickerView) seletorDialog.findViewById(R.id.pv_h);
        pv_m = (PickerView) seletorDialog.findViewById(R.id.pv_m);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seletorDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are the wheels' two-digit strings, not numbers, and they are sent
                // with the id from the last show call.
                mIBtnPickerHour.gettime(pv_h.getSelect(),pv_m.getSelect(),id);
                seletorDialog.dismiss();
            }
        });
    }

    public interface IBtnPickerHour{
        void gettime(String text_h,String text_m,int id);
    }

}
