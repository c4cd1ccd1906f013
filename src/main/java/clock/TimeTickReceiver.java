/*
 * Owns a TimeDateUpdater for the given views and reruns it on each time-tick broadcast. That
 * broadcast comes once a minute and only to receivers registered at runtime.
 */
package clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Refreshes the time and date on each minute tick.
 */
public class TimeTickReceiver extends BroadcastReceiver {
    private final TimeDateUpdater updater;

    public TimeTickReceiver(TextView timeView, TextView dateView) {
        updater = new TimeDateUpdater(timeView, dateView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            updater.update();
        }
    }
}
