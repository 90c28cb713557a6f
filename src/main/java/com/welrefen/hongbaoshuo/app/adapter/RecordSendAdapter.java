/*
 * Lists sent HongBaoRecord entries in a ListView, one row per record, with a holder cached in the
 * row's tag. Each row shows an icon chosen by category, the category text, the formatted send
 * time, the amount, a count-over-num figure and a status label. Binding runs inside a try block,
 * so a failing record leaves its row partly filled rather than stopping the list.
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
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.welrefen.hongbaoshuo.app.widget.AvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包发送记录adapter
 */
public class RecordSendAdapter extends BaseAdapter {

    private Context context;
    private List<HongBaoRecord> records;

    /**
     * records may be null here; getCount and addRecords would then throw until setRecords supplies
     * a list.
     */
    public RecordSendAdapter(Context context, List<HongBaoRecord> records) {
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
        RecordSendHolder holder;
        if (convertView == null) {
            // A new row is inflated and its six views are looked up once; recycled rows get them
            // back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hongbao_record_send, null);
            holder = new RecordSendHolder();
            holder.avatar = (AvatarView) convertView.findViewById(R.id.iv_hongbao_send_touxiang);
            holder.category = (TextView) convertView.findViewById(R.id.tv_hongbao_send_category);
            holder.time = (TextView) convertView.findViewById(R.id.tv_hongbao_send_time);
            holder.money = (TextView) convertView.findViewById(R.id.tv_hongbao_send_money);
            holder.num = (TextView) convertView.findViewById(R.id.tv_hongbao_send_num);
            holder.status = (TextView) convertView.findViewById(R.id.tv_hongbao_send_status);
            convertView.setTag(holder);
        } else {
            holder = (RecordSendHolder) convertView.getTag();
        }
        // Any exception from a getter or formatter is printed, and the row is returned with the
        // fields set so far.
        try {
            String category = getRecord(position).getCategory();
            // Four category strings each pick a bundled icon. Any other category sets no image, so
            // the avatar keeps whatever the row showed before.
            if ("趣味红包".equals(category)) {
                holder.avatar.setImageResource(R.drawable.qwhb_icon);
            } else if ("美食红包".equals(category)) {
                holder.avatar.setImageResource(R.drawable.mshb_icon);
            } else if ("礼金红包".equals(category)) {
                holder.avatar.setImageResource(R.drawable.ljhb_icon);
            } else if ("活动红包".equals(category)) {
                holder.avatar.setImageResource(R.drawable.hdhb_icon);
            }
            holder.category.setText(category);
            holder.time.setText(StringUtils.formatTime(getRecord(position).getSendTime()));
            holder.money.setText(MoneyUtils.formatAmount(getRecord(position).getMoney(), 2) + "元");
            // With count 3 and num 10 this reads "3/10个".
            holder.num.setText(getRecord(position).getCount()+"/"+getRecord(position).getNum()+"个");
            String status = getRecord(position).getStatus();
            // Status "3" and "4" each set a fixed label. Any other value, null included, clears
            // the text so a reused row drops an old label.
            if("3".equals(status)){
                holder.status.setText("已领完");
            }else if("4".equals(status)){
                holder.status.setText("已过期");
            }else {
                holder.status.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the list shows the new rows only after the
     * caller notifies. A null argument throws NullPointerException.
     */
    public void addRecords(List<HongBaoRecord> records) {
        for (HongBaoRecord record : records) {
            this.records.add(record);
        }
    }

    static class RecordSendHolder {
        AvatarView avatar;
        TextView category;
        TextView time;
        TextView money;
        TextView num;
        TextView status;
    }
}
