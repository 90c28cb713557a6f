/*
 * On each tap, the tapped position indexes activity.options both for the log line and for sexText.
 * activity.options and the adapter's rows must therefore have the same order and length.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.welrefen.hongbaoshuo.app.adapter.BottomTabAdapter;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

/**
 * Item listener for the gender popup. It marks the chosen row, shows its option text in sexText,
 * then calls popup.dismissBottomView().
 */
class SelectItemListener implements AdapterView.OnItemClickListener
{

    final HongBaoEditInformationlActivity activity;
    private final BottomTabAdapter adapter;
    private final com.h.a.a.BottomView popup;

    SelectItemListener(HongBaoEditInformationlActivity activity, BottomTabAdapter adapter, com.h.a.a.BottomView popup )
    {
        this.activity = activity;
        this.adapter = adapter;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        //进行popupwindows按钮切换和显示
        LogUtils.info(activity.TAG, "选择：" + activity.options.get(position));

        // The adapter's selection is updated before the text, and the popup is closed only as the
        // last step.
        adapter.setSelectedPosition(position);
        // For example, tapping row 1 shows activity.options.get(1) in sexText.
        activity.sexText.setText(activity.options.get(position));
        popup.dismissBottomView();
    }
}
