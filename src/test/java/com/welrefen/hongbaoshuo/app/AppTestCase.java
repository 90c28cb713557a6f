package com.welrefen.hongbaoshuo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.ui.GuideViewDoor;
import com.welrefen.hongbaoshuo.app.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs each test against a fresh backend replacement on the port that R.string.host names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected BackendServer backend;

	@Before
	public void startBackend() {
		// Each test is a fresh start of the app: AppConfig's singleton would keep an earlier test's context.
		ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
		String host = RuntimeEnvironment.getApplication().getString(R.string.host);
		backend = BackendServer.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Starts the app from AppStart as the host would and goes through the guide on a first start. */
	protected static Activity startApp() {
		Robolectric.buildActivity(AppStart.class).setup();
		waitFor(() -> true);
		Activity screen = next();
		if (screen instanceof GuideViewDoor) {
			ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			waitFor(() -> true);
			pager.findViewById(R.id.startBtn).performClick();
			screen = next();
		}
		return screen;
	}

	/** Logs in through the login screen. */
	protected static void loginAs(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> AppContext.getInstance().isLogin());
	}

	/** Taps a view as a user does: util.FastClickGuard drops a tap that comes within 500 ms of the one before. */
	protected static void tap(View view) {
		try { Thread.sleep(510); } catch (InterruptedException e) { throw new RuntimeException(e); }
		view.performClick();
		waitFor(() -> true);
	}

	/** Runs the main looper (HTTP callbacks, posted and delayed tasks) until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Starts the activity that the app asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) throw new AssertionError("no activity started");
		try {
			return (T) Robolectric.buildActivity(
					(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the visible text views under the view, in layout order. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) return "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}
}
