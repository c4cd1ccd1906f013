/*
 * Watches posted and removed notifications and flips one static switch for call notifications
 * only. All other categories leave the switch untouched.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free.service;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * The notification listener the user grants during onboarding. While a call notification is
 * posted, skipMoveToFront tells the lock screen not to pull itself back over the call.
 */
public class LockNotificationListening extends NotificationListenerService {
    /**
     * This is a single switch, not a count. Removing any call notification clears it, even while
     * another call notification is still posted.
     */
    public static boolean skipMoveToFront = false;

    private static boolean isCall(StatusBarNotification sbn) {
        // A notification with no category gives false, because equals is called on the constant
        // and not on the category.
        return Notification.CATEGORY_CALL.equals(sbn.getNotification().category);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (isCall(sbn)) {
            skipMoveToFront = true;
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (isCall(sbn)) {
            skipMoveToFront = false;
        }
    }
}
