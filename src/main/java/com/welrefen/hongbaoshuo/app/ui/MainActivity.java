/*
 * Hosts the app's main screen with a sliding side menu. onCreate sets the layout, pushes this
 * activity onto ActivityStack and hands off to initContent. initContent decides whether the menu
 * can slide, configures its look, places the content fragment and a LeftMenuFragment, and
 * schedules a delayed update check. The back key goes to a DoubleBackExitHandler while the
 * "KEY_DOUBLE_CLICK_EXIT" preference is on.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.welrefen.hongbaoshuo.app.ActivityStack;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends SlidingFragmentActivity {

    public static final String TAG = "MainActivity";

    private Fragment content;
    private DoubleBackExitHandler backHandler;
    public LeftMenuFragment menuFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_main);
        ActivityStack.getInstance().push(this);

        initContent(savedInstanceState);
        com.umeng.analytics.AnalyticsConfig.enableEncrypt(true);

        LogUtils.log(TAG, NetworkUtils.getAppVersion(this));
    }

    public void initContent(Bundle savedInstanceState) {
        // Created here before any key event, because onKeyDown calls it directly.
        backHandler = new DoubleBackExitHandler(this);
        // When the layout has no menu_frame, the menu layout becomes the sliding behind-view and
        // swiping opens it from anywhere. When the layout already holds menu_frame, an empty view
        // fills the behind slot and sliding is turned off.
        if (findViewById(R.id.menu_frame) == null) {
            setBehindContentView(R.layout.menu_frame);
            getSlidingMenu().setSlidingEnabled(true);
            // full-screen touch mode
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            // add a dummy view
            View v = new View(this);
            setBehindContentView(v);
            getSlidingMenu().setSlidingEnabled(false);
            // touch mode: none
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

        // configure the SlidingMenu
        SlidingMenu menu = getSlidingMenu();
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeEnabled(false);
        menu.setBehindScrollScale(0.25f);
        menu.setFadeDegree(0.25f);
        menu.setBackgroundImage(R.drawable.img_frame_background);

        // The canvas transformers built with this activity set how the menu and the content draw
        // while the menu opens.
        menu.setBehindCanvasTransformer(new MainMenuZoomIn(this));
        menu.setAboveCanvasTransformer(new MainMenuZoomOut(this));
        // A restored bundle is asked for the fragment under "mContent". If nothing comes back, a
        // new ContentFragment is built and given the menu.
        if (savedInstanceState != null) {
            content = getSupportFragmentManager().getFragment(
                    savedInstanceState, "mContent");
        }
        if (content == null) {
            content = new ContentFragment(menu);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, content).commit();
        // menu_frame exists in either branch above, so the left menu always has a container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, new LeftMenuFragment()).commit();
        scheduleUpdateCheck();
    }

    private void scheduleUpdateCheck() {
        if (AppContext.getBooleanPref("KEY_CHECK_UPDATE", true)) {
            // Posts to a Handler on the calling thread, so MainUpdateTask runs on it 2000 ms
            // later. It runs only while "KEY_CHECK_UPDATE" is on, which is the default.
            new Handler().postDelayed(new MainUpdateTask(this), 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any exception from the preference read or the handler is printed, and the key falls
        // through to the default handling.
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && AppContext.getBooleanPref("KEY_DOUBLE_CLICK_EXIT", true)) {
                // The handler's return value decides whether the back press is consumed. With the
                // preference off, the framework's default back behaviour applies.
                return backHandler.handleBackKey(keyCode, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * super is not called, so the framework saves no fragment or view state for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // no state is saved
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
