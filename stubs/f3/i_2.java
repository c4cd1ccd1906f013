/*
 * Stand-in for the play services task (review services are not rebuilt): a task that has already
 * completed successfully; its complete listeners are posted on the main thread.
 */
package f3;

import android.os.Handler;
import android.os.Looper;

public final class i_2 {
    private final Object result;

    public i_2(Object result) {
        this.result = result;
    }

    /** Successful. */
    public boolean m() {
        return true;
    }

    /** The result. */
    public Object j() {
        return result;
    }

    /** Adds a complete listener. */
    public i_2 b(c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
