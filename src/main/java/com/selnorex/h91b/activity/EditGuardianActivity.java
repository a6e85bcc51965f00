/*
 * Shows one guardian's icon, relation and telephone from intent extras and lets a device manager
 * edit and save them, or hand manager rights to that guardian. A new icon comes from
 * GuardianImageActivity through onActivityResult, and a new relation is typed into a text dialog.
 * Both only change local state until the title-bar save posts an EDIT request. The transfer posts
 * ASSIGNADMIN after a confirmation dialog. response tells the two replies apart by their "path"
 * entry.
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
import com.selnorex.h91b.apibean.AssignAdminBean;
import com.selnorex.h91b.apibean.EditGuardianBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.CustomDialog;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.selector.TextUtil;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.h91b.view.TransferManagerDialog;
import com.bumptech.glide.Glide;

import java.util.HashMap;

/**
 * 编辑监护人
 */
@SuppressWarnings("WeakerAccess")
public class EditGuardianActivity extends BaseActivity implements UrlTool.IBtnUrl{
    private MyUrl mMyUrl ;
    private RelativeLayout rl_userimg, rl_relation, rl_move_manage, title_right ;
    private TextView tv_relation, tv_telephone ;
    private ImageView iv_icon ;
    private String guardenIcon ;
    /**
     * Manager flag of the guardian being edited, parsed from the "isManager" string extra and sent
     * back unchanged with each save. Permission checks use the device's own flag instead.
     */
    private int isManager ;
    /**
     * Request code for the icon picker, matched in onActivityResult.
     */
    private static final int HEADICON_REQUESTCODE = 0X001 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_guardian);
        // init runs before mMyUrl is assigned and before isManager is parsed, so nothing reached
        // from init may use either of them.
        init() ;
        mMyUrl = new MyUrl(this,this) ;
        guardenIcon = this.getIntent().getStringExtra("guardenIcon") ;
        // parseInt throws if the extra is missing or not numeric, so the caller must always send
        // it as a digit string.
        isManager = Integer.parseInt(this.getIntent().getStringExtra("isManager")) ;
    }

    public void init() {
        // The title bar gets a save label on its right side, and clicks on it reach onClick as
        // R.id.title_right.
        SetTitleBar(R.string.title_guardian, true, this, this.getResources().getString(R.string.text_save));

        title_right = (RelativeLayout)findViewById(R.id.title_right) ;
        title_right.setOnClickListener(this);
        //转移管理权限
        rl_move_manage = (RelativeLayout)findViewById(R.id.rl_move_manage) ;
        rl_move_manage.setOnClickListener(this);
        //关联图标
        rl_userimg = (RelativeLayout)findViewById(R.id.rl_userimg) ;
        rl_userimg.setOnClickListener(this);
        //关联关系
        rl_relation = (RelativeLayout)findViewById(R.id.rl_relation) ;
        rl_relation.setOnClickListener(this);
        tv_relation = (TextView)findViewById(R.id.tv_relation) ;
        tv_telephone = (TextView)findViewById(R.id.tv_editguardian_telephone) ;
        iv_icon = (ImageView)findViewById(R.id.iv_editguardian_icon) ;
        // The icon extra is read here because setHeadIcon runs next and needs it.
        guardenIcon = this.getIntent().getStringExtra("guardenIcon") ;
        setHeadIcon();
        String relation = this.getIntent().getStringExtra("guardenNickName");
        // An empty relation or telephone extra leaves the layout's default text in place.
        if(!TextUtil.isEmpty(relation)){
            tv_relation.setText(relation);
        }
        String telephone = this.getIntent().getStringExtra("guardenTelphone");
        if(!TextUtil.isEmpty(telephone)){
            tv_telephone.setText(telephone);
        }


    }

    /**
     * The strings "0" to "5" select one of six bundled portraits, and any other non-empty value s
     * loads Paths.HOST + s with a portrait placeholder. For example, "3" shows the mather
     * drawable. A null or empty code leaves the current image untouched.
     */
    private void setHeadIcon(){
        if(!TextUtil.isEmpty(guardenIcon)){
            if (guardenIcon.equals("0")) {
                Glide.with(this).load(R.drawable.grandpa).into(iv_icon) ;
            } else if (guardenIcon.equals("1")) {
                Glide.with(this).load(R.drawable.grandma).into(iv_icon) ;
            } else if (guardenIcon.equals("2")) {
                Glide.with(this).load(R.drawable.father).into(iv_icon) ;
            } else if (guardenIcon.equals("3")) {
                Glide.with(this).load(R.drawable.mather).into(iv_icon) ;
            } else if (guardenIcon.equals("4")) {
                Glide.with(this).load(R.drawable.uncle).into(iv_icon) ;
            } else if (guardenIcon.equals("5")) {
                Glide.with(this).load(R.drawable.aunt).into(iv_icon) ;
            } else {
                Glide.with(this).load(Paths.HOST + guardenIcon).placeholder(R.drawable.portrait).into(iv_icon) ;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_userimg:
                Intent intent = new Intent(this.getApplicationContext(), GuardianImageActivity.class) ;
                // The picker answers through onActivityResult under HEADICON_REQUESTCODE.
                startActivityForResult(intent, HEADICON_REQUESTCODE);
                break;
            case R.id.rl_relation:
                // The new relation only updates the text view and reaches the server only when
                // saved.
                showDialog();
                break;
            case R.id.rl_move_manage:
                // Transfer and save both require the device's isManager to be 1; anyone else only
                // gets a toast.
                if (getMyApplication().getDevice().getIsManager() == 1) {
                    Binding();
                } else {
                    MyToast.makeText(this, R.string.msg_manage_authority);
                }
                break;
            case R.id.title_right:
                if (getMyApplication().getDevice().getIsManager() == 1) {
                    try {
                        EditGuardianBean mEditGuardianBean = new EditGuardianBean() ;
                        // If the guardenId extra is not a numeric string, parseInt throws and the
                        // catch below drops the save with only a stack trace.
                        mEditGuardianBean.setGuardenId(Integer.parseInt(this.getIntent().getStringExtra("guardenId"))) ;
                        mEditGuardianBean.setGuardenAccount(this.getIntent().getStringExtra("guardenAccount"));
                        // Telephone and relation are read back from the text views, so relation
                        // edits made in the dialog are included.
                        mEditGuardianBean.setGuardenTelphone(tv_telephone.getText().toString());
                        mEditGuardianBean.setGuardenNickName(tv_relation.getText().toString());
                        mEditGuardianBean.setGuardenIcon(guardenIcon);
                        mEditGuardianBean.setIsManager(isManager);
                        // The wait dialog is shown before the post is queued.
                        mMyUrl.showWaitDialog();
                        mMyUrl.postAsynOrJson(Paths.EDIT, mEditGuardianBean);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    MyToast.makeText(this, R.string.msg_manage_authority);
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * 迁移管理权限
     */
    public void Binding() {
        // Confirmation dialog: cancel has an empty listener, and only the confirm button sends the
        // transfer request.
        TransferManagerDialog.Builder builderManager = new TransferManagerDialog.Builder(this);
        builderManager.setNegativeButton(this.getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
            }
        });

        builderManager.setPositiveButton(this.getResources().getString(R.string.ensure), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                try{
                    AssignAdminBean mAssignAdmin = new AssignAdminBean() ;
                    mAssignAdmin.setAccount(EditGuardianActivity.this.getMyApplication().getmUserBean().getAccount()) ;
                    mAssignAdmin.setGuardenId(Integer.parseInt(EditGuardianActivity.this.getIntent().getStringExtra("guardenId"))) ;
                    // Sends the current user's account, the edited guardian's id and a manager
                    // flag of 1. The reply is handled under Paths.ASSIGNADMIN in response.
                    mAssignAdmin.setIsManager(1) ;
                    mMyUrl.getAsyn(Paths.ASSIGNADMIN, mAssignAdmin);
                    mMyUrl.showWaitDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        builderManager.create().show();
    }

    /**
     * 修改关联类型
     */
    private void showDialog() {
        // builder is final so the confirm listener can read the typed text back from it.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // The button set through setPositiveButton carries the cancel label and only dismisses the
        // dialog.
        builder.setPositiveButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(this.getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String toAccount = builder.gettext().toString().trim();
                // Input that is empty after trimming keeps the dialog open and shows a toast
                // instead.
                if (!TextUtil.isEmpty(toAccount)) {
                    tv_relation.setText(toAccount);
                    dialog.dismiss();
                } else {
                    MyToast.makeTextorwhite(EditGuardianActivity.this.getApplicationContext(), R.string.msg_relation_is_no_empty);
                }
            }
        });

        builder.create(R.string.input_invit_relation).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case HEADICON_REQUESTCODE:
                // Only result code 1010 with data is accepted; a cancel or any other result leaves
                // the icon as it was.
                if(data!=null&&resultCode==1010){
                    try{
                        String imageUrl = data.getStringExtra("imageUrl") ;
                        if(!TextUtil.isEmpty(imageUrl)){
                            // The returned string goes through setHeadIcon, so the same
                            // digit-or-path rule decides what is shown.
                            guardenIcon = imageUrl ;
                            setHeadIcon();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break ;
        }
    }

    @Override
    public void response(HashMap<String, Object> result) {
        String path = (String)result.get("path") ;
        // A save reply only shows a toast and keeps the screen open. A transfer reply has the main
        // screen reload its device and then closes this screen.
        switch (path){
            case Paths.EDIT:
                MyToast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.msg_save_success)) ;
                break;
            case Paths.ASSIGNADMIN:
                getMyApplication().getmIBtnMain().upDevice();
                finish();
                break;
        }
    }

    @Override
    public void error(int code) {

    }
}
