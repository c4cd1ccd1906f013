package c;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Activity;

import androidx.core.content.ContextCompat;

import h4.j_2;
import h4.n_2;

import i4.a0_2;
import i4.e_2;
import i4.k_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import s4.i_2;

import v4.d_2;

/**
 * Request contract for several permissions at once. The input is a String array, and the output
 * maps each permission to whether it was granted.
 */
public final class b_2 extends c.a_2 {
    public static final a_2 a = new a_2();

    @Override
    public Intent a(Context context, Object input) {
        return d(context, (String[]) input);
    }

    @Override
    public c.a_2.a_3 b(Context context, Object input) {
        return e(context, (String[]) input);
    }

    public Intent d(Context context, String[] input) {
        return a.a(input);
    }

    /**
     * Returns an immediate result only when no dialog is needed. Empty input gives an empty map,
     * and input that is already fully granted maps every permission to true. Null means the
     * request intent must be launched.
     */
    public c.a_2.a_3 e(Context context, String[] input) {
        if (input.length == 0) { // No request, no dialog, dispatch right back
            return new c.a_2.a_3(a0_2.d());
        }

        Boolean allGranted = true;
        for (String p : input) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // Insertion order follows the input array.
            Map map = new LinkedHashMap<>(d_2.a(a0_2.a(input.length), 16));
            for (String element : input) {
                j_2 pair = n_2.a(element, Boolean.TRUE);
                map.put(pair.c(), pair.d());
            }
            return new c.a_2.a_3(map);
        }

        return null;
    }


    @Override
    public Map c(int resultCode, Intent intent) {
        // A cancelled or failed request yields an empty map, not a map of false values.
        if (resultCode != Activity.RESULT_OK) return a0_2.d();

        if (intent == null) return a0_2.d();

        String[] permissions =
                intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults =
                intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        if (grantResults == null || permissions == null) return a0_2.d();

        // The list keeps grantResults order, so index i still lines up with permissions[i].
        int size = grantResults.length;
        List<Boolean> resultList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            resultList.add(grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return a0_2.g((Iterable) k_2.n((Iterable) e_2.f(permissions), resultList));
    }


    public static final class a_2 {

        public final Intent a(String[] strings) {
            i_2.e(strings, "input");
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", strings);
            i_2.d(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;
        }

        private a_2() {
        }
    }
}
