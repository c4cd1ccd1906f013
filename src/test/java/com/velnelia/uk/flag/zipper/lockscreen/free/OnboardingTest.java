/*
 * Robolectric tests of the onboarding chain: Splash, then PermissionScreen1 for the overlay grant,
 * then PermissionScreen2 for the notification listener, then LockSettingPreference. Each step is
 * checked through the next started activity recorded on the application shadow. Grants are
 * simulated through the stored PermissionPreference flag, the shadowed overlay and app-op
 * settings, and the secure setting that lists enabled notification listeners. A screen that is
 * relaunched must move on only after main-looper time passes.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestShadows.RecordingInstrumentation.class)
public class OnboardingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Secure setting that holds the enabled listeners as flattened package/class component names.
     */
    private final String listeners = "enabled_notification_listeners";

    /** Launches Splash, taps Next, and returns the screen it routes to once the ad is dismissed. */
    private String routeFromSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // After setup, the Next button must show the next_btn_ad background.
        assertEquals(R.drawable.next_btn_ad, shadowOf(splash.nextButton.getBackground()).getCreatedFromResId());
        splash.nextButton.performClick();
        // Idling lets the work queued by the tap run, so the next activity has been started before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesToTheFirstMissingStep() {
        // With nothing granted, the first step is the overlay screen.
        assertEquals(PermissionScreen1.class.getName(), routeFromSplash());

        // A grant stored by PermissionScreen1 skips the overlay step.
        app.getSharedPreferences("PermissionPreference", Context.MODE_PRIVATE).edit()
                .putBoolean(Constant.overlayPermissionKey, true).apply();
        assertEquals(PermissionScreen2.class.getName(), routeFromSplash());

        // The flattened component of this app's LockNotificationListening marks the listener as
        // enabled, so the route goes on to settings.
        Settings.Secure.putString(app.getContentResolver(), listeners,
                app.getPackageName() + "/" + app.getPackageName() + ".service.LockNotificationListening");
        assertEquals(LockSettingPreference.class.getName(), routeFromSplash());
    }

    @Test
    public void splashWithAllowedOverlayAndNoAdRoutesAtOnce() {
        // Here the overlay grant comes from the system check, not from the stored flag.
        ShadowSettings.setCanDrawOverlays(true);
        // Next is tapped before the interstitial's load callback has run.
        Splash splash = Robolectric.buildActivity(Splash.class).create().start().resume().get();
        // No idle follows the tap, so the route must be taken synchronously in the click.
        splash.nextButton.performClick();
        assertEquals(PermissionScreen2.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overlayStepWaitsForTheGrantThenMovesOn() {
        PermissionScreen1 screen = Robolectric.buildActivity(PermissionScreen1.class).setup().get();
        screen.findViewById(R.id.getStartedBtn).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());

        // The screen must react to changes of the overlay app-op while it is still open.
        AppOpsManager appOps = screen.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        // A denied mode must not move the flow on.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // Allowing the op must relaunch the screen with the returned-from-settings extra and store
        // the grant.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertTrue(relaunch.getBooleanExtra(Constant.RETURNED_FROM_SETTINGS, false));
        assertTrue(app.getSharedPreferences("PermissionPreference", Context.MODE_PRIVATE)
                .getBoolean(Constant.overlayPermissionKey, false));

        PermissionScreen1 returned = Robolectric.buildActivity(PermissionScreen1.class, relaunch).setup().get();
        // The relaunched screen does not route at once. The next screen appears only after up to
        // 450 ms of main-looper time.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertEquals(PermissionScreen2.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The returned instance finishes itself when it routes.
        assertTrue(returned.isFinishing());
    }

    @Test
    public void notificationStepWaitsForThisPackagesListener() {
        PermissionScreen2 screen = Robolectric.buildActivity(PermissionScreen2.class).setup().get();
        screen.findViewById(R.id.getStartedBtn2).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Another package's listener must not count as this app's grant.
        Settings.Secure.putString(app.getContentResolver(), listeners, "com.other.app/com.other.app.Listener");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        Settings.Secure.putString(app.getContentResolver(), listeners,
                app.getPackageName() + "/" + app.getPackageName() + ".service.LockNotificationListening");
        shadowOf(Looper.getMainLooper()).idle();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        // This relaunch carries notificationGrantedExtra, not RETURNED_FROM_SETTINGS.
        assertTrue(relaunch.getBooleanExtra(Constant.notificationGrantedExtra, false));

        Robolectric.buildActivity(PermissionScreen2.class, relaunch).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        // As in the overlay step, routing to settings waits for main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertEquals(LockSettingPreference.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
