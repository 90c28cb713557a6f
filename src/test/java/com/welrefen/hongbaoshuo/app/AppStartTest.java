/*
 * Launches the app through the shared startApp path and checks that it ends on MainActivity with
 * the content and side-menu fragments in their frames.
 */
package com.welrefen.hongbaoshuo.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welrefen.hongbaoshuo.app.ui.ContentFragment;
import com.welrefen.hongbaoshuo.app.ui.LeftMenuFragment;
import com.welrefen.hongbaoshuo.app.ui.MainActivity;

import org.junit.Test;

public class AppStartTest extends AppTestCase {

	@Test
	public void startReachesMainScreenWithContentAndMenu() {
		Activity first = startApp();
		assertTrue(first instanceof MainActivity);
		MainActivity main = (MainActivity) first;
		// The content fragment can be attached after setup returns, so the looper runs until the
		// frame holds one.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ContentFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof LeftMenuFragment);
		assertNotNull(main.findViewById(R.id.menu_frame));
	}
}
