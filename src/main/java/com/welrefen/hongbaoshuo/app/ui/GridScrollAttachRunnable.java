package com.welrefen.hongbaoshuo.app.ui;

import android.widget.GridView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

class GridScrollAttachRunnable implements Runnable {
    final com.welrefen.hongbaoshuo.app.ui.ContentFragment.FunnyGridSetup receiver;

    GridScrollAttachRunnable(com.welrefen.hongbaoshuo.app.ui.ContentFragment.FunnyGridSetup funnygridsetup) {
        receiver = funnygridsetup;
    }

    public void run() {
        if(!receiver.fragment.isFirstReceive) {
            LogUtils.log("ContentFragment", "=======非首次收到广播不再监听======");
        } else {
            receiver.fragment.funnyGridView = (GridView)receiver.fragment.subjectContainer.getChildAt(0).findViewById(R.id.subject_grid_funny);
            if(receiver.fragment.funnyGridView == null) {
                LogUtils.log("ContentFragment", "=======funnyGridView为null======");
            } else {
                receiver.fragment.funnyGridView.setOnScrollListener(new GridScrollListener(this));
                receiver.fragment.isFirstReceive = false;
            }
        }
    }
}
