package com.selnorex.h91b.apibean;

import android.content.Context;

import com.selnorex.h91b.url.Paths;

/**
 * What the update check is asked with: the product and this app's version code.
 */
public class UpdateBean {
    public String customerCode = Paths.customerCode;
    public String productCode = Paths.productCode;
    public String clientType = Paths.clienttype;
    public String version;

    public UpdateBean(Context context) {
        try {
            version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            version = "0";
        }
    }

    public String getVersion() {
        return version;
    }
}
