/*
 * Shows a splash screen that fades from half to full opacity over 1.5 seconds. It then leaves
 * through goToMain or goToGuide, each of which starts the next screen and finishes this one.
 * SplashAnimationListener is given this activity and calls one of them once the fade is done.
 */
package com.welrefen.hongbaoshuo.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.igexin.sdk.PushManager;
import com.welrefen.hongbaoshuo.app.ui.GuideViewDoor;
import com.welrefen.hongbaoshuo.app.ui.MainActivity;

public class AppStart extends Activity {

	private View splashView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the main activity is still tracked but already finishing, this splash closes itself;
		// the rest of onCreate still runs.
		Activity act = ActivityStack.findActivity(MainActivity.class);
		if (act != null && act.isFinishing())
			this.finish();
		splashView = View.inflate(this, R.layout.app_start, null);
		setContentView(splashView);
		startSplashAnimation();
		
		// The push service is started with the application-wide context rather than this activity.
		PushManager.getInstance().initialize(AppContext.getInstance());
	}

	private void startSplashAnimation() {
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(1500L);
		splashView.startAnimation(aa);
		aa.setAnimationListener(new SplashAnimationListener(this));
	}

	protected void goToMain() {
		startActivity(new Intent(this, MainActivity.class));
		this.finish();
	}
	
	final void goToGuide() {
		Intent intent = new Intent();
		intent.setClass(this, GuideViewDoor.class);
		startActivity(intent);
		this.finish();
	}
}
