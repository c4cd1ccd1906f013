/* Stand-in for androidx.activity's start-for-result contract (androidx is not served here). */
package c;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class c_2 extends a_2 {
    @Override
    public Intent a(Context context, Object input) {
        return (Intent) input;
    }

    @Override
    public Object c(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
