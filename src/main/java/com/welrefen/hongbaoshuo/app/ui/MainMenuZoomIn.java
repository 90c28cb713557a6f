/*
 * Scales the canvas by the sliding menu's open fraction, from 0.75 when closed up to full size
 * when fully open, pivoting half a width left of the canvas at mid-height.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MainMenuZoomIn implements SlidingMenu.CanvasTransformer
{
	final MainActivity activity;
	
	MainMenuZoomIn(MainActivity mainActivity)
	{
	   this.activity = mainActivity;
	}

	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		// Example: percentOpen 0.5 gives 0.75 + 0.125 = 0.875.
		float scalFactor = (float) (0.75 + 0.25 * percentOpen);
		canvas.scale(scalFactor, scalFactor, -canvas.getWidth() / 2,
				canvas.getHeight() / 2);
	}

}
