/*
 * Lists DeviceInfoBean entries in a popup, each showing its user name and device id. A tap stores
 * the row's position in MyApplication.myDevice_id and then calls newDevice on the IBtnUser
 * callback, so the callback can read the new selection. Setlist swaps the list without refreshing
 * the view.
 */
package com.selnorex.h91b.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.DeviceInfoBean;
import com.selnorex.h91b.application.MyApplication;
import com.selnorex.h91b.map.pop.Pop_User;

import java.util.List;

/**
 * The bound watches in the title's popup; a tap makes that watch the selected one.
 */
public class PopUserAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final Pop_User.IBtnUser mIBtnUser;
    private List<DeviceInfoBean> list;

    public PopUserAdapter(Activity activity, Pop_User.IBtnUser mIBtnUser, List<DeviceInfoBean> list) {
        this.mActivity = activity;
        this.mIBtnUser = mIBtnUser;
        this.list = list;
    }

    public void Setlist(List<DeviceInfoBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows until a list is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(mActivity, R.layout.pop_user_item, null);
        DeviceInfoBean device = list.get(position);
        ((TextView) view.findViewById(R.id.tv_username)).setText(device.getUserName());
        ((TextView) view.findViewById(R.id.tv_userid)).setText(device.getDeviceId());
        // A new listener is set on every bind, because a recycled row would otherwise keep the
        // click of the position it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MyApplication) mActivity.getApplication()).myDevice_id = position;
                mIBtnUser.newDevice();
            }
        });
        return view;
    }
}
