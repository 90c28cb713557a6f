/*
 * Feeds a ViewPager with fragments built from a list of TabInfo entries and keeps a
 * PagerSlidingTabStrip in step with that list. Each tab added or removed changes both the strip
 * and the list, then calls notifyDataSetChanged. getItem makes each page from the stored class
 * name and arguments. Because getItemPosition returns POSITION_NONE, the pager rebuilds its pages
 * on each change, so removed tabs do not leave stale fragments.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Fragment的适配器类–ViewPager中fragment的创建
 */
@SuppressLint("Recycle")
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    // 上下文
    private final Context context;

    // PagerSlidingTabStrip控件里面管理子view位置的tab条
    protected PagerSlidingTabStrip tabStrip;
    // 管理fragment的viewpager组件
    private final ViewPager viewPager;
    // 用来存放对应每一次总的fragment个数数据，存放的是Tab信息
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    /**
     * 构造函数，创建对应的PagerSlidingTabStrip和SupportFragmentManager，并将ViewPager和PagerSlidingTabStrip进行绑定处理。
     *
     * @param fm
     * @param tabStrip PagerSlidingTabStrip控件里面管理子view位置的tab条
     * @param viewPager 用来控制fragment的切换ViewPager
     */
    public TabPagerAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager viewPager) {
        super(fm);
        this.context = viewPager.getContext();
        this.tabStrip = tabStrip;
        this.viewPager = viewPager;
        // The pager gets this adapter before the strip is handed the pager, so the strip is bound
        // to a pager that already has its page source.
        this.viewPager.setAdapter(this);
        this.tabStrip.setViewPager(this.viewPager);
    }

    /**
     * 添加一个新的Tab
     *
     * @param title 标题对象
     * @param tag 标记对象
     * @param clss 对应的fragment对象
     * @param args
     */
    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        TabInfo info = new TabInfo(title, tag, clss, args);
        addTabView(info);
    }

    /**
     * 使用集合类，添加新的Tab
     *
     * @param tabs 对应的集合数据
     */
    public void addTabs(ArrayList<TabInfo> tabs) {
        for (TabInfo tab : tabs) {
            addTabView(tab);
        }
    }

    /**
     * 将一个Tab添加到滑动导航条
     *
     * @param tabInfo
     */
    private void addTabView(TabInfo tabInfo) {
        // Null entries are ignored. Otherwise the strip view and the list entry are appended
        // together, so the strip index and the page index stay equal.
        if (null == tabInfo) {
            return;
        }
        // 添加框
        View view = LayoutInflater.from(context).inflate(R.layout.base_viewpage_fragment_tab_item, null, false);
        // 标记名称
        TextView tabItemView = (TextView) view.findViewById(R.id.tab_title);
        tabItemView.setText(tabInfo.title);
        // 加到滑动导航条
        tabStrip.addTab(view);
        // 记录数据
        tabs.add(tabInfo);
        // 通知改变
        notifyDataSetChanged();
    }

    /** 删除第一个Tab */
    public void removeFirstTab() {
        removeTab(0);
    }

    /**
     * 删除一个Tab
     *
     * @param index Tab序号
     */
    public void removeTab(int index) {
        if (tabs.isEmpty()) {
            return;
        }
        // An out-of-range index is clamped rather than rejected: with 3 tabs, -2 becomes 0 and 5
        // becomes 2. An empty list returns without change.
        int offset = 1;
        if (index < 0) {
            index = 0;
        }
        if (index >= tabs.size()) {
            index = tabs.size() - offset;
        }
        tabs.remove(index);
        tabStrip.removeTab(index, offset);
        notifyDataSetChanged();
    }

    /**
     * 清除所有标签标签
     */
    public void clearTabs() {
        if (tabs.isEmpty()) {
            return;
        }
        tabStrip.removeAllTabs();
        tabs.clear();
        notifyDataSetChanged();
    }

    // 获得标签的数量
    @Override
    public int getCount() {
        return tabs.size();
    }

    // 当数据发生重新改变的时候，重新渲染所有页面
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no page keeps its place, so after any
        // notifyDataSetChanged it destroys each page and creates it again through getItem.
        return PagerAdapter.POSITION_NONE;
    }

    // 根据对应的ViewPager的索引位置来获取到fragment
    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment instance from the class name on each call, with the tab's Bundle
        // as its arguments. The class must have a public no-argument constructor.
        TabInfo tabInfo = tabs.get(position);
        // 创建fragment示例
        Fragment fragment = Fragment.instantiate(context, tabInfo.fragmentClass.getName(), tabInfo.arguments);
        // 创建完毕返回示例
        return fragment;
    }

    // 获取到对应的ViewPager的头部的标题
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

}
