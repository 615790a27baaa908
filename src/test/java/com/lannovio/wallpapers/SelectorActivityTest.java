/*
 * Robolectric tests that drive the wallpaper grid through the launcher, taps, keys and its exit
 * dialog, checking results through started intents, views, stored files and log lines. launch()
 * starts whichever activity the manifest marks as launcher. store() seeds the private files
 * "cbFile" and "pomocni"; each test calls it before launch() so the activity finds the value when
 * it starts. The ad and analytics calls are observed only as messages that logged() counts per
 * tag. Log lines pile up within a test, so later counts include earlier launches.
 */
package com.lannovio.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SelectorActivityTest {

	/**
	 * Expected address for the rate fallback, the more button and the shared text.
	 */
	static final String CATALOG = "http://apps.opera.com/en_us/free_catalog.php?vendor_id=52793";

	/** Starts the app as the launcher does: the activity that the manifest names for MAIN/LAUNCHER. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The component comes from the launch intent, so the test follows the manifest; asSubclass
		// throws ClassCastException if that class is not an Activity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and makes the window visible, so the grid
		// is laid out before assertions.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static void store(String fileName, String content) throws Exception {
		// MODE_PRIVATE replaces any earlier content of the file, so a second store in one test
		// overwrites the first value.
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE);
		out.write(content.getBytes());
		out.close();
	}

	static int logged(String tag, String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Whole-message equality, so a message with extra text after the name is not counted.
			if (item.msg.equals(message)) {
				count++;
			}
		}
		return count;
	}

	static void assertShows(int drawableId, ImageView view) {
		// Only the top-left pixel is compared; the cast fails with ClassCastException if the view
		// holds something other than a bitmap.
		int expected = BitmapFactory.decodeResource(view.getResources(), drawableId).getPixel(0, 0);
		assertEquals(expected, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
	}

	/** Delivers a key as the window does, to the decor view; a held key repeats once. */
	static void press(Activity activity, int keyCode) {
		View window = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		// Second down with repeat count 1, so a handler that acted on every down event would show
		// up as a doubled log count.
		window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 1));
		window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
	}

	static Dialog pressBack(Activity activity) {
		press(activity, KeyEvent.KEYCODE_BACK);
		// The most recent dialog Robolectric saw shown, or null if none was.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void launcherShowsTheGridOfThumbnails() throws Exception {
		Activity activity = launch();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(45, grid.getAdapter().getCount());
		assertEquals(3, grid.getNumColumns());

		// Integer division first: with widthPixels 320, width is 106 and height is (int)(106 /
		// 1.123) = 94.
		int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
		ImageView fifth = (ImageView) grid.getChildAt(4);
		assertEquals(width, fifth.getLayoutParams().width);
		assertEquals((int) (width / 1.123), fifth.getLayoutParams().height);
		// Child 4 is the fifth cell, and position 0 shows image1, so it must show image5.
		assertShows(R.drawable.image5, fifth);
	}

	@Test
	public void firstStartStoresZeroAndShowsNoInterstitial() throws Exception {
		SelectorActivity activity = (SelectorActivity) launch();
		assertTrue(activity.findViewById(R.id.gridview).isShown());
		// With no cbFile present, the first start writes "0".
		assertEquals("0", activity.read("cbFile"));
		assertEquals(0, logged("ChartBoost", "showInterstitial"));
	}

	@Test
	public void tapCountsOpensTheWallpaperAndFinishesTheGrid() throws Exception {
		store("cbFile", "0");
		SelectorActivity activity = (SelectorActivity) launch();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// Position 4 with row id 0, as a tap on the fifth cell.
		grid.performItemClick(grid.getChildAt(4), 4, 0);

		assertEquals("1", activity.read("cbFile"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(4, started.getIntExtra("position", -1));
		assertTrue(activity.isFinishing());

		Activity single = Robolectric.buildActivity(SingleActivity.class, started).setup().get();
		// SingleActivity adds 1 to the position, so position 4 shows big_image5.
		assertShows(R.drawable.big_image5, (ImageView) single.findViewById(R.id.imageView));
	}

	@Test
	public void interstitialShowsOnlyAtCountTwo() throws Exception {
		store("cbFile", "2");
		launch();
		assertEquals(1, logged("ChartBoost", "showInterstitial"));
		assertEquals(1, logged("ChartBoost", "setAppId CHARTBOOST_APP_ID"));
		assertEquals(1, logged("ChartBoost", "setAppSignature CHARTBOOST_APP_SIGNATURE"));

		// Logs persist within the test, so the count staying at 1 means starts at counts 1 and 3
		// add no interstitial.
		for (String count : new String[] {"1", "3"}) {
			store("cbFile", count);
			launch();
			assertEquals(1, logged("ChartBoost", "showInterstitial"));
		}
	}

	@Test
	public void backStartsTheSmartWallOnceAndShowsTheExitDialog() throws Exception {
		Activity activity = launch();
		Dialog dialog = pressBack(activity);

		assertEquals(1, logged("Airpush", "startSmartWallAd"));
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.rate).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.more).getVisibility());
		// Back only opens the dialog; the grid stays alive until exit is chosen.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitDialogFormFollowsPomocni() throws Exception {
		store("pomocni", "1");
		// "1" hides more and keeps rate; "2" below does the reverse and changes the prompt text.
		Dialog dialog = pressBack(launch());
		assertEquals(View.GONE, dialog.findViewById(R.id.more).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.rate).getVisibility());

		store("pomocni", "2");
		dialog = pressBack(launch());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.more).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.rate).getVisibility());
		assertEquals("Want more  FREE apps?", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
	}

	static void handle(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "viewer";
		info.activityInfo.name = "viewer.View";
		// Registers a resolver so startActivity with this intent does not throw once activity
		// checks are on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	@Test
	public void rateOpensTheMarketPageOrElseTheCatalogInABrowser() throws Exception {
		// With checkActivities(true), starting an intent no activity resolves throws
		// ActivityNotFoundException, which forces the fallback path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lannovio.wallpapers"));
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(CATALOG));
		handle(browser);

		Activity activity = launch();
		Dialog dialog = pressBack(activity);
		dialog.findViewById(R.id.rate).performClick();
		// The market intent is not yet resolvable, so rate falls back to the catalog page.
		assertEquals(browser.getData(), shadowOf(activity).getNextStartedActivity().getData());
		assertFalse(dialog.isShowing());

		handle(market);
		// The earlier click dismissed the dialog, so back is pressed again to reopen it on the
		// same activity.
		dialog = pressBack(activity);
		dialog.findViewById(R.id.rate).performClick();
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void moreOpensTheCatalog() throws Exception {
		Activity activity = launch();
		Dialog dialog = pressBack(activity);
		dialog.findViewById(R.id.more).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse(CATALOG), started.getData());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitStartsTheAppWallAndFinishes() throws Exception {
		Activity activity = launch();
		Dialog dialog = pressBack(activity);
		// Exit is the button that ends the activity; rate and more only dismiss the dialog.
		dialog.findViewById(R.id.exit).performClick();

		assertEquals(1, logged("Airpush", "startAppWall"));
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuKeySharesTheAppAndCatalogLink() throws Exception {
		Activity activity = launch();
		press(activity, KeyEvent.KEYCODE_MENU);

		// The menu key starts a chooser that wraps the plain-text share intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Wallpapers android app", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(CATALOG, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void gridKeepsAFlurrySessionWithItsIdUntilDestroyed() throws Exception {
		// Built directly rather than through launch() so the controller can step the lifecycle.
		ActivityController<SelectorActivity> grid = Robolectric.buildActivity(SelectorActivity.class).setup();
		assertEquals(1, logged("FlurryAgent", "onStartSession FLURRY_ANALYTICS_ID"));
		// Pause and stop must not end the session; only destroy does.
		grid.pause().stop();
		assertEquals(0, logged("FlurryAgent", "onEndSession"));
		grid.destroy();
		assertEquals(1, logged("FlurryAgent", "onEndSession"));
	}
}
