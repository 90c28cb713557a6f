/*
 * Covers the More screen and its feedback, about, follow-us and clear-cache entries, plus the
 * red-packet help page reached through the send flow. openMore starts the app and taps the menu's
 * More item; openFeedback logs in first, then goes to the feedback screen. Taps on the More screen
 * use the inherited tap, which waits past the click guard before clicking. Results are checked
 * both on screen (toasts, dialogs, texts) and in backend.state().
 */
package com.welrefen.hongbaoshuo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppTestCase;
import com.welrefen.hongbaoshuo.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreJobsTest extends AppTestCase {

	/**
	 * Starts the app and waits until the menu's More item exists, since the menu can fill in after
	 * startApp returns.
	 */
	private static MoreActivity openMore() {
		MainActivity main = (MainActivity) startApp();
		waitFor(() -> main.findViewById(R.id.menu_more) != null);
		main.findViewById(R.id.menu_more).performClick();
		return next();
	}

	private static void tap(Activity screen, int id) {
		tap(screen.findViewById(id));
	}

	/**
	 * Polls the looper until the latest toast has exactly the given text.
	 */
	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private FeedBackActivity openFeedback() {
		// Logs in before the app is started, so the screens it opens already see a logged-in user.
		loginAs("13800000001", "123456");
		MoreActivity more = openMore();
		tap(more, R.id.rl_more_feedback);
		return next();
	}

	@Test
	public void feedbackOfAtMostHundredCharactersIsStored() {
		FeedBackActivity feedback = openFeedback();
		// Fifty repeats of a two-character string make exactly 100 characters, the largest length
		// that is accepted.
		String text = "红包".repeat(50);
		((EditText) feedback.findViewById(R.id.tv_feedback)).setText(text);
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		waitForToast("提交成功");
		assertTrue(feedback.isFinishing());
		assertEquals(1, backend.state().feedback.size());
		assertEquals(text, backend.state().feedback.get(0).get("content"));
		// The stored feedback is tied to the sender's backend user id.
		assertEquals(backend.state().byMobile("13800000001").id, backend.state().feedback.get(0).get("user"));
	}

	@Test
	public void emptyFeedbackIsRefused() {
		FeedBackActivity feedback = openFeedback();
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		waitForToast(feedback.getString(R.string.tip_please_input_feedback));
		assertFalse(feedback.isFinishing());
		assertTrue(backend.state().feedback.isEmpty());
	}

	@Test
	public void feedbackOverHundredCharactersIsCountedWhileTypingAndRefused() {
		FeedBackActivity feedback = openFeedback();
		EditText field = feedback.findViewById(R.id.tv_feedback);
		// At 100 characters no warning appears yet; the appended 101st character triggers the
		// counter's toast.
		field.setText("a".repeat(100));
		waitFor(() -> true);
		assertNotEquals("最多输入100个字符", ShadowToast.getTextOfLatestToast());
		field.append("b");
		waitForToast("最多输入100个字符");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		// Submitting the over-long text is refused on the device with the limit tip, and nothing
		// reaches the backend.
		waitForToast(feedback.getString(R.string.tip_please_input_feedback_limit));
		assertFalse(feedback.isFinishing());
		assertTrue(backend.state().feedback.isEmpty());
	}

	@Test
	public void feedbackFromExpiredSessionLogsOut() {
		FeedBackActivity feedback = openFeedback();
		// With the tokens cleared, the backend refuses the submit; the app logs out but keeps the
		// feedback screen open.
		backend.state().tokens.clear();
		((EditText) feedback.findViewById(R.id.tv_feedback)).setText("好用");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		waitForToast("请先登录");
		assertFalse(com.welrefen.hongbaoshuo.app.AppContext.getInstance().isLogin());
		assertFalse(feedback.isFinishing());
		assertTrue(backend.state().feedback.isEmpty());
	}

	@Test
	public void aboutPageShowsAndGoesBack() {
		MoreActivity more = openMore();
		tap(more, R.id.rl_more_about_hongbaojun);
		Activity about = next();
		assertTrue(about instanceof AboutHongBaoJunActivity);
		String shown = texts(about.getWindow().getDecorView());
		assertTrue(shown, shown.contains("关于红包君") && shown.contains("红包君："));
		// The title's left button closes the page at once, so no looper run is needed before the
		// check.
		about.findViewById(R.id.rl_title_bt_left).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void followUsDialogOpensAndCloses() {
		MoreActivity more = openMore();
		tap(more, R.id.rl_more_attention_me);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("关注红包君"));
		dialog.findViewById(R.id.ib_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void clearCacheEmptiesCachedFilesAndShowsZero() {
		MainActivity main = (MainActivity) startApp();
		// Waits until the app has written files, so the cache size shown is not zero to begin
		// with.
		waitFor(() -> main.getFilesDir().list().length > 0);
		main.findViewById(R.id.menu_more).performClick();
		MoreActivity more = next();
		TextView size = more.findViewById(R.id.tv_more_cleancache);
		assertNotEquals("0KB", size.getText().toString());
		more.findViewById(R.id.rl_more_cleancache).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否清空缓存?"));
		dialog.findViewById(R.id.dialog_right).performClick();
		assertFalse(dialog.isShowing());
		// Confirming updates the shown size at once and leaves the files directory empty.
		assertEquals("0KB", size.getText().toString());
		assertEquals(0, more.getFilesDir().list().length);
		more.findViewById(R.id.rl_title_bt_left).performClick();
		main.findViewById(R.id.menu_more).performClick();
		// A freshly opened More screen works the size out again and still shows 0KB.
		assertEquals("0KB", ((TextView) next().findViewById(R.id.tv_more_cleancache)).getText().toString());
	}

	@Test
	public void redPacketHelpShowsTheFaq() {
		// The login comes before startApp, so the send flow opened below can be reached without a
		// login prompt.
		loginAs("13800000001", "123456");
		MainActivity main = (MainActivity) startApp();
		AdapterView<?> grid = main.findViewById(R.id.subject_grid_funny);
		waitFor(() -> grid.getCount() > 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		HongBaoTempletActivity templates = next();
		// The template list loads asynchronously; the send button is tapped only after it has
		// entries.
		waitFor(() -> templates.templets != null && !templates.templets.isEmpty());
		tap(templates, R.id.btn_send_hongbao);
		// The send screen is started from a later callback, so the test waits until the app asks
		// for it.
		waitFor(() -> shadowOf(templates).peekNextStartedActivity() != null);
		SendHongBaoActivity send = next();
		send.findViewById(R.id.title_bt_right).performClick();
		HongBaoHelpActivity help = next();
		assertEquals("红包相关问题", ((TextView) help.findViewById(R.id.head_title_textView)).getText().toString());
		// The help text is loaded into the WebView as a string, read back from its shadow.
		String page = shadowOf((android.webkit.WebView) help.findViewById(R.id.hongbao_help)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("怎样发红包？"));
	}
}
