/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, gender and email, with a
 * link to the password screen. onCreate binds the views in init, then Setinfo fills them from a
 * Gson copy of the application's user bean. The gender dialog, the text-edit dialogs and the photo
 * upload change only that copy or the imageUrl field. Tapping Save copies imageUrl and the shown
 * nickname and email into the copy and posts it to EDITUSER. Replies arrive in response: UP_IMG
 * records the uploaded avatar URL, and EDITUSER makes the copy the application's bean, returns
 * result 1002 and closes.
 */
package com.selnorex.h91b.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.DeviceInfoBean;
import com.selnorex.h91b.apibean.UserInfoBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.CustomDialog;
import com.selnorex.h91b.mytool.EditDialog;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.mytool.PhotoDialog;
import com.selnorex.h91b.selector.TextUtil;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.HashMap;

/**
 * 页面名称：账户与安全
 */
public class AccountSafeActivity extends BaseActivity implements PhotoDialog.IBtnPhotoDialog, UrlTool.IBtnUrl {

    private ImageView iv_user;//头像
    private RelativeLayout rl_nickname;//昵称
    private RelativeLayout rl_info_gender;//性别
    private RelativeLayout rl_bound_phone;//手机号
    private RelativeLayout rl_mail_box;//邮箱
    private RelativeLayout rl_modify_password;//修改密码
    private RelativeLayout rl_user;//头像
    private TextView tv_info_gender;//性别
    private TextView tv_bound_phone;//手机号
    private TextView tv_nickname;//昵称
    private TextView tv_mail_box;//邮箱
    private TextView tv_right;//保存
    /**
     * Working copy of the profile made in Setinfo; every edit on this screen lands here before
     * Save.
     */
    private UserInfoBean mUserInfoBean;//用户信息
    private DeviceInfoBean mDeviceInfoBean;//设备信息
    private PhotoDialog mPhotoDialog;//自定义photoDialog
    /**
     * Two-button dialog for choosing male or female, built in init.
     */
    private EditDialog mSexDialog;
    /**
     * Sends requests, delivers their results to response and shows or hides the wait dialog.
     */
    private MyUrl mMyUrl;//数据请求
    /**
     * 头像Url
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        // The title bar's right-hand text acts as the Save button, bound as tv_right in init.
        SetTitleBar(R.string.account_security, true, this, getResources().getString(R.string.text_save));
        mMyUrl = new MyUrl(this, this);
        // init must run first: it looks up iv_user and tv_info_gender, which the avatar and gender
        // code below writes to, and builds the photo dialog around iv_user.
        init();
        // If copying or showing the profile throws, the screen closes with a failure toast, and
        // the return skips the avatar and gender setup.
        try {
            Setinfo();// 设置默认值
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            MyToast.makeText(this, R.string.msg_operation_fails);
            return;
        }
        // Icon codes "0" to "5" pick built-in avatar drawables. Any other non-empty value is a
        // server path appended to Paths.HOST, so "/up/a.png" loads Paths.HOST + "/up/a.png" and
        // falls back to R.drawable.portrait on error.
        if (!mUserInfoBean.getIconUrl().equals("")) {
            String guardenIcon = mUserInfoBean.getIconUrl();
            if (!TextUtil.isEmpty(guardenIcon))
                if (guardenIcon.equals("0")) {
                    Glide.with(this).load(R.drawable.grandpa).into(iv_user);
                } else if (guardenIcon.equals("1")) {
                    Glide.with(this).load(R.drawable.grandma).into(iv_user);
                } else if (guardenIcon.equals("2")) {
                    Glide.with(this).load(R.drawable.father).into(iv_user);
                } else if (guardenIcon.equals("3")) {
                    Glide.with(this).load(R.drawable.mather).into(iv_user);
                } else if (guardenIcon.equals("4")) {
                    Glide.with(this).load(R.drawable.uncle).into(iv_user);
                } else if (guardenIcon.equals("5")) {
                    Glide.with(this).load(R.drawable.aunt).into(iv_user);
                } else {
                    Glide.with(this).load(Paths.HOST + guardenIcon).error(R.drawable.portrait).into(iv_user);
                }
        }
        // Sex "1" shows male and any other value shows female, whether or not there is an icon.
        tv_info_gender.setText(mUserInfoBean.getSex().trim().equals("1") ? getResources().getString(R.string.info_man) : getResources().getString(R.string.info_woman));
    }
    /**
     * Builds the working copy and fills the nickname, phone and email views. It is declared to
     * throw so that onCreate can abort the screen on any failure.
     */
    public void Setinfo() throws Exception {
        // A copy of the application's bean: edits made here, such as the sex dialog, reach the
        // shared object only when Save succeeds.
        mUserInfoBean = mMyUrl.gson.fromJson(mMyUrl.gson.toJson(getMyApplication().mUserInfoBean), UserInfoBean.class);
        // Starting avatar value; it is replaced when an upload succeeds and written back into the
        // bean on Save.
        imageUrl= mUserInfoBean.getIconUrl();
        //nickname
        tv_nickname= (TextView) findViewById(R.id.tv_nickname);
        tv_nickname.setText(mUserInfoBean.getUserName());
        //bound_phone
        tv_bound_phone= (TextView) findViewById(R.id.tv_bound_phone);
        // The phone number is only displayed; Save does not read it back.
        tv_bound_phone.setText(mUserInfoBean.getTelphone());
        //mail_box
        tv_mail_box= (TextView) findViewById(R.id.tv_mail_box);
        tv_mail_box.setText(mUserInfoBean.getEmail());
    }
    public void init() {
        //保存
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        //头像
        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        rl_user.setOnClickListener(this);
        iv_user = (ImageView) findViewById(R.id.iv_user);
        //昵称
        rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        rl_nickname.setOnClickListener(this);
        //性别
        rl_info_gender = (RelativeLayout) findViewById(R.id.rl_info_gender);
        rl_info_gender.setOnClickListener(this);
        tv_info_gender = (TextView) findViewById(R.id.tv_info_gender);
        //邮箱
        rl_mail_box = (RelativeLayout) findViewById(R.id.rl_mail_box);
        rl_mail_box.setOnClickListener(this);
        //手机
        rl_bound_phone = (RelativeLayout) findViewById(R.id.rl_bound_phone);
        rl_bound_phone.setOnClickListener(this);
        //密码修改
        rl_modify_password = (RelativeLayout) findViewById(R.id.rl_modify_password);
        rl_modify_password.setOnClickListener(this);
        // The photo is written under Paths.head_portrait as Test.png and shown in iv_user. This
        // activity is passed as its IBtnPhotoDialog listener, and done() below uploads the
        // picture.
        mPhotoDialog = PhotoDialog.getInstance(this, this, Paths.head_CAMERA, Paths.head_portrait + "Test.png", iv_user);
        // Button 1 stores sex "1" and shows male; button 2 stores "0" and shows female. Only the
        // working copy changes until Save succeeds.
        mSexDialog = new EditDialog(this, R.string.info_man, R.string.info_woman) {
            @Override
            public void but1onClick(View view) {
                super.but1onClick(view);
                mUserInfoBean.setSex("1");
                tv_info_gender.setText(AccountSafeActivity.this.getResources().getString(R.string.info_man));
            }

            @Override
            public void but2onClick(View view) {
                super.but2onClick(view);
                mUserInfoBean.setSex("0");
                tv_info_gender.setText(AccountSafeActivity.this.getResources().getString(R.string.info_woman));
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user:
                mPhotoDialog.showInstance();
                break;
            case R.id.rl_nickname:
                showDialog(tv_nickname, 1);
                break;
            case R.id.rl_info_gender:
                mSexDialog.show();
                break;
            case R.id.rl_mail_box:
                showDialog(tv_mail_box, 2);
                break;
            case R.id.rl_modify_password:
                Intent intent = new Intent(getApplicationContext(),ChangePswActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_right:
                // Save copies imageUrl, nickname and email from screen state into the working
                // copy. Gender was already set there by the sex dialog.
                mUserInfoBean.setIconUrl(imageUrl);
                mUserInfoBean.setUserName(tv_nickname.getText().toString());
                mUserInfoBean.setEmail(tv_mail_box.getText().toString());
                try {
                    // The wait dialog is shown only after postAsynOrJson returns. If the post
                    // throws, the dialog never appears and only a failure toast is shown.
                    mMyUrl.postAsynOrJson(Paths.EDITUSER, mUserInfoBean);
                    mMyUrl.showWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.makeText(this, R.string.msg_operation_fails);
                }
                break;
        }
        // Every click, whether handled above or not, is also passed on to BaseActivity.
        super.onClick(v);
    }

    /**
     * 普通编辑对话框,编辑昵称 和 邮箱使用,点击确定后,给Tv赋值
     * @param tv     给Tv赋值
     * @param select 1,昵称   2,邮箱
     */
    private void showDialog(final TextView tv, int select) {
        // The button labelled cancel is set as the positive button and the one labelled ensure as
        // the negative, so it is ensure that runs the validation.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setPositiveButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // An empty entry keeps the dialog open and shows a toast. Otherwise the text goes
                // into tv, which Save later reads.
                String name = builder.gettext();
                if (name.isEmpty()) {
                    MyToast.makeText(getApplicationContext(), R.string.msg_content_is_no_empty);
                } else {
                    dialog.dismiss();
                    tv.setText(name);
                }
            }
        });
        CustomDialog dialog = builder.create(0);
        // Pre-fills the field with the current nickname when select is 1, and with the email for
        // any other value.
        builder.setEditText(select == 1 ? tv_nickname.getText().toString() : tv_mail_box.getText().toString());
        dialog.show();
    }

    @Override
    public void done() {
        // Shows the wait dialog before the upload starts; an IOException hides it again and shows
        // a toast. A successful upload comes back through response as UP_IMG.
        try {
            mMyUrl.showWaitDialog();
            mMyUrl.UP_IMG(mPhotoDialog.getPhoto());
        } catch (IOException e) {
            e.printStackTrace();
            mMyUrl.stopWaitDialog();
            MyToast.makeText(this, R.string.msg_operation_fails);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded so the photo dialog can read the picture the user took or
        // chose.
        mPhotoDialog.setonActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the photo dialog before the activity is torn down.
        mPhotoDialog.destroy();
        super.onDestroy();
    }

    @Override
    public void response(HashMap<String, Object> result) {
        // Each reply is routed by the request path MyUrl stores under "path".
        String path = (String) result.get("path");
        switch (path) {
            case Paths.UP_IMG://图片上传
                // The URL is only remembered here; it reaches the server when Save posts EDITUSER.
                imageUrl = (String) result.get("imageUrl");
                MyToast.makeTextorwhite(this, R.string.msg_avatar_upload_success);
                break;
            case Paths.EDITUSER://编辑用户信息
                MyToast.makeTextorwhite(this, R.string.msg_save_success);
                // The edited copy replaces the application's shared bean only after the server has
                // accepted it.
                getMyApplication().mUserInfoBean = mUserInfoBean;
                Intent mIntent = new Intent();
                mIntent.putExtra("type", "ok");
                // Result code 1002 with type "ok" tells the caller that the profile changed.
                setResult(1002, mIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void error(int code) {

    }

}
