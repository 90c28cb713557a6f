/*
 * Drives the receiving screens (inbox, packet records, favourites, messages) under Robolectric
 * against the test backend. Each test seeds backend data either by form POSTs to the backend's
 * routes through call, or directly through backend.state(). It then logs in through the UI, clicks
 * an entry on the home screen, and waits for the started intent. opened builds that activity by
 * hand, because the shadow application only queues started intents. Rows are counted and tapped by
 * item index with ListView header and footer rows left out, and pull fakes finger drags to trigger
 * refresh and load-more. Assertions check both the visible text and the backend state.
 */
package com.welrefen.hongbaoshuo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrefen.hongbaoshuo.app.AppTestCase;
import com.welrefen.hongbaoshuo.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

/** J9 open red packets, J10 records, J11 favourites, J12 messages. */
public class ReceiveJobsTest extends AppTestCase {

	/** The home screen with the user logged in through the login screen. */
	private static MainActivity home(String mobile) {
		// The cast requires that the activity startApp returns is the MainActivity.
		MainActivity main = (MainActivity) startApp();
		// This is the same password that token() and the payment calls below use for the seeded
		// users.
		loginAs(mobile, "123456");
		return main;
	}

	/** Waits until the app starts an activity of the class, then starts it as the system would. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> opened(Class<T> cls) {
		// peek rather than get, so the intent stays queued until it matches. An intent of another
		// class at the head of the queue is not skipped, so the wait can only succeed once that
		// one has been consumed.
		waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return i != null && i.getComponent().getClassName().equals(cls.getName());
		});
		// Consuming the intent here means the next opened call looks at the activity started after
		// this one.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The controller is returned, not the activity, so a test can drive lifecycle steps later,
		// as the inbox test does with pause and resume.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Taps the row of the list that shows item index (after the list's header rows). */
	private static void tapRow(AbsListView list, int index) {
		// Adapter positions include header rows. For example, item 0 in a ListView with one header
		// is position 1.
		int pos = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		// getChildAt counts only the attached, visible children, so the first visible position is
		// subtracted. The row must be on screen, or this yields null.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
	}

	private static int rows(AbsListView list) {
		// With no adapter yet this returns 0, so waitFor can poll it before the first load. A
		// ListView's adapter counts headers and footers too. For example, 10 items plus one header
		// and one footer give 12 − 2 = 10.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount()
				- (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0);
	}

	/** Setup only, as users do it on other screens: one call of the backend's own routes (form POST), its JSON answer. */
	private static JSONObject call(String path, String... kv) throws Exception {
		// Reading the host from the app's own string resource makes the setup calls reach the same
		// backend the app talks to.
		String host = RuntimeEnvironment.getApplication().getString(R.string.host);
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + path).openConnection();
		// Turning on output makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		StringBuilder form = new StringBuilder();
		// kv alternates name and value, so it must have even length, or kv[i + 1] throws. Only
		// values are URL-encoded; names are sent as given.
		for (int i = 0; i < kv.length; i += 2)
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// At status 400 and above, getInputStream would throw, so the error stream is read instead
		// and the body still comes back.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// A body that is not JSON, such as the packet's HTML share page, is wrapped under the
			// key "html" so callers can still search it.
			return body.startsWith("{") ? new JSONObject(body) : new JSONObject().put("html", body);
		}
	}

	private static String token(String mobile) throws Exception {
		return call("/api/user/login", "mobile", mobile, "password", "123456").getString("token");
	}

	/** The sender pays a packet of num shares of amount from the balance; its id. */
	private static String send(String token, String templateId, int num, String amount) throws Exception {
		return call("/api/hongbao/create", "token", token, "template_id", templateId, "num", "" + num, "amount", amount,
				"use_balance", "1", "pay_password", "123456").getString("id");
	}

	/** A friend claims a share on the packet's share page. */
	private static void claim(String id, String mobile) throws Exception {
		// The share page answers with HTML, which is checked for the success phrase.
		assertTrue(call("/h/" + id, "mobile", mobile).getString("html").contains("你领到了"));
	}

	/** Drags the list as a finger does: down to refresh from the top, up to load more at the end. */
	private static void pull(PullToRefreshBase<?> ptr, boolean up) {
		AbsListView list = (AbsListView) ptr.getRefreshableView();
		// Jumps near the end or to the top first, so the drag starts at the list edge where the
		// pull-to-refresh view takes over. The wait that follows lets layout catch up.
		list.setSelection(up ? list.getCount() - 2 : 0);
		waitFor(() -> up ? list.getLastVisiblePosition() >= list.getCount() - 2 : list.getFirstVisiblePosition() <= 1);
		long t = SystemClock.uptimeMillis();
		// Drags from the centre, 40 px per step: positive y pulls down (refresh), negative y pulls
		// up (load more).
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, d = up ? -40 : 40;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// 15 moves, 10 ms apart, add up to 600 px. The UP at 200 ms releases at that final offset.
		for (int i = 1; i <= 15; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + d * i, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + d * 15, 0));
	}

	/** A pull-up on the last page shows the tip at once: the screen does not freeze for a second first. */
	private static void pullPastTheLastPage(PullToRefreshBase<?> ptr) {
		// Uses wall-clock time rather than SystemClock, whose time Robolectric drives, so a real
		// stall of the screen shows up.
		long start = Instant.now().toEpochMilli();
		pull(ptr, true);
		waitFor(() -> "已经是最后一页".equals(toast()));
		assertTrue("the pull froze the screen", Instant.now().toEpochMilli() - start < 1000);
	}

	/** The lists drop a pull within a second of their last request; the user waits that out. */
	private static void waitOutThrottle() {
		// A real sleep. Interruption is rethrown unchecked so callers need no throws clause.
		try { Thread.sleep(1000); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	private static String toast() {
		// Returns null when no toast has been shown, which is why comparisons put the literal
		// first.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void openingAPacketShowsItsMoneyCreditsItAndLeavesTheInbox() {
		// The test expects two unopened packets for this user and a balance of 105.00 after
		// opening a 5.00 packet.
		MainActivity main = home("13800000001");
		main.findViewById(R.id.title_bt_right_main).performClick();
		ActivityController<GetHongBaoActivity> inbox = opened(GetHongBaoActivity.class);
		ListView list = inbox.get().listView.getRefreshableView();
		waitFor(() -> rows(list) == 2);
		assertTrue(texts(list).contains("咖啡店开业红包"));

		tapRow(list, 0);
		// This consumes the detail activity's intent, so the next opened call sees later screens.
		CaHongBaoActivity detail = opened(CaHongBaoActivity.class).get();
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("5.00") && shown.contains("开业大吉，送您一个红包"));
		assertEquals("105.00", backend.state().byMobile("13800000001").balance.toPlainString());

		detail.findViewById(R.id.rl_title_bt_left).performClick();
		// Pausing and resuming the inbox is expected to make it reload, after which the opened
		// packet is no longer listed.
		inbox.pause().resume();
		waitFor(() -> rows(list) == 1);
		assertFalse(texts(list).contains("咖啡店开业红包"));
	}

	@Test
	public void sentRecordShowsItsClaimsAndContinuesSending() throws Exception {
		// Template 1, 2 shares of 1.00. The record should total 2.00, and one claim makes it 1/2.
		String id = send(token("13800000001"), "1", 2, "1.00");
		claim(id, "13800000002");
		MainActivity main = home("13800000001");
		main.findViewById(R.id.account_hongbao_record).performClick();
		HongBaoRecordActivity records = opened(HongBaoRecordActivity.class).get();
		ListView list = records.listView.getRefreshableView();
		waitFor(() -> records.receiveAdapter != null); // the received tab has loaded, as the user sees before switching
		records.findViewById(R.id.hongbao_record_send).performClick();
		waitFor(() -> rows(list) == 1);
		String shown = texts(records.getWindow().getDecorView());
		assertTrue(shown, shown.contains("趣味红包") && shown.contains("2.00元") && shown.contains("1/2个") && shown.contains("共发出红包1个"));

		tapRow(list, 0);
		PersonalHongBaoRecordDetailActivity detail = opened(PersonalHongBaoRecordDetailActivity.class).get();
		shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("测试甲") && shown.contains("测试乙") && shown.contains("1.00"));
		detail.findViewById(R.id.rl_sendhongbao_continue).performClick();
		ShareToFriendActivity share = opened(ShareToFriendActivity.class).get();
		// The continue button reuses this packet: same id, and a share link to the same /h/ route
		// that claim posts to.
		assertEquals(id, share.getIntent().getStringExtra("id"));
		assertTrue(share.getIntent().getStringExtra("share_link").endsWith("/h/" + id));
	}

	@Test
	public void sentRecordsPageUpToTheLastPageAndRefreshFromTheFirst() throws Exception {
		String token = token("13800000001");
		// Eleven packets, one more than the first page shows, so one load-more brings the 11th
		// row.
		for (int i = 0; i < 11; i++) send(token, "4", 1, "1.00");
		MainActivity main = home("13800000001");
		main.findViewById(R.id.account_hongbao_record).performClick();
		HongBaoRecordActivity records = opened(HongBaoRecordActivity.class).get();
		ListView list = records.listView.getRefreshableView();
		records.findViewById(R.id.hongbao_record_send).performClick();
		waitFor(() -> rows(list) == 10);
		pull(records.listView, true);
		waitFor(() -> rows(list) == 11);
		// The next pull waits until the refresh has finished.
		waitFor(() -> !records.listView.isRefreshing());
		pullPastTheLastPage(records.listView);
		waitFor(() -> !records.listView.isRefreshing());
		assertEquals(11, rows(list));
		// The last page pull was under a second ago, so the refresh waits out the throttle. It
		// then reloads page one only, giving 10 rows.
		waitOutThrottle();
		pull(records.listView, false);
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void receivedRecordsOpenTheGroupOrTheMerchantPacket() throws Exception {
		// User 2 claims a 2.00 share of a group packet, then opens merchant packet 901 through the
		// API. The total of 7.00 is 2.00 plus 5.00, with the merchant packet expected in row 0.
		claim(send(token("13800000001"), "6", 3, "2.00"), "13800000002");
		call("/api/hongbao/open", "token", token("13800000002"), "id", "901");
		MainActivity main = home("13800000002");
		main.findViewById(R.id.account_hongbao_record).performClick();
		HongBaoRecordActivity records = opened(HongBaoRecordActivity.class).get();
		ListView list = records.listView.getRefreshableView();
		waitFor(() -> rows(list) == 2);
		String shown = texts(records.getWindow().getDecorView());
		assertTrue(shown, shown.contains("7.00") && shown.contains("共收到红包2个") && shown.contains("来自测试甲"));

		tapRow(list, 1);
		PersonalHongBaoRecordDetailActivity group = opened(PersonalHongBaoRecordDetailActivity.class).get();
		assertEquals("2.00", ((android.widget.TextView) group.findViewById(R.id.tv_personal_hongbao_detail_money)).getText().toString());
		// For a received group packet, the continue-sending button is hidden.
		assertEquals(View.GONE, group.findViewById(R.id.rl_sendhongbao_continue).getVisibility());
		tapRow(list, 0);
		shown = texts(opened(CaHongBaoActivity.class).get().getWindow().getDecorView());
		assertTrue(shown, shown.contains("5.00") && shown.contains("开业大吉，送您一个红包"));
	}

	@Test
	public void favouritesListCategoriesOpenATemplateAndDeleteSomeThenAll() throws Exception {
		String token = token("13800000002");
		// Templates 1 and 2 are expected in one category and 4 in another, giving two category
		// rows, with the first category's grid holding two items.
		for (String t : new String[] {"1", "2", "4"}) call("/api/favorite/add", "token", token, "template_id", t);
		MainActivity main = home("13800000002");
		main.findViewById(R.id.account_hongbao_favorite).performClick();
		ListView categories = opened(HongBaoFavoriteActivity.class).get().favoriteList;
		waitFor(() -> rows(categories) == 2);
		String shown = texts(categories);
		assertTrue(shown, shown.contains("趣味红包") && shown.contains("美食红包"));

		tapRow(categories, 0);
		HongBaoFavoriteDetailActivity detail = opened(HongBaoFavoriteDetailActivity.class).get();
		AbsListView grid = detail.refreshGridView.getRefreshableView();
		waitFor(() -> grid.getChildCount() == 2);
		// The grid holds only two items, so the first pull-up already reaches the last page.
		pullPastTheLastPage(detail.refreshGridView);
		tapRow(grid, 1);
		HongBaoTempletActivity templates = opened(HongBaoTempletActivity.class).get();
		assertEquals("1", templates.getIntent().getStringExtra("subject_id"));
		assertEquals("1", templates.getIntent().getStringExtra("template_id"));

		// A long press on item 0 starts delete mode. After the delete, two favourites remain, and
		// the later checks show template 2 was the one removed.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		detail.findViewById(R.id.rl_favorite_delete).performClick();
		waitFor(() -> backend.state().favorites.size() == 2 && grid.getChildCount() == 1);
		assertFalse(detail.isFinishing());
		// The right title button, then delete, removes the category's remaining favourite. The
		// detail screen then finishes and the category list drops to one row.
		detail.findViewById(R.id.title_bt_right).performClick();
		detail.findViewById(R.id.rl_favorite_delete).performClick();
		waitFor(detail::isFinishing);
		assertEquals(1, backend.state().favorites.size());
		assertEquals("4", backend.state().favorites.get(0).get("template_id"));
		waitFor(() -> rows(categories) == 1 && !texts(categories).contains("趣味红包"));
	}

	@Test
	public void deletingWithNothingSelectedAsksForASelection() throws Exception {
		call("/api/favorite/add", "token", token("13800000002"), "template_id", "1");
		home("13800000002").findViewById(R.id.account_hongbao_favorite).performClick();
		ListView categories = opened(HongBaoFavoriteActivity.class).get().favoriteList;
		waitFor(() -> rows(categories) == 1);
		tapRow(categories, 0);
		HongBaoFavoriteDetailActivity detail = opened(HongBaoFavoriteDetailActivity.class).get();
		AbsListView grid = detail.refreshGridView.getRefreshableView();
		waitFor(() -> grid.getChildCount() == 1);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		waitFor(() -> true);
		// This tap is expected to leave nothing selected, so delete must answer with the selection
		// toast and keep the favourite.
		grid.getChildAt(0).findViewById(R.id.item_hongbao_img).performClick();
		detail.findViewById(R.id.rl_favorite_delete).performClick();
		waitFor(() -> "请选择要删除的图片".equals(toast()));
		assertEquals(1, backend.state().favorites.size());
	}

	@Test
	public void messageDetailShowsTheMessageAndMarksItRead() throws Exception {
		home("13800000002").findViewById(R.id.rl_mymessage).performClick();
		HongBaoMyMessageActivity messages = opened(HongBaoMyMessageActivity.class).get();
		ListView list = messages.messageListView.getRefreshableView();
		waitFor(() -> rows(list) == 1);
		assertTrue(texts(list).contains("欢迎使用红包君"));
		tapRow(list, 0);
		String shown = texts(opened(HongBaoMyMessageDetailActivity.class).get().getWindow().getDecorView());
		assertTrue(shown, shown.contains("欢迎使用红包君") && shown.contains("选一个模板，给朋友发个红包吧"));
		// The status flips to "1" both on the backend and in the screen's in-memory list, without
		// a reload.
		assertEquals("1", backend.state().byMobile("13800000002").messages.get(0).get("status"));
		assertEquals("1", messages.messageList.get(0).getStatus());
	}

	@Test
	public void messagesPageUpToTheLastPageAndShowAWithdrawal() throws Exception {
		String token = token("13800000001");
		for (int i = 0; i < 10; i++) {
			// The withdraw call follows a pay-password verify each time. Ten rounds should each
			// leave a withdrawal message, next to the welcome message.
			call("/api/paypass/verify", "token", token, "pay_password", "123456");
			call("/api/account/withdraw", "token", token, "channel", "alipay", "account_name", "甲", "card_no", "a@b.c", "bank", "", "money", "10");
		}
		home("13800000001").findViewById(R.id.rl_mymessage).performClick();
		HongBaoMyMessageActivity messages = opened(HongBaoMyMessageActivity.class).get();
		ListView list = messages.messageListView.getRefreshableView();
		waitFor(() -> rows(list) == 10);
		// The first page loaded under a second ago, so the pull waits out the throttle before
		// loading more.
		waitOutThrottle();
		pull(messages.messageListView, true);
		waitFor(() -> rows(list) == 11);
		waitFor(() -> !messages.messageListView.isRefreshing());
		pullPastTheLastPage(messages.messageListView);

		// Item 9 is checked to be a withdrawal message, listing 10.00 and the Alipay channel.
		tapRow(list, 9);
		String shown = texts(opened(HongBaoMyMessageDetailActivity.class).get().getWindow().getDecorView());
		assertTrue(shown, shown.contains("提现申请已提交") && shown.contains("10.00元") && shown.contains("支付宝"));
	}

	@Test
	public void anExpiredSessionLogsOutAndClosesEachScreen() {
		MainActivity main = home("13800000001");
		int[] entries = {R.id.title_bt_right_main, R.id.account_hongbao_record, R.id.account_hongbao_favorite, R.id.rl_mymessage};
		Class<?>[] screens = {GetHongBaoActivity.class, HongBaoRecordActivity.class, HongBaoFavoriteActivity.class,
				HongBaoMyMessageActivity.class};
		for (int i = 0; i < entries.length; i++) {
			// Each earlier round ends logged out, so every round after the first logs in again.
			if (i > 0) loginAs("13800000001", "123456");
			// Clearing the tokens makes the screen's first request fail its session check, which
			// should close the screen, log out and toast.
			backend.state().tokens.clear();
			main.findViewById(entries[i]).performClick();
			@SuppressWarnings("unchecked")
			Activity screen = opened((Class<Activity>) screens[i]).get();
			waitFor(screen::isFinishing);
			assertFalse(com.welrefen.hongbaoshuo.app.AppContext.getInstance().isLogin());
			assertEquals("请先登录", toast());
		}
	}
}
