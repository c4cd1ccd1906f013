/*
 * Holds the shared string keys and one mutable flag used across the onboarding, settings and PIN
 * screens. The tests store overlayPermissionKey in the PermissionPreference file.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

/**
 * Preference keys, intent extras and the PIN screen's flag shared by the screens.
 */
public class Constant {
    public static final String overlayPermissionKey = "overlayPermissionGranted";
    public static final String notificationPermissionKey = "notificationPermissionGranted";

    /**
     * Extra set on the intent that relaunches a screen after the user comes back from a system
     * settings page.
     */
    public static final String RETURNED_FROM_SETTINGS = "returnedFromSettings";
    public static final String notificationGrantedExtra = "notificationGranted";

    /**
     * Set by PinPagerAdapter once the first PIN entry is done, so the next entry confirms it.
     * SetPinCodeActivity resets it each time it opens.
     */
    public static boolean pinFlag = false;
}
