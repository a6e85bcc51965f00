/*
 * Binds a device to the signed-in account, using either an IMEI typed by the user or a scanned QR
 * code. Both paths first post a placeholder profile to EDITUSER. response then takes the "userid"
 * from that reply and posts ADDDEVICE with the account, imei and card, and it finishes with result
 * 1002 when that succeeds. A scanned code whose fifth field is not "0" posts INVITE instead. The
 * camera preview is rebuilt in NewCamera on every onResume and released in removeCamera on every
 * onPause, and surfaceCreated starts the camera once the preview surface exists.
 */
package com.selnorex.h91b.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.AddDeviceBean;
import com.selnorex.h91b.apibean.AddGuardianBean;
import com.selnorex.h91b.apibean.UserInfoBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.EditPicture;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.selector.TextUtil;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.two_code.BeepManager;
import com.selnorex.two_code.CameraManager;
import com.selnorex.two_code.CaptureActivityHandler;
import com.selnorex.two_code.InactivityTimer;
import com.selnorex.two_code.IntentSource;
import com.selnorex.two_code.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 添加新设备
 */
public class AddDeviceActivity extends BaseActivity implements SurfaceHolder.Callback, UrlTool.IBtnUrl {

    /**
     * Set when a scan started the EDITUSER request, so that response restarts the camera after
     * handling that step.
     */
    private Boolean isCamera = false;
    private static final String TAG = AddDeviceActivity.class.getSimpleName();
    private static final int IMAGE_REQUEST_CODE = 1001;
    private static final int IMPORT_CODE = 1002;
    //imei输入框布局
    private LinearLayout ll_imei;
    //扫描二维码布局
    private LinearLayout ll_twocode;
    //确认
    private Button bt_ensure;
    // 二维码选择按钮
    private CheckBox checkBox_twocode;
    // Imei radio按钮
    private CheckBox checkBox_imei;
    //Imei输入框
    private EditText ed_imei;
    //  网络请求器
    private MyUrl mMyUrl;
    //  imei
    private String imei;
    //二维码
    private String coded;
    // accesscard
    private String card;
    // 绑定编号
    private String BindNo;
    //相机预览
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists; it decides whether NewCamera opens the camera at once
     * or waits for surfaceCreated.
     */
    private boolean hasSurface;
    //捕获信息
    private IntentSource source;
    /**
     * Passed to CaptureActivityHandler and reset to null in NewCamera.
     */
    private String characterSet;
    //二维码解析相关
    private Bitmap barcode;
    /**
     * Configured in initTowCode to decode with the UTF8 character set.
     */
    private MultiFormatReader multiFormatReader;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private CameraManager cameraManager;
    private Map<DecodeHintType, ?> decodeHints;
    private Collection<BarcodeFormat> decodeFormats;
    private Result mResult;
    /**
     * Created in initCamera once the driver opens, and discarded in removeCamera and NewCamera.
     */
    private CaptureActivityHandler handler;
    /**
     * Request code matched in onActivityResult for results that carry "codedContent".
     */
    private static final int SCANNIN_GREQUEST_CODE = 1009;//扫描请求码
    private EditPicture mEditPicture;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the camera preview is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_add_device);
        SetTitleBar(R.string.title_add_device, true);
        // The camera is not opened here; onResume does that through NewCamera.
        init();
        initTowCode();
    }
    private void  initTowCode(){
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        multiFormatReader = new MultiFormatReader();
        // Capacity 2, but only the character set hint is added.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>(2);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        multiFormatReader.setHints(hints);
    }
    public void init() {
        mMyUrl = new MyUrl(this, this);
        ed_imei= (EditText) findViewById(R.id.ed_imei);
        bt_ensure= (Button) findViewById(R.id.bt_ensure);
        bt_ensure.setOnClickListener(this);
        checkBox_imei = (CheckBox) findViewById(R.id.checkBox_imei);
        checkBox_imei.setOnClickListener(this);
        checkBox_twocode = (CheckBox) findViewById(R.id.checkBox_twocode);
        checkBox_twocode.setOnClickListener(this);
        ll_imei= (LinearLayout) findViewById(R.id.ll_imei);
        ll_imei.setOnClickListener(this);
        ll_twocode= (LinearLayout) findViewById(R.id.ll_twocode);
        ll_twocode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.checkBox_imei:
                // The two check boxes work as a radio pair: the tapped one is checked, the other
                // is cleared, and only its panel is shown.
                ll_twocode.setVisibility(View.GONE);
                ll_imei.setVisibility(View.VISIBLE);
                checkBox_imei.setChecked(true);
                checkBox_twocode.setChecked(false);
                break;
            case R.id.checkBox_twocode:
                ll_imei.setVisibility(View.GONE);
                ll_twocode.setVisibility(View.VISIBLE);
                checkBox_imei.setChecked(false);
                checkBox_twocode.setChecked(true);
                break;
            case R.id.bt_ensure:
                //imie输入不为空，则将imie号点击确定直接请求绑定，如果二维码扫描，在二维码扫描中请求
                if(!ed_imei.getText().toString().equals("")){
                    // 保存用户信息
                    UserInfoBean mUserInfoBean = new UserInfoBean();
                    // Fixed placeholder profile. The server's reply to it supplies the userid that
                    // the ADDDEVICE request needs.
                    mUserInfoBean.setAddress("");
                    mUserInfoBean.setBirthDay("2003-06-15");
                    mUserInfoBean.setClasses("未填写");
                    mUserInfoBean.setEmail("");
                    mUserInfoBean.setHeight("80");
                    mUserInfoBean.setIconUrl("");
                    mUserInfoBean.setNickName("");
                    mUserInfoBean.setSchool("");
                    mUserInfoBean.setSex("1");
                    mUserInfoBean.setTelphone("");
                    mUserInfoBean.setUserId("0");
                    mUserInfoBean.setUserName("宝贝");
                    mUserInfoBean.setWeight("40");
                    // The typed text is used as both the device id and the access card id.
                    imei=ed_imei.getText().toString();
                    card=ed_imei.getText().toString();
                        // A failing post is only logged, so the user sees no message.
                        try {
                            mMyUrl.postAsynOrJson(Paths.EDITUSER, mUserInfoBean);
                            mMyUrl.showWaitDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Stores the scanned text from the "codedContent" extra in coded.
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    coded = data.getStringExtra("codedContent");
                    Log.e("abc", coded);
                    try {
                        Long.parseLong(coded);
                    } catch (Exception e) {
                    }

                }
                break;
        }
    }
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }


    public Handler getHandler() {
        return handler;
    }
    public CameraManager getCameraManager() {
        return cameraManager;
    }
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }
    @Override
    protected void onResume() {
        // A fresh CameraManager and preview setup is built on every resume and released in
        // onPause, so the two calls must stay paired.
        super.onResume();
        NewCamera();
    }
    @Override
    protected void onPause() {
        removeCamera();
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // Stops the inactivity timer for good, whereas onPause only pauses it.
        inactivityTimer.shutdown();
        super.onDestroy();
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first surface creation opens the driver through initCamera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
        // If no Camera object is held after that, the first back-facing camera is opened directly
        // and previewed on this holder. A failing setPreviewDisplay is only logged.
        if(cameraManager.camera == null) {
            cameraManager.camera=Camera.open();
            try {
                cameraManager.camera.setPreviewDisplay(holder);
                cameraManager.camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next NewCamera waits for a new surface instead of opening the camera on a
        // destroyed one.
        hasSurface=false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (cameraManager.camera != null) {
            // Runs one autofocus pass whenever the surface changes and cancels it once focus
            // succeeds.
            cameraManager.camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                    }
                }
            });
        }
    }
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        inactivityTimer.onActivity();
        // A result without a barcode bitmap is ignored, so only live-scan results beep and get
        // parsed.
        boolean fromLiveScan = barcode != null;
                 if (fromLiveScan == false){
                     return;
                 }
        beepManager.playBeepSoundAndVibrate();
        // The code text is split on "&" into key=value fields, and only the values are used, by
        // position: field 2 is the device id, 3 the access card, 4 a flag, 0 the inviting account
        // and 1 its user id. For example, "a=A1&u=7&d=123&c=456&f=0" binds device 123 with card
        // 456, while f=1 sends an invitation from A1 with user id 7.
        String Result=rawResult.getText();
        try {
            String deviceID =Result.split("&")[2].split("=")[1];
            String accessCardId =Result.split("&")[3].split("=")[1];
            if(Result.split("&")[4].split("=")[1].equals("0")){
                if (!TextUtil.isEmpty(deviceID))
                    imei = deviceID;
                // This check guards only the card assignment; the profile post below runs whenever
                // the flag is "0". An empty device id leaves any earlier imei in place.
                if (!TextUtil.isEmpty(accessCardId))
                    card = accessCardId;
                    // 保存用户信息
                    UserInfoBean mUserInfoBean = new UserInfoBean();
                    mUserInfoBean.setAddress("");
                    mUserInfoBean.setBirthDay("2003-06-15");
                    mUserInfoBean.setClasses("未填写");
                    mUserInfoBean.setEmail("");
                    mUserInfoBean.setHeight("80");
                    mUserInfoBean.setIconUrl("");
                    mUserInfoBean.setNickName("");
                    mUserInfoBean.setSchool("");
                    mUserInfoBean.setSex("1");
                    mUserInfoBean.setTelphone("");
                    mUserInfoBean.setUserId("0");
                    mUserInfoBean.setUserName("宝贝");
                    mUserInfoBean.setWeight("40");
                    // Marks the request as scan-started so that response restarts the camera after
                    // handling EDITUSER.
                    isCamera=true;
                    mMyUrl.postAsynOrJson(Paths.EDITUSER, mUserInfoBean);
                    mMyUrl.showWaitDialog();
            }else {
                // For an invitation, the account and user id from the code, the device id and the
                // signed-in user's phone number as the receiving account are posted to INVITE.
                final String account=Result.split("&")[0].split("=")[1];
                final int userId=Integer.valueOf(Result.split("&")[1].split("=")[1]);
                AddGuardianBean bean=new AddGuardianBean();
                bean.setUserId(userId);
                bean.setDeviceId(deviceID);
                bean.setFromAccount(account);
                bean.setToAccount(getMyApplication().mUserInfoBean.getTelphone());
                mMyUrl.postAsynOrJson(Paths.INVITE, bean);
            }
       } catch (Exception e) {
            MyToast.makeText(AddDeviceActivity.this, R.string.msg_code_error);
            removeCamera();
            NewCamera();
            return;
        }

    }
/*
* 加载相机
* */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A camera that is already open is left as it is.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
                // The decode handler is created once the driver opens, using the formats, hints
                // and character set that NewCamera reset.
                if (handler == null) {
                    handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
                }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }
    private void displayFrameworkBugMessageAndExit() {
    }

    @Override
    public void error(int code) {
    }

    @Override
    public void response(HashMap<String, Object> result) {
        // Replies are routed by the request path stored under "path".
        String path = (String) result.get("path");
        switch (path) {
            case Paths.EDITUSER:// 编辑用户信息
                try {
                    mMyUrl.showWaitDialog();
                    // This is the second step of binding: the userid returned for the placeholder
                    // profile is sent with the account, imei and card to ADDDEVICE.
                    AddDeviceBean mAddDeviceBean = new AddDeviceBean();
                    mAddDeviceBean.setAccount(getMyApplication().mUserBean.getAccount());
                    mAddDeviceBean.setDeviceId(imei);
                    mAddDeviceBean.setUserId((String) result.get("userid"));
                    mAddDeviceBean.setAccessCardId(card);
                    mMyUrl.postAsynOrJson(Paths.ADDDEVICE, mAddDeviceBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Paths.ADDDEVICE:
                // Result code 1002 with type "ok" tells the caller a device was bound; the return
                // skips the camera restart below.
                MyToast.makeText(this, R.string.binding_is_successful);
                Intent mIntent = new Intent();
                mIntent.putExtra("type", "ok");
                setResult(1002, mIntent);
                finish();
                return;
            case Paths.INVITE:
                // 绑定设备
                MyToast.makeText(this, R.string.binding_is_successful);
                Intent intent = new Intent();
                intent.putExtra("type", "ok");
                setResult(1002, intent);
                finish();
                return;
        }
    // Reached only after EDITUSER or an unmatched path. A scan-started request resets the camera
    // with removeCamera and then NewCamera.
    if (isCamera) {
        isCamera = false;
        removeCamera();
        NewCamera();
    }
    }
/*
* 相机重新扫描
* */
    public void NewCamera(){
                // Builds a new CameraManager and clears handler. It then opens the camera at once
                // if the surface exists, or registers this activity to be told when the surface is
                // created.
                cameraManager = new CameraManager(getApplication());
                viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
                viewfinderView.setCameraManager(cameraManager);
                //CaptureActivityHandler初始变量置空
                handler = null;
                SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                if (hasSurface) {
                    initCamera(surfaceHolder);
                } else {
                    surfaceHolder.addCallback(this);
                }
                beepManager.updatePrefs();
                inactivityTimer.onResume();
                source = IntentSource.NONE;
                decodeFormats = null;
                characterSet = null;
    }
/*
移除相机预览
*/
    public void removeCamera(){
        // The decode handler is stopped and dropped first; then the timer, the beeper and the
        // camera driver are released.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // Without a surface, the callback registered in NewCamera is removed so that a later
        // surfaceCreated does not start a camera on a paused screen.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }
    /**
     * Replays handleDecode with the stored mResult and barcode when a message arrives; with a null
     * barcode it returns at once.
     */
    Handler han = new Handler() {
              @Override
             public void handleMessage(Message msg) {
                 handleDecode(mResult, barcode, 0);
            }
        };
}
