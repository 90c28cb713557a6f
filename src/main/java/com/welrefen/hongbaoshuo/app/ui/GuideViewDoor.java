/*
 * Runs the first-launch guide: a ViewPager of four inflated pages, three dot indicators, and a
 * start button on the last page. Views and listeners are set up only when AppContext reports a
 * first run; otherwise the guide_door layout is shown with no pager adapter and no button handler.
 * PageIndicatorListener moves the focused dot as pages are selected and hides the dots on the last
 * page. enterApp records that the guide was shown, clears the first-run flag and replaces this
 * screen with MainActivity.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.adapter.ViewListPagerAdapter;
import com.welrefen.hongbaoshuo.app.cache.SettingsHelper;

import java.util.ArrayList;

import com.umeng.analytics.MobclickAgent;

/**
 * The suppressed deprecation warnings come from calls such as setOnPageChangeListener and
 * Resources.getDrawable(int).
 */
@SuppressWarnings("deprecation")
public class GuideViewDoor extends Activity {

	private ViewPager viewPager;
	private ViewListPagerAdapter pagerAdapter;
	private ArrayList<View> pages;
	private View guideView1, guideView2, guideView3, guideView4;
	private ImageView indicator0, indicator1, indicator2;
	private Button startButton;
	/**
	 * Index of the last page reported by onPageSelected; starts at 0.
	 */
	private int currentPage = 0;
	private LinearLayout indicatorLayout;

	private View rootView;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.guide_door, null);
		setContentView(rootView);

		// On any other run initViews and bindListeners are skipped, so viewPager, startButton and
		// the other view fields stay null.
		if (AppContext.isFirstRun()) {
			initViews();
			bindListeners();
		}
	}


	

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		guideView1 = inflater.inflate(R.layout.guide_view01, null);
		guideView2 = inflater.inflate(R.layout.guide_view02, null);
		guideView3 = inflater.inflate(R.layout.guide_view03, null);
		guideView4 = inflater.inflate(R.layout.guide_view04, null);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		pages = new ArrayList<View>();
		pages.add(guideView1);
		pages.add(guideView2);
		pages.add(guideView3);
		pages.add(guideView4);
	
		pagerAdapter = new ViewListPagerAdapter(pages);
		// Only three indicators exist for four pages; the fourth page hides them instead of having
		// its own dot.
		indicator0 = (ImageView) findViewById(R.id.page0);
		indicator1 = (ImageView) findViewById(R.id.page1);
		indicator2 = (ImageView) findViewById(R.id.page2);
		indicatorLayout = (LinearLayout) findViewById(R.id.ll);

		// The start button is on the fourth page, which was inflated without a parent and is not
		// yet in the activity's view tree, so it is looked up on guideView4 rather than with the
		// activity's findViewById.
		startButton = (Button) guideView4.findViewById(R.id.startBtn);
	}

	private void bindListeners() {
	
		viewPager.setOnPageChangeListener(new PageIndicatorListener());
		viewPager.setAdapter(pagerAdapter);
		
		startButton.setOnClickListener(new GuideDoorClickListener(this));

	}

	public class PageIndicatorListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Each case focuses the current page's dot and unfocuses its neighbours. For example,
			// moving from page 1 to page 2 focuses indicator2 and unfocuses indicator1, while
			// indicator0 keeps the unfocused image set when page 1 was selected.
			switch (position) {

			case 0:
				indicator0
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page_indicator_focused));
				indicator1
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page_indicator_unfocused));
				break;
			case 1:
				indicator1
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page_indicator_focused));
				indicator0
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page_indicator_unfocused));
				indicator2
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page_indicator_unfocused));
				break;
			case 2:
				// Showing the dots here brings them back when the user swipes back from the last
				// page, where case 3 hides them.
				indicatorLayout.setVisibility(View.VISIBLE);
				indicator2
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page_indicator_focused));
				indicator1
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page_indicator_unfocused));
				break;
			case 3:
				indicatorLayout.setVisibility(View.GONE);
				indicator2
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page_indicator_unfocused));
				indicator1
						.setImageDrawable(getResources().getDrawable(
								R.drawable.page_indicator_unfocused));
				break;
			}
			currentPage = position;
		}

	}

	final void enterApp() {
		// Both the persisted setting and AppContext's first-run flag are updated before
		// MainActivity starts.
		SettingsHelper.markGuideShown(AppContext.getInstance());
		
		AppContext.setFirstRun(false);//标记已经加载过
		
		// go to main screen
		startMainActivity();
	}

	protected void startMainActivity() {
		startActivity(new Intent(GuideViewDoor.this, MainActivity.class));
		// finish removes the guide from the back stack, so Back from MainActivity does not return
		// here.
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
