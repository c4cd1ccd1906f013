/*
 * Formats the current moment into the two lock-screen text views. The time uses 24-hour HH:mm, and
 * the date shows weekday name, unpadded day number and full month name, both in the device's
 * default locale.
 */
package clock;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the current time and date into the lock screen's two views.
 */
public class TimeDateUpdater {
    private final TextView timeView, dateView;

    public TimeDateUpdater(TextView timeView, TextView dateView) {
        this.timeView = timeView;
        this.dateView = dateView;
    }

    public void update() {
        // One Date feeds both formats, so the time and the date always describe the same instant,
        // even across midnight.
        Date now = new Date();
        timeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
        dateView.setText(new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(now));
    }
}
