/*
 * Drives the account flows end to end against the in-process backend: login, captcha lockout,
 * registration, the agreement page, password reset and change, the account and profile screens,
 * avatar upload, logout and restoring a login. Each test starts the app with start(), which stores
 * the MainActivity in the main field, or with accountScreen(), which also logs in. It then taps
 * views and sets EditText text, and checks both what the app shows (texts, toasts, dialogs,
 * started activities) and what backend.state() holds afterwards: users by mobile, SMS codes,
 * tokens and uploaded files. menu() reads from main, so it works only after start() has run in
 * that test. SMS and captcha codes are read from the backend state and from CaptchaHelper rather
 * than guessed.
 */
package com.welrefen.hongbaoshuo.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppConfig;
import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.AppTestCase;
import com.welrefen.hongbaoshuo.app.base.AppPrefs;
import com.welrefen.hongbaoshuo.app.widget.CaptchaHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.State;

/** The account jobs (log in, register, agreement, forgotten password, account, profile, password, log out). */
public class AccountJobsTest extends AppTestCase {

	/**
	 * The account most tests log in as; the tests expect it to accept the password 123456 and to
	 * show a balance of 100.00.
	 */
	private static final String PHONE = "13800000001";

	@Test
	public void logInFromTheMenu() {
		start();
		LeftMenuFragment menu = menu();
		click(menu.getView(), R.id.login);
		LoginActivity login = started();
		type(login, R.id.et_username, PHONE);
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertTrue(AppContext.getInstance().isLogin());
		String clientId = AppPrefs.getPreferences().getString("clientid", "");
		// The backend learns the client id through its own request, so the test polls until the
		// stored user carries the id the app saved; the empty check then rules out both sides
		// matching as empty strings.
		waitFor(() -> user(PHONE).clientId.equals(clientId));
		assertFalse(clientId.isEmpty());
		// The menu fills in the nickname asynchronously after login, so the test waits for it
		// before checking the balance and the hidden login button.
		waitFor(() -> texts(menu.getView()).contains(user(PHONE).nickname));
		assertTrue(texts(menu.getView()).contains("100.00"));
		assertEquals(View.GONE, menu.getView().findViewById(R.id.login).getVisibility());
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheBackendsMessage() {
		start();
		LoginActivity login = loginScreen(PHONE, "654321");
		// The toast text is the message the backend returned, so this also checks that the app
		// shows the server's error as it is.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppContext.getInstance().isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void afterTheBackendLocksTheLoginTheCaptchaMustBeTypedRight() {
		start();
		LoginActivity login = loginScreen(PHONE, "654321");
		View captchaRow = login.findViewById(R.id.ll_login_yanzhengma);
		assertEquals(View.GONE, captchaRow.getVisibility());
		// loginScreen already sent one wrong attempt; the loop runs for i = 1 and 2, each time
		// waiting for the previous attempt's toast and clearing it so that the next wait sees a
		// fresh one. That makes three wrong attempts in all before the captcha row is expected.
		for (int i = 1; i < 3; i++) {
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			ShadowToast.reset();
			click(login, R.id.btn_login);
		}
		waitFor(() -> captchaRow.getVisibility() == View.VISIBLE);
		assertEquals("密码错误次数过多，请输入验证码后登录", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_password, "123456");
		String code = CaptchaHelper.getInstance().getCode();
		// Picks a code that is sure to differ from the real one: if the real code is aaaa, bbbb is
		// typed, and otherwise aaaa.
		type(login, R.id.et_login_yanzhengma, code.equals("aaaa") ? "bbbb" : "aaaa");
		click(login, R.id.btn_login);
		waitFor(() -> login.getString(R.string.tip_please_input_ok_yanzhengma).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppContext.getInstance().isLogin());
		// The real code is typed lower-cased and must still be accepted, so the test expects the
		// captcha check to ignore letter case.
		type(login, R.id.et_login_yanzhengma, code.toLowerCase());
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertTrue(AppContext.getInstance().isLogin());
	}

	@Test
	public void registerWithAnSmsCodeAndAcceptTheAgreement() {
		start();
		RegisterActivity register = registerScreen();
		String phone = "13900000009";
		type(register, R.id.et_tel, phone);
		click(register, R.id.bt_getCaptcha);
		// The SMS code is taken from the backend state, where the backend stores it per phone once
		// the app asks for one.
		waitFor(() -> backend.state().smsCodes.containsKey(phone));
		type(register, R.id.et_tel_yanzhengma, backend.state().smsCodes.get(phone));
		// Ticks the agreement box before submitting, as registration needs it.
		click(register, R.id.protocol);
		click(register, R.id.btn_register);
		// The same btn_register button moves the form through its stages: the phone and SMS code
		// first, then the nickname section that shows up here, then the password.
		waitFor(() -> register.findViewById(R.id.ll_setting_nickname).getVisibility() == View.VISIBLE);
		type(register, R.id.et_setting_nickname, "小新");
		click(register, R.id.btn_register);
		type(register, R.id.et_setting_password, "abc12345");
		click(register, R.id.btn_register);
		waitFor(() -> AppContext.getInstance().isLogin());
		// A finished registration logs the user in and opens MainActivity.
		assertTrue(started() instanceof MainActivity);
		State.User u = user(phone);
		assertEquals("小新", u.nickname);
		assertEquals("abc12345", u.password);
		// As on login, the backend gets the client id through its own request, so the test waits
		// for it to match the stored preference.
		waitFor(() -> u.clientId.equals(AppPrefs.getPreferences().getString("clientid", "")));
		waitFor(() -> texts(menu().getView()).contains("小新"));
	}

	@Test
	public void readTheUserAgreement() {
		start();
		RegisterActivity register = registerScreen();
		click(register, R.id.tv_protocol);
		ProtocolActivity protocol = started();
		// The agreement is loaded into the WebView as a string with a base URL, so the test reads
		// the last such load from the WebView's shadow.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((android.webkit.WebView) protocol.findViewById(R.id.protocol))
				.getLastLoadDataWithBaseURL();
		assertTrue(page.data.contains("红包君用户协议") && page.data.contains("即表示您已阅读并同意本协议"));
	}

	@Test
	public void resetAForgottenPasswordByCaptchaAndSms() {
		start();
		LoginActivity login = loginScreen(null, null);
		click(login, R.id.btn_forget_password);
		ForgetPasswordActivity forget = started();
		type(forget, R.id.et_tel, PHONE);
		// The first stage checks the image captcha, whose current code is read straight from
		// CaptchaHelper.
		type(forget, R.id.et_tel_yanzhengma, CaptchaHelper.getInstance().getCode());
		click(forget, R.id.btn_submit);
		// Only after the captcha passes does the SMS code row appear; the next submit checks the
		// SMS code and then shows the new-password fields.
		waitFor(() -> forget.findViewById(R.id.item_sms_yanzhengma).getVisibility() == View.VISIBLE);
		click(forget, R.id.bt_getSmsCaptcha);
		waitFor(() -> backend.state().smsCodes.containsKey(PHONE));
		type(forget, R.id.et_sms_yanzhengma, backend.state().smsCodes.get(PHONE));
		click(forget, R.id.btn_submit);
		waitFor(() -> forget.findViewById(R.id.item_newpassword).getVisibility() == View.VISIBLE);
		type(forget, R.id.et_password, "newpass1");
		type(forget, R.id.et_newpassword, "newpass1");
		click(forget, R.id.btn_submit);
		waitFor(forget::isFinishing);
		assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
		// Back on the login screen, the old password must now fail and the new one must succeed,
		// which proves the backend stored the reset.
		type(login, R.id.et_username, PHONE);
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.et_password, "newpass1");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertTrue(AppContext.getInstance().isLogin());
	}

	@Test
	public void seeTheAccountAndTheOwnAvatarFullScreen() {
		AccountInfoActivity account = accountScreen();
		String shown = texts(account.getWindow().getDecorView());
		// The phone is shown masked, so 13800000001 appears as 138****0001; the message argument
		// prints the whole screen text if the check fails.
		assertTrue(shown, shown.contains(user(PHONE).nickname) && shown.contains("138****0001"));
		// This text appears only after a later load finishes, so the test waits for it before
		// checking the balance.
		waitFor(() -> texts(account.getWindow().getDecorView()).contains("修改/找回"));
		assertTrue(texts(account.getWindow().getDecorView()).contains("100.00"));
		click(account, R.id.iv_account_touxiang);
		ImagePreviewActivity preview = started();
		// The PhotoView is found by type with find(), searching the preview's view tree
		// depth-first.
		uk.co.senab.photoview.PhotoView photo = find(preview.getWindow().getDecorView(), uk.co.senab.photoview.PhotoView.class);
		waitFor(() -> photo.getDrawable() != null);
		assertEquals(200, photo.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void editTheNicknameAndUploadAnAvatarFromTheGallery() throws Exception {
		AccountInfoActivity account = accountScreen();
		click(account, R.id.rl_account_touxiang);
		HongBaoEditInformationlActivity edit = started();
		assertEquals(user(PHONE).nickname, ((EditText) edit.findViewById(R.id.tv_edit_nickname)).getText().toString());
		// The state is set to mounted before the upload sheet is used, and the picture below is
		// placed under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(edit, R.id.upload_personal_img);
		// Item 0 of the sheet leads to the gallery, which the app opens through a chooser intent,
		// as checked below.
		chooseInSheet(0);
		File picture = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/me.png"));
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		// Answers the chooser as a gallery app would, with the picture's file Uri as the result
		// data.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		File cropped = crop(edit);
		// Until the upload lands, the avatar path starts with /static/img/; the wait ends when it
		// points at the uploaded file, whose bytes must equal the cropped file.
		waitFor(() -> !user(PHONE).avatar.startsWith("/static/img/"));
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), backend.state().files.get(user(PHONE).avatar));
		type(edit, R.id.tv_edit_nickname, "新名字");
		// The title's right button saves the nickname, and the screen finishes once the save is
		// done.
		click(edit, R.id.title_bt_right);
		waitFor(edit::isFinishing);
		assertEquals("新名字", user(PHONE).nickname);
		LeftMenuFragment menu = menu();
		waitFor(() -> texts(menu.getView()).contains("新名字"));
		// The menu's user avatar is a full address that ends with the backend's stored path.
		assertTrue(menu.currentUser.getAvatar().endsWith(user(PHONE).avatar));
	}

	@Test
	public void aCropResultWithoutItsFileClosesTheWaitDialog() {
		AccountInfoActivity account = accountScreen();
		// Calls the crop result directly with no crop file written; the app must report the
		// missing image and close the wait dialog it had opened.
		account.onActivityResult(AccountInfoActivity.REQUEST_CROP, Activity.RESULT_OK, null);
		waitFor(() -> "图像不存在，上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void changeTheLoginPassword() {
		AccountInfoActivity account = accountScreen();
		click(account, R.id.rl_account_login_password);
		EditAccountPasswordActivity edit = started();
		type(edit, R.id.et_password_old, "123456");
		type(edit, R.id.et_password_new, "654321a");
		type(edit, R.id.et_new_password_check, "654321a");
		// The screen finishes only after the backend accepts the change, which the stored password
		// then confirms.
		click(edit, R.id.btn_submit);
		waitFor(edit::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321a", user(PHONE).password);
	}

	@Test
	public void logOutFromTheAccountScreen() {
		AccountInfoActivity account = accountScreen();
		click(account, R.id.btn_logout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否退出账号？"));
		// dialog_right confirms the logout; the empty token set shows the backend dropped the
		// session.
		dialog.findViewById(R.id.dialog_right).performClick();
		waitFor(account::isFinishing);
		assertFalse(AppContext.getInstance().isLogin());
		assertTrue(backend.state().tokens.isEmpty());
		View menuView = menu().getView();
		waitFor(() -> menuView.findViewById(R.id.login).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, menuView.findViewById(R.id.username).getVisibility());
		assertEquals(View.GONE, menuView.findViewById(R.id.accountbalance).getVisibility());
		// A menu entry that needs a login must only show the toast and start no activity, which
		// peekNextStartedActivity returning null confirms.
		click(menuView, R.id.account_hongbao_favorite);
		waitFor(() -> "您未登录或登录信息已过期，请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		click(menuView, R.id.login);
		assertTrue(started() instanceof LoginActivity);
	}

	// rules, branches and error paths

	@Test
	public void registerRefusesARegisteredPhoneAndAWrongSmsCode() {
		start();
		RegisterActivity register = registerScreen();
		type(register, R.id.et_tel, PHONE);
		click(register, R.id.bt_getCaptcha);
		// A registered phone is refused before any SMS code is stored for it.
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(backend.state().smsCodes.containsKey(PHONE));
		String phone = "13900000008";
		type(register, R.id.et_tel, phone);
		click(register, R.id.bt_getCaptcha);
		waitFor(() -> backend.state().smsCodes.containsKey(phone));
		// As with the captcha, the typed code is chosen so that it always differs from the stored
		// one.
		type(register, R.id.et_tel_yanzhengma, "0000".equals(backend.state().smsCodes.get(phone)) ? "1111" : "0000");
		click(register, R.id.protocol);
		click(register, R.id.btn_register);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, register.findViewById(R.id.ll_setting_nickname).getVisibility());
		// After the refusal the form stays on its first stage and the button is enabled again for
		// another try.
		assertTrue(register.findViewById(R.id.btn_register).isEnabled());
	}

	@Test
	public void forgetPasswordChecksTheCaptchaAndRefusesAnUnknownPhone() {
		start();
		click(loginScreen(null, null), R.id.btn_forget_password);
		ForgetPasswordActivity forget = started();
		type(forget, R.id.et_tel, "13900000007");
		String code = CaptchaHelper.getInstance().getCode();
		// A wrong captcha is refused on the device before any check of the phone; the right one
		// then reaches the backend, which refuses the unregistered phone.
		type(forget, R.id.et_tel_yanzhengma, code.equals("aaaa") ? "bbbb" : "aaaa");
		click(forget, R.id.btn_submit);
		waitFor(() -> forget.getString(R.string.tip_please_input_ok_yanzhengma).equals(ShadowToast.getTextOfLatestToast()));
		type(forget, R.id.et_tel_yanzhengma, code);
		click(forget, R.id.btn_submit);
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, forget.findViewById(R.id.item_sms_yanzhengma).getVisibility());
		// After the refusal the test expects the helper to hand out a new code.
		assertNotSame(code, CaptchaHelper.getInstance().getCode());
	}

	@Test
	public void changingThePasswordNeedsTheOldOneAndAMatchingConfirmation() {
		AccountInfoActivity account = accountScreen();
		click(account, R.id.rl_account_login_password);
		EditAccountPasswordActivity edit = started();
		type(edit, R.id.et_password_old, "111111");
		type(edit, R.id.et_password_new, "654321a");
		type(edit, R.id.et_new_password_check, "654321b");
		click(edit, R.id.btn_submit);
		// The mismatched confirmation gives its own tip; once it matches, the wrong old password
		// is refused by the backend and the stored password stays 123456.
		waitFor(() -> edit.getString(R.string.tip_please_error_password).equals(ShadowToast.getTextOfLatestToast()));
		type(edit, R.id.et_new_password_check, "654321a");
		click(edit, R.id.btn_submit);
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		assertEquals("123456", user(PHONE).password);
	}

	@Test
	public void thePayPasswordRowFollowsWhetherOneIsSet() {
		start();
		// This second account has no pay password, so the row reads 未设置 and tapping it opens the
		// screen that sets one.
		loginAs("13800000002", "123456");
		click(menu().getView(), R.id.iv_login);
		AccountInfoActivity account = started();
		TextView row = (TextView) account.findViewById(R.id.tv_account_pay_password);
		waitFor(() -> "未设置".equals(row.getText().toString()));
		click(account, R.id.rl_account_pay_password);
		assertTrue(started() instanceof SetAccountPayPasswordActivity);
	}

	@Test
	public void anExpiredSessionWhileEditingLeadsToLogin() {
		AccountInfoActivity account = accountScreen();
		click(account, R.id.rl_account_touxiang);
		HongBaoEditInformationlActivity edit = started();
		// Clearing the tokens ends the session on the backend, so the next save is refused. The
		// app then shows the toast, finishes the edit screen and opens login without saving the
		// nickname.
		backend.state().tokens.clear();
		type(edit, R.id.tv_edit_nickname, "新名字");
		click(edit, R.id.title_bt_right);
		waitFor(edit::isFinishing);
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(started() instanceof LoginActivity);
		assertFalse("新名字".equals(user(PHONE).nickname));
	}

	@Test
	public void uploadAnAvatarTakenWithTheCamera() throws Exception {
		AccountInfoActivity account = accountScreen();
		click(account, R.id.rl_account_touxiang);
		HongBaoEditInformationlActivity edit = started();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(edit, R.id.upload_personal_img);
		// Item 1 of the sheet is the camera, which the app asks to write the photo to the Uri in
		// EXTRA_OUTPUT.
		chooseInSheet(1);
		org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The test writes the picture to that path itself, as a camera app would, and then answers
		// with null data, since the photo is already in the file.
		picture(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(edit).receiveResult(capture.intent, Activity.RESULT_OK, null);
		File cropped = crop(edit);
		waitFor(() -> !user(PHONE).avatar.startsWith("/static/img/"));
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), backend.state().files.get(user(PHONE).avatar));
		// Besides the backend record, the logged-in user held by AppContext must pick up the new
		// avatar path.
		waitFor(() -> AppContext.getInstance().getLoginUser().getAvatar().endsWith(user(PHONE).avatar));
	}

	@Test
	public void theLoginSurvivesARestart() {
		start();
		loginAs(PHONE, "123456");
		String nickname = user(PHONE).nickname;
		// Builds a second AppContext as a new process would: attachBaseContext is protected, so it
		// is called through reflection. The AppConfig singleton is then cleared so that onCreate
		// builds it again from the new context.
		AppContext restarted = new AppContext();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
				ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
		restarted.onCreate();
		// The login must come back from what the first session saved, with no new login call.
		assertTrue(AppContext.getInstance() == restarted && restarted.isLogin());
		assertEquals(nickname, restarted.getLoginUser().getNickname());
		// Starting the app again must show the restored user's nickname and balance in the menu
		// straight away.
		start();
		waitFor(() -> texts(menu().getView()).contains(nickname) && texts(menu().getView()).contains("100.00"));
		assertEquals(View.GONE, menu().getView().findViewById(R.id.login).getVisibility());
	}

	// helpers

	private MainActivity main;

	/**
	 * Stores the launched MainActivity in main, which menu() reads from, so a test must call this
	 * before menu().
	 */
	private MainActivity start() {
		return main = (MainActivity) startApp();
	}

	private State.User user(String mobile) {
		// Looks the user up in the backend state by mobile, so each call sees the latest stored
		// values.
		return backend.state().byMobile(mobile);
	}

	private LeftMenuFragment menu() {
		return (LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	/** Logs in as the seeded user and opens the account screen from the menu's avatar. */
	private AccountInfoActivity accountScreen() {
		start();
		loginAs(PHONE, "123456");
		// The menu fills in its user asynchronously after login; the avatar is tapped only once
		// that user has an id.
		waitFor(() -> menu().currentUser != null && menu().currentUser.getId() != null);
		click(menu().getView(), R.id.iv_login);
		return started();
	}

	/** Opens login from the menu and, given a phone, tries it with the password. */
	private LoginActivity loginScreen(String mobile, String password) {
		click(menu().getView(), R.id.login);
		LoginActivity login = started();
		if (mobile != null) {
			type(login, R.id.et_username, mobile);
			type(login, R.id.et_password, password);
			click(login, R.id.btn_login);
		}
		return login;
	}

	private RegisterActivity registerScreen() {
		// Registration is reached from the login screen's title button.
		click(loginScreen(null, null), R.id.title_bt_right);
		return started();
	}

	/** Waits until the app starts an activity, then starts it as the system would. */
	private static <T extends Activity> T started() {
		// Peeking waits for the start request without taking it, and next() then takes the request
		// and builds the activity.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next();
	}

	private static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Running the looper once lets the click's immediate posted work and callbacks happen
		// before the test goes on.
		waitFor(() -> true);
	}

	/**
	 * Sets the text directly, without key events, so text watchers run but no keyboard is
	 * involved.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Depth-first search that returns the first view of the type, starting with the given view
	 * itself, or null when there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps an item of the action sheet on screen. */
	private static void chooseInSheet(int position) {
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// The item view is built from the adapter, so the click works even when the sheet's list
		// has not been laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A real picture file, as a camera or gallery holds it. */
	private static File picture(File file) throws Exception {
		// Creates the parent folders first, since the camera and gallery paths can point into
		// folders that do not exist yet.
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		// Each column gets its own pixel value, so the image is a real picture rather than one
		// flat colour.
		for (int x = 0; x < 400; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, 0x3366cc + x);
		ImageIO.write(image, "png", file);
		return file;
	}

	/** Answers the crop request as the system's crop activity does: the cropped picture written to EXTRA_OUTPUT. */
	private static File crop(Activity activity) throws Exception {
		org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", request.intent.getAction());
		// Reads the picture the app asked to crop from the request's data Uri and scales it to 200
		// x 200.
		BufferedImage source = ImageIO.read(new File(request.intent.getData().getPath()));
		BufferedImage out = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		out.getGraphics().drawImage(source, 0, 0, 200, 200, null);
		File file = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The format follows the file extension the app chose for EXTRA_OUTPUT, and the empty
		// result Intent tells the app to read that file.
		ImageIO.write(out, file.getName().endsWith(".png") ? "png" : "jpg", file);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		return file;
	}
}
