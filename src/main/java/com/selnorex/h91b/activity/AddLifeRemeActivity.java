/*
 * Lists the current device's life reminders and lets the user add, edit, switch on or off, and
 * delete them. A QUERYREMIND request fills the list when the screen opens. Every network reply
 * comes back through response(), which picks its branch from the "path" entry: a query reply
 * replaces the adapter's list, a delete reply triggers a new query, and an edit reply only shows a
 * toast. The editor screen is started for result with the shared request code, and the list is
 * queried again when it returns "ok". The inner adapter uses the activity's mMyUrl, lv_watch_set
 * and code, and each row's position is stored as a view tag so its click handlers can find the
 * right bean.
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
import com.selnorex.h91b.apibean.EditRemindBean;
import com.selnorex.h91b.apibean.RemoveRemindBean;
import com.selnorex.h91b.mylistview.SlideBaseAdapter;
import com.selnorex.h91b.mylistview.SlideListView;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.url.UrlTool;
import com.selnorex.h91b.view.MySwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新建生活提醒界面
 *
 */
public class AddLifeRemeActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, UrlTool.IBtnUrl {
    private RelativeLayout rl_add_safe;
    private SlideListView lv_watch_set;
    /**
     * Created once in init() and kept for the activity's life; later query replies swap its data
     * with setList() rather than building a new adapter.
     */
    private MyListAdapter myAdapter;
    private MyUrl mMyUrl;
    /**
     * Starts as an empty list, so no rows show until the first QUERYREMIND reply replaces it with
     * the server's list.
     */
    private List<EditRemindBean> list;
    /**
     * Overwritten with the bean of each row as getView() binds it, so it only ever holds the most
     * recently bound row.
     */
    private EditRemindBean lifeRemeBean;
    //请求码
    private int code = 1010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlife_reme);
        SetTitleBar(R.string.title_life_reminder, true, null, 0);
        init();
        // myAdapter is only created inside init(), so init() has to run before the adapter is set.
        lv_watch_set.setAdapter(myAdapter);
        lv_watch_set.setOnItemClickListener(this);
        // Rows slide to reveal the right-hand back view, which getRightBackViewId() sets to the
        // delete layout.
        lv_watch_set.setSlideMode(SlideListView.SlideMode.RIGHT);
    }

    private void init() {
        mMyUrl = new MyUrl(this, this);
        rl_add_safe = (RelativeLayout) findViewById(R.id.rl_add_safe);
        rl_add_safe.setOnClickListener(this);
        lv_watch_set = (SlideListView) findViewById(R.id.lv_watch_set);
        list = new ArrayList<>();
        // On the first call myAdapter is always null, so the else branch only runs if init() is
        // called again.
        if (myAdapter == null) {
            myAdapter = new MyListAdapter(list, this);
        } else {
            myAdapter.notifyDataSetChanged();
        }
        try {
            // The first query shows no wait dialog, unlike the later requeries.
            mMyUrl.getAsyn(Paths.QUERYREMIND, getMyApplication().getDevice());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加提醒
            case R.id.rl_add_safe:
                // The count comes from the adapter's current list, so once five reminders are
                // loaded the editor does not open and a toast appears instead.
                if (myAdapter.getList().size() < 5) {
                    Intent intent = new Intent(getApplicationContext(),
                            EditLifeRemeActivity.class);
                    // Type 0 opens the editor for a new reminder; the row editor sends type 1
                    // together with the bean.
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, code);
                } else {
                    MyToast.makeText(this, R.string.most_five);
                }
                break;

            default:
                break;
        }
        // Runs after the switch for every click, including the add row.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and the "type" extra are checked; the result code is not looked
        // at.
        if (requestCode == code) {
            if (data != null) {
                if (data.getStringExtra("type").equals("ok")) {
                    try {
                        mMyUrl.getAsyn(Paths.QUERYREMIND, getMyApplication()
                                .getDevice());
                        mMyUrl.showWaitDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void error(int code) {
    }

    @Override
    public void response(HashMap<String, Object> result) {
        // The path names the request this reply belongs to, so it selects which branch below runs.
        String path = (String) result.get("path");
        switch (path) {
            //提醒服务器返回数据
            case Paths.QUERYREMIND:
                // Both the activity field and the adapter end up pointing at the same server list.
                list = (List<EditRemindBean>) result.get("list_EditRemindBean");
                myAdapter.setList(list);
                myAdapter.notifyDataSetChanged();
                break;
            //编辑成功后
            case Paths.EDITREMIND:
                MyToast.makeText(this, R.string.msg_save_success);
                break;
            //删除提醒成功
            case Paths.REMOVEREMIND:
                MyToast.makeText(this, R.string.msg_delete_success);
                // After a delete, the list is fetched again so the rows match the server.
                try {
                    mMyUrl.getAsyn(Paths.QUERYREMIND, getMyApplication()
                            .getDevice());
                    mMyUrl.showWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }


    //自定义Adapter
    public class MyListAdapter extends SlideBaseAdapter implements
            MySwitch.IBtnMySwitch {
        /**
         * getCount() dereferences this, so it must not be null when the list is drawn.
         */
        private List<EditRemindBean> list = null;
        private Context context;
        /**
         * A single holder field is shared across all rows and reset on every getView() call; the
         * click handlers do not use it.
         */
        private ViewHolder holder;

        public void setList(List<EditRemindBean> list) {
            this.list = list;
        }

        public List<EditRemindBean> getList() {
            return list;
        }

        public MyListAdapter(List<EditRemindBean> list, Context context) {
            super(context);
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count follows whatever list was last passed to setList().
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return 10;

        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class ViewHolder {
            TextView tv_title;
            MySwitch MySwitch;
            Button bt_delete;
            RelativeLayout rl_off_reminder;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view gets a fresh holder stored in its tag, and a reused
            // view takes its holder back from that tag.
            holder = null;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = createConvertView(position);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.MySwitch = (MySwitch) view.findViewById(R.id.MySwitch);
                holder.MySwitch.setslide(lv_watch_set);
                holder.bt_delete = (Button) view.findViewById(R.id.bt_delete);
                // The switch is enabled only when the device's isManager flag equals 1, and this
                // adapter receives its changes through getSwitch().
                holder.MySwitch.setIBtn(getMyApplication().getDevice().getIsManager() == 1, this);
                holder.rl_off_reminder = (RelativeLayout) view.findViewById(R.id.rl_off_reminder);
                //编辑提醒
                holder.rl_off_reminder.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This listener is attached only once, when the view is created,
                                // so it reads the row from the view's tag, which is refreshed on
                                // every bind, instead of keeping a position that could go stale.
                                EditRemindBean mEditRemindBean = list.get((int) v.getTag());
                                //创建Intent
                                Intent intent = new Intent(AddLifeRemeActivity.this, EditLifeRemeActivity.class);
                                //设置标示
                                intent.putExtra("type", 1);
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("EditRemindBean", mEditRemindBean);
                                intent.putExtra("mEditRemindBean", mBundle);
                                startActivityForResult(intent, code);
                            }
                        }
                );
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            lifeRemeBean = list.get(position);
            holder.tv_title.setText(lifeRemeBean.getRemindTitle());
            // Only the string "1" shows the switch as on; any other value shows it as off.
            holder.MySwitch.setCheck(lifeRemeBean.getRemindSwitch().equals("1"));
            // All three tags are set again on every bind, so a recycled view's listeners act on
            // the row it currently shows.
            holder.MySwitch.setTag(position);
            holder.bt_delete.setTag(position);
            holder.rl_off_reminder.setTag(position);
            //删除提醒事项
            if (holder.bt_delete != null) {
                // Unlike the edit listener, this one is attached again on every bind.
                holder.bt_delete
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    //初始化一个移除提醒请求Bean
                                    RemoveRemindBean mRemoveRemindBean = new RemoveRemindBean();
                                    mRemoveRemindBean.setAccount(getMyApplication().mUserBean.getAccount());
                                    // The request carries the account and the tagged row's
                                    // reminder id; its reply arrives in response() under
                                    // REMOVEREMIND, which then queries the list again.
                                    mRemoveRemindBean.setRemindId(list.get((int) v.getTag()).getRemindId());
                                    mMyUrl.postAsynOrJson(Paths.REMOVEREMIND, mRemoveRemindBean);
                                    mMyUrl.showWaitDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
            return view;
        }

        @Override
        public int getFrontViewId(int position) {
            // Every row uses the same front layout.
            return R.layout.list_life_reme_item;
        }

        @Override
        public int getLeftBackViewId(int position) {
            // 0 means no left-hand back view.
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            return R.layout.list_delete;
        }

        @Override
        public void getSwitch(View view, boolean check) {
            // The manager flag is checked again here; for other users the bean stays unchanged and
            // only a toast appears.
            if(getMyApplication().getDevice().getIsManager()==1) {
                // The bean is changed locally before it is posted, and the whole bean is sent as
                // the EDITREMIND body.
                list.get((int) view.getTag()).setRemindSwitch(check ? "1" : "0");
                try {
                    mMyUrl.postAsynOrJson(Paths.EDITREMIND, list.get((int) view.getTag()));
                    mMyUrl.showWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                MyToast.makeText(AddLifeRemeActivity.this, R.string.msg_manage_authority);
            }
        }
    }
}
