/*
 * Fills a grid with one cell per GuardianBean, showing its icon and name, and reuses cells through
 * a ViewHolder kept in the view tag. When the bean has no image URL, its local icon resource is
 * shown. Otherwise Glide loads the image from Paths.HOST plus that path.
 */
package com.selnorex.h91b.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.url.Paths;
import com.selnorex.h91b.bean.GuardianBean;
import com.selnorex.h91b.selector.TextUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class GuardianAdapter extends BaseAdapter
{
    private List<GuardianBean> list;
    private Context context;

    public GuardianAdapter(Context context, List<GuardianBean> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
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

        if (convertView == null)
        {
            // item
            view = View.inflate(context, R.layout.layout_gridview, null);
            // 创建ViewHolder对象
            holder = new ViewHolder();
            holder.headIcon = (ImageView) view.findViewById(R.id.iv_user);
            holder.name = (TextView) view.findViewById(R.id.tv_item_guardian);
            // 将ViewHolder与item绑定
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            // 从item中取出ViewHolder对象
            holder = (ViewHolder) view.getTag();
        }

        GuardianBean bean = list.get(position);
        // Setting the local icon first replaces any image left over from a recycled cell before
        // the branch below picks the source.
        holder.headIcon.setImageResource(bean.icon);
        if (TextUtil.isEmpty(bean.getImageUrl()))
        { // 0:show icon directly
            holder.headIcon.setImageResource(bean.icon);
        }
        else
        { // 1: show by url
            // The bean's icon is the placeholder, so a recycled cell shows this guardian's icon
            // while the remote image loads.
            Glide.with(context).load(Paths.HOST + bean.getImageUrl()).placeholder(bean.icon)
                    .into(holder.headIcon);
        }

        holder.name.setText(bean.name);

        return view;
    }

    private class ViewHolder
    {
        public ImageView headIcon;
        public TextView name;
    }
}
