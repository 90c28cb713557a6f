/*
 * Covers the send flow from subject to share: choosing a template, favouriting, amount and count
 * limits, payment by balance, by Alipay or by both, and sharing. openSubject, sendScreen and
 * payScreen build on each other, and each step starts the next activity by hand with open, which
 * discards queued intents for other classes. Balance payments go through the pay-password
 * activity. Alipay payments go through answerPayment, which runs WXPayEntryActivity on the charge
 * intent and hands its result back to the pay screen. The static setPaidForTest flag decides
 * whether that result counts as paid and is reset in finally. Assertions check screen text and the
 * backend State: packets, charges, balances, favourites and tokens.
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
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.AppTestCase;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.service.ShareSuccessService;
import com.welrefen.hongbaoshuo.app.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** Sending a red packet: template, favourite, amount and count, payment (balance, Alipay, both), share. */
public class SendJobsTest extends AppTestCase {

	/** Starts, as the system would, the activity of that class the app asked for (skipping earlier ones). */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Class<T> cls) {
		waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			// Intents for other classes are consumed as they are seen, so the wait ends only with
			// the target at the head of the queue.
			if (i != null && !i.getComponent().getClassName().equals(cls.getName()))
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return i != null && i.getComponent().getClassName().equals(cls.getName());
		});
		// Returns the activity itself after setup has run its lifecycle, so there is no controller
		// for later lifecycle steps.
		return (T) Robolectric.buildActivity(cls, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	private static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	private static void type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		// Appending one character at a time fires the field's text watchers once per keystroke.
		// Amount limits and six-digit pay-password handling therefore see input as typing would
		// produce it.
		for (char c : text.toCharArray()) field.append(String.valueOf(c));
		waitFor(() -> true);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static long userChanges() {
		// Counts every USER_CHANGE broadcast sent so far, so callers compare a value taken before
		// with one taken after.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.hongbaoshuo.action.USER_CHANGE".equals(i.getAction())).count();
	}

	private State state() {
		return backend.state();
	}

	/** Home screen, (log in,) tap the first subject of the first tab (萌宠: 喵星人红包 ¥6.66 fixed, 汪星人红包 free). */
	private static HongBaoTempletActivity openSubject(String mobile) {
		MainActivity main = (MainActivity) startApp();
		// A null mobile skips the login and leaves a guest.
		if (mobile != null) loginAs(mobile, "123456");
		waitFor(() -> main.findViewById(R.id.subject_grid_funny) != null
				&& ((GridView) main.findViewById(R.id.subject_grid_funny)).getCount() > 0);
		((GridView) main.findViewById(R.id.subject_grid_funny)).performItemClick(null, 0, 0);
		HongBaoTempletActivity templets = open(HongBaoTempletActivity.class);
		// A non-null adapter marks the templates as loaded.
		waitFor(() -> templets.templetAdapter != null);
		return templets;
	}

	/** The pager's page of the first template (喵星人红包). */
	private static View firstPage(HongBaoTempletActivity templets) {
		for (int i = 0; i < templets.templetPager.getChildCount(); i++) {
			// Pages are matched by their counter text because the pager's child order need not
			// follow template order, and position 0 holds a copy of the last page.
			if (texts(templets.templetPager.getChildAt(i)).contains("1  /  2")) return templets.templetPager.getChildAt(i);
		}
		throw new AssertionError("no first page");
	}

	/** The send screen of template number page (1 or 2) of 萌宠. */
	private static SendHongBaoActivity sendScreen(String mobile, int page) {
		HongBaoTempletActivity templets = openSubject(mobile);
		// Pager position 1 shows the first (fixed-price) template and position 2 the second
		// (free-amount) one.
		templets.templetPager.setCurrentItem(page);
		tap(templets, R.id.btn_send_hongbao);
		return open(SendHongBaoActivity.class);
	}

	/** The pay screen for count packets of amount (template 2), or of ¥6.66 (template 1) when amount is null. */
	private static PayHongbaoActivity payScreen(String mobile, String amount, String count) {
		// Template 1 fixes the price, so only the count is set. For template 2 the amount is
		// typed.
		SendHongBaoActivity send = sendScreen(mobile, amount == null ? 1 : 2);
		if (amount != null) type(send, R.id.tv_price, amount);
		((EditText) send.findViewById(R.id.btn_number)).setText(count);
		tap(send, R.id.btn_input_hongbao);
		PayHongbaoActivity pay = open(PayHongbaoActivity.class);
		// The balance text fills in once the balance has loaded, so the returned screen is ready
		// to pay.
		waitFor(() -> text(pay, R.id.tx_pay_hongbao_balance).length() > 0);
		return pay;
	}

	/** Runs the Ping++ stand-in the pay screen started and hands its answer back to the pay screen. */
	private static void answerPayment(PayHongbaoActivity pay) {
		// A one-element array, because the lambda can only capture effectively final locals.
		Intent[] started = new Intent[1];
		waitFor(() -> {
			// Results for other activities are drained and dropped until the WXPayEntryActivity
			// launch turns up.
			org.robolectric.shadows.ShadowActivity.IntentForResult i = shadowOf(pay).getNextStartedActivityForResult();
			if (i != null && i.intent.getComponent().getClassName().equals(WXPayEntryActivity.class.getName())) started[0] = i.intent;
			return started[0] != null;
		});
		Intent charge = started[0];
		assertTrue(charge.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"order_no\""));
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, charge).setup().get();
		waitFor(entry::isFinishing);
		// Passes the entry activity's result code and data to the pay screen as if it returned
		// from startActivityForResult.
		shadowOf(pay).receiveResult(charge, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
		waitFor(() -> true);
	}

	/** From the pay screen: the sealed packet appears 2 s after the payment; tapping it opens the share screen. */
	private static ShareToFriendActivity openSealedPacket() {
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.iv_hongbao_fa) != null);
		dialog().findViewById(R.id.iv_hongbao_fa).performClick();
		return open(ShareToFriendActivity.class);
	}

	/** 2 × ¥6.66 paid from the balance of the first user with the pay password. */
	private static ShareToFriendActivity payByBalance() {
		// 2 × 6.66 = 13.32, so the balance should drop from 100.00 to 86.68.
		PayHongbaoActivity pay = payScreen("13800000001", null, "2");
		assertTrue(checked(pay, R.id.cb_pay_hongbao_balance));
		tap(pay, R.id.btn_pay_hongbao_submit);
		InputPayPasswordActivity pin = open(InputPayPasswordActivity.class);
		type(pin, R.id.et_paypassword_input, "123456");
		waitFor(pin::isFinishing);
		return openSealedPacket();
	}

	@Test
	public void subjectShowsItsTemplatesWithPriceAndTheChosenOneIsSent() {
		HongBaoTempletActivity templets = openSubject("13800000001");
		assertEquals("萌宠", text(templets, R.id.head_title_textView));
		String page = texts(templets.templetPager);
		// The trailing 3 is the template's favourite count, which the star test sees become 4.
		assertTrue(page, page.contains("¥ 6.66\n1  /  2 \n3\n"));
		assertFalse("loading dialog left open", dialog().isShowing());

		tap(templets, R.id.btn_send_hongbao);
		SendHongBaoActivity fixed = open(SendHongBaoActivity.class);
		assertEquals("6.66", text(fixed, R.id.tv_price));
		// A fixed-price template locks the amount field.
		assertFalse(fixed.findViewById(R.id.tv_price).isEnabled());
		assertEquals("￥6.66", text(fixed, R.id.tv_total_price));

		templets.templetPager.setCurrentItem(0, false); // the copy of the last page, as a swipe to the left settles there
		tap(templets, R.id.btn_send_hongbao);
		// Position 0 is the copy of the free template, so its amount starts empty.
		assertEquals("", text(open(SendHongBaoActivity.class), R.id.tv_price));

		templets.templetPager.setCurrentItem(2);
		tap(templets, R.id.btn_send_hongbao);
		SendHongBaoActivity free = open(SendHongBaoActivity.class);
		assertEquals("", text(free, R.id.tv_price));
		assertTrue(free.findViewById(R.id.tv_price).isEnabled());
	}

	@Test
	public void starAddsTheTemplateToMyFavourites() {
		HongBaoTempletActivity templets = openSubject("13800000001");
		View star = firstPage(templets).findViewById(R.id.rl_template_collection);
		tap(star);
		waitFor(() -> "已加入喜欢的红包".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", ((TextView) star.findViewById(R.id.template_collection_num)).getText().toString());
		assertEquals(1, state().favorites.size());
		assertEquals("1", state().favorites.get(0).get("template_id"));

		templets.finish();
		// A fresh MainActivity is used to reach the side-menu fragment, once it is attached.
		MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) != null);
		Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		menu.getView().findViewById(R.id.account_hongbao_favorite).performClick();
		HongBaoFavoriteActivity favourites = open(HongBaoFavoriteActivity.class);
		waitFor(() -> texts(favourites.findViewById(R.id.hongbao_favorite_listview)).contains("趣味红包"));
	}

	@Test
	public void amountTimesCountIsTheTotalThatGoesToPayment() {
		SendHongBaoActivity send = sendScreen("13800000001", 2);
		type(send, R.id.tv_price, "2.5");
		tap(send, R.id.btn_jia_number);
		tap(send, R.id.btn_jia_number);
		// Starting from 1, two plus taps give 3, and 2.5 × 3 = 7.50.
		assertEquals("3", text(send, R.id.btn_number));
		assertEquals("￥7.50", text(send, R.id.tv_total_price));
		tap(send, R.id.btn_input_hongbao);
		PayHongbaoActivity pay = open(PayHongbaoActivity.class);
		assertEquals("￥7.50", text(pay, R.id.tx_pay_hongbao_money));
		waitFor(() -> "100.00".equals(text(pay, R.id.tx_pay_hongbao_balance)));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void zeroAmountIsRefused() {
		SendHongBaoActivity send = sendScreen("13800000001", 2);
		// The xhdpi qualifier checks that the count's text size resolves from dimen space_17,
		// within half a pixel.
		assertEquals(send.getResources().getDimension(R.dimen.space_17), ((TextView) send.findViewById(R.id.btn_number)).getTextSize(), 0.5f);
		// No amount was typed, so the amount counts as zero.
		tap(send, R.id.btn_input_hongbao);
		waitFor(() -> "单个金额必须大于0元".equals(ShadowToast.getTextOfLatestToast()));
		// open already consumed the send screen's intent, so any intent queued now would have come
		// from this tap.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void withoutATemplateSendOpensNothing() {
		// Only an "id" extra, no template data: with an amount typed, send still must start
		// nothing.
		SendHongBaoActivity send = Robolectric.buildActivity(SendHongBaoActivity.class, new Intent().putExtra("id", "1")).setup().get();
		type(send, R.id.tv_price, "1");
		tap(send, R.id.btn_input_hongbao);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void amountAndCountStayInTheirBounds() {
		SendHongBaoActivity send = sendScreen("13800000001", 2);
		// A lone "." is cleared, 1500 is capped to 1000.00, minus stops at 1, a count of 150 is
		// capped to 100, and the total is 1000.00 × 100.
		type(send, R.id.tv_price, ".");
		assertEquals("", text(send, R.id.tv_price));
		type(send, R.id.tv_price, "1500");
		assertEquals("1000.00", text(send, R.id.tv_price));
		tap(send, R.id.btn_jian_number);
		assertEquals("1", text(send, R.id.btn_number));
		((EditText) send.findViewById(R.id.btn_number)).setText("150");
		assertEquals("100", text(send, R.id.btn_number));
		assertEquals("￥100000.00", text(send, R.id.tv_total_price));
		tap(send, R.id.btn_jia_number);
		assertEquals("100", text(send, R.id.btn_number));
	}

	@Test
	public void payFromTheBalanceWithThePayPassword() {
		ShareToFriendActivity share = payByBalance();
		assertEquals(1, state().packets.size());
		State.Packet packet = state().packets.values().iterator().next();
		assertEquals(2, packet.num);
		assertEquals(new BigDecimal("86.68"), state().byMobile("13800000001").balance);
		assertEquals(packet.id, share.activityId);
		assertTrue(texts(share.getWindow().getDecorView()).contains("发送至"));
	}

	@Test
	public void wrongPayPasswordOffersRetryUpToTheLimit() {
		PayHongbaoActivity pay = payScreen("13800000001", null, "1");
		tap(pay, R.id.btn_pay_hongbao_submit);
		InputPayPasswordActivity pin = open(InputPayPasswordActivity.class);
		for (int i = 0; i < 3; i++) {
			Dialog before = dialog();
			type(pin, R.id.et_paypassword_input, "111111");
			// Waits for a new dialog instance, since the previous round's retry dialog would
			// otherwise still be the latest.
			waitFor(() -> dialog() != before && dialog().isShowing() && dialog().findViewById(R.id.dialog_left) != null);
			assertTrue(texts(dialog().getWindow().getDecorView()).contains("重试"));
			// The left button retries, which empties the field for the next six digits.
			dialog().findViewById(R.id.dialog_left).performClick();
			assertEquals("", text(pin, R.id.et_paypassword_input));
		}
		// A fourth wrong entry closes the pin screen with the too-many-attempts toast, and nothing
		// is charged.
		type(pin, R.id.et_paypassword_input, "111111");
		waitFor(pin::isFinishing);
		assertEquals("支付密码错误次数过多，请找回支付密码", ShadowToast.getTextOfLatestToast());
		assertTrue(state().packets.isEmpty());
		assertEquals(new BigDecimal("100.00"), state().byMobile("13800000001").balance);
	}

	@Test
	public void alipayThatIsNotPaidCreatesNoPacket() {
		// User 2's balance is 0.00, so the balance option is gone and Alipay is preselected, with
		// WeChat and UnionPay hidden.
		PayHongbaoActivity pay = payScreen("13800000002", null, "1");
		assertEquals(View.GONE, pay.findViewById(R.id.cb_pay_hongbao_balance).getVisibility());
		assertTrue(checked(pay, R.id.cb_pay_hongbao_zfb));
		assertFalse(pay.findViewById(R.id.cb_pay_hongbao_wx).isShown() || pay.findViewById(R.id.cb_pay_hongbao_yl).isShown());
		tap(pay, R.id.btn_pay_hongbao_submit);
		answerPayment(pay);
		// An unpaid result re-enables submit and leaves one charge but no packet.
		assertTrue(pay.findViewById(R.id.btn_pay_hongbao_submit).isEnabled());
		assertEquals(1, state().charges.size());
		assertTrue(state().packets.isEmpty());
	}

	@Test
	public void alipayThatIsPaidCreatesThePacketWithoutTouchingTheBalance() {
		PayHongbaoActivity pay = payScreen("13800000002", null, "1");
		// The flag is static, so the finally below resets it for later tests.
		WXPayEntryActivity.setPaidForTest(true);
		try {
			tap(pay, R.id.btn_pay_hongbao_submit);
			answerPayment(pay);
		} finally {
			WXPayEntryActivity.setPaidForTest(false);
		}
		ShareToFriendActivity share = openSealedPacket();
		assertEquals(1, state().packets.size());
		assertEquals(state().packets.keySet().iterator().next(), share.activityId);
		assertEquals(new BigDecimal("0.00"), state().byMobile("13800000002").balance);
	}

	@Test
	public void balancePlusAlipayPaysTheRestOnlyWhenAlipayPays() {
		// 60 × 2 = 120 exceeds the 100.00 balance, so the balance box starts unchecked. Ticking
		// both makes the balance pay 100 and Alipay the remaining 20.
		PayHongbaoActivity pay = payScreen("13800000001", "60", "2");
		assertFalse(checked(pay, R.id.cb_pay_hongbao_balance));
		tap(pay, R.id.cb_pay_hongbao_balance);
		tap(pay, R.id.cb_pay_hongbao_zfb);
		// The first round returns unpaid and must leave the balance and packets untouched. The
		// second pays.
		for (boolean paid : new boolean[] { false, true }) {
			tap(pay, R.id.btn_pay_hongbao_submit);
			InputPayPasswordCheckActivity pin = open(InputPayPasswordCheckActivity.class);
			type(pin, R.id.et_paypassword_input, "123456");
			waitFor(pin::isFinishing);
			WXPayEntryActivity.setPaidForTest(paid);
			try {
				answerPayment(pay);
			} finally {
				WXPayEntryActivity.setPaidForTest(false);
			}
			if (!paid) {
				assertTrue(state().packets.isEmpty());
				assertEquals(new BigDecimal("100.00"), state().byMobile("13800000001").balance);
			}
		}
		openSealedPacket();
		assertEquals(1, state().packets.size());
		assertEquals(new BigDecimal("0.00"), state().byMobile("13800000001").balance);
		State.Charge last = null;
		for (State.Charge c : state().charges.values()) last = c;
		// The last charge is for the 20.00 remainder, recorded as 2000.
		assertEquals(2000, last.json.get("amount"));
	}

	/** A network failure at the pay password takes the loading dialog down. */
	@Test
	public void networkFailureAtThePayPasswordTakesTheLoadingDown() {
		tap(payScreen("13800000001", null, "1"), R.id.btn_pay_hongbao_submit);
		InputPayPasswordActivity pin = open(InputPayPasswordActivity.class);
		// The backend stops before the six digits are typed, so the pay-password request fails.
		backend.stop();
		type(pin, R.id.et_paypassword_input, "123456");
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog().isShowing());
	}

	/** The same when the balance pays part and Alipay the rest. */
	@Test
	public void networkFailureAtThePayPasswordCheckTakesTheLoadingDown() {
		PayHongbaoActivity pay = payScreen("13800000001", "60", "2");
		tap(pay, R.id.cb_pay_hongbao_balance);
		tap(pay, R.id.cb_pay_hongbao_zfb);
		tap(pay, R.id.btn_pay_hongbao_submit);
		InputPayPasswordCheckActivity pin = open(InputPayPasswordCheckActivity.class);
		backend.stop();
		type(pin, R.id.et_paypassword_input, "123456");
		waitFor(() -> "验证支付密码失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog().isShowing());
	}

	@Test
	public void balancePaymentWithoutPayPasswordLeadsToSettingOne() {
		// The balance is set directly so the balance option shows for user 2. User 2 is expected
		// to have no pay password, which brings up the dialog offering to set one.
		backend.state().byMobile("13800000002").balance = new BigDecimal("50.00");
		PayHongbaoActivity pay = payScreen("13800000002", null, "1");
		assertTrue(checked(pay, R.id.cb_pay_hongbao_balance));
		tap(pay, R.id.btn_pay_hongbao_submit);
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.dialog_right) != null);
		dialog().findViewById(R.id.dialog_right).performClick();
		open(SetAccountPayPasswordActivity.class);
		assertTrue(state().packets.isEmpty());
	}

	@Test
	public void shareToWeChatReportsTheShareAndLeadsToTheSentRecords() {
		ShareToFriendActivity share = payByBalance();
		tap(share, R.id.iv_share_weixin);
		ShareFinishActivity finish = open(ShareFinishActivity.class);
		assertTrue(share.isFinishing());
		assertTrue(texts(finish.getWindow().getDecorView()).contains("发送结果"));
		// Sharing queues ShareSuccessService. The test runs it by hand, then waits for the
		// packet's shared flag.
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ShareSuccessService.class.getName(), report.getComponent().getClassName());
		Robolectric.buildService(ShareSuccessService.class, report).create().startCommand(0, 1);
		State.Packet packet = state().packets.values().iterator().next();
		waitFor(() -> packet.shared);

		tap(finish, R.id.bt_share_finish_to_hongbao_record);
		HongBaoRecordActivity records = open(HongBaoRecordActivity.class);
		waitFor(() -> texts(records.getWindow().getDecorView()).contains("共发出红包"));
	}

	@Test
	public void aGuestCanNeitherFavouriteNorSend() {
		HongBaoTempletActivity templets = openSubject(null);
		tap(firstPage(templets).findViewById(R.id.rl_template_collection));
		waitFor(() -> "亲，请先登录再收藏模板哦~".equals(ShadowToast.getTextOfLatestToast()));
		// A guest's send tap is sent back to MainActivity with the please-log-in toast.
		tap(templets, R.id.btn_send_hongbao);
		open(MainActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(state().favorites.isEmpty());
	}

	@Test
	public void shareReportWithAnExpiredSessionLogsOut() {
		ShareToFriendActivity share = payByBalance();
		tap(share, R.id.iv_share_weixin);
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Clearing the tokens before the service runs makes the share report fail its session
		// check. The expected logout shows as a new USER_CHANGE broadcast.
		state().tokens.clear();
		long before = userChanges();
		Robolectric.buildService(ShareSuccessService.class, report).create().startCommand(0, 1);
		waitFor(() -> userChanges() > before);
		assertFalse(AppContext.getInstance().isLogin());
	}
}
