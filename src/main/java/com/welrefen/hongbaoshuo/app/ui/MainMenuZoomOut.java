/*
 * Shrinks the canvas as the sliding menu opens, from full size at 0 down to 0.75 at 1, pivoting on
 * the left edge at mid-height.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MainMenuZoomOut implements SlidingMenu.CanvasTransformer
{
	final MainActivity activity;
	
	MainMenuZoomOut(MainActivity mainActivity)
	{
	   this.activity = mainActivity;
	}

	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		// Example: percentOpen 0.4 gives 1 - 0.1 = 0.9.
		float scalFactor = (float) (1 - 0.25 * percentOpen);
		canvas.scale(scalFactor, scalFactor, 0, canvas.getHeight() / 2);
	}

}
