/*
 * Shows a full-screen gallery of numbered raw image resources one at a time, stepped through with
 * on-screen previous and next buttons. onCreate looks up every image id into the static pic_ids
 * array, then wires up the views, buttons, gesture detector and slide animations. prev and next
 * move pic_index around that array with wrap-around, swap the image, play a ViewFlipper transition
 * and toast the position. The options menu reads the same pic_index to set the shown image as
 * wallpaper, and also opens an about dialog, opens MoreActivity or quits. The back key is
 * intercepted to ask before leaving.
 */
package com.zalnovex.xiannvzairenjian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class MainActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	// 图片所在包名
	public static String package_name = "com.zalnovex.xiannvzairenjian";
	// 图片数量
	public static int NUM = 36;
	// 现在图片数组
	public static int[] pic_ids;

	// 关于信息
	public static String ABOUT_INFO = "1、以色彩，服装，人物为一体的集合，这里聚集着仙女般的色彩，一超来欣赏吧.."
			+ "2、按Menu键可以设置墙纸及欣赏更多。" + "3、v1.0 基本功能。";
	// 开始标志位
	public static boolean startFlag = false;
	// 向前标志位
	public static boolean preFlag = false;

	// 图片搜索链接
	public static String ALL_URL = "http://m.baidu.com/ssid=0/from=0/bd_page_type=1/uid=wiaui_1328445871_2245/pu=sz%401320_480/img?tn=bddiriphone&word=1&ftn=bddir&cls=meinvmingxing&col=2&cpn=2&class=meinvmingxing_2#pn=1";
	ImageView pic_view, btprev, btnext;
	RelativeLayout layout;
	ImageView btmore, btsave, btshare;

	GestureDetector mGestureDetector;
	/**
	 * Position in pic_ids of the image on screen. prev and next keep it within 0..NUM by wrapping,
	 * and the wallpaper menu item decodes whatever it points at.
	 */
	private int pic_index;

	private ViewFlipper viewFlipper;

	// 动画
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since window features cannot be requested once content
		// has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// 添加手势监听器
		mGestureDetector = new GestureDetector(this);
		pic_view = findViewById(R.id.image);
		pic_view.setOnTouchListener(this);
		// A long-clickable view consumes the down event itself, so later move and up events keep
		// arriving even though onDown returns false.
		pic_view.setLongClickable(true);
		pic_index = 0;

		// 初始化数组
		pic_ids = new int[NUM + 1];
		for (int i = 0; i <= NUM; i++) {
			// getIdentifier returns 0 when no raw resource of that name exists in package_name.
			int id = getResources().getIdentifier("img" + i, "raw",
					package_name);
			// Entries are stored by number, not by the order of the generated constants, so pic_ids[2]
			// holds img2 even though img10 sorts before it.
			pic_ids[i] = id;
		}

		pic_view.setImageResource(pic_ids[pic_index]);

		layout = findViewById(R.id.layout);
		layout.setOnTouchListener(this);
		layout.setLongClickable(true);

		btprev = findViewById(R.id.btprev);
		// The int setAlpha takes 0 to 255, so 150 leaves the button partly see-through over the
		// image.
		btprev.setAlpha(150);
		btprev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prev();
			}
		});

		btnext = findViewById(R.id.btnext);
		btnext.setAlpha(150);
		btnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				next();
			}
		});

		// 绑定viewFlipper
		viewFlipper = this.findViewById(R.id.flipper);
		// 加载动画
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);

	}

	// 向前
	private void prev() {
		// Decrementing first and testing afterwards means stepping back from index 0 reaches -1
		// and falls into the wrap branch.
		pic_index--;
		if (pic_index >= 0) {
			pic_view.setImageResource(pic_ids[pic_index]);
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
			viewFlipper.showNext();
			// 显示图片编号
			String msg = Integer.toString(pic_index + 1) + "/"
					+ Integer.toString(NUM + 1);
			// Positions are shown one-based against a total of NUM + 1, so index 4 reads "5/37".
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Wrap case: from index 0, prev lands here and shows image NUM, toasting "37/37" with
			// NUM = 36.
			pic_index = NUM;
			pic_view.setImageResource(pic_ids[pic_index]);
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
			viewFlipper.showNext();
			// 显示图片编号
			String msg = Integer.toString(pic_index + 1) + "/"
					+ Integer.toString(NUM + 1);
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	// 向后
	private void next() {
		pic_index++;
		// The bound is inclusive because pic_ids has NUM + 1 slots, so index NUM is still a valid
		// image.
		if (pic_index <= NUM) {
			pic_view.setImageResource(pic_ids[pic_index]);
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
			// 显示图片编号
			String msg = Integer.toString(pic_index + 1) + "/"
					+ Integer.toString(NUM + 1);
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Wrap case: stepping forward from index 36 reaches 37, which exceeds NUM, so it
			// returns to img0 and toasts "1/37".
			pic_index = 0;
			pic_view.setImageResource(pic_ids[pic_index]);
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
			// 显示图片编号
			String msg = Integer.toString(pic_index + 1) + "/"
					+ Integer.toString(NUM + 1);
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public boolean onTouch(View v, final MotionEvent event) {
		// The detector's result is returned as whether the touched view consumed the event.
		return this.mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 100;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 滑动方向已判断，但不切换图片
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling left
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// fling right
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// 菜单Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids run from Menu.FIRST to Menu.FIRST + 3, and onOptionsItemSelected switches on
		// exactly these ids.
		menu.add(Menu.NONE, Menu.FIRST, 0, "About").setIcon(
				R.drawable.menu_about);
		menu.add(Menu.NONE, Menu.FIRST + 1, 1, "SetWallpaper").setIcon(
				R.drawable.set);
		menu.add(Menu.NONE, Menu.FIRST + 2, 2, "More").setIcon(
				R.drawable.menu_more);
		menu.add(Menu.NONE, Menu.FIRST + 3, 3, "Quit").setIcon(
				R.drawable.menu_exit);
		return true;
	}

	// Select a Item in Menu.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case Menu.FIRST:
			new AlertDialog.Builder(this).setTitle("About SDK")
					.setMessage(ABOUT_INFO)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
			break;

		case Menu.FIRST + 1:
			// setWallpaper
			try {
				// Decodes the image at the current pic_index, so the wallpaper matches what is on
				// screen after the last prev or next.
				Bitmap bmp = BitmapFactory.decodeResource(
						MainActivity.this.getResources(),
						pic_ids[pic_index]);
				// Any exception from decoding or setting the wallpaper is caught below and
				// reported as "Set failed" instead of ending the activity.
				setWallpaper(bmp);
				Toast.makeText(MainActivity.this, "Set Success",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(MainActivity.this, "Set failed",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case Menu.FIRST + 2:
			// more
			startActivity(new Intent(MainActivity.this, MoreActivity.class));

			break;
		case Menu.FIRST + 3:
			// quit
			finish();
			// After finish, the process itself is ended, so static fields such as pic_ids start fresh
			// on the next launch.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;

		}

		// super is called both before the switch and here. Only this second call's return value
		// reaches the framework.
		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true for the back key, so the key counts as handled and default back handling does
		// not close the activity. Only the dialog can end it.
		boolean returnValue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 展示询问对话框
			new AlertDialog.Builder(this)
					.setTitle("退出")
					.setMessage("确定退出吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Confirming brings up the home screen first and then ends the
									// whole process with System.exit(0).
									Intent intent = new Intent(
											Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// 关闭对话框
									dialog.cancel();
								}
							}).show();

			break;
		default:
			// Keys other than back get the standard Activity handling and its return value.
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;

	}

}
