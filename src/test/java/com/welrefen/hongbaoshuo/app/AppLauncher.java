package com.welrefen.hongbaoshuo.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): with the backend replacement running, launches AppStart as the host would, goes through
 * the guide on a first start, prints the visible texts of the screen it reaches and saves a PNG of it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

	@Test
	public void launch() throws Exception {
		Activity screen = startApp();
		long until = System.currentTimeMillis() + 3000;
		waitFor(() -> System.currentTimeMillis() > until);
		View root = screen.getWindow().getDecorView();
		System.out.println("[start] " + screen.getClass().getSimpleName() + "\n" + texts(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
