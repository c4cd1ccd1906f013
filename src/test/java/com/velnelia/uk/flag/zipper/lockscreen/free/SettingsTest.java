/*
 * Robolectric tests of LockSettingPreference. Each row click is followed by an idle of the main
 * looper and then checked through the stored PrefsHelper switches, the on/off icon resources, and
 * the activities and services recorded on the application shadow. The normal and PIN locks exclude
 * each other, and turning either one off stops LockScreenService. Other tests cover the sound
 * switch, the outside screens, the battery exemption flow, the back dialog, starting the service
 * when settings opens, the service itself, and its restart after an app update.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnelia.uk.flag.zipper.lockscreen.free.service.LockScreenService;

import helper.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestShadows.RecordingInstrumentation.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LockSettingPreference settings;

    @Before
    public void openSettings() {
        // isRunning is static, so it is cleared here to keep any test from seeing a service that
        // an earlier test counted as running.
        LockScreenService.isRunning = false;
        settings = Robolectric.buildActivity(LockSettingPreference.class).setup().get();
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
        // Handlers that post work take effect only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(int id) {
        // Returns the drawable resource the ImageView was set from, such as R.drawable.on or
        // R.drawable.of.
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String nextStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Null when no further service start was recorded.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void normalLockTurnsOnAndOff() {
        // PIN lock is on beforehand, so turning normal lock on must switch PIN lock off.
        PrefsHelper.setPinLockOn(settings, true);
        click(R.id.normalScreenLockBar);
        assertTrue(PrefsHelper.isNormalLockOn(settings));
        assertFalse(PrefsHelper.isPinLockOn(settings));
        assertTrue(PrefsHelper.isServiceEnabled(settings));
        assertEquals(LockScreenService.class.getName(), nextStartedService());
        assertEquals(R.drawable.on, icon(R.id.lock_off_on_normal));
        assertEquals(R.drawable.of, icon(R.id.lock_off_on_pin));

        // A second click turns normal lock off, disables the service and stops it.
        click(R.id.normalScreenLockBar);
        assertFalse(PrefsHelper.isNormalLockOn(settings));
        assertFalse(PrefsHelper.isServiceEnabled(settings));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.of, icon(R.id.lock_off_on_normal));
    }

    /** The OK result is followed from the PIN screen itself in PinTest. */
    @Test
    public void pinLockStaysOffWithoutAPinAndTurnsOffWithTheService() {
        click(R.id.screenLockPinBar);
        Intent pinScreen = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SetPinCodeActivity.class.getName(), pinScreen.getComponent().getClassName());
        // A cancelled PIN screen leaves PIN lock off and starts no service.
        shadowOf(settings).receiveResult(pinScreen, Activity.RESULT_CANCELED, null);
        assertEquals("No Pin Selected.", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsHelper.isPinLockOn(settings));
        assertNull(nextStartedService());

        // Both switches are set directly, to test turning off a PIN lock that is already active.
        PrefsHelper.setPinLockOn(settings, true);
        PrefsHelper.setServiceEnabled(settings, true);
        click(R.id.screenLockPinBar);
        assertFalse(PrefsHelper.isPinLockOn(settings));
        assertFalse(PrefsHelper.isServiceEnabled(settings));
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals(R.drawable.of, icon(R.id.lock_off_on_pin));
    }

    @Test
    public void soundTogglesAndIsStored() {
        click(R.id.soundBar);
        assertTrue(PrefsHelper.isSoundOn(settings));
        assertEquals(R.drawable.on, icon(R.id.sound_off_on));
        click(R.id.soundBar);
        assertFalse(PrefsHelper.isSoundOn(settings));
        assertEquals(R.drawable.of, icon(R.id.sound_off_on));
    }

    @Test
    public void defaultLockShareAndPrivacyOpenTheirScreens() {
        click(R.id.default_lock);
        // The default-lock row opens the system screen for setting a device password.
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(app).getNextStartedActivity().getAction());

        click(R.id.shareApp);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the app name followed by a details link that ends with this package
        // name.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(settings.getString(R.string.app_name)));
        assertTrue(text.endsWith("details?id=" + app.getPackageName()));

        click(R.id.privacy);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy row opens a web address over https.
        assertEquals("https", privacy.getData().getScheme());
    }

    @Test
    public void batteryTipsAllowDenyAndExemption() {
        View tips = settings.findViewById(R.id.batteryInfoTips);
        click(R.id.batteryOptiBar);
        // The row only reveals the tips. Nothing is started until one of the buttons is pressed.
        assertEquals(View.VISIBLE, tips.getVisibility());
        click(R.id.denyBtn);
        assertEquals(View.GONE, tips.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        click(R.id.batteryOptiBar);
        click(R.id.allowBtn);
        assertEquals(View.GONE, tips.getVisibility());
        // Allow asks the system to exempt this package from battery optimisation.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), request.getData());

        // Not exempted: the check box stays unticked when the user comes back.
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_WHITELIST_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // While the package is not exempted, the whitelist broadcast starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.uncheck_box,
                shadowOf(settings.findViewById(R.id.optimizeCheckBox).getBackground()).getCreatedFromResId());

        // Exempted: the screen is relaunched and its check box is ticked.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_WHITELIST_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the package is exempted, the same broadcast relaunches settings with
        // RETURNED_FROM_SETTINGS.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertTrue(relaunch.getBooleanExtra(Constant.RETURNED_FROM_SETTINGS, false));
        LockSettingPreference relaunched = Robolectric.buildActivity(LockSettingPreference.class, relaunch).setup().get();
        assertEquals(R.drawable.check_box,
                shadowOf(relaunched.findViewById(R.id.optimizeCheckBox).getBackground()).getCreatedFromResId());
    }

    @Test
    public void backAsksBeforeLeavingAndTheBannerSitsInItsPlace() {
        // The banner must be the first child of its placeholder layout.
        assertTrue(((LinearLayout) settings.findViewById(R.id.adLayoutSetting)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        settings.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps the screen open.
        dialog.findViewById(R.id.unSaveNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(settings.isFinishing());

        settings.onBackPressed();
        // Yes finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.unSaveYes).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void openingStartsAnEnabledServiceThatIsNotRunning() {
        assertNull(nextStartedService());
        // Enabled in preferences but not running, so opening settings must start the service.
        PrefsHelper.setServiceEnabled(app, true);
        Robolectric.buildActivity(LockSettingPreference.class).setup();
        assertEquals(LockScreenService.class.getName(), nextStartedService());

        // Counted as running, so opening settings must start nothing.
        LockScreenService.isRunning = true;
        Robolectric.buildActivity(LockSettingPreference.class).setup();
        assertNull(nextStartedService());
    }

    @Test
    public void lockServiceRunsInTheForegroundAndLocksOnScreenOff() {
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class).create();
        assertTrue(LockScreenService.isRunning);
        // onCreate must post a foreground notification and create the lock_service channel.
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("lock_service"));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleLockScreen.class.getName(), lock.getComponent().getClassName());
        // The lock activity is started from the service's receiver, so it must carry the new-task
        // flag.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        controller.destroy();
        assertFalse(LockScreenService.isRunning);
        // After destroy the receiver is unregistered, so a screen-off broadcast starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Robolectric drops the data scheme from manifest receivers' filters, so the broadcast is
     * resolved through the package manager, as the system resolves it, and handed to each receiver.
     */
    private void packageReplaced(String packageName) throws Exception {
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + packageName));
        // Each matching receiver class is created through its no-argument constructor and called
        // directly and synchronously, so that constructor must be accessible.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(replaced, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, replaced);
        }
    }

    @Test
    public void updateRestartsTheServiceOnlyForThisPackageWhenEnabled() throws Exception {
        // Own package replaced but the service is not enabled, so nothing starts.
        packageReplaced(app.getPackageName());
        assertNull(nextStartedService());

        PrefsHelper.setServiceEnabled(app, true);
        // Service enabled but another package was replaced, so nothing starts.
        packageReplaced("com.other.app");
        assertNull(nextStartedService());

        packageReplaced(app.getPackageName());
        assertEquals(LockScreenService.class.getName(), nextStartedService());
    }
}
