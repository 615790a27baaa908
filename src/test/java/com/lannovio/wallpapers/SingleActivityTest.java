/*
 * Checks that back on the full-size wallpaper starts the grid activity again and finishes itself;
 * position 0 is passed so onCreate can resolve big image 1 before back is pressed.
 */
package com.lannovio.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {

	@Test
	public void backBringsTheGridBack() {
		Intent intent = new Intent().putExtra("position", 0);
		Activity single = Robolectric.buildActivity(SingleActivity.class, intent).setup().get();
		single.onBackPressed();

		assertEquals(SelectorActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());
		assertTrue(single.isFinishing());
	}
}
