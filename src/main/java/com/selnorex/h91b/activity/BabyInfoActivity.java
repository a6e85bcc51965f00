/*
 * Shows and edits the profile stored on the current device record: name, region, school, grade and
 * class, height, weight, birth date and avatar. Setinfo() copies the record into fields and
 * labels. Each picker or dialog callback then updates both a field and its label. The save button
 * builds a UserInfoBean from those fields and labels and posts it as EDITUSER. On success the
 * activity returns result 1002 with "type" "ok" and finishes. The photo dialog's done() callback
 * uploads a chosen avatar through UP_IMG, and the returned imageUrl goes out with the next save.
 * Edits are allowed only while the device's isManager flag equals 1.
 */
package com.selnorex.h91b.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.DeviceInfoBean;
import com.selnorex.h91b.apibean.UserInfoBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.CustomDialog;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.mytool.PhotoDialog;
import com.selnorex.h91b.selector.CityTool;
import com.selnorex.h91b.selector.PickerArray;
import com.selnorex.h91b.selector.PickerGrade;
import com.selnorex.h91b.selector.TimeSelector;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 宝宝信息界面
 *
 */
public class BabyInfoActivity extends BaseActivity implements
        CityTool.IBtnCityTool, PickerArray.IBtnPickerArray, PickerGrade.IBtnPickerGrade, TimeSelector.IBtnTimeSelector,
        UrlTool.IBtnUrl,PhotoDialog.IBtnPhotoDialog {
	/**
	 * Picker values as strings, filled in init() from fixed numeric ranges.
	 */
	private String[] items_height, items_weight;
	private TextView tv_height, tv_weight, tv_region, tv_grade, tv_date, tv_name,
			tv_school;
	private TimeSelector mTimeSelector;
	private PickerGrade mPickerGrade;
	private PickerArray p_height, p_weight;
	private RelativeLayout rl_grade, rl_height, rl_weight, rl_date, rl_region;
	private Button btn_babyinfo;
	private ImageView iv_user;
	private PhotoDialog mPhotoDialog;
	/**
	 * Defaults that stay in place when the device record has an empty height or weight; the
	 * pickers return plain numbers without units.
	 */
	private String height = "80", weight = "40";
	private MyUrl mMyUrl;
	private RelativeLayout rl_name, rl_school;
	private CityTool mCityTool;
	/**
	 * The three place names stay null until Setinfo() or getCity() sets them, and saving requires
	 * the province to be non-null; time holds only the date part.
	 */
	private String mCurrentProviceName, mCurrentCityName, mCurrentAreaName,
			text_grade = "未上学", text_class = "", time = "2003-06-15",imageUrl,name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_info);
		SetTitleBar(R.string.title_baby_info, true);
		mMyUrl = new MyUrl(this, this);
		init();
		//设置宝宝基本信息
		try {
			// Needs init() first, because it writes to labels looked up there; if it throws, the
			// screen shows a failure toast and finishes.
			Setinfo();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			MyToast.makeText(this, R.string.msg_operation_fails);

		}
		// The stored icon path is relative, so it is prefixed with Paths.HOST; the portrait
		// drawable shows until loading ends.
		if (!getMyApplication().getDevice().getIconUrl().equals("")) {
			Glide.with(this)
					.load(Paths.HOST + getMyApplication().getDevice()
							.getIconUrl())
					.placeholder(R.drawable.portrait).into(iv_user);
		}
	}

	public void init() {
		//创建头像存储目录
		File tem = new File(Paths.head_portrait);
		if (!tem.exists()) {
			// mkdir() creates only the last directory level, so its parent has to exist already.
			tem.mkdir();
		}
		// 初始化身高列表
		items_height = new String[191];
		for (int i = 50; i <= 240; i++) {
			items_height[i - 50] = i + "";
		}
		// ID 0 tells getPickerText() to route the choice to height; the weight picker uses ID 1.
		p_height = new PickerArray(this, this, 0, items_height, "CM");
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_height.setText(height);
		// 初始化体重列表
		items_weight = new String[381];
		for (int i = 20; i <= 400; i++) {
			items_weight[i - 20] = i + "";
		}
		p_weight = new PickerArray(this, this, 1, items_weight, "KG");
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_weight.setText(weight);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		rl_name.setOnClickListener(this);
		rl_region = (RelativeLayout) findViewById(R.id.rl_region);
		tv_region = (TextView) findViewById(R.id.tv_region);
		rl_region.setOnClickListener(this);
		rl_school = (RelativeLayout) findViewById(R.id.rl_school);
		tv_school = (TextView) findViewById(R.id.tv_school);
		rl_school.setOnClickListener(this);
		rl_grade = (RelativeLayout) findViewById(R.id.rl_grade);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_grade.setText(text_grade);
		rl_grade.setOnClickListener(this);
		rl_height = (RelativeLayout) findViewById(R.id.rl_height);
		rl_height.setOnClickListener(this);
		rl_weight = (RelativeLayout) findViewById(R.id.rl_weight);
		rl_weight.setOnClickListener(this);
		rl_date = (RelativeLayout) findViewById(R.id.rl_date);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(time);
		rl_date.setOnClickListener(this);
		btn_babyinfo = (Button) findViewById(R.id.btn_babyinfo);
		btn_babyinfo.setOnClickListener(this);
		iv_user = (ImageView) findViewById(R.id.iv_user);
		iv_user.setOnClickListener(this);
		mCityTool = new CityTool(this, this);
		mPickerGrade = new PickerGrade(this, this);
		// The bounds are passed as date-time strings; gettime() keeps only the date part of
		// whatever is picked.
		mTimeSelector = new TimeSelector(this, this, "1998-1-1 00:00",
				"2016-12-30 12:12");
		mPhotoDialog = PhotoDialog.getInstance(this, this, Paths.head_CAMERA, Paths.head_portrait + "Test.png", iv_user);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Every result is handed to the photo dialog, whatever the request code.
		mPhotoDialog.setonActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		// Lets the photo dialog release its state before the activity is torn down.
		mPhotoDialog.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each edit and the save are allowed only for a device whose isManager flag equals 1.
		if (getMyApplication().getDevice().getIsManager() == 1) {
			switch (v.getId()) {
				case R.id.iv_user:
					mPhotoDialog.showInstance();
					break;
				//姓名
				case R.id.rl_name:
					showDialog(tv_name, 1);
					break;
				//城市
				case R.id.rl_region:
					mCityTool.show(mCurrentProviceName, mCurrentCityName,
							mCurrentAreaName);
					break;
				//学校
				case R.id.rl_school:
					showDialog(tv_school, 2);
					break;
				//年级班级
				case R.id.rl_grade:
					mPickerGrade.show(text_grade, text_class);
					break;
				//身高
				case R.id.rl_height:
					p_height.show(height);
					break;
				//体重
				case R.id.rl_weight:
					p_weight.show(weight);
					break;
				//日期
				case R.id.rl_date:
					mTimeSelector.show(time);
					break;
				//保存宝宝信息
				case R.id.btn_babyinfo:
					//居住地没有选择，弹出提示
					String region = tv_region.getText().toString().trim();
					if (region.isEmpty()) {
						MyToast.makeText(this, R.string.msg_region_is_no_empty);
						// Returning here skips the super.onClick() call at the end of the method.
						return;
					}
					if (mCurrentProviceName != null) {
						//构建修改基本信息请求bean
						UserInfoBean mUserInfoBean = new UserInfoBean();
						// Uses the same "-" format that Setinfo() splits; with an empty area the
						// value becomes "P-C-", and splitting that drops the trailing empty part,
						// so it reads back with an empty area.
						mUserInfoBean.setAddress(mCurrentProviceName + "-"
								+ mCurrentCityName + "-" + mCurrentAreaName);
						mUserInfoBean.setBirthDay(time);
						// An empty class gives "G-", which Setinfo() reads back as grade G with an
						// empty class.
						mUserInfoBean.setClasses(text_grade + "-" + text_class);
						mUserInfoBean.setEmail(getMyApplication().getDevice()
								.getEmail());
						mUserInfoBean.setHeight(height);
						// Holds the stored icon path or the last upload's URL, and stays null if
						// neither exists.
						mUserInfoBean.setIconUrl(imageUrl);
						mUserInfoBean.setNickName("");
						// Name and school are read from their labels, which showDialog() updates.
						mUserInfoBean.setSchool(tv_school.getText().toString());
						mUserInfoBean.setSex("1");
						mUserInfoBean.setTelphone(getMyApplication().getDevice()
								.getTelphone());
						mUserInfoBean.setUserId(getMyApplication().getDevice()
								.getUserId());
						mUserInfoBean.setUserName(tv_name.getText().toString());
						mUserInfoBean.setWeight(weight);
						try {
							mMyUrl.postAsynOrJson(Paths.EDITUSER,
									mUserInfoBean);
							mMyUrl.showWaitDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
			}
		} else {
			MyToast.makeText(this, R.string.msg_manage_authority);
		}
		if (getMyApplication().getDevice().getIsManager() != 1) {
			MyToast.makeText(this, R.string.msg_manage_authority);
		}
		// Reached on every click except an empty-region save.
		super.onClick(v);
	}

	/**
	 * 设置宝宝基本信息
	 *
	 * @throws Exception
	 */
	public void Setinfo() throws Exception {
		// Each field is replaced only when the device value is non-empty, so the defaults remain
		// otherwise.
		DeviceInfoBean mDeviceInfoBean = getMyApplication().getDevice();
		//修改居住地
		if (!mDeviceInfoBean.getAddress().equals("")) {
			// The address needs at least two "-" parts; one without them throws here, and
			// onCreate() then finishes the screen.
			mCurrentProviceName = mDeviceInfoBean.getAddress().split("-")[0];
			mCurrentCityName = mDeviceInfoBean.getAddress().split("-")[1];
			if (mDeviceInfoBean.getAddress().split("-").length > 2) {
				mCurrentAreaName = mDeviceInfoBean.getAddress().split("-")[2];
			}else{
				mCurrentAreaName="";
			}
			tv_region.setText(mCurrentProviceName + mCurrentCityName
					+ mCurrentAreaName);
		}
		//修改生日
		if (!mDeviceInfoBean.getBirthDay().equals("")) {
			time = mDeviceInfoBean.getBirthDay();
			tv_date.setText(time);
		}
		//修改年级班级
		if (!mDeviceInfoBean.getClasses().equals("")) {
			// A value such as "G-C" gives grade G and class C; a value without "-" gives an empty
			// class.
			text_grade = mDeviceInfoBean.getClasses().split("-")[0];
			if(mDeviceInfoBean.getClasses().split("-").length>1){
				text_class=mDeviceInfoBean.getClasses().split("-")[1];
			}else{
				text_class="";
			}
			tv_grade.setText(text_grade + text_class);
		}
		//修改身高
		if (!mDeviceInfoBean.getHeight().equals("")) {
			height = mDeviceInfoBean.getHeight();
			// Only the label gets the unit, so the height field keeps the plain number that the
			// picker and the save use.
			tv_height.setText(height + "CM");
		}
		//修改体重
		if (!mDeviceInfoBean.getWeight().equals("")) {
			weight = mDeviceInfoBean.getWeight();
			tv_weight.setText(weight + "KG");
		}
		//修改头像
		if (!mDeviceInfoBean.getIconUrl().equals("")) {
			imageUrl = mDeviceInfoBean.getIconUrl();
		}
		//修改学校
		if (!mDeviceInfoBean.getSchool().equals("")) {
			tv_school.setText(mDeviceInfoBean.getSchool());
		}
		//修改姓名
		if(!mDeviceInfoBean.getUserName().equals("")){
			tv_name.setText(mDeviceInfoBean.getUserName());
		}
	}


	/**
	 * 修改信息弹窗
	 */
	private void showDialog(final TextView tv,int select) {

        // select 1 edits the name label; any other value edits the school label.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        // The positive button carries the cancel text and only dismisses the dialog.
        builder
                .setPositiveButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

        builder.setNegativeButton(getResources().getString(R.string.ensure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = builder.gettext();
                        // Empty input leaves the dialog open with a toast.
                        if (name.isEmpty()) {
                            MyToast.makeText(getApplicationContext(), R.string.msg_content_is_no_empty);
                        } else {
                            // Only names are limited to five characters; the school has no length
                            // limit.
                            if (select == 1 && name.length() > 5) {
                                MyToast.makeText(getApplicationContext(), R.string.msg_name_long);
                            } else {
                                dialog.dismiss();
                                // Only the label changes here; the value reaches the server when
                                // the save button reads the label.
                                tv.setText(name);
                            }

                        }
                    }
                });

        CustomDialog dialog = builder.create(0);
        // The dialog opens pre-filled with the label's current text.
        builder.setEditText(
        		select==1?tv_name.getText().toString()
                :tv_school.getText().toString());
		dialog.show();
	}

	@Override
	public void getCity(String mCurrentProviceName, String mCurrentCityName,
						String mCurrentAreaName) {
		// These three parts are what the save joins into the address.
		this.mCurrentProviceName = mCurrentProviceName;
		this.mCurrentCityName = mCurrentCityName;
		this.mCurrentAreaName = mCurrentAreaName;
		tv_region.setText(mCurrentProviceName + mCurrentCityName
				+ mCurrentAreaName);
	}

	@Override
	public void getPickerText(String text, int ID) {
		switch (ID) {
			case 0:
				// The label gets the unit while the field keeps the bare number, matching what
				// Setinfo() stores.
				tv_height.setText(text + "CM");
				height = text;
				break;
			case 1:
				tv_weight.setText(text + "KG");
				weight = text;
				break;
		}
	}

	@Override
	public void getGrade(String text_grade, String text_class) {
		this.text_grade = text_grade;
		this.text_class = text_class;
		// The label shows grade and class joined with nothing between them, while the save joins
		// them with "-".
		tv_grade.setText(text_grade + text_class);

	}

	@Override
	public void gettime(String time) {
		// Keeps only the text before the first space; for example, "1998-1-1 00:00" is stored as
		// "1998-1-1".
		this.time = time.split(" ")[0];
		tv_date.setText(time.split(" ")[0]);
	}

	@Override
	public void response(HashMap<String, Object> result) {
		String path =(String)result.get("path");
		switch (path){
			case Paths.UP_IMG:
				// Replaces any previous path; it is sent with the next EDITUSER save.
				imageUrl=  (String) result.get("imageUrl");
				MyToast.makeTextorwhite(this,  R.string.msg_avatar_upload_success);
				break;
			case Paths.EDITUSER:
				MyToast.makeTextorwhite(this, R.string.msg_save_success);
				Intent mIntent= new Intent();
				mIntent.putExtra("type","ok");
				// The caller can pick up result code 1002 and the "ok" type to refresh its data.
				setResult(1002,mIntent);
				finish();
				break;
		}
	}

	@Override
	public void error(int code) {

	}

	@Override
	public void done() {
		try {

			// The wait dialog opens before the upload starts; the reply reaches response() under
			// UP_IMG, and an IOException is only printed.
			mMyUrl.showWaitDialog();
			mMyUrl.UP_IMG(mPhotoDialog.getPhoto());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
