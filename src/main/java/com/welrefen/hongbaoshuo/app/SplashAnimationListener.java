package com.welrefen.hongbaoshuo.app;

import android.view.animation.Animation;

/**
 * When the splash fade ends, opens the guide on the first run, the main screen otherwise.
 */
final class SplashAnimationListener implements Animation.AnimationListener {

	private final AppStart appStart;

	SplashAnimationListener(AppStart appStart) {
		this.appStart = appStart;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (AppContext.isFirstRun())
			appStart.goToGuide();
		else
			appStart.goToMain();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
