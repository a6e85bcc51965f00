/*
 * Holds the fixed strings the app shares: codes for customer, product and client type, and the API
 * endpoint URLs grouped by feature. It also holds file paths on external storage and a few name
 * strings. Each endpoint spells out the full host instead of building on HOST, so changing the
 * host means editing every endpoint constant.
 */
package com.selnorex.h91b.url;

import android.os.Environment;

/**
 * Only static fields; the codes and endpoints are final, while the storage paths and names from
 * head_CAMERA onward can be reassigned.
 */
public class Paths {
    /**
     * These three are final constants. MyUrl does not read clienttype and passes its own "android"
     * literal to UrlTool.
     */
    public static final String customerCode = "selnorex";

    public static final String productCode = "H91b";

    public static final  String clienttype = "android";

    //主机
    public static final String HOST = "http://api.example";

    //注册/账号/验证码
    //发送验证码(注册/找回/认证)
    public static final String AUTH_CODE	 = "http://api.example/api/account/getVerifyCode";
    //注册
    public static final String REGISTER = "http://api.example/api/account/register";
    //登陆
    public static final String LOGIN = "http://api.example/api/account/login";
    //用户信息编辑
    public static final String EDITUSER = "http://api.example/api/account/editUser";
    //用户信息查询
    public static final String QUERYUSER = "http://api.example/api/account/queryUser";
    //找回密码
    public static final String FORGETPASSWORD = "http://api.example/api/account/forgetPassword";
    //重设密码
    public static final String RESETPASSWORD = "http://api.example/api/account/resetPassword";

    //推送
    //推送注册
    public static final String REG = "http://api.example/api/push/reg";

    //平台配置
    //客户端升级检查
    public static final String UPDATE = "http://api.example/api/app/update";

    //远程控制
    public static final String REMOTECONTROL = "http://api.example/api/device/remoteControl";

	//文件上传
    public static final String UP_IMG = "http://api.example/api/up/img";

  //定位管理
    //当前位置信息查询
    public static final String QUERYCURRENT = "http://api.example/api/data/location/queryCurrent";
    //历史位置查询
    public static final String QUERYHISTORY = "http://api.example/api/data/location/queryHistory";

//运动数据
    //运动数据查询
    public static final String SPORTQUERY = "http://api.example/api/data/sport/query";

    //门禁卡管理
    //门禁卡注册
    public static final String ENTRANCEGUARDREGISTER = "http://api.example/api/entranceGuard/register";
    //门禁卡查询
    public static final String ENTRANCEGUARDQUERY = "http://api.example/api/entranceGuard/query";
    //刷卡信息查询
    public static final String CARDQUERY = "http://api.example/api/entranceGuard/card/query";
    //刷卡失败上报接口
    public static final String REPORT = "http://api.example/api/entranceGuard/card/report";

//设备管理
    //设备绑定
    public static final String ADDDEVICE = "http://api.example/api/device/addDevice";
    //设备详细配置增加
    public static final String EDITCONFIG = "http://api.example/api/device/config/editConfig";
    //设备详细配置查询
    public static final String QUERYCONFIG = "http://api.example/api/device/config/queryConfig";
    //设备详细配置删除
    public static final String REMOVECONFIG = "http://api.example/api/device/config/removeConfig";
    //设备提醒增加接口
    public static final String EDITREMIND = "http://api.example/api/device/config/editRemind";
    //设备提醒查询接口
    public static final String QUERYREMIND = "http://api.example/api/device/config/queryRemind";
    //设备提醒删除接口
    public static final String REMOVEREMIND = "http://api.example/api/device/config/removeRemind";
    //设备-解绑
    public static final String REMOVEDEVICE = "http://api.example/api/device/removeDevice";
    //获取设备基础信息
    public static final String QUERYDEVICE = "http://api.example/api/guarden/queryDevice";
    //获取设备通知绑定信息
    public static final String QUERYQRCODE = "http://api.example/api/device/queryQRCode";

//监护管理
    //被监护人及监护者编辑
    public static final String EDIT = "http://api.example/api/guarden/edit";
    //被监护人及监护者审核删除
    public static final String REMOVE = "http://api.example/api/guarden/remove";
    //指定管理员
    public static final String ASSIGNADMIN = "http://api.example/api/guarden/assignAdmin";
    //绑定设备及所有监护者查询
    public static final String QUERY = "http://api.example/api/guarden/query";
    //b邀请好友、s批准编辑 、s拒绝编辑
    public static final String INVITE = "http://api.example/api/guarden/invite";
    //查看好友邀请信息
    public static final String QUERYINVITE = "http://api.example/api/guarden/queryInvite";
    //监护人批准
    public static final String APPROVE = "http://api.example/api/guarden/approve";

    /**
     * Built once when Paths is first loaded, from the external storage root plus a fixed
     * subfolder; the field is not final, so any code can reassign it.
     */
    public static String head_CAMERA = Environment.getExternalStorageDirectory().getAbsolutePath()+"/H91b/CAMERA.png";
    /**
     * Unlike the two file paths around it, this one is a directory ending in a slash, so a file
     * name can be appended directly.
     */
    public static String head_portrait = Environment.getExternalStorageDirectory().getAbsolutePath()+"/H91b/";
    public static String share_p = Environment.getExternalStorageDirectory().getAbsolutePath()+"/H91b/share_p.png";
    /**
     * Same text as productCode and the storage subfolder, but a separate field, so changing one
     * leaves the others as they were.
     */
    public static String SHARE_FILE_NAME ="H91b";
    public static String MAP = "map";
    public static String Start = "Start";
    /**
     * ACCOUNT and PASSWORD hold plain key names. MyUrl matches the literal "password" field name
     * itself, so changing PASSWORD does not change which field it hashes.
     */
    public static String ACCOUNT = "account";
    public static String PASSWORD = "password";

}
