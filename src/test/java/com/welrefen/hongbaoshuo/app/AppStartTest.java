package com.welrefen.hongbaoshuo.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.welrefen.hongbaoshuo.app.ui.ContentFragment;
import com.welrefen.hongbaoshuo.app.ui.GuideViewDoor;
import com.welrefen.hongbaoshuo.app.ui.LeftMenuFragment;
import com.welrefen.hongbaoshuo.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestCase {

	@Test
	public void startReachesMainScreenWithContentAndMenu() {
		Robolectric.buildActivity(AppStart.class).setup();
		waitFor(() -> true);
		Activity first = next();
		if (first instanceof GuideViewDoor) {
			ViewPager pager = (ViewPager) first.findViewById(R.id.viewpager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			waitFor(() -> true);
			pager.findViewById(R.id.startBtn).performClick();
			first = next();
		}
		assertTrue(first instanceof MainActivity);
		MainActivity main = (MainActivity) first;
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ContentFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof LeftMenuFragment);
		assertNotNull(main.findViewById(R.id.menu_frame));
	}
}
