/*
 * Feeds a ListView with PushBean messages; each row shows one message's time and text beside a
 * picture taken from the shared IconUrl field, not from the message. setmList replaces the list
 * but does not refresh the view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.selnorex.h91b.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnorex.h91b.R;
import com.selnorex.h91b.bean.PushBean;
import com.selnorex.h91b.url.Paths;

import java.util.List;

/**
 * The messages of the selected watch, oldest first, each beside the child's picture.
 */
public class ChatAdapter extends BaseAdapter {
    private final Context context;
    private List<PushBean> mList;
    /** The child's picture path on the server; empty for the default portrait. */
    public String IconUrl;

    public ChatAdapter(Context context, List<PushBean> list) {
        this.context = context;
        this.mList = list;
    }

    public void setmList(List<PushBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        // mList must not be null, because the constructor and setmList store it as given.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every view in it is set again below to overwrite the
        // previous message.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.list_chat, null);
        PushBean message = mList.get(position);
        ((TextView) view.findViewById(R.id.tv_time)).setText(message.getTime());
        ((TextView) view.findViewById(R.id.text)).setText(message.getText());
        ImageView picture = (ImageView) view.findViewById(R.id.iv_image);
        // An empty or null IconUrl shows the bundled portrait; otherwise Glide loads Paths.HOST
        // plus the path and shows the portrait until the image arrives.
        if (TextUtils.isEmpty(IconUrl)) picture.setImageResource(R.drawable.portrait);
        else Glide.with(context).load(Paths.HOST + IconUrl).placeholder(R.drawable.portrait).into(picture);
        return view;
    }
}
