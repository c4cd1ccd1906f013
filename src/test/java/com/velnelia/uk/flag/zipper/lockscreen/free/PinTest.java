/*
 * Robolectric tests of setting and changing the PIN. The settings screen starts SetPinCodeActivity
 * for a result, the pad is tapped twice with four digits each time, and the result is handed back
 * to settings. The stored PIN is read straight from the preference file that PrefsHelper writes.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnelia.uk.flag.zipper.lockscreen.free.service.LockScreenService;

import helper.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the PIN pad's keys for the given digits. */
    private static void key(Activity pinScreen, String digits) {
        ViewGroup keys = pinScreen.findViewById(R.id.pinKeys);
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                // Keys are matched by their label, so each digit clicks the key whose text equals
                // it. A digit with no matching key is skipped without error.
                if (((TextView) keys.getChildAt(i)).getText().toString().equals(String.valueOf(digit))) {
                    keys.getChildAt(i).performClick();
                }
            }
        }
    }

    private String storedPin() {
        return app.getSharedPreferences("LockScreenPreference", Context.MODE_PRIVATE).getString("pinCode", null);
    }

    /** From the settings row, through the PIN screen keyed twice, back to settings with its result. */
    private void setPinFrom(LockSettingPreference settings, int row, String first, String second) {
        settings.findViewById(row).performClick();
        // Idling lets the click's start-for-result request be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity pinScreen = Robolectric.buildActivity(SetPinCodeActivity.class, request).setup().get();
        key(pinScreen, first + second);
        assertTrue(pinScreen.isFinishing());
        // The two activities are driven separately, so the PIN screen's result code and intent are
        // passed back to settings by hand.
        shadowOf(settings).receiveResult(request, shadowOf(pinScreen).getResultCode(), shadowOf(pinScreen).getResultIntent());
    }

    @Test
    public void pinLockOnAsksForAPinAndChangePinReplacesIt() {
        LockSettingPreference settings = Robolectric.buildActivity(LockSettingPreference.class).setup().get();
        // Normal lock is turned on first, to show that choosing the PIN lock switches it off.
        PrefsHelper.setNormalLockOn(settings, true);
        setPinFrom(settings, R.id.screenLockPinBar, "1234", "1234");
        assertTrue(PrefsHelper.isPinLockOn(settings));
        assertFalse(PrefsHelper.isNormalLockOn(settings));
        assertTrue(PrefsHelper.isServiceEnabled(settings));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("1234", storedPin());

        setPinFrom(settings, R.id.changePinKeyBar, "5678", "5678");
        // Changing the PIN shows a toast and overwrites the stored value.
        assertEquals("You Pin Code Changed Now..", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", storedPin());
    }

    @Test
    public void aMismatchStartsAgainFromTheFirstEntry() {
        // Set before launch, to show that the PIN screen clears a flag left over from an earlier
        // entry.
        Constant.pinFlag = true;
        Activity pinScreen = Robolectric.buildActivity(SetPinCodeActivity.class).setup().get();
        assertFalse(Constant.pinFlag);
        // 1234 followed by 1235 is a mismatch: the screen stays open, the flag is false again and
        // nothing is stored.
        key(pinScreen, "12341235");
        assertFalse(pinScreen.isFinishing());
        assertFalse(Constant.pinFlag);
        assertEquals(null, storedPin());

        // The next pair starts again from the first entry, so 2468 typed twice is accepted.
        key(pinScreen, "24682468");
        assertTrue(pinScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
        assertEquals("2468", storedPin());
    }
}
