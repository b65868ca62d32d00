/*
 * Keeps one floating icon button and two side panel windows in the app's window through shared
 * static state. creatFloatView must run first: it stores the WindowManager and layout params that
 * the panel, snap and hide methods reuse. Once the icon is added, a countdown read from the config
 * calls keepToSide. keepToSide tucks half the icon past the nearer screen edge and saves that spot
 * in initx and inity, so a later creatFloatView puts the icon back there. isShown stops the icon
 * from being added twice or removed when absent.
 */
package com.fendara.sdk.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.fendara.sdk.util.JFConfigUtil;
import com.fendara.sdk.util.ResourcesUtil;

/**
 * 浮动图标管理器 显示/隐藏
 */
public class FendaRaFloatManager {

	public static ImageButton btn_floatView = null;// 浮动图标按钮
	public static FloatViewL floatViewL = null;
	public static FloatViewR floatViewR=null;
	public static WindowManager wm;
	public static int initx = 0;// 初始化位置
	public static int inity = 0;// 初始化位置
	public static Boolean isShown = false;
	public static WindowManager.LayoutParams params = null;
	static float yy;
	public static CountDownTimer timer=null;
	public static int bidx;
	public static int bidy;
	static WindowManager.LayoutParams bigWindowParams=null;
	static WindowManager.LayoutParams bigWindowbParams=null;
	static Animation animation;
	static Animation animation1;
	public static boolean showFornm=false;
	public static boolean showWebSite;
	static Context mContext;
	/**
	 * 创建浮动窗口图标并添加到windowManager
	 * 
	 * @param context
	 */
	public static void creatFloatView(Context context) {
		// Returning while the icon is shown keeps a second button from being stacked on the first.
		if(isShown){
			return;
		}
		mContext=context;
		// 添加悬浮按钮
		btn_floatView = new ImageButton(context);
		btn_floatView.setBackgroundResource(ResourcesUtil.getDrawableId(context,"com_fendara_sdk_c_1_small"));
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		// Starts from the last position saved by keepToSide, or the top-left corner on first use.
		params.x = initx;
		params.y = inity;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// A panel window is layered over the app's own window rather than added as a system
		// overlay.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		params.format = PixelFormat.RGBA_8888;
		// NOT_TOUCH_MODAL and NOT_FOCUSABLE let touches outside the icon, and key input, reach the
		// app beneath. NO_LIMITS lets the icon extend past the screen edge, which keepToSide
		// relies on when it moves the icon half off-screen.
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		btn_floatView.setOnTouchListener(new FloatViewTouchListener());

		// isShown is set and the countdown started only if addView succeeds. A failure is
		// swallowed and leaves isShown false, so a later call can try again.
		try {
			wm.addView(btn_floatView, params);
			isShown = true;
			countDown();
		} catch (Exception e) {
		}
	}

	/**
	 * 创建左侧浮动窗口并设置窗体参数
	 * 
	 * @param context
	 */
	public static void createWindowL(Context context) {
		// The panel and its params are built once and then reused; y comes from bidy at the moment
		// the params are first created.
		if(floatViewL==null){
		floatViewL = new FloatViewL(context);
		if (bigWindowParams == null) {
			bigWindowParams = new LayoutParams();
			bigWindowParams.x = FloatViewL.viewWidth/2;
			bigWindowParams.y = bidy ;
			bigWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			bigWindowParams.format = PixelFormat.RGBA_8888;
			bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
			bigWindowParams.width = FloatViewL.viewWidth;
			bigWindowParams.height = FloatViewL.viewHeight;
			bigWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL;

		}
		
		}
		// Each call adds floatViewL to the window, so calls should alternate with removeWindowL.
		wm.addView(floatViewL, bigWindowParams);
	}
	/**
	 * 删除左侧浮动窗口
	 * 
	 * @param context
	 */
	public static void removeWindowL(Context context) {
		// Clearing the field makes the next createWindowL build a fresh panel, while the saved
		// params are reused.
		if (floatViewL != null) {
			wm.removeView(floatViewL);
			floatViewL = null;
		}
	}
	/**
	 * 创建右侧浮动窗口并设置窗体参数
	 * 
	 * @param context
	 */
	public static void createWindowR(Context context) {
		if(floatViewR==null){
		floatViewR = new FloatViewR(context);
		if (bigWindowbParams == null) {
			bigWindowbParams = new LayoutParams();
			// With RIGHT gravity, x counts inward from the right edge, so 0 puts the panel flush
			// against it.
			bigWindowbParams.x = 0;
			bigWindowbParams.y = bidy;
			bigWindowbParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			bigWindowbParams.format = PixelFormat.RGBA_8888;
			bigWindowbParams.gravity = Gravity.RIGHT | Gravity.TOP;
			bigWindowbParams.width = FloatViewR.viewWidth;
			bigWindowbParams.height = FloatViewR.viewHeight;
			bigWindowbParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL;
			
			}
		}
		wm.addView(floatViewR, bigWindowbParams);
	}
	/**
	 * 删除右侧浮动窗口
	 * 
	 * @param context
	 */
	public static void removeWindowR(Context context){
		if (floatViewR != null) {
			wm.removeView(floatViewR);
			floatViewR = null;
		}
		
	}
	/**
	 * 将悬浮图标落到屏幕两边
	 */
	public static void keepToSide() {
		try {
			if (isShown && btn_floatView != null) {
				// Picks a side by comparing the icon's x with the screen centre less half the icon
				// width. For example, width 1080 and icon 100 give 490, so x=300 snaps left to -50
				// and x=700 snaps right to 1080-50=1030.
				if (params.x < wm.getDefaultDisplay().getWidth() / 2
						- btn_floatView.getWidth() / 2) {
					params.x = -btn_floatView.getWidth() / 2;
					// y is clamped so the whole icon stays on screen vertically; with height 1920
					// and icon 100, y=1850 becomes 1820 and y=-30 becomes 0.
					if (params.y < 0) {
						params.y = 0;
					} else if (params.y + btn_floatView.getHeight() > wm.getDefaultDisplay().getHeight()) {
						params.y =  wm.getDefaultDisplay().getHeight() - btn_floatView.getHeight();
					}
				} else {
					
						params.x = wm.getDefaultDisplay().getWidth() - btn_floatView.getWidth() / 2;
					if (params.y < 0) {
						params.y = 0;
					} else if (params.y + btn_floatView.getHeight() > wm.getDefaultDisplay().getHeight()) {
						params.y =  wm.getDefaultDisplay().getHeight() - btn_floatView.getHeight();
					}
				}

				wm.updateViewLayout(btn_floatView, params);
				// Saved so the next creatFloatView restores the snapped spot.
				initx=params.x;
				inity=params.y;
				
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * 隐藏浮动按钮
	 */
	public static void hideFloat() {
		try {
			// Removes the icon only when it is shown; resetting isShown lets creatFloatView add a
			// new button later.
			if (isShown && btn_floatView != null) {
				wm.removeView(btn_floatView);
				isShown = false;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void countDown(){
		// Seconds read from the config; zero or less creates no timer, so the icon is never
		// snapped automatically.
		int countdown=JFConfigUtil.getConfig().getHideIconSec();
		if(countdown>0){
		// Runs for the configured seconds converted to milliseconds, ticking each second; the
		// ticks do nothing and only onFinish acts.
		timer = new CountDownTimer(countdown*1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
					
			}

			@Override
			public void onFinish() {
				keepToSide();
			}
		}.start();
		}
	}

}
