/*
 * Static getters and setters over one private SharedPreferences file: one boolean key per lock
 * setting plus the PIN string. Writes use apply, so a read straight after a set already sees the
 * new value while the disk write finishes in the background.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock settings, kept in the app's own preferences. Every switch is off until set.
 */
public final class PrefsHelper {
    /**
     * The PIN tests read this file name and the pinCode key directly, so renaming either one
     * breaks them.
     */
    private static final String PREFS_NAME = "LockScreenPreference";

    private PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key never written reads as false, which is why every switch starts off.
     */
    private static boolean get(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isServiceEnabled(Context context) {
        return get(context, "serviceEnabled");
    }

    public static void setServiceEnabled(Context context, boolean enabled) {
        put(context, "serviceEnabled", enabled);
    }

    public static boolean isPinLockOn(Context context) {
        return get(context, "pinLockOn");
    }

    public static void setPinLockOn(Context context, boolean on) {
        put(context, "pinLockOn", on);
    }

    public static boolean isNormalLockOn(Context context) {
        return get(context, "normalLockOn");
    }

    public static void setNormalLockOn(Context context, boolean on) {
        put(context, "normalLockOn", on);
    }

    public static boolean isSoundOn(Context context) {
        return get(context, "soundOn");
    }

    public static void setSoundOn(Context context, boolean on) {
        put(context, "soundOn", on);
    }

    public static void setBatteryOptiChecked(Context context, boolean checked) {
        put(context, "batteryOptiChecked", checked);
    }

    /**
     * The PIN is stored exactly as given, with no length or digit check here. PinPagerAdapter only
     * passes completed four-key entries.
     */
    public static void setPinCode(Context context, String pin) {
        prefs(context).edit().putString("pinCode", pin).apply();
    }
}
