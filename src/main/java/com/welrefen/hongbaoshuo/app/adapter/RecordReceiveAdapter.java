/*
 * Lists received HongBaoRecord entries in a ListView, one row each, with a view holder cached in
 * the row's tag. Each row shows the sender's avatar loaded by ImageLoader, the category, a grey
 * label before the sender nickname, the formatted receive time and the amount. setRecords replaces
 * the list and addRecords appends to it, and both refresh the list.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.model.HongBaoRecord;
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.welrefen.hongbaoshuo.app.widget.AvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包领取记录adapter
 */

public class RecordReceiveAdapter extends BaseAdapter {

    private Context context;
    private List<HongBaoRecord> records;

    /**
     * records may be null here; getCount would then throw until setRecords or addRecords supplies
     * a list.
     */
    public RecordReceiveAdapter(Context context, List<HongBaoRecord> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * A null argument is swapped for an empty list so getCount returns 0 instead of throwing.
     */
    public void setRecords(List<HongBaoRecord> records) {
        if (records == null) {
            records = new ArrayList<HongBaoRecord>(1);
        }
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public HongBaoRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids do not follow a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordReceiveHolder holder;
        // A new row is inflated and its five views are looked up once; recycled rows get them back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hongbao_record_receive, null);
            holder = new RecordReceiveHolder();
            holder.avatar = (AvatarView) convertView.findViewById(R.id.iv_hongbao_record_touxiang);
            holder.category = (TextView) convertView.findViewById(R.id.tv_hongbao_record_category);
            holder.sender = (TextView) convertView.findViewById(R.id.tv_hongbao_record_sender);
            holder.time = (TextView) convertView.findViewById(R.id.tv_hongbao_record_time);
            holder.money = (TextView) convertView.findViewById(R.id.tv_hongbao_record_money);
            convertView.setTag(holder);
        } else {
            holder = (RecordReceiveHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(getRecord(position).getSenderAvatar(), holder.avatar);
        holder.category.setText(getRecord(position).getCategory());
        // Html.fromHtml turns the font tag into a grey span, so only the fixed label before the
        // nickname is grey.
        holder.sender.setText(Html.fromHtml("<font color='#d1d1d1'>来自</font>" + getRecord(position).getSenderNickname()));
        holder.time.setText(StringUtils.formatTime(getRecord(position).getReceiveTime()));
        // The amount goes through MoneyUtils.formatAmount with the argument 2, and the 元 unit is
        // appended.
        holder.money.setText(MoneyUtils.formatAmount(getRecord(position).getMoney(), 2) + "元");
        return convertView;
    }

    /**
     * A null field list is created first. A null argument throws NullPointerException in the loop,
     * before any notify.
     */
    public void addRecords(List<HongBaoRecord> records) {
        if (this.records == null) {
            this.records = new ArrayList<HongBaoRecord>(1);
        }
        for (HongBaoRecord record : records) {
            this.records.add(record);
        }

        notifyDataSetChanged();
    }

    static class RecordReceiveHolder {
        AvatarView avatar;
        TextView category;
        TextView sender;
        TextView time;
        TextView money;
    }


}
