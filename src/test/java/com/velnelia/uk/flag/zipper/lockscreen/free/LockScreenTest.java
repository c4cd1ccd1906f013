/*
 * Robolectric tests of the lock screen as the service launches it. Each test starts from a
 * screen-off broadcast and then checks one of these: the clock overlay, the zipper drag, the back
 * key, the return to front on pause, or the call-notification switch. The overlay is found among
 * the views held by the shadow window manager. The zipper's state is read as the drawable resource
 * its background was created from. TestShadows.RecordingActivityManager collects the task ids that
 * the pause test reads back from movedToFront.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velnelia.uk.flag.zipper.lockscreen.free.service.LockNotificationListening;
import com.velnelia.uk.flag.zipper.lockscreen.free.service.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestShadows.RecordingActivityManager.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SimpleLockScreen> controller;
    private SimpleLockScreen lockScreen;

    /** The overlay window that the lock screen added, if it is still there. */
    private View overlay() {
        // Matches on the zipper view, not on a window position, so the result is null once the
        // lock screen has removed its overlay.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.zipImageView) != null) {
                return view;
            }
        }
        return null;
    }

    /** Starts the lock screen as the running service does when the screen turns off. */
    @Before
    public void screenOff() {
        // Creating the service registers its screen-off receiver. The broadcast runs that receiver
        // only once the main looper is idled.
        Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the receiver started is replayed into an activity controller, and setup takes
        // the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(SimpleLockScreen.class, shadowOf(app).getNextStartedActivity()).setup();
        lockScreen = controller.get();
    }

    private int frame() {
        // Reads getBackground, so each zipper frame must be set as the view's background from a
        // drawable resource.
        return shadowOf(overlay().findViewById(R.id.zipImageView).getBackground()).getCreatedFromResId();
    }

    /**
     * Drags on the zipper from (x, top) down to the given fraction of its height, then releases.
     * Returns the frame shown just before the release.
     */
    private int drag(float xFraction, float toFraction) {
        View zip = overlay().findViewById(R.id.zipImageView);
        float x = zip.getWidth() * xFraction;
        long now = SystemClock.uptimeMillis();
        // The press starts one pixel below the top edge, at the chosen fraction of the width.
        zip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        // Moves in steps of a tenth of the height while below toFraction. For 0.55, moves land
        // near 0.1, 0.2, 0.3, 0.4 and 0.5, and a last move follows at exactly 0.55.
        for (float f = 0.1f; f < toFraction; f += 0.1f) {
            zip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, zip.getHeight() * f, 0));
        }
        zip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, zip.getHeight() * toFraction, 0));
        // Read before the release, since the release may reset the frame or finish the screen.
        int shown = frame();
        zip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, zip.getHeight() * toFraction, 0));
        return shown;
    }

    @Test
    public void clockIsFilledAndTickedEachMinute() {
        TextView time = overlay().findViewById(R.id.tvTime);
        TextView date = overlay().findViewById(R.id.tvDate);
        // The pattern matches the two-digit HH:mm form that TimeDateUpdater writes.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertFalse(date.getText().toString().isEmpty());

        // Both views are cleared first, so the refill proves the tick wrote the text, not the
        // earlier fill.
        time.setText("");
        date.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertFalse(date.getText().toString().isEmpty());
    }

    @Test
    public void fullDragFromTheTopCentreUnlocks() {
        assertEquals(R.drawable.u1, frame());
        // Half way down, the frame has changed, but the release resets it to u1 and the screen
        // stays open.
        assertNotEquals(R.drawable.u1, drag(0.5f, 0.55f));
        assertFalse(lockScreen.isFinishing());
        assertEquals(R.drawable.u1, frame());

        // A drag near the left edge never leaves the first frame, even when it reaches the bottom.
        assertEquals(R.drawable.u1, drag(0.1f, 0.99f));
        assertFalse(lockScreen.isFinishing());

        // Only a centred drag to the bottom reaches u10 and finishes the activity.
        assertEquals(R.drawable.u10, drag(0.5f, 0.99f));
        assertTrue(lockScreen.isFinishing());
        // Tearing down the activity must also remove the overlay window.
        controller.pause().stop().destroy();
        assertNull(overlay());
    }

    @Test
    public void backDoesNothing() {
        // Both halves of the key press are sent, and neither may finish the activity.
        lockScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lockScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(lockScreen.isFinishing());
    }

    @Test
    public void pauseBringsTheTaskBackUnlessACallIsOn() {
        // The recorder list and the static switch both outlive a single test, so they are reset
        // before counting.
        TestShadows.RecordingActivityManager.movedToFront.clear();
        LockNotificationListening.skipMoveToFront = false;
        controller.pause();
        // The first recorded entry must be this activity's task id.
        assertEquals(lockScreen.getTaskId(), (int) TestShadows.RecordingActivityManager.movedToFront.get(0));

        controller.resume();
        LockNotificationListening.skipMoveToFront = true;
        // With the switch set, a second pause adds no entry, so the count stays at one.
        controller.pause();
        assertEquals(1, TestShadows.RecordingActivityManager.movedToFront.size());
    }

    /**
     * Only the category matters to the listener. The other constructor arguments just make a valid
     * object.
     */
    private static StatusBarNotification posted(String category) {
        Notification notification = new Notification();
        notification.category = category;
        return new StatusBarNotification("com.phone", "com.phone", 1, null, Process.myUid(), 0, notification,
                UserHandle.CURRENT, null, 0);
    }

    @Test
    public void aCallNotificationKeepsTheLockScreenFromComingBack() {
        LockNotificationListening listener = Robolectric.buildService(LockNotificationListening.class).create().get();
        LockNotificationListening.skipMoveToFront = false;
        listener.onNotificationPosted(posted(Notification.CATEGORY_CALL));
        assertTrue(LockNotificationListening.skipMoveToFront);
        // Posting and then removing a non-call notification leaves the switch as it was.
        listener.onNotificationPosted(posted(Notification.CATEGORY_MESSAGE));
        listener.onNotificationRemoved(posted(Notification.CATEGORY_MESSAGE));
        assertTrue(LockNotificationListening.skipMoveToFront);
        listener.onNotificationRemoved(posted(Notification.CATEGORY_CALL));
        assertFalse(LockNotificationListening.skipMoveToFront);
    }
}
