package com.welrefen.hongbaoshuo.app.adapter;

import android.os.Bundle;

/**
 * Fragment的TAB选项卡信息类：描述TabPagerAdapter存取的数据
 */
public final class TabInfo {

    //标签的标题
    public final String title;

    //Tab的标记
    public final String tag;

    //该Tab对应的fragment对象
    public final Class<?> fragmentClass;

    //该Tab对应的fragment携带的数据
    public final Bundle arguments;

    /**
     * 构造函数，对应着TAB标签中所包含的基本数据项
     *
     * @param title 标签中的标题数据
     * @param tag Tab的标记
     * @param clazz fragment类对象
     * @param args 该fragment携带的参数数据
     */
    public TabInfo(String title, String tag, Class<?> clazz, Bundle args) {
        // Immutable description of one tab. fragmentClass is instantiated by name in
        // TabPagerAdapter.getItem, so it must be a Fragment subclass.
        this.title = title;
        this.tag = tag;
        this.fragmentClass = clazz;
        this.arguments = args;
    }

}
