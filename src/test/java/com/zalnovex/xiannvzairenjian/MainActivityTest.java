/*
 * Robolectric tests that launch the app's start activity and drive it through its next and
 * previous buttons, touch flings, options menu and back key. They check the picture shown, the
 * toasts, the slide direction, the dialogs, the wallpaper set and the activity started. Each test
 * gets a fresh activity from Start.launch in the @Before method. Picture checks decode raw
 * resources and compare them with the ImageView's bitmap. Menu selections and dialog clicks idle
 * the main looper, so posted work runs before the assertions.
 */
package com.zalnovex.xiannvzairenjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics makes bitmap decoding and drawing real, so sameAs compares actual pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private Activity activity;
	private ImageView image;

	@Before
	public void launch() throws Exception {
		activity = Start.launch();
		image = activity.findViewById(R.id.image);
	}

	/** Whether @id/image shows raw/img{number}. */
	private boolean shows(int number) {
		// This assumes the ImageView holds a BitmapDrawable; any other drawable type makes the
		// cast throw.
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		return shown.sameAs(picture(number));
	}

	private Bitmap picture(int number) {
		// The resource is looked up by name at run time, so one helper covers img0 through img36
		// without naming each R field.
		int id = activity.getResources().getIdentifier("img" + number, "raw", activity.getPackageName());
		return BitmapFactory.decodeResource(activity.getResources(), id);
	}

	private void select(int itemId) {
		// This routes itemId through the options panel as if the user had tapped that item; the
		// ids are Menu.FIRST plus the item's position.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsFirstPicture() {
		assertTrue(shows(0));
		assertFalse(shows(1));
	}

	@Test
	public void nextStepsThroughAllPicturesAndWraps() {
		View next = activity.findViewById(R.id.btnext);
		next.performClick();
		assertTrue(shows(1));
		// The toast counts from 1, so index 1 reads "2/37".
		assertEquals("2/37", ShadowToast.getTextOfLatestToast());
		assertTrue("slides in from the right", slideStart() > 0);
		// This covers img2 to img36, making 37 pictures; the last index, 36, toasts "37/37", and
		// one more click wraps to img0.
		for (int i = 2; i <= 36; i++) {
			next.performClick();
			assertTrue("img" + i, shows(i));
		}
		assertEquals("37/37", ShadowToast.getTextOfLatestToast());
		next.performClick();
		assertTrue(shows(0));
		assertEquals("1/37", ShadowToast.getTextOfLatestToast());
		assertTrue("wraps sliding in from the right", slideStart() > 0);
	}

	/** Where the flipper's in-animation starts along x: positive when the new picture comes from the right. */
	private float slideStart() {
		Animation in = ((ViewFlipper) activity.findViewById(R.id.flipper)).getInAnimation();
		// Width and height are set to 100, so relative translations resolve to pixels.
		in.initialize(100, 100, 100, 100);
		Transformation start = new Transformation();
		// Sampling at the start time gives the first frame, where the new picture sits before it
		// slides in.
		in.getTransformation(in.getStartTime(), start);
		float[] m = new float[9];
		start.getMatrix().getValues(m);
		// The x translation of that first frame's matrix is positive when the picture enters from
		// the right and negative when it enters from the left.
		return m[Matrix.MTRANS_X];
	}

	@Test
	public void previousWrapsToLastPicture() {
		View prev = activity.findViewById(R.id.btprev);
		prev.performClick();
		assertTrue(shows(36));
		assertEquals("37/37", ShadowToast.getTextOfLatestToast());
		assertTrue("slides in from the left", slideStart() < 0);
		prev.performClick();
		assertTrue(shows(35));
		assertEquals("36/37", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipeLeavesPictureAsItWas() {
		// The flings go right-to-left and then left-to-right; after both, the image must still
		// show img0.
		fling(250, 30);
		fling(30, 250);
		assertTrue(shows(0));
	}

	private void fling(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// The three events share downTime t and y = 200 and are 20 ms apart. The move sits at the
		// midpoint, for example 250, 140, 30.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void menuHoldsFourItemsWithIcons() {
		// The PopupMenu only supplies an empty Menu to fill through onCreatePanelMenu.
		Menu menu = new PopupMenu(activity, image).getMenu();
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		String[] titles = { "About", "SetWallpaper", "More", "Quit" };
		assertEquals(titles.length, menu.size());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], menu.getItem(i).getTitle());
			assertEquals(Menu.FIRST + i, menu.getItem(i).getItemId());
			assertNotNull(menu.getItem(i).getIcon());
		}
	}

	@Test
	public void aboutShowsDialogThatOkCloses() {
		select(Menu.FIRST);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About SDK", shadowOf(dialog).getTitle());
		assertEquals(MainActivity.ABOUT_INFO, shadowOf(dialog).getMessage());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void setWallpaperTakesPictureOnScreen() {
		// Moving to img1 first shows that the wallpaper comes from the current picture, not from
		// the first one.
		activity.findViewById(R.id.btnext).performClick();
		select(Menu.FIRST + 1);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertTrue(wallpaper.sameAs(picture(1)));
		assertEquals("Set Success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreShowsSearchPage() {
		select(Menu.FIRST + 2);
		// This takes the intent recorded by startActivity, which is then used to build
		// MoreActivity as the system would.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
		Activity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
		WebView web = more.findViewById(R.id.webview);
		assertEquals(MainActivity.ALL_URL, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(web).getWebViewClient());
	}

	@Test
	public void quitFinishesAndEndsProcess() {
		select(Menu.FIRST + 3);
		assertTrue(activity.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backAsksBeforeExitAndCancelStays() {
		// True means the back key was consumed and a confirmation dialog shown.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(dialog).getTitle());
		assertEquals("确定退出吗？", shadowOf(dialog).getMessage());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// Any other key returns false, so only back is intercepted.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}
}
