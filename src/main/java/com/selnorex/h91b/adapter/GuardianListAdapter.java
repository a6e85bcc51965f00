/*
 * Backs a swipeable guardian list: the first rows are guardians and the rest are pending invites,
 * with positions split by list.size(). Guardian rows show a preset or remote avatar, a name and a
 * phone number. Their delete button posts a removal to Paths.REMOVE, but only when the current
 * device's isManager flag is 1. Invite rows post an approval or refusal to Paths.APPROVE through
 * dealiInvite. Replies go to the listener that mMyUrl was created with, and getFrontViewId picks
 * each row's front layout.
 */
package com.selnorex.h91b.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.activity.GuardianListActivity;
import com.selnorex.h91b.apibean.ApproveBean;
import com.selnorex.h91b.apibean.GuardianBean;
import com.selnorex.h91b.apibean.InviteBean;
import com.selnorex.h91b.apibean.RemoveGuardianBean;
import com.selnorex.h91b.mylistview.SlideBaseAdapter;
import com.selnorex.h91b.mylistview.SlideListView;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.h91b.mytool.MyToast;
import com.selnorex.h91b.selector.TextUtil;
import com.selnorex.h91b.url.MyUrl;
import com.selnorex.h91b.url.Paths;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GuardianListAdapter extends SlideBaseAdapter
{

    private List<GuardianBean> list;// guardians
    private List<InviteBean> inviteList;// invited guardians need to approve
    private Context context;
    private SlideListView lv_guardian;
    private MyUrl mMyUrl;

    /**
     * Views kept per position and checked in getView; a position with no entry gets a newly built
     * row instead of the recycled one.
     */
    private Map<Integer, View> lmap = new HashMap<Integer, View>();

    private BaseActivity mBaseActivity;
    /**
     * mMyUrl comes from the owning screen, so requests sent from rows report back through the
     * listener that screen gave it.
     */
    public GuardianListAdapter(List<GuardianBean> list, List<InviteBean> inviteList, Context context,
            SlideListView lv_guardian, MyUrl mMyUrl, BaseActivity mBaseActivity)
    {
        super(context);
        this.list = list;
        this.inviteList = inviteList;
        this.context = context;
        this.lv_guardian = lv_guardian;
        this.mMyUrl = mMyUrl;
        this.mBaseActivity = mBaseActivity;
    }

    public List<GuardianBean> getList()
    {
        return list;
    }

    @Override
    public int getCount()
    {
        // Guardians and invites share one index space: with 3 guardians and 2 invites the count is
        // 5, and positions 3 and 4 are invites.
        return list.size() + inviteList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Invite positions are shifted by the guardian count, so position 4 with 3 guardians
        // returns inviteList.get(1).
        return position < list.size() ? list.get(position) : inviteList.get(position - list.size());
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View view;

        if (lmap.get(position) == null)
        {
            holder = new ViewHolder();
            view = createConvertView(position);

            // Only the views of this row's type are looked up, so a guardian row's holder has null
            // invite fields, and the reverse.
            if (position < list.size())
            {
                holder.iv_user = (ImageView) view.findViewById(R.id.iv_user);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                holder.bt_delete = (Button) view.findViewById(R.id.bt_delete);
                holder.bt_edit = (TextView) view.findViewById(R.id.bt_edit);
            }
            else
            {
                holder.tv_invite_phone = (TextView) view.findViewById(R.id.tv_invite_phone);
                holder.tv_agree = (TextView) view.findViewById(R.id.tv_agree);
                holder.tv_refuse = (TextView) view.findViewById(R.id.tv_refuse);
            }
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (position < list.size())
        {
            holder.bt_edit.setTag(position);

            final GuardianBean guardianBean = list.get(position);

            String guardenIcon = guardianBean.getGuardenIcon();

            // Values "0" to "5" pick a built-in avatar. Any other non-empty value is treated as a
            // server path under Paths.HOST, with the portrait image shown on failure. An empty
            // value loads nothing, so the view keeps whatever image it already had.
            if (!TextUtil.isEmpty(guardenIcon))
            {
                if (guardenIcon.equals("0"))
                {
                    Glide.with(context).load(R.drawable.grandpa).into(holder.iv_user);
                }
                else if (guardenIcon.equals("1"))
                {
                    Glide.with(context).load(R.drawable.grandma).into(holder.iv_user);
                }
                else if (guardenIcon.equals("2"))
                {
                    Glide.with(context).load(R.drawable.father).into(holder.iv_user);
                }
                else if (guardenIcon.equals("3"))
                {
                    Glide.with(context).load(R.drawable.mather).into(holder.iv_user);
                }
                else if (guardenIcon.equals("4"))
                {
                    Glide.with(context).load(R.drawable.uncle).into(holder.iv_user);
                }
                else if (guardenIcon.equals("5"))
                {
                    Glide.with(context).load(R.drawable.aunt).into(holder.iv_user);
                }
                else
                { // 非系统默认头像
                    Glide.with(context).load(Paths.HOST + guardenIcon).error(R.drawable.portrait)
                            .into(holder.iv_user);
                }
            }

            holder.tv_name.setText(guardianBean.getGuardenNickName());

            holder.bt_delete.setTag(position);

            if (holder.bt_delete != null)
            {
                holder.bt_delete.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Only a manager of the current device may remove guardians; anyone else
                        // sees the authority message and no request is sent.
                        if (mBaseActivity.getMyApplication().getDevice().getIsManager() == 1)
                        {
                            try
                            {
                                // The position of the row being removed is stored in the public
                                // remo_id field before the request goes out.
                                remo_id = position;

                                RemoveGuardianBean mRemoveBean = new RemoveGuardianBean();

                                // The request carries the signed-in user's phone number as the
                                // account and a JSON array holding only this guardian's id.
                                mRemoveBean.setAccount(((GuardianListActivity) context).getMyApplication().mUserInfoBean
                                        .getTelphone());

                                JSONArray mJsonArray = new JSONArray();
                                mJsonArray.put(guardianBean.getGuardenId());
                                mRemoveBean.setGuardenId(mJsonArray);

                                mMyUrl.postAsynOrJson(Paths.REMOVE, mRemoveBean);

                                mMyUrl.showWaitDialog();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            MyToast.makeText(context, R.string.msg_manage_authority);
                        }
                    }
                });
            }

            // 将删除delete与编辑edit相关按钮隐藏
            if (Integer.parseInt(guardianBean.getIsManager()) == 1)
            { // isManage==1,master不能被删除与编辑
                // A guardian whose isManager parses to 1 gets neither edit nor delete;
                // Integer.parseInt throws on a null or non-numeric value.
                holder.bt_edit.setVisibility(View.GONE);
                holder.bt_delete.setVisibility(View.GONE);
            }
            else
            {
                // Both buttons are shown again because a recycled row may have had them hidden.
                holder.bt_edit.setVisibility(View.VISIBLE);
                holder.bt_delete.setVisibility(View.VISIBLE);
            }
            holder.tv_phone.setText(guardianBean.getGuardenTelphone());
        }
        else
        {
            // Invite rows index inviteList after the guardian rows, using the same offset as
            // getItem.
            final InviteBean bean = inviteList.get(position - list.size());
            holder.tv_invite_phone.setText(bean.toAccount);

            holder.tv_refuse.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dealiInvite(bean.inviteId, 2); // 拒绝成为监护人
                    // The toast appears as soon as the request is sent, before any reply confirms
                    // the refusal; the agree button behaves the same way.
                    MyToast.makeText(mContext, "已拒绝" + bean.toAccount + "成为监护人");
                }
            });
            holder.tv_agree.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dealiInvite(bean.inviteId, 1); // 同意成为监护人
                    MyToast.makeText(mContext, "已同意" + bean.toAccount + "成为监护人");
                }
            });
        }

        return view;
    }

    /**
     * Position of the last row whose removal was requested, or -1 before any removal.
     */
    public int remo_id = -1;

    @Override
    public int getFrontViewId(int position)
    {
        // Guardian rows and invite rows use different front layouts, matching the split in
        // getView.
        return position < list.size() ? R.layout.list_contacts_item : R.layout.invite_guardian;
    }

    @Override
    public int getLeftBackViewId(int position)
    {
        return 0;
    }

    @Override
    public int getRightBackViewId(int position)
    {
        // Every row, guardian or invite, gets the same delete layout as its right back view.
        return R.layout.list_delete;
    }

    private class ViewHolder
    {
        ImageView iv_user;
        TextView tv_name;
        TextView tv_phone;
        Button bt_delete;
        TextView bt_edit;

        TextView tv_invite_phone;
        TextView tv_refuse;
        TextView tv_agree;

    }

    /**
     * Posts the invite decision to Paths.APPROVE; neither list is changed here, and a failure to
     * build or send the request is only printed.
     */
    private void dealiInvite(int InviteId, int approveState)
    {
        try
        {
            ApproveBean bean = new ApproveBean();
            bean.setInviteId(InviteId);
            bean.setApproveState(approveState);

            mMyUrl.postAsynOrJson(Paths.APPROVE, bean);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
