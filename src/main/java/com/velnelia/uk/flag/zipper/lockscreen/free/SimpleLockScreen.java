/*
 * Shows a full-screen zipper lock screen with a clock and a banner ad, in a window added straight
 * to the WindowManager. The user unlocks it by dragging the zipper pull down the middle strip.
 * Each touch on the zip image picks a frame from frameDrawables by finger height, and releasing
 * after the last frames ends the activity with unlockResult set to 1. onResume registers a
 * minute-tick receiver that onPause removes, and onPause also brings the task back to the front
 * unless LockNotificationListening.skipMoveToFront is set. onDestroy tells MyApplication whether
 * the screen closed by unlocking, then removes the overlay.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velnelia.uk.flag.zipper.lockscreen.free.service.LockNotificationListening;

import clock.TimeDateUpdater;
import clock.TimeTickReceiver;

public class SimpleLockScreen extends AppCompatActivity {
    private ImageView zipImageView;
    private TextView timeView, dateView;
    private int zipHeight;
    /**
     * Static handle set in onCreate so finishCurrent can close the showing lock screen from
     * outside the activity.
     */
    static Activity currentActivity;
    private WindowManager windowManager;
    private RelativeLayout rootLayout;
    /**
     * unlockResult is 0 until the zipper is fully pulled and 1 afterwards, and onDestroy reads it.
     * The two width bounds mark the middle fifth of the zip image and are recomputed on every
     * touch.
     */
    private int unlockResult = 0, startWidthRange, endWidthRange;
    private int zipWidth;
    private boolean swipeStarted = false;
    /**
     * Highest progress reached, as stored by showFrame (one above the frame shown); ACTION_UP
     * unlocks when it is 10 or more.
     */
    private int currentFrame = 0;
    Handler handler;
    private TimeTickReceiver timeTickReceiver;

    private AdView adView;
    private FrameLayout adContainer;
    private boolean adRequested = false;


    private void setupAdView() {
        adContainer = rootLayout.findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainer.addView(adView);
        // The ad is requested on the first global layout, once the container has a measured width
        // for getAdSize; loadAdOnce ignores every later layout pass.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> loadAdOnce());
    }

    /**
     * Closes the recorded lock screen; when none is recorded, the whole process exits instead.
     */
    public static void finishCurrent() {
        if (currentActivity != null) {
            currentActivity.finish();
        } else {
            System.exit(-1);
        }
    }

    /**
     * Eleven frames indexed 0 to 10 by showFrame; the last two entries are the same image.
     */
    public static final int[] frameDrawables = {R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4,
            R.drawable.u5, R.drawable.u6, R.drawable.u7, R.drawable.u8, R.drawable.u9, R.drawable.u10, R.drawable.u10};

    private AdSize getAdSize() {
        WindowMetrics windowMetrics = null;
        Rect bounds = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowMetrics = getWindowManager().getCurrentWindowMetrics();
        }
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = windowMetrics.getBounds();
        }

        float widthPixels = adContainer.getWidth();
        if (widthPixels == 0) {
            widthPixels = bounds.width();
        }
        float density = getResources().getDisplayMetrics().density;
        // Converts pixels to dp for the adaptive banner. For example, a 1080 px container at
        // density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    private void registerTimeReceiver() {
        final TimeDateUpdater timeUpdater = new TimeDateUpdater(timeView, dateView);
        // Fills in the time and date at once, because ACTION_TIME_TICK only arrives at the next
        // minute boundary.
        timeUpdater.update();
        final IntentFilter s_intentFilter = new IntentFilter();
        s_intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // A fresh receiver is registered on every onResume and unregistered in onPause, so the two
        // calls must stay paired.
        timeTickReceiver = new TimeTickReceiver(timeView, dateView);
        registerReceiver(timeTickReceiver, s_intentFilter);
    }

    private void loadAdOnce() {
        if (!adRequested) {
            adRequested = true;
            loadAd();
        }
    }

    public void setupZipView() {
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        zipImageView = rootLayout.findViewById(R.id.zipImageView);
        zipImageView.setBackgroundResource(frameDrawables[0]);
        // Frame messages set the image from message.arg1 and store that value as currentFrame.
        handler = new Handler(this::handleFrameMessage);

        zipImageView.setOnTouchListener(this::onZipTouch);
    }

    public void unlockAndFinish() {
        unlockResult = 1;
        finish();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WindowManager.LayoutParams p_wmParams;
        // Window type by API level: 23 and 24 use TYPE_TOAST, while 26 and 27+ use
        // TYPE_APPLICATION_OVERLAY. Level 25 and anything below 23 fall through to
        // TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            p_wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                p_wmParams =
                        new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                                PixelFormat.TRANSLUCENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                p_wmParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        , PixelFormat.TRANSLUCENT);
            } else {
                p_wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Let the overlay extend into the display cutout area
            p_wmParams.layoutInDisplayCutoutMode |= WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        rootLayout = new RelativeLayout(getBaseContext());
        getWindow().setAttributes(p_wmParams);
        getWindow().setNavigationBarColor(Color.BLACK);
        View.inflate(this, R.layout.activity_simple_lock, rootLayout);
        // The inflated layout is attached as its own WindowManager window with the chosen params,
        // so every view is looked up on rootLayout rather than through setContentView.
        windowManager.addView(rootLayout, p_wmParams);

        currentActivity = SimpleLockScreen.this;
        // Reset so that a new instance reports a locked close unless the zipper is finished.
        unlockResult = 0;

        timeView = rootLayout.findViewById(R.id.tvTime);
        dateView = rootLayout.findViewById(R.id.tvDate);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "HelveticaNeue-Thin.otf");
        timeView.setTypeface(myFont);
        // Both setup calls read views from rootLayout, so they must follow the inflate above.
        setupZipView();
        setupAdView();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(adView != null) {
            adView.destroy();
        }

        // startShowingAd runs when the screen closed without unlocking and stopShowingAd runs
        // after an unlock; exceptions from removing the overlay are printed rather than thrown.
        try {
            if (unlockResult == 0) {
                MyApplication.startShowingAd();
            } else {
                MyApplication.stopShowingAd();
            }
            windowManager.removeView(rootLayout);
            rootLayout.removeAllViews();
        } catch (Exception pl) {
            pl.printStackTrace();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling super, so the default back handling never starts and
        // the lock screen stays up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }

        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
        MyApplication.startShowingAd();
        // Unless the notification listener asked to skip it, the lock screen's task is pulled back
        // to the front whenever the activity pauses.
        if (!LockNotificationListening.skipMoveToFront) {
            ActivityManager activityManager = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), 0);
        }
    }


    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }

        MyApplication.resumeShowingAd();
        registerTimeReceiver();
        super.onResume();
    }


    private boolean handleFrameMessage(Message message) {
        zipImageView.setBackgroundResource(frameDrawables[message.arg1]);
        currentFrame = message.arg1;
        // Returning false lets the Handler fall through to its own handleMessage after the frame
        // is set.
        return false;
    }

    private boolean onZipTouch(View view, MotionEvent event) {
        zipHeight = zipImageView.getHeight();
        zipWidth = zipImageView.getWidth();
        // These bounds mark the middle fifth of the width. With zipWidth 500, 500/5 is 100, so
        // startWidthRange is 200 and endWidthRange is 300.
        startWidthRange = (2 * (zipWidth / 5));
        endWidthRange = (3 * (zipWidth / 5));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.e("event.getX()", event.getX() + "mStartWidthRange" + startWidthRange + "mEndWidthRange" + endWidthRange);
                // A drag only counts if it starts in the top sixth of the image and inside the
                // middle strip. With a height of 1200, the touch must land above y 200.
                swipeStarted = event.getY() < zipHeight / 6.0 && event.getX() > startWidthRange && event.getX() < endWidthRange;
                break;
            }
            case MotionEvent.ACTION_UP: {
                int lastFrame = currentFrame;
                currentFrame = 0;
                // Reaching frame 9 or 10 stores 10 or 11, which unlocks; anything less snaps the
                // zipper back to the first image.
                if (lastFrame >= 10) {
                    swipeStarted = true;
                    unlockAndFinish();
                } else {
                    showFrame(0);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (swipeStarted && event.getX() > startWidthRange && event.getX() < endWidthRange) {
                    // Each tenth of the height is one frame: height 1000 and y 950 give 950 / 100
                    // = 9. A drag that leaves the strip freezes the frame without ending the
                    // swipe. This local shadows the field, which showFrame updates.
                    int currentFrame = (int) (event.getY() / (zipHeight / 10));
                    showFrame(currentFrame);
                }
                break;
            }
        }
        return true;
    }

    private void loadAd() {
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Each case shows frameDrawables[frameNumber] and stores frameNumber + 1 in currentFrame, so
     * showFrame(0) leaves 1. Values outside 0 to 10 change nothing, so dragging below the image
     * keeps the last frame.
     */
    private void showFrame(int frameNumber) {
        switch (frameNumber) {
            case 0:
                zipImageView.setBackgroundResource(frameDrawables[0]);
                currentFrame = 1;
                break;
            case 1:
                zipImageView.setBackgroundResource(frameDrawables[1]);
                currentFrame = 2;
                break;
            case 2:
                zipImageView.setBackgroundResource(frameDrawables[2]);
                currentFrame = 3;
                break;
            case 3:
                zipImageView.setBackgroundResource(frameDrawables[3]);
                currentFrame = 4;
                break;
            case 4:
                zipImageView.setBackgroundResource(frameDrawables[4]);
                currentFrame = 5;
                break;
            case 5:
                zipImageView.setBackgroundResource(frameDrawables[5]);
                currentFrame = 6;
                break;
            case 6:
                zipImageView.setBackgroundResource(frameDrawables[6]);
                currentFrame = 7;
                break;
            case 7:
                zipImageView.setBackgroundResource(frameDrawables[7]);
                currentFrame = 8;
                break;
            case 8:
                zipImageView.setBackgroundResource(frameDrawables[8]);
                currentFrame = 9;
                break;
            case 9:
                zipImageView.setBackgroundResource(frameDrawables[9]);
                currentFrame = 10;
                break;
            case 10:
                zipImageView.setBackgroundResource(frameDrawables[10]);
                currentFrame = 11;
                break;
        }
    }

}
