/* Stand-in for androidx.activity's activity-result contract (androidx is not served here). */
package c;

import android.content.Context;
import android.content.Intent;

public abstract class a_2 {
    /** The intent to start for the given input. */
    public abstract Intent a(Context context, Object input);

    /** The result parsed from what the started activity returned. */
    public abstract Object c(int resultCode, Intent intent);
}
