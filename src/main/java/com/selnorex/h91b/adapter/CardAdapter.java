/*
 * Lists card records, one row per CardBean, each showing its access time. Tapping a row opens
 * BabyCardActivity for a result under the request code in code, passing type 1 and the row's bean.
 * The click listener is attached once per inflated row and reads the bean from the row's tag.
 * getView sets that tag again on every call, so a recycled row opens the bean it currently shows.
 */
package com.selnorex.h91b.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.activity.BabyCardActivity;
import com.selnorex.h91b.apibean.CardBean;

import java.util.List;

public class CardAdapter extends BaseAdapter
{
    private List<CardBean> list_CardBean;
    private Context context;
    /**
     * Request code passed to startActivityForResult; the host activity must compare against this
     * value when it handles the result.
     */
    public int code = 1020;
    private Activity mActivity;
    
    public CardAdapter(Activity mActivity,List<CardBean> list_CardBean)
    {
        this.mActivity = mActivity;
        this.context = mActivity;
        this.list_CardBean = list_CardBean;
    }
    
    
    /**
     * Replaces the backing list without any notification; the caller must call
     * notifyDataSetChanged for the rows to redraw.
     */
    public void setList_CardBean(List<CardBean> list_CardBean)
    {
        this.list_CardBean = list_CardBean;
    }


    @Override
    public int getCount()
    {
        return list_CardBean.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list_CardBean.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        ViewHolder holder=null;
        if (convertView == null)
        {
            view = View.inflate(context, R.layout.main_card_item, null);
            holder = new ViewHolder();
            
            holder.rel_onclick = (RelativeLayout) view.findViewById(R.id.rel_onclick);
            
            holder.rel_onclick.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CardBean mCardBean = (CardBean) v.getTag();
                    Intent intent = new Intent(mActivity, BabyCardActivity.class);
                    intent.putExtra("type", 1);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("mCardBean", mCardBean);
                    // The bean travels inside a Bundle stored under the same key "mCardBean", so
                    // the receiver must read the Bundle first and then take the bean out of it.
                    intent.putExtra("mCardBean",mBundle);               
                    mActivity.startActivityForResult(intent, code);
                }
            });
            
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        
        holder.tv_time.setText(list_CardBean.get(position).getAccessTime());
        
        // Setting the tag on every bind keeps the shared click listener pointing at this
        // position's bean.
        holder.rel_onclick.setTag(list_CardBean.get(position));
        
        return view;
    }
    
    private class ViewHolder
    {
        public RelativeLayout rel_onclick;
        public TextView tv_time;
    }
}
