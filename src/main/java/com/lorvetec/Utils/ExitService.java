/*
 * Shows a translucent overlay window at the bottom centre of the screen as an exit target while
 * the service runs. The window fades in when the service is created and fades out when it is
 * destroyed, and is removed once the fade ends. The icon view and its radius live in static
 * fields, so other code can test a screen point with isInExitZone without holding the service.
 */
package com.lorvetec.Utils;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.lorvetec.R;

public class ExitService extends Service {
	public static final String TAG = "ExitService";

	private WindowManager mWindowManager;
	private View mNavigationHeadView;
	private View mGradientView;
	/**
	 * These are static so isInExitZone can use them without a service reference. They are assigned
	 * in onCreate.
	 */
	private static ImageView mExitIcon;
	private static int mExitRadiusInPx;

	@Override
	public void onCreate() {
		super.onCreate();

		mNavigationHeadView = LayoutInflater.from(this).inflate(R.layout.overlay_window_exit, null);
		// TYPE_APPLICATION_OVERLAY draws above other apps. FLAG_NOT_FOCUSABLE keeps key input
		// going to the windows behind the overlay.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mExitRadiusInPx = getResources().getDimensionPixelSize(R.dimen.overlay_exit_radius);

		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mWindowManager.addView(mNavigationHeadView, params);

		// The same animation object is started on the gradient and the icon, so both fade in
		// together over 1,000 ms.
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(1000);

		mGradientView = mNavigationHeadView.findViewById(R.id.view_exit_gradient);
		mExitIcon = mNavigationHeadView.findViewById(R.id.view_exit);

		mGradientView.startAnimation(fadeIn);
		mExitIcon.startAnimation(fadeIn);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(500);
		// The window is removed only when the 500 ms fade-out ends, so it stays visible while it
		// fades.
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mNavigationHeadView != null) {
					mWindowManager.removeView(mNavigationHeadView);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		mGradientView.startAnimation(fadeOut);
		mExitIcon.startAnimation(fadeOut);
	}

	/**
	 * Returns true while no icon exists yet. Otherwise it compares the straight-line distance to
	 * the icon's centre with the radius. For example, with the centre at (500,1800), the point
	 * (530,1840) is 50 px away (a 30-40-50 triangle), which is inside a 60 px radius.
	 */
	public static boolean isInExitZone(Point point) {
		if(mExitIcon == null) {
			return true;
		}
		Point exitCenterPoint = getExitZoneCenter();
		double distance = calculateDistance(point, exitCenterPoint);
		Log.d(TAG, "["+exitCenterPoint.x+";"+exitCenterPoint.y+"]   ["+point.x+";"+point.y+"]   "+distance+"<= "+mExitRadiusInPx);
		if (distance <= mExitRadiusInPx) {
			return true;
		} else {
			return false;
		}
	}

	private static Point getExitZoneCenter() {
		// getX and getY are relative to the icon's parent, so the caller's point is compared in
		// that frame. Integer division halves the size, so an odd width of 101 gives an offset of
		// 50.
		int centerX = (int) (mExitIcon.getX() + mExitIcon.getWidth() / 2);
		int centerY = (int) (mExitIcon.getY() + mExitIcon.getHeight() / 2);
		Point centerPoint = new Point(centerX,centerY);
		return centerPoint;
	}

	private static double calculateDistance(Point p1, Point p2) {
		return Math.sqrt(Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2));
	}

	/**
	 * Returning null means the service can only be started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
