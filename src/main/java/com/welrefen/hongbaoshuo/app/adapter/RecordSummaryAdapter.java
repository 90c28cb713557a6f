/*
 * Shows HongBaoRecord entries using the receive-record row layout with its own field mapping. The
 * category view shows the sender nickname, the sender view shows the formatted receive time in a
 * tip colour, the time view is hidden and the amount is shown unformatted. Rows reuse a holder
 * cached in the tag, and setRecords replaces the list.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.model.HongBaoRecord;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.welrefen.hongbaoshuo.app.widget.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class RecordSummaryAdapter extends BaseAdapter {

    private Context context;
    private List<HongBaoRecord> records;

    /**
     * records may be null here; getCount throws until setRecords supplies a list.
     */
    public RecordSummaryAdapter(Context context, List<HongBaoRecord> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * A null argument becomes an empty list, so getCount returns 0.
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


    public HongBaoRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordSummaryHolder holder;
        if (convertView == null) {
            // Uses the same layout and view ids as RecordReceiveAdapter, so both share one row
            // design.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hongbao_record_receive, null);
            holder = new RecordSummaryHolder();
            holder.avatar = (AvatarView) convertView.findViewById(R.id.iv_hongbao_record_touxiang);
            holder.category = (TextView) convertView.findViewById(R.id.tv_hongbao_record_category);
            holder.sender = (TextView) convertView.findViewById(R.id.tv_hongbao_record_sender);
            holder.time = (TextView) convertView.findViewById(R.id.tv_hongbao_record_time);
            holder.money = (TextView) convertView.findViewById(R.id.tv_hongbao_record_money);
            convertView.setTag(holder);
        } else {
            holder = (RecordSummaryHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(getRecord(position).getSenderAvatar(), holder.avatar);
        holder.category.setText(getRecord(position).getSenderNickname());
        holder.sender.setText(StringUtils.formatTime(getRecord(position).getReceiveTime()));
        // The colour is set on every bind, so these rows never show the layout's default colour in
        // this view.
        holder.sender.setTextColor(context.getResources().getColor(R.color.pay_hongbao_tip_text_color));
        // The time view is hidden; the receive time is shown in the sender view instead.
        holder.time.setVisibility(View.GONE);
        // The amount is concatenated as getMoney returns it, without MoneyUtils formatting, and
        // followed by 元.
        holder.money.setText(getRecord(position).getMoney() + "元");


        return convertView;
    }

    /**
     * Appends without notifyDataSetChanged, so the caller must notify for new rows to appear. A
     * null argument throws NullPointerException.
     */
    public void addRecords(List<HongBaoRecord> records) {
        for (HongBaoRecord record : records) {
            this.records.add(record);
        }
    }

    static class RecordSummaryHolder {
        AvatarView avatar;
        TextView category;
        TextView sender;
        TextView time;
        TextView money;
    }


}
