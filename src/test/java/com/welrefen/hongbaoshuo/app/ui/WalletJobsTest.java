/*
 * Walks the wallet screens as a logged-in user reaches them: from the side menu's avatar to the
 * account screen, then the pay-password, balance and withdrawal screens. Tests check texts, toasts
 * and dialogs in the app, and the pay password, balance and withdrawal list in the backend state.
 * Screens are opened through open, which takes the activity the app asked for from the shadow
 * queue and builds it, keeping its controller so comeBackTo can later pause and resume it. Input
 * goes through type, key by key, because several screens here react to typing with no submit
 * click. User 13800000001 has pay password 123456 and 100.00; 13800000002 has no pay password set.
 */
package com.welrefen.hongbaoshuo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.AppTestCase;
import com.welrefen.hongbaoshuo.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.State;

/** The wallet: set, change and find the pay password, balance with its withdrawal log, withdrawal to Alipay. */
public class WalletJobsTest extends AppTestCase {

	/**
	 * Holds the controllers of activities built by open, keyed by the activity, so comeBackTo can
	 * drive their lifecycle. An activity not opened through open has no entry.
	 */
	private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	/** Logs in, then opens the account screen from the side menu's avatar, as the user does. */
	private AccountInfoActivity openAccount(String mobile) {
		// Login happens after the main screen is up, so the menu fragment shows the logged-in
		// avatar. The account screen counts as loaded once its pay-password label is non-empty.
		MainActivity main = (MainActivity) startApp();
		loginAs(mobile, "123456");
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) != null);
		Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		menu.getView().findViewById(R.id.iv_login).performClick();
		AccountInfoActivity account = open(AccountInfoActivity.class);
		waitFor(() -> text(account, R.id.tv_account_pay_password).length() > 0);
		return account;
	}

	/** Opens the balance screen from the account screen and waits for its balance and first log page. */
	private GetAccountBalanceActivity openBalance(String mobile) {
		click(openAccount(mobile), R.id.rl_account_balance);
		GetAccountBalanceActivity balance = open(GetAccountBalanceActivity.class);
		// balanceLogs turns non-null once the first page of the log has come back.
		waitFor(() -> balance.balanceLogs != null);
		return balance;
	}

	/** Waits until the app asks for an activity of the class (dropping earlier requests), then starts it as the system would. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Class<T> cls) {
		// Each poll drops one queued intent of another class and stops when a matching one heads
		// the queue; e.g. with queue [Main, Account] and cls Account, the first poll drops Main
		// and the next one matches.
		waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			if (i != null && !i.getComponent().getClassName().equals(cls.getName()))
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return i != null && i.getComponent().getClassName().equals(cls.getName());
		});
		// setup runs create, start, postCreate, resume and visible with the app's own intent, so
		// the activity gets its extras as if the system had launched it.
		ActivityController<T> c = Robolectric.buildActivity(cls, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		controllers.put(c.get(), c);
		return c.get();
	}

	/** The user comes back to a screen that was under another. */
	private void comeBackTo(Activity a) {
		// Pausing then resuming fires onResume again, which is where the screen is expected to
		// reload its data.
		controllers.get(a).pause().resume();
	}

	/** Types the text key by key. */
	private static void type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		// Appending one character at a time fires the text watchers once per key, as the screens
		// that act during typing need.
		for (char c : text.toCharArray()) field.append(String.valueOf(c));
		waitFor(() -> true);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		waitFor(() -> true);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns the dialog it clicked in, so the caller can check isShowing after the click.
	 */
	private static Dialog clickInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		waitFor(() -> true);
		return d;
	}

	/** Once the list is still, a finger drags it down from its top, or up from its bottom (scrolled to its end first), and lets go. */
	private static void pull(GetAccountBalanceActivity a, boolean up) {
		// Waiting for the current refresh to end keeps this pull from landing while one is still
		// running.
		waitFor(() -> !a.balanceListView.isRefreshing());
		ListView list = a.balanceListView.getRefreshableView();
		if (up) {
			// A large scrollListBy brings the last item into view, so the pull-up starts from the
			// end of the list.
			list.scrollListBy(100000);
			waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		}
		View view = a.balanceListView;
		long t = SystemClock.uptimeMillis();
		// The finger goes down 20 px inside the top or bottom edge, makes 27 moves of 15 px 10 ms
		// apart and lifts at t+500. That is 405 px of drag: down from y 20 to 425, or up from
		// height-20 to height-425.
		int from = up ? view.getHeight() - 20 : 20, step = up ? -15 : 15;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 27; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, from + i * step, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, from + 27 * step, 0));
	}

	/** Opens the withdrawal form from the balance screen and submits it filled in, once it shows the balance. */
	private GetBalanceToAlipayActivity submitWithdrawal(GetAccountBalanceActivity balance, String account, String name, String money) {
		tap(balance.findViewById(R.id.tv_account_balance_get_btn));
		GetBalanceToAlipayActivity form = open(GetBalanceToAlipayActivity.class);
		// The typed amount is checked against the balance, so typing waits until the form has
		// loaded it.
		waitFor(() -> form.balance.length() > 0);
		type(form, R.id.et_getbalance_alipay_account, account);
		type(form, R.id.et_getbalance_alipay_name, name);
		type(form, R.id.et_getbalance_alipay_getmoney, money);
		click(form, R.id.bt_getbalance_alipay_submit);
		return form;
	}

	private static void addWithdrawals(State.User u, int n) {
		// Withdrawal i gets money i.00, status 1 + i % 3 and day digit 1 + i % 9; e.g. i 1 gives
		// 1.00 with status 2, i 3 gives status 1, and i 12 gives 12.00. Map.of is wrapped in a
		// LinkedHashMap so entries can be changed later.
		for (int i = 1; i <= n; i++)
			u.withdrawals.add(new LinkedHashMap<>(Map.of("id", "w" + i, "channel", "alipay", "money", i + ".00",
					"status", String.valueOf(1 + i % 3), "create_time", "2015-06-0" + (1 + i % 9) + " 10:00:00")));
	}

	@Test
	public void setPayPasswordForTheFirstTimeWithSmsCode() {
		AccountInfoActivity account = openAccount("13800000002");
		assertEquals("未设置", text(account, R.id.tv_account_pay_password));
		click(account, R.id.rl_account_pay_password);
		SetAccountPayPasswordActivity set = open(SetAccountPayPasswordActivity.class);
		// Opening the screen sends an SMS code, which the test takes from the backend's smsCodes;
		// the prompt shows the number masked.
		waitFor(() -> backend.state().smsCodes.containsKey("13800000002"));
		assertTrue(screen(set).contains("输入手机号138****0002收到的短信验证码"));
		type(set, R.id.et_paypassword_yanzhengma, backend.state().smsCodes.get("13800000002"));
		click(set, R.id.btn_paypassword_submit);
		// The code step and the password step share one submit button; the setting layout turning
		// visible marks the second step.
		waitFor(() -> set.findViewById(R.id.ll_paypassword_setting).getVisibility() == View.VISIBLE);
		type(set, R.id.et_paypassword_setting, "654321");
		type(set, R.id.tv_paypassword_setting_check, "654321");
		click(set, R.id.btn_paypassword_submit);
		waitFor(set::isFinishing);
		assertEquals("设置支付密码成功", toast());
		assertEquals("654321", backend.state().byMobile("13800000002").payPassword);
		// Back on the account screen, only the refresh on resume can turn the label to its set
		// state.
		comeBackTo(account);
		waitFor(() -> text(account, R.id.tv_account_pay_password).equals("修改/找回"));
	}

	@Test
	public void changePayPasswordAfterTheOldOne() {
		AccountInfoActivity account = openAccount("13800000001");
		click(account, R.id.rl_account_pay_password);
		// Edit and find go through a shared intermediate screen, and open drops any earlier queued
		// intent before each step.
		click(open(EidtAndFindPayPasswordActivity.class), R.id.rl_account_pay_password_edit);
		EidtPayPasswordActivity edit = open(EidtPayPasswordActivity.class);
		type(edit, R.id.et_paypassword_edit_old, "123456");
		// Typing the whole old password, with no click, checks it and reveals the new-password
		// fields.
		waitFor(() -> edit.findViewById(R.id.ll_paypassword_edit_new).getVisibility() == View.VISIBLE);
		type(edit, R.id.et_paypassword_edit_new, "222333");
		type(edit, R.id.tv_paypassword_edit_new_check, "222333");
		click(edit, R.id.btn_paypassword_edit_submit);
		waitFor(edit::isFinishing);
		assertEquals("222333", backend.state().byMobile("13800000001").payPassword);
	}

	@Test
	public void findPayPasswordBySmsCode() {
		AccountInfoActivity account = openAccount("13800000001");
		click(account, R.id.rl_account_pay_password);
		click(open(EidtAndFindPayPasswordActivity.class), R.id.rl_account_pay_password_find);
		FindPayPasswordActivity find = open(FindPayPasswordActivity.class);
		waitFor(() -> backend.state().smsCodes.containsKey("13800000001"));
		type(find, R.id.et_find_paypassword_yanzhengma, backend.state().smsCodes.get("13800000001"));
		click(find, R.id.btn_find_paypassword_submit);
		waitFor(() -> find.findViewById(R.id.ll_find_paypassword).getVisibility() == View.VISIBLE);
		type(find, R.id.et_find_paypassword, "777888");
		type(find, R.id.tv_find_paypassword_check, "777888");
		click(find, R.id.btn_find_paypassword_submit);
		waitFor(find::isFinishing);
		assertEquals("设置支付密码成功", toast());
		assertEquals("777888", backend.state().byMobile("13800000001").payPassword);
	}

	@Test
	public void balanceAndWithdrawalLogPageByPage() {
		// With twelve withdrawals and pages of ten, the first load shows ten rows. A pull up from
		// the end loads the last two, and a further pull finds no more.
		addWithdrawals(backend.state().byMobile("13800000001"), 12);
		GetAccountBalanceActivity balance = openBalance("13800000001");
		waitFor(() -> balance.balanceAdapter != null);
		String shown = screen(balance);
		// After the balance, the button and the log header, the screen starts with row i 1: its
		// time, 1.00 and the label for status 2.
		assertTrue(shown, shown.startsWith("账户余额\n100.00\n提现\n提现明细\n2015-06-02 10:00\n1.00\n提现完成\n"));
		assertEquals(10, balance.balanceAdapter.getCount());
		pull(balance, true);
		waitFor(() -> balance.balanceAdapter.getCount() == 12);
		assertEquals("12.00", balance.balanceLogs.get(11).getMoney());
		waitFor(() -> !balance.balanceListView.isRefreshing());
		// Wall-clock time rather than the uptime clock, so the check catches a last-page pull that
		// blocks the thread for a second or more.
		long start = Instant.now().toEpochMilli();
		pull(balance, true);
		waitFor(() -> "已经是最后一页".equals(toast()));
		assertTrue("the pull froze the screen", Instant.now().toEpochMilli() - start < 1000);
		assertEquals(12, balance.balanceAdapter.getCount());
	}

	/** Pulling down reloads page 1, also when the log was empty (the refresh then ends and the next pull works). */
	@Test
	public void pullDownReloadsTheLogEvenWhenEmpty() {
		// User 13800000002 starts with no withdrawals. The first pull-down must end its refresh
		// and leave the tip hidden, and the second must show the one new row.
		GetAccountBalanceActivity balance = openBalance("13800000002");
		pull(balance, false);
		waitFor(() -> !balance.balanceListView.isRefreshing());
		assertEquals(View.GONE, balance.findViewById(R.id.tv_account_balance_get_tip).getVisibility());
		addWithdrawals(backend.state().byMobile("13800000002"), 1);
		pull(balance, false);
		waitFor(() -> balance.balanceAdapter != null && !balance.balanceListView.isRefreshing());
		assertTrue(screen(balance), screen(balance).endsWith("提现明细\n2015-06-02 10:00\n1.00\n提现完成\n"));
	}

	@Test
	public void withdrawToAlipayWithPayPassword() {
		GetAccountBalanceActivity balance = openBalance("13800000001");
		GetBalanceToAlipayActivity form = submitWithdrawal(balance, "zhang@example.com", "张三", "30");
		// The form shows the balance with two decimals followed by the unit.
		assertEquals("100.00元", text(form, R.id.tv_getbalance_alipay_balance));
		InputPayPasswordForGetBalanceActivity pin = open(InputPayPasswordForGetBalanceActivity.class);
		// Typing the password, with no click, submits it and leads to the success screen.
		type(pin, R.id.et_paypassword_input, "123456");
		GetBalanceSuccessPagerActivity done = open(GetBalanceSuccessPagerActivity.class);
		assertEquals("余额提现\n提现申请已提交\n￥30.00\n完成\n", screen(done));
		State.User u = backend.state().byMobile("13800000001");
		// The backend takes 30.00 off 100.00 and records the withdrawal first in the list with
		// status 1; the list then shows it with the pending label.
		assertEquals(new BigDecimal("70.00"), u.balance);
		assertEquals(Map.of("id", u.withdrawals.get(0).get("id"), "channel", "alipay", "money", "30.00", "status", "1",
				"create_time", u.withdrawals.get(0).get("create_time")), u.withdrawals.get(0));
		tap(done.findViewById(R.id.bt_getbalance_success_back));
		GetAccountBalanceActivity after = open(GetAccountBalanceActivity.class);
		waitFor(() -> after.balanceAdapter != null);
		// (?s) lets .* span line breaks. With no other withdrawals, the new row must be the last
		// text on the screen.
		assertTrue(screen(after), screen(after).matches("(?s)账户余额\n70.00\n提现\n提现明细\n.*\n30.00\n审核中\n"));
	}

	/** The harmless mistakes of setting the pay password: a wrong SMS code, then a second entry that differs. */
	@Test
	public void wrongSmsCodeAndDifferingSecondEntryAreAskedAgain() {
		AccountInfoActivity account = openAccount("13800000002");
		click(account, R.id.rl_account_pay_password);
		SetAccountPayPasswordActivity set = open(SetAccountPayPasswordActivity.class);
		waitFor(() -> backend.state().smsCodes.containsKey("13800000002"));
		String code = backend.state().smsCodes.get("13800000002");
		// Picks a code sure to differ from the real one: 2222 if the real code is 1111, otherwise
		// 1111.
		type(set, R.id.et_paypassword_yanzhengma, code.equals("1111") ? "2222" : "1111");
		click(set, R.id.btn_paypassword_submit);
		waitFor(() -> "验证码错误".equals(toast()));
		assertEquals(View.VISIBLE, set.findViewById(R.id.ll_paypassword_yanzhengma).getVisibility());
		click(set, R.id.iv_clear_paypassword_yanzhengma);
		type(set, R.id.et_paypassword_yanzhengma, code);
		click(set, R.id.btn_paypassword_submit);
		waitFor(() -> set.findViewById(R.id.ll_paypassword_setting).getVisibility() == View.VISIBLE);
		type(set, R.id.et_paypassword_setting, "654321");
		// A second entry differing in its last digit is reported as soon as it is typed. The check
		// field is cleared and submit disabled, and nothing reaches the backend.
		type(set, R.id.tv_paypassword_setting_check, "654320");
		assertEquals("两次密码输入不一致", toast());
		assertEquals("", text(set, R.id.tv_paypassword_setting_check));
		assertFalse(set.findViewById(R.id.btn_paypassword_submit).isEnabled());
		assertEquals("", backend.state().byMobile("13800000002").payPassword);
	}

	@Test
	public void wrongOldPayPasswordKeepsTheFirstStep() {
		AccountInfoActivity account = openAccount("13800000001");
		click(account, R.id.rl_account_pay_password);
		click(open(EidtAndFindPayPasswordActivity.class), R.id.rl_account_pay_password_edit);
		EidtPayPasswordActivity edit = open(EidtPayPasswordActivity.class);
		// A wrong old password is checked once typed; the field is cleared, and the new-password
		// fields stay hidden.
		type(edit, R.id.et_paypassword_edit_old, "111111");
		waitFor(() -> "支付密码错误".equals(toast()));
		assertEquals("", text(edit, R.id.et_paypassword_edit_old));
		assertEquals(View.GONE, edit.findViewById(R.id.ll_paypassword_edit_new).getVisibility());
		assertEquals("123456", backend.state().byMobile("13800000001").payPassword);
	}

	/** The form's rules: amount at least 10 and within the balance; a balance under 10 can't be withdrawn. */
	@Test
	public void withdrawalAmountMustBeWithinMinimumAndBalance() {
		GetAccountBalanceActivity balance = openBalance("13800000001");
		// "." gives no amount. Then 9.99 hits the minimum of 10 and 100.01 exceeds the 100.00
		// balance, each refused by toast, and no activity is started.
		GetBalanceToAlipayActivity form = submitWithdrawal(balance, "zhang@example.com", "张三", ".");
		assertEquals("请输入提现金额", toast());
		((EditText) form.findViewById(R.id.et_getbalance_alipay_getmoney)).setText("9.99");
		click(form, R.id.bt_getbalance_alipay_submit);
		assertEquals("提现金额不能少于10元", toast());
		((EditText) form.findViewById(R.id.et_getbalance_alipay_getmoney)).setText("100.01");
		click(form, R.id.bt_getbalance_alipay_submit);
		assertEquals("提现金额不能超过账户余额", toast());
		assertNull(shadowOf(form).getNextStartedActivity());
		// A new form opened from the same balance screen reads 9.99, under the minimum, so
		// submitting 10 is refused before the pin step and the backend balance stays.
		backend.state().byMobile("13800000001").balance = new BigDecimal("9.99");
		GetBalanceToAlipayActivity poor = submitWithdrawal(balance, "zhang@example.com", "张三", "10");
		assertEquals("9.99", poor.balance);
		assertEquals("余额不足10元，暂不能提现", toast());
		assertEquals(new BigDecimal("9.99"), backend.state().byMobile("13800000001").balance);
	}

	/** Without a pay password the form asks to set one; cancel closes the question, "去设置" leads to setting it. */
	@Test
	public void withdrawalWithoutPayPasswordLeadsToSettingIt() {
		backend.state().byMobile("13800000002").balance = new BigDecimal("50.00");
		GetAccountBalanceActivity balance = openBalance("13800000002");
		GetBalanceToAlipayActivity form = submitWithdrawal(balance, "li@example.com", "李四", "20");
		// The question dialog's left button cancels it, and the form can then submit again and ask
		// once more. The right button finishes the form and asks for the set-password screen.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("请先设置支付密码\n"));
		assertFalse(clickInDialog(R.id.dialog_left).isShowing());
		click(form, R.id.bt_getbalance_alipay_submit);
		assertFalse(clickInDialog(R.id.dialog_right).isShowing());
		assertTrue(form.isFinishing());
		open(SetAccountPayPasswordActivity.class);
		assertEquals(new BigDecimal("50.00"), backend.state().byMobile("13800000002").balance);
	}

	/** A wrong pay password offers retry three times; the fourth wrong one closes the screen; nothing is withdrawn. */
	@Test
	public void wrongPayPasswordAtWithdrawalRetriesThenCloses() {
		GetAccountBalanceActivity balance = openBalance("13800000001");
		submitWithdrawal(balance, "zhang@example.com", "张三", "30");
		InputPayPasswordForGetBalanceActivity pin = open(InputPayPasswordForGetBalanceActivity.class);
		// Each round waits for a dialog other than the one before, clicks its left (retry) button
		// and expects the input cleared.
		for (int i = 0; i < 3; i++) {
			Dialog before = ShadowDialog.getLatestDialog();
			type(pin, R.id.et_paypassword_input, "000000");
			waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left) != null);
			clickInDialog(R.id.dialog_left);
			assertEquals("", text(pin, R.id.et_paypassword_input));
		}
		// The fourth wrong entry closes the screen, and the backend keeps the balance and the
		// empty list.
		type(pin, R.id.et_paypassword_input, "000000");
		waitFor(pin::isFinishing);
		assertEquals(new BigDecimal("100.00"), backend.state().byMobile("13800000001").balance);
		assertTrue(backend.state().byMobile("13800000001").withdrawals.isEmpty());
	}

	/** A network failure at the withdrawal's pay password takes the loading dialog down. */
	@Test
	public void networkFailureAtWithdrawalPasswordTakesTheLoadingDown() {
		submitWithdrawal(openBalance("13800000001"), "zhang@example.com", "张三", "30");
		InputPayPasswordForGetBalanceActivity pin = open(InputPayPasswordForGetBalanceActivity.class);
		// The backend is stopped only after the pin screen is open, so only the password
		// submission fails.
		backend.stop();
		type(pin, R.id.et_paypassword_input, "123456");
		waitFor(() -> "提交失败".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opened with no one logged in, the screens that set or find the pay password close. */
	@Test
	public void payPasswordScreensCloseWithNoOneLoggedIn() {
		startApp();
		// Each screen is built without an intent while no one is logged in, and finishes during
		// its own setup.
		assertTrue(Robolectric.buildActivity(SetAccountPayPasswordActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(FindPayPasswordActivity.class).setup().get().isFinishing());
	}

	/** A session the server no longer knows: the balance screen says so, logs out and closes. */
	@Test
	public void expiredSessionOnBalanceLogsOut() {
		AccountInfoActivity account = openAccount("13800000001");
		// Clearing the tokens makes the backend reject the existing session at the balance
		// request.
		backend.state().tokens.clear();
		click(account, R.id.rl_account_balance);
		GetAccountBalanceActivity balance = open(GetAccountBalanceActivity.class);
		waitFor(balance::isFinishing);
		assertEquals("请先登录", toast());
		assertFalse(AppContext.getInstance().isLogin());
	}
}
