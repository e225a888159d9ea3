/*
 * Renders Start's first screen for a visual check. The activity is built, the main looper is
 * idled, visible views with ids are printed with their texts, and the decor view is drawn into a
 * 480 by 800 PNG. Native graphics mode is what makes the Canvas drawing produce real pixels.
 */
package com.norneno.realvisor2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app on Robolectric, prints the views on its screen and draws it into target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost
{
	@Test
	public void start() throws Exception
	{
		ShadowChoreographer.setPaused(true);
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		ShadowLooper.idleMainLooper();
		View root = start.getWindow().getDecorView();
		print(root);
		// The decor view is measured and laid out by hand at exactly the bitmap's size, so the
		// drawing fills all 480 × 800 pixels.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png"))
		{
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void print(View v)
	{
		// Only a view with an id has a resource entry name to print. Children are still visited,
		// and each is judged by its own visibility.
		if (v.getId() != View.NO_ID && v.getVisibility() == View.VISIBLE)
		{
			String name = v.getResources().getResourceEntryName(v.getId());
			String text = (v instanceof TextView) ? " \"" + ((TextView) v).getText() + "\"" : "";
			System.out.println(v.getClass().getSimpleName() + " " + name + text);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
