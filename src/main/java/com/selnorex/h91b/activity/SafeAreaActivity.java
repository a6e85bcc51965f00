/*
 * Shows the watch's safety zones (config type 101) in a swipe-to-delete list and lets a user add,
 * edit, toggle or remove them. onCreate queries the zones for the current device and user through
 * MyUrl, and response() loads the returned list into the adapter. Adding and editing open
 * ElEActivity with request code 1010, and an "ok" result triggers a fresh query. Toggling a row's
 * switch posts an edited config, and the delete button removes one. Both of those results land in
 * the default branch of response(), which re-queries, so the list is refreshed from the server
 * rather than patched locally.
 */
package com.selnorex.h91b.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.EditConfigBean;
import com.selnorex.h91b.apibean.QueryConfigBean;
import com.selnorex.h91b.apibean.RemoveConfigBean;
import com.selnorex.h91b.bean.ELEBean;
import com.selnorex.h91b.mylistview.SlideBaseAdapter;
import com.selnorex.h91b.mylistview.SlideListView;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.h91b.view.MySwitch;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手表安全区域
 */
public class SafeAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener, UrlTool.IBtnUrl {
    private SlideListView lv_watch_set;
    /**
     * Shared across getView calls; it only holds the holder of the row being bound at that moment.
     */
    private ViewHolder holder;
    public List<ELEBean> list_ELEBean;
    private MyListAdapter myAdapter;
    private MyUrl mMyUrl;
    private Gson gson;
    /**
     * Built once and reused for every reload, so the device id, user id and type filter set in
     * onCreate also apply to later queries.
     */
    private QueryConfigBean mQueryConfigBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_area);
        SetTitleBar(R.string.title_safety_zone, true);
        init();
        lv_watch_set.setAdapter(myAdapter);
        lv_watch_set.setOnItemClickListener(this);
        lv_watch_set.setSlideMode(SlideListView.SlideMode.RIGHT);
        mQueryConfigBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
        mQueryConfigBean.setUserId(getMyApplication().getDevice().getUserId());
        // The query filters by a JSON array of config types; 101 is the only type put here, and
        // the edit request sends the same type as the string "101".
        JSONArray configType = new JSONArray();
        configType.put(101);
        mQueryConfigBean.setConfigType(configType);
        try {
            mMyUrl.postAsynOrJson(Paths.QUERYCONFIG, mQueryConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One request code serves both the add and the edit screens, so onActivityResult handles them
     * the same way.
     */
    private int code = 1010;

    public void addele(View v) {
        List<ELEBean> list1 = myAdapter.getList();
        // Allows at most five zones: with 5 rows the toast appears instead of the editor. Type 0
        // opens ElEActivity without passing a zone.
        if (list1.size() < 5) {
            Intent mIntent = new Intent(this, ElEActivity.class);
            mIntent.putExtra("type", 0);
            startActivityForResult(mIntent, code);
        } else {
            MyToast.makeText(this, R.string.most_five);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no Intent are ignored; otherwise the type extra is expected, and only "ok"
        // reloads the list with the wait dialog shown.
        if (requestCode == code && data != null) {
            String type = data.getStringExtra("type");
            if (type.equals("ok")) {
                try {
                    mMyUrl.postAsynOrJson(Paths.QUERYCONFIG, mQueryConfigBean);
                    mMyUrl.showWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void init() {
        gson = new Gson();
        mMyUrl = new MyUrl(this, this);
        mQueryConfigBean=new QueryConfigBean();
        lv_watch_set = (SlideListView) findViewById(R.id.lv_watch_set);
        // Item taps open ElEActivity as type 1, with the tapped ELEBean serialized into a Bundle
        // stored under the class's simple name, the same layout the row click handler uses.
        lv_watch_set.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ELEBean mELEBean = myAdapter.getItem(position);
                Intent mIntent = new Intent(SafeAreaActivity.this, ElEActivity.class);
                mIntent.putExtra("type", 1);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable(ELEBean.class.getSimpleName(), mELEBean);
                mIntent.putExtra(ELEBean.class.getSimpleName(), mBundle);
                startActivityForResult(mIntent, code);
            }
        });
        // The adapter starts over this empty list; response() later swaps in the server's list
        // with setList.
        list_ELEBean = new ArrayList<>();
        if (myAdapter == null) {
            myAdapter = new MyListAdapter(list_ELEBean, this);
        } else {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Adapter over ELEBean rows for the SlideListView; it also receives MySwitch callbacks and
     * turns each toggle into an edit request.
     */
    public class MyListAdapter extends SlideBaseAdapter implements MySwitch.IBtnMySwitch {

        private Context context;
        private List<ELEBean> list = null;

        public MyListAdapter(List<ELEBean> list, Context context) {
            super(context);
            this.list = list;
            this.context = context;
        }

        public List<ELEBean> getList() {
            return this.list;
        }

        public void setList(List<ELEBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ELEBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Listeners are attached only when a row view is first created, and a recycled view
            // keeps them. Each bind below therefore stores the current ELEBean as the tag of the
            // clickable views, and the handlers read the bean from the tag at click time.
            holder = null;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = createConvertView(position);
                holder.rel_onclick = (RelativeLayout) view.findViewById(R.id.rel_onclick);
                holder.rel_onclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ELEBean mELEBean = (ELEBean) v.getTag();
                        Intent mIntent = new Intent(SafeAreaActivity.this, ElEActivity.class);
                        mIntent.putExtra("type", 1);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable(ELEBean.class.getSimpleName(), mELEBean);
                        mIntent.putExtra(ELEBean.class.getSimpleName(), mBundle);
                        startActivityForResult(mIntent, code);
                    }
                });
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                holder.MySwitch = (MySwitch) view.findViewById(R.id.MySwitch);
                holder.bt_delete = (Button) view.findViewById(R.id.bt_delete);

                // The switch gets the list view, plus a flag that is true only when the device's
                // getIsManager() returns 1, with this adapter as its callback.
                holder.MySwitch.setslide(lv_watch_set);
                holder.MySwitch.setIBtn(getMyApplication().getDevice().getIsManager()==1,this);


                if (holder.bt_delete != null) {
                    holder.bt_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ELEBean mELEBean = (ELEBean) v.getTag();
                            // Deletes by config id alone; the result comes back to response()
                            // under its own path and triggers a reload there.
                            RemoveConfigBean mRemoveConfigBean=new RemoveConfigBean();
                            mRemoveConfigBean.setConfigId(mELEBean.getConfigId());
                            try {
                                mMyUrl.getAsyn(Paths.REMOVECONFIG, mRemoveConfigBean);
                                mMyUrl.showWaitDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_title.setText(list.get(position).getEleFenceName());
            holder.tv_address.setText(list.get(position).getEleFenceAddress());
            // A stored switch value of 1 shows on; any other value shows off.
            holder.MySwitch.setCheck(list.get(position).getEleFenceSwitch() == 1 ? true : false);
            holder.MySwitch.setTag(list.get(position));
            holder.bt_delete.setTag(list.get(position));
            holder.rel_onclick.setTag(list.get(position));

            return view;
        }

        /**
         * Layouts requested by SlideBaseAdapter: the visible row, and the right-hand back view
         * holding the delete button, matching the RIGHT slide mode set in onCreate. The left back
         * view id is 0.
         */
        @Override
        public int getFrontViewId(int position) {
            return R.layout.list_watch_set;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            return R.layout.list_delete;
        }

        /**
         * Called by MySwitch with the new state. The tagged bean is updated in place (1 on, 0
         * off), then the whole bean is serialized by Gson into a JSONObject and sent as the config
         * value along with the device, user and config ids.
         */
        @Override
        public void getSwitch(View view, boolean check) {
            ELEBean mELEBean = (ELEBean) view.getTag();
            mELEBean.setEleFenceSwitch(check ? 1 : 0);
            EditConfigBean mEditConfigBean=new EditConfigBean();
            mEditConfigBean.setDeviceId(getMyApplication().getDevice().getDeviceId());
            mEditConfigBean.setConfigType("101");
            mEditConfigBean.setUserId(getMyApplication().getDevice().getUserId());
            mEditConfigBean.setConfigId(mELEBean.getConfigId());
            try {
                JSONObject jsonObject=new JSONObject(gson.toJson(mELEBean));
                mEditConfigBean.setConfigValue(jsonObject);
                mMyUrl.postAsynOrJson(Paths.EDITCONFIG,mEditConfigBean);
                mMyUrl.showWaitDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row view cache kept in the row view's tag between binds.
     */
    public class ViewHolder {
        RelativeLayout rel_onclick;
        TextView tv_title;
        TextView tv_address;
        MySwitch MySwitch;
        Button bt_delete;
    }

    @Override
    public void error(int code) {

    }

    @Override
    public void response(HashMap<String, Object> hashMap) {
        String path = (String) hashMap.get("path");
        switch (path) {
            case Paths.QUERYCONFIG:
                // A null list keeps the current rows; otherwise setList moves the adapter onto the
                // new list, and list_ELEBean refers to that same object.
                list_ELEBean = (List<ELEBean>) hashMap.get("list_ELEBean");
                if(list_ELEBean!=null) {
                    myAdapter.setList(list_ELEBean);
                    myAdapter.notifyDataSetChanged();
                }
                mMyUrl.stopWaitDialog();
                break;
            // Every other path, such as an edit or remove result, reloads the zone list so the
            // rows match the server's state.
            default:
                try {
                    mMyUrl.postAsynOrJson(Paths.QUERYCONFIG, mQueryConfigBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
