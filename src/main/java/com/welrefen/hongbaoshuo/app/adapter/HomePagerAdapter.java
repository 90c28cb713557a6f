/*
 * Feeds the three home tabs to a ViewPager as fragments. Positions 0, 1 and 2 each build a new
 * subject fragment and log a click event with a tab label, and getCount fixes the count at three.
 */
package com.welrefen.hongbaoshuo.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welrefen.hongbaoshuo.app.subject.FunnySubjectFragment;
import com.welrefen.hongbaoshuo.app.subject.LiveSubjectFragment;
import com.welrefen.hongbaoshuo.app.subject.RelationSubjectFragment;
import com.welrefen.hongbaoshuo.app.util.LogUtils;

public class HomePagerAdapter extends FragmentPagerAdapter{

	public HomePagerAdapter(FragmentManager fm) {
		super(fm);
	}


	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Any other position falls through and returns null.
		switch (position) {
			case 0:
				LogUtils.log("点击","趣味红包");
			fragment = new FunnySubjectFragment();
			break;
			case 1:
				LogUtils.log("点击", "美食红包");
				fragment = new LiveSubjectFragment();
				break;
			case 2:
				LogUtils.log("点击", "礼金红包");
				fragment = new RelationSubjectFragment();
				break;

		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
