/*
 * Turns request beans into HTTP calls through OkHttpClientManager and turns the replies into
 * callbacks on a UrlTool.IBtnUrl. Outgoing data is read from the bean's declared fields by
 * reflection. Any field named password is replaced by its MD5 from UrlTool before sending. Each
 * request registers this object as the StringCallback, so replies come back to onResponse or
 * onFailure. These close the wait dialog and map the outcome to a toast, an error callback or, for
 * result 0, a response built by SetResponse.
 */
package com.selnorex.h91b.url;

import android.app.Activity;
import android.util.Log;

import com.selnorex.h91b.R;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.mytool.MyToast;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MyUrl implements OkHttpClientManager.StringCallback {

    private MyApplication mMyApplication;
    public Gson gson;
    private UrlTool.IBtnUrl mIBtnUrl;
    private Activity mActivity;
    private String TAG = "abc";
    private UrlTool myTool;
    private SetResponse mSetResponse;
    public MyUrl(Activity mActivity,UrlTool.IBtnUrl mIBtnUrl) {
        this.mIBtnUrl = mIBtnUrl;
        this.mActivity = mActivity;
        gson = new Gson();
        mMyApplication = (MyApplication) mActivity.getApplication();
        // The first UrlTool argument is empty, and the client type and version are fixed literals
        // here rather than values read from Paths.
        myTool = new UrlTool("","android","1.0.0");
        mSetResponse = new SetResponse();
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Log.e(TAG, "onFailure");
        MyToast.makeText(mActivity, R.string.msg_network_fails);
        stopWaitDialog();
        // -1000 is the code passed to error for a network failure, where no server result exists.
        mIBtnUrl.error(-1000);
    }

    @Override
    public void onResponse(String response,String tag) {
        Log.e(TAG, "response = " + response);
        try {
            stopWaitDialog();
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject person = (JSONObject) jsonParser.nextValue();
            // A reply that is not a JSON object, or one with a missing or non-integer result,
            // throws into the catch below, so the caller gets neither response nor error.
            int result = person.getInt("result");
            switch(result){
                case 0:
                    // Only result 0 reaches response; the data string and the request tag go to
                    // SetResponse, which builds what the caller receives.
                    mIBtnUrl.response(mSetResponse.set(person.getString("data"), tag));
                    break;
                case 1000:
                    // Codes 1000 through 6004 only show a toast and call no callback method, so
                    // the caller is not told of them.
                    MyToast.makeText(mActivity, R.string.msg_submit_info_error);
                    break;
                case 5001:
                    MyToast.makeText(mActivity, R.string.msg_account_is_no_empty);
                    break;
                case 5002:
                    MyToast.makeText(mActivity, R.string.msg_toAccount_is_no_empty);
                    break;
                case 5003:
                    MyToast.makeText(mActivity, R.string.msg_device_id_is_no_empty);
                    break;
                case 5004:
                    MyToast.makeText(mActivity, R.string.msg_userId_is_no_empty);
                    break;
                case 5005:
                    MyToast.makeText(mActivity, R.string.msg_toAccount_success);
                    break;
                case 5006:
                    MyToast.makeText(mActivity, R.string.msg_invite_is_no_empty);
                    break;
                case 5007:
                    // The tag is compared with Paths.ADDDEVICE, so code 5007 gets the device-bound
                    // message only for an add-device request.
                    if(Paths.ADDDEVICE.equals(tag)){
                        MyToast.makeText(mActivity, R.string.device_bound);
                    }else {
                        MyToast.makeText(mActivity, R.string.msg_invalid);
                    }
                    break;
                case 5008:
                    MyToast.makeText(mActivity, R.string.msg_device_is_no_exist);
                    break;
                case 5009:
                    MyToast.makeText(mActivity, R.string.msg_guarden_id_is_no_empty);
                    break;
                case 5010:
                    MyToast.makeText(mActivity, R.string.msg_account_is_no_manage);
                    break;
                case 5011:
                    MyToast.makeText(mActivity, R.string.msg_config_is_no_empty);
                    break;
                case 5012:
                    MyToast.makeText(mActivity, R.string.msg_config_type_is_no_empty);
                    break;
                case 5013:
                    MyToast.makeText(mActivity, R.string.msg_remind_id_is_no_empty);
                    break;
                case 5014:
                    MyToast.makeText(mActivity, R.string.msg_remind_title_is_no_empty);
                    break;
                case 5015:
                    MyToast.makeText(mActivity, R.string.msg_remind_detail_is_no_empty);
                    break;
                case 5016:
                    MyToast.makeText(mActivity, R.string.msg_remind_time_is_no_empty);
                    break;
                case 5017:
                    MyToast.makeText(mActivity, R.string.msg_remind_period_is_no_empty);
                    break;
                case 6001:
                    MyToast.makeText(mActivity, R.string.msg_operation_fails);
                    break;
                case 6002:
                    MyToast.makeText(mActivity, R.string.msg_verification_error);
                    break;
                case 6003:
                    MyToast.makeText(mActivity, R.string.msg_account_exists);
                    break;
                case 6004:
                    MyToast.makeText(mActivity, R.string.msg_account_is_no_exist);
                    break;
                case 6005:
                    MyToast.makeText(mActivity, R.string.msg_account_password_error);
                    // 6005 is the only listed code that both shows a toast and calls error,
                    // letting the caller react to a wrong password.
                    mIBtnUrl.error(6005);
                    break;
                default:
                    // Unlisted codes reach the caller through error without a toast.
                    mIBtnUrl.error(result);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * getDeclaredFields returns only the bean's own fields, not inherited ones, in no guaranteed
     * order. itemField.get needs each field to be accessible from this class or it throws
     * IllegalAccessException, and a password field must hold a String.
     */
    public <T> void postAsynOrJson(String UrlPath, T Bean)throws Exception {
        JSONObject jsonObject = new JSONObject();
        Class<?> myClass = Bean.getClass();
        Field[] fields = myClass.getDeclaredFields();
        for (Field itemField : fields) {
            if ("password".equals(itemField.getName())) {
                jsonObject.put(itemField.getName(), myTool.getMD5((String) itemField.get(Bean)));
            } else {
                jsonObject.put(itemField.getName(), itemField.get(Bean));
            }
        }
        Log.i(TAG, "post="+jsonObject.toString());
        OkHttpClientManager.postAsynOrJson(myTool,UrlPath, this, jsonObject.toString());
    }


    /**
     * The first field starts the query with ? and later ones use &. Values go through
     * String.valueOf and UTF-8 URL encoding, but names do not. For fields a=1 and b="x y" the path
     * gains ?a=1&b=x+y, and a null value becomes the text null.
     */
    public <T> void getAsyn(String UrlPath, T Bean) throws Exception{
        Class<?> myClass = Bean.getClass();
        Field[] fields = myClass.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if(i==0){
                UrlPath +="?"+fields[i].getName()+"="+URLEncoder.encode(String.valueOf(fields[i].get(Bean)), "UTF-8");
            }else {
                UrlPath +="&"+fields[i].getName()+"="+URLEncoder.encode(String.valueOf(fields[i].get(Bean)), "UTF-8");
            }
        }
        Log.i(TAG, "get="+UrlPath);
        OkHttpClientManager.getAsyn(UrlPath, this);
    }

    public <T> void postAsyn(String UrlPath, T Bean) throws Exception{
        Map<String, String> map = new HashMap<>();
        Class<?> myClass = Bean.getClass();
        Field[] fields = myClass.getDeclaredFields();
        for (Field itemField : fields) {
            if ("password".equals(itemField.getName())) {
                map.put(itemField.getName(), myTool.getMD5((String) itemField.get(Bean)));
            } else {
                // Each value is cast to String, so a non-String field throws ClassCastException
                // and no request is sent.
                map.put(itemField.getName(), (String) itemField.get(Bean));
            }
        }

        OkHttpClientManager.postAsyn(UrlPath, this, map);
    }

    //文件上传
    public void UP_IMG(File file) throws IOException{
        String UrlPath = Paths.UP_IMG;
        // The file goes to the image upload path under the name "photo", and its reply returns
        // through onResponse like any other request.
        OkHttpClientManager.postAsyn(UrlPath, this, file, "photo");
    }

    /**
     * Both onResponse and onFailure close this dialog, so once shown it lasts until a reply or
     * failure arrives.
     */
    public void showWaitDialog(){
        myTool.showWaitDialog(mActivity);
    }

    public void stopWaitDialog(){
        myTool.stopWaitDialog();
    }

}
