/*
 * Drives the app through Robolectric the way a user would: each test starts it, then clicks,
 * drags, pushes broadcasts or presses back, and checks screens, toasts, dialogs and notifications.
 * It also checks preferences and the fake backend state inherited from AppTestCase. Tests edit
 * that shared backend state before or during a run to change what the app receives, and call
 * backend.stop() to make later requests fail. The static helpers at the bottom wait with waitFor
 * rather than sleeping. They read started activities and services from the application's shadow
 * queue, where each getNextStartedActivity call consumes one intent and a peek leaves it there.
 */
package com.welrefen.hongbaoshuo.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.igexin.sdk.PushConsts;
import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.AppStart;
import com.welrefen.hongbaoshuo.app.AppTestCase;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.model.UserInfo;
import com.welrefen.hongbaoshuo.app.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.LinkedHashMap;
import java.util.Map;

/** Start, home, campaign page, push badges, side menu, update check and exit, as the user meets them. */
public class StartJobsTest extends AppTestCase {

	@Test
	public void firstStartShowsGuideAndLaterStartsGoStraightToMain() {
		// AppStart picks its target only after setup; waiting on a peek leaves the intent queued
		// for next() to take.
		Robolectric.buildActivity(AppStart.class).setup();
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		GuideViewDoor guide = next();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Stepping through items 1 to 3 reaches the last of the four pages, where the ll view is
		// expected gone.
		for (int page = 1; page < 4; page++) pager.setCurrentItem(page);
		waitFor(() -> true);
		assertEquals(View.GONE, guide.findViewById(R.id.ll).getVisibility());
		pager.findViewById(R.id.startBtn).performClick();
		assertTrue(guide.isFinishing());
		assertTrue(next() instanceof MainActivity);

		app().onCreate(); // a new process reads the flags again
		// The guide has already been passed, so the second start is expected to skip it and go to
		// MainActivity.
		Robolectric.buildActivity(AppStart.class).setup();
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		assertTrue(next() instanceof MainActivity);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs
	public void homeOpensAtItsTopPullRefreshesAndKeepsOnlyTheBannersForTheNextStart() {
		MainActivity main = (MainActivity) startApp();
		ContentFragment home = home(main);
		GridView funny = (GridView) main.findViewById(R.id.subject_grid_funny);
		// Requiring both the banner adapter and two subjects in the funny grid means the first
		// loads have landed before layout and position are checked.
		waitFor(() -> home.bannerPager.getAdapter() != null && funny.getCount() == 2);
		assertEquals(0, home.refreshLayout.getRefreshableView().getScrollY());
		assertShownWhole(main.findViewById(R.id.rl_banner));
		assertShownWhole(main.findViewById(R.id.tvTag3));
		assertEquals(2, home.bannerPager.getAdapter().getCount());
		assertEquals(0, home.bannerPager.getCurrentItem());
		// With two banners and steps of 5100 ms, the pager goes from 0 to 1 and then wraps back to
		// 0, so the auto-advance must come within 5.1 s and must wrap at the end.
		idle(5100);
		assertEquals(1, home.bannerPager.getCurrentItem());
		idle(5100);
		assertEquals(0, home.bannerPager.getCurrentItem());

		// Copies of the first banner and subject with new ids are appended to the backend lists,
		// so only a refresh can raise both counts to 3.
		Map<String, Object> banner = new LinkedHashMap<>(backend.state().banners.get(0));
		banner.put("id", "3");
		backend.state().banners.add(banner);
		Map<String, Object> subject = new LinkedHashMap<>(backend.state().subjects.get(0));
		subject.put("id", "9");
		subject.put("name", "新主题");
		backend.state().subjects.add(subject);
		// The wait needs both lists reloaded and the refresh indicator finished before the new
		// subject at position 2 is clicked.
		pull(home.refreshLayout);
		waitFor(() -> home.bannerPager.getAdapter().getCount() == 3 && funny.getCount() == 3);
		waitFor(() -> !home.refreshLayout.isRefreshing());
		assertOpensSubject(funny, 2, "9", "新主题");

		// The tag views switch tabPager pages. The relation grid is looked up again on each poll
		// because it may not exist until its page is created.
		main.findViewById(R.id.tvTag2).performClick();
		assertEquals(1, home.tabPager.getCurrentItem());
		GridView live = (GridView) main.findViewById(R.id.subject_grid_live);
		waitFor(() -> live.getCount() == 2);
		assertOpensSubject(live, 0, "3", "下午茶");
		main.findViewById(R.id.tvTag3).performClick();
		waitFor(() -> main.findViewById(R.id.subject_grid_relation) != null
				&& ((GridView) main.findViewById(R.id.subject_grid_relation)).getCount() == 2);
		assertOpensSubject((GridView) main.findViewById(R.id.subject_grid_relation), 1, "6", "新婚");
		home.refreshLayout.getRefreshableView().scrollTo(0, 100); // the grid lays out at its top while the page is scrolled
		main.findViewById(R.id.subject_grid_relation).requestLayout();
		waitFor(() -> true);
		home.refreshLayout.getRefreshableView().scrollTo(0, 0);
		// PULL_FROM_START means the home page refreshes only by pulling down from its top.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, home.refreshLayout.getMode());

		// The first run is torn down and the backend stopped, so the second run sees only what the
		// app kept. Three banners come back, but no subjects, and opening the relation tab ends in
		// its failure toast.
		close(main);
		backend.stop();
		MainActivity again = (MainActivity) startApp();
		ContentFragment home2 = home(again);
		waitFor(() -> home2.bannerPager.getAdapter() != null);
		idle(1000);
		assertEquals(3, home2.bannerPager.getAdapter().getCount());
		assertEquals(0, ((GridView) again.findViewById(R.id.subject_grid_funny)).getCount());
		again.findViewById(R.id.tvTag3).performClick();
		waitFor(() -> ShadowToast.showedToast("获取主题人情往来失败"));
	}

	@Test
	public void bannerOpensItsCampaignPageWhoseButtonOpensTheSubject() {
		MainActivity main = (MainActivity) startApp();
		ContentFragment home = home(main);
		// A child count above 0 makes sure a banner page view exists to click.
		waitFor(() -> home.bannerPager.getAdapter() != null && home.bannerPager.getChildCount() > 0);
		home.bannerPager.getChildAt(0).performClick();
		HongBaoActivityPageActivity page = next();
		assertTrue(texts(page.getWindow().getDecorView()).contains("红包活动"));
		ImageView detail = (ImageView) page.findViewById(R.id.iv_hongbao_activity_pager);
		// A BitmapDrawable shows that the campaign image was fetched and decoded.
		waitFor(() -> detail.getDrawable() instanceof BitmapDrawable);
		page.findViewById(R.id.ib_hongbao_activity_btn).performClick();
		Intent subject = shadowOf(app()).getNextStartedActivity();
		assertEquals(HongBaoTempletActivity.class.getName(), subject.getComponent().getClassName());
		assertEquals("1", subject.getStringExtra("subject_id"));
		assertEquals("萌宠红包上线", subject.getStringExtra("name"));
	}

	@Test
	public void pushedMessagesShowOnHomeAndMenuBadgesAndTheClientIdIsBoundAtLogin() {
		MainActivity main = (MainActivity) startApp();
		home(main);
		View menu = main.findViewById(R.id.menu_frame);
		// The pushes are three hongbao pushes, 100 system-message pushes, one of an unknown type
		// and one payload that is not JSON. Only the first two kinds may count: the title badge
		// reads 3, and the menu badge caps at 99+ while the stored count keeps the true 100.
		for (int i = 0; i < 3; i++) push("{\"push_type\":\"bis_hongbao\"}");
		for (int i = 0; i < 100; i++) push("{\"push_type\":\"sys_message\"}");
		push("{\"push_type\":\"other\"}");
		push("bis_hongbao");
		assertEquals("3", badge(main.findViewById(R.id.title_bt_right_main)));
		assertEquals("99+", badge(menu.findViewById(R.id.account_hongbao_mymessage_count)));
		assertEquals(100, AppPrefs.getPreferences().getInt("sysmessagecount", -1));

		// The client id is read from preferences once, before the wait, so it must already be
		// stored when loginAs returns. The wait then covers only the backend binding it to the
		// user.
		loginAs("13800000001", "123456");
		String clientId = AppPrefs.getPreferences().getString("clientid", "");
		waitFor(() -> !clientId.isEmpty() && clientId.equals(backend.state().byMobile("13800000001").clientId));
		// Opening each target must clear its badge, and opening the message screen resets the
		// stored system count to 0.
		main.findViewById(R.id.title_bt_right_main).performClick();
		assertEquals(GetHongBaoActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertNull(badge(main.findViewById(R.id.title_bt_right_main)));
		menu.findViewById(R.id.rl_mymessage).performClick();
		assertEquals(HongBaoMyMessageActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertNull(badge(menu.findViewById(R.id.account_hongbao_mymessage_count)));
		assertEquals(0, AppPrefs.getPreferences().getInt("sysmessagecount", -1));
	}

	@Test
	public void sideMenuSlidesOpenShowsTheLoggedInUserAndLeadsToTheAccount() {
		MainActivity main = (MainActivity) startApp();
		home(main);
		View content = main.findViewById(R.id.content_frame), menu = main.findViewById(R.id.menu_frame);
		// The balance is set in the backend before login, so the menu shows 1234.5 with grouping
		// and two decimals.
		backend.state().byMobile("13800000001").balance = new java.math.BigDecimal("1234.5");
		// Opening the menu slides the content frame right, so its left edge on screen moves above
		// 0.
		main.findViewById(R.id.rl_title_bt_left).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertTrue(left(content) > 0);
		assertTrue(texts(menu).contains("登录/注册"));

		click(menu, "登录/注册");
		Activity login = next();
		((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> texts(menu).contains("测试甲"));
		waitFor(() -> texts(menu).contains("余额 ￥1,234.50"));
		assertFalse(texts(menu).contains("登录/注册"));
		ImageView avatar = (ImageView) menu.findViewById(R.id.iv_login);
		// The avatar turns into a BitmapDrawable once the user's picture has loaded.
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);

		// The account intent carries the logged-in UserInfo as a Serializable extra, checked here
		// by its mobile.
		avatar.performClick();
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent account = shadowOf(app()).getNextStartedActivity();
		assertEquals(AccountInfoActivity.class.getName(), account.getComponent().getClassName());
		assertEquals("13800000001", ((UserInfo) account.getSerializableExtra("user")).getMobile());
		// The same title button closes the menu and puts the content back at x 0.
		main.findViewById(R.id.rl_title_bt_left).performClick();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertEquals(0, left(content));
	}

	@Test
	public void expiredSessionTurnsTheMenuBackToLogin() {
		MainActivity main = (MainActivity) startApp();
		View menu = main.findViewById(R.id.menu_frame);
		loginAs("13800000001", "123456");
		waitFor(() -> texts(menu).contains("测试甲"));
		// Clearing the backend tokens voids the session. The request behind the avatar click must
		// then log the user out, reset the menu and start no activity.
		backend.state().tokens.clear();
		menu.findViewById(R.id.iv_login).performClick();
		waitFor(() -> texts(menu).contains("登录/注册") && "亲,您需要先登录哦~".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppContext.getInstance().isLogin());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void redPacketsAndMenuEntriesAskALoggedOutUserToLogIn() {
		MainActivity main = (MainActivity) startApp();
		View menu = main.findViewById(R.id.menu_frame);
		// Both the red-packet button and the favourite entry refuse a logged-out user with the
		// same toast. idle(100) gives the toast time to show, and no activity may be started.
		main.findViewById(R.id.title_bt_right_main).performClick();
		idle(100);
		assertEquals("您未登录或登录信息已过期，请先登录", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		menu.findViewById(R.id.account_hongbao_favorite).performClick();
		idle(100);
		assertEquals("您未登录或登录信息已过期，请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void newerVersionAtStartIsOfferedAndItsApkDownloadedWithProgress() throws Exception {
		// A version_code of 2 with a url makes the start-up check offer an update. The same url
		// path keys the apk bytes in backend files.
		backend.state().version.put("version_code", 2);
		backend.state().version.put("version_name", "1.1");
		backend.state().version.put("description", "修复了若干问题");
		backend.state().version.put("url", "/static/app/hongbaojun-1.1.apk");
		startApp();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("发现新版本"));
		assertTrue(dialogText().contains("修复了若干问题"));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新版本");
		Intent download = shadowOf(app()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		// The queued intent is not run as a service by itself, so the service is built and
		// onStartCommand is called by hand with that intent.
		Robolectric.buildService(DownloadService.class, download).create().get().onStartCommand(download, 0, 1);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 0 first carries a custom contentView for progress. Its title must change to
		// the done text once the file is written.
		assertTrue(shadowOf(nm).getNotification(0).contentView != null);
		waitFor(() -> "下载完成".equals(String.valueOf(
				shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE))));
		// The apk is saved under AppConfig.DOWNLOAD_DIR, named by the last segment of the url, and
		// must match the served bytes exactly.
		File apk = new File(AppConfig.DOWNLOAD_DIR, "hongbaojun-1.1.apk");
		assertArrayEquals(backend.state().files.get("/static/app/hongbaojun-1.1.apk"), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void manualUpdateCheckAnswersFromMoreEvenWithTheStartCheckOff() {
		// commit writes synchronously, so the check flag is off before the app starts, and no
		// dialog may appear in the first 3 s.
		AppConfig.getDefaultPreferences(app()).edit().putBoolean(AppConfig.CHECK_UPDATE_KEY, false).commit();
		MainActivity main = (MainActivity) startApp();
		idle(3000);
		assertNull(ShadowDialog.getLatestDialog());
		main.findViewById(R.id.menu_more).performClick();
		MoreActivity more = next();
		more.findViewById(R.id.rl_more_check_update).performClick();
		waitFor(() -> dialogText().contains("已经是最新版本了"));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ""); // the button shows the text it is given
		// An empty dialogText after the click means the empty-labelled button dismissed the
		// dialog.
		assertEquals("", dialogText());

		// With the backend stopped, the same entry must end in the network error dialog instead.
		backend.stop();
		tap(more.findViewById(R.id.rl_more_check_update));
		waitFor(() -> dialogText().contains("网络异常，无法获取新版本信息"));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		// Two MainActivity instances are started so the test can check that exiting finishes both,
		// not only the one that got the key.
		MainActivity first = (MainActivity) startApp();
		MainActivity main = (MainActivity) startApp();
		home(main);
		int[] exit = {-1};
		// This manager permits everything but turns System.exit into a recorded status and an
		// exception, which keeps the test JVM running. The finally puts the previous manager back.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) { }
			@Override public void checkPermission(Permission perm, Object context) { }
			@Override public void checkExit(int status) { exit[0] = status; throw new SecurityException(); }
		});
		try {
			back(main);
			assertEquals("再按一次退出红包君", ShadowToast.getTextOfLatestToast());
			// After 2100 ms the 2 s window has lapsed, so the next back counts as a first press
			// again and must not exit. The third press, 1000 ms later, falls inside the window and
			// exits with status 0.
			idle(2100);
			back(main);
			assertEquals(-1, exit[0]);
			idle(1000);
			back(main);
			assertEquals(0, exit[0]);
			assertTrue(first.isFinishing() && main.isFinishing());
		} finally {
			System.setSecurityManager(old);
		}
	}

	// helpers

	static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	static ContentFragment home(MainActivity main) {
		// The content fragment may not be attached yet, so this waits for it before casting.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
		return (ContentFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The system takes the activity down as it does when the user leaves it for good. */
	static void close(Activity activity) {
		Instrumentation system = ShadowInstrumentation.getInstrumentation();
		// finish comes first, so isFinishing is already true during onPause, onStop and onDestroy.
		activity.finish();
		system.callActivityOnPause(activity);
		system.callActivityOnStop(activity);
		system.callActivityOnDestroy(activity);
	}

	static void idle(long ms) {
		// Polls until the uptime clock has moved ms past the call; e.g. idle(5100) at uptime 1000
		// returns once uptimeMillis reaches 6100.
		long until = SystemClock.uptimeMillis() + ms;
		waitFor(() -> SystemClock.uptimeMillis() >= until);
	}

	static void assertOpensSubject(GridView grid, int position, String id, String name) {
		// performItemClick is handed the child at the position, so that item must already be laid
		// out. The started intent is consumed.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(HongBaoTempletActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("subject_id"));
		assertEquals(name, intent.getStringExtra("name"));
	}

	/** A message as the push SDK hands it to the app. */
	static void push(String payload) {
		// The action is built from the app id, and the package is set so only this app receives
		// the broadcast. GET_MSG_DATA is the command, and the payload travels as bytes.
		app().sendBroadcast(new Intent("com.igexin.sdk.action." + AppConfig.APP_ID).setPackage(app().getPackageName())
				.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA).putExtra("payload", payload.getBytes()));
		waitFor(() -> true);
	}

	/** The text of the badge drawn over the view, null when none shows. */
	static String badge(View target) {
		// The badge is the first visible sibling of target in its parent, read as a TextView; when
		// no sibling is visible the result is null.
		ViewGroup frame = (ViewGroup) target.getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			View v = frame.getChildAt(i);
			if (v != target && v.getVisibility() == View.VISIBLE) return ((TextView) v).getText().toString();
		}
		return null;
	}

	static void assertShownWhole(View view) {
		Rect shown = new Rect();
		// getGlobalVisibleRect returns false when nothing shows, and a clipped view yields a
		// shorter rect, so partly hidden views fail.
		assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
	}

	static int left(View view) {
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		return loc[0];
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// An empty string covers both no dialog and a dismissed one, which the update tests use to
		// see that a button closed it.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	static void back(Activity activity) {
		// A back press is sent as a down and an up event, since activities act on back at the up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor(() -> true);
	}

	/** A finger drags the view down from its top and lets go. */
	static void pull(View view) {
		// The gesture is a down at y 20, then 27 moves from 30 to 420 in steps of 15 at times t+30
		// to t+420, then an up at 420 and t+500. That makes a 400 px drag straight down at x 100.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 30; y <= 420; y += 15)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
	}

	/** Clicks the visible view under root that shows the text. */
	static void click(View root, String text) {
		View v = find(root, text);
		// The failure message lists all texts under root, to show what was there instead.
		if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
		v.performClick();
	}

	static View find(View root, String text) {
		// Searches depth-first in child order and skips any subtree that is not VISIBLE. It
		// returns the first TextView, buttons included, whose text is exactly equal; an empty text
		// matches an empty label.
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}
}
