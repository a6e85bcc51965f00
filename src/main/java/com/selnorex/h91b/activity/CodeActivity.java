/*
 * Fetches the QR code image for the currently selected device and shows it next to the device id
 * and access card id. init builds the request from the logged-in account and the device id and
 * sends it asynchronously. The reply arrives in response, which picks its branch by the "path"
 * entry, and error ignores failures.
 */
package com.selnorex.h91b.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.AddDeviceBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.bumptech.glide.Glide;

import java.util.HashMap;

/**
 * 二维码
 */
public class CodeActivity extends BaseActivity implements UrlTool.IBtnUrl {
    /**
     * Network helper built in init with this activity for both arguments; its results come back
     * through response and error.
     */
    private MyUrl mMyUrl ;
    private TextView tv_imei, tv_tel ;
    private ImageView image_code ;

    private String imageUrl ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        SetTitleBar(R.string.title_dimension_code, true);
        init() ;
    }

    public void init() {
        mMyUrl = new MyUrl(this,this) ;

        tv_imei = (TextView)findViewById(R.id.tv_imei) ;
        tv_tel = (TextView)findViewById(R.id.tv_tel) ;
        image_code = (ImageView)findViewById(R.id.image_code) ;

        AddDeviceBean mAddDeviceBean = new AddDeviceBean() ;
        mAddDeviceBean.setAccount(getMyApplication().getmUserBean().getAccount()) ;
        mAddDeviceBean.setDeviceId(getMyApplication().getDevice().getDeviceId()) ;
        try{
            // Any exception while building or queuing the request is only printed, which leaves
            // the image and both text views empty.
            mMyUrl.getAsyn(Paths.QUERYQRCODE,mAddDeviceBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void response(HashMap<String, Object> result) {
        String path = (String)result.get("path") ;
        switch (path){
            case Paths.QUERYQRCODE:
                imageUrl = (String)result.get("imageUrl") ;
                // imageUrl is a path relative to Paths.HOST, and the white placeholder stays until
                // Glide finishes loading.
                Glide.with(this).load(Paths.HOST + imageUrl).placeholder(R.color.white).into(image_code);
                // Both texts are filled only after a successful reply, and they come from the
                // application's current device rather than from the reply.
                tv_imei.setText(getMyApplication().getDevice().getDeviceId());
                tv_tel.setText(getMyApplication().getDevice().getAccessCardId()) ;
                break;
        }
    }

    @Override
    public void error(int code) {

    }
}
