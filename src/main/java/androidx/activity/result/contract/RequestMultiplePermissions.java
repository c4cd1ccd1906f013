/*
 * Builds the intent that asks for several runtime permissions, and turns the answer into a map
 * from each permission to a granted flag. A caller first asks getSynchronousResult. If every
 * permission is already held, it gets the map at once. Otherwise it launches the intent from
 * createIntent, which the Companion fills with the requested names under the PERMISSIONS extra.
 * parseResult later reads the names and grant codes back from the returned intent and pairs them
 * by position.
 */
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Activity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * Request contract for several permissions at once. The input is a String array, and the output
 * maps each permission to whether it was granted.
 */
public final class RequestMultiplePermissions extends ActivityResultContract {
    /**
     * Single shared instance through which createIntent reaches the intent builder. Its
     * constructor is private, so no other instance can be made.
     */
    public static final Companion Companion = new Companion();

    /**
     * Bridges the untyped base-class signature to the String[] overload. An input of any other
     * type fails with ClassCastException at the cast.
     */
    @Override
    public Intent createIntent(Context context, Object input) {
        return createIntent(context, (String[]) input);
    }

    @Override
    public SynchronousResult getSynchronousResult(Context context, Object input) {
        return getSynchronousResult(context, (String[]) input);
    }

    /**
     * Delegates to the Companion, so a null array is rejected there by the null check before any
     * intent is built.
     */
    public Intent createIntent(Context context, String[] input) {
        return Companion.createIntent(input);
    }

    /**
     * Returns an immediate result only when no dialog is needed. Empty input gives an empty map,
     * and input that is already fully granted maps every permission to true. Null means the
     * request intent must be launched.
     */
    public SynchronousResult getSynchronousResult(Context context, String[] input) {
        if (input.length == 0) { // No request, no dialog, dispatch right back
            return new SynchronousResult(MapsKt.emptyMap());
        }

        // The loop stops at the first permission not granted. For the input a, b, c with only b
        // denied, only a and b are checked, and the method falls through to null.
        Boolean allGranted = true;
        for (String p : input) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // Insertion order follows the input array.
            Map map = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
            for (String element : input) {
                // A name that appears twice collapses into one key, and every key maps to true.
                Pair pair = TuplesKt.to(element, Boolean.TRUE);
                map.put(pair.getFirst(), pair.getSecond());
            }
            return new SynchronousResult(map);
        }

        return null;
    }


    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // A cancelled or failed request yields an empty map, not a map of false values.
        if (resultCode != Activity.RESULT_OK) return MapsKt.emptyMap();

        if (intent == null) return MapsKt.emptyMap();

        String[] permissions =
                intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults =
                intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        // If either extra is missing there is nothing to pair, so an empty map is returned even
        // when the result code is RESULT_OK.
        if (grantResults == null || permissions == null) return MapsKt.emptyMap();

        // The list keeps grantResults order, so index i still lines up with permissions[i].
        int size = grantResults.length;
        List<Boolean> resultList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            resultList.add(grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        // zip stops at the shorter of the two lists, so surplus names or surplus codes are
        // dropped, and toMap keeps the last value for a repeated name. Example: names a, b with
        // codes PERMISSION_GRANTED, PERMISSION_DENIED give {a=true, b=false}.
        return MapsKt.toMap((Iterable) CollectionsKt.zip((Iterable) ArraysKt.filterNotNull(permissions), resultList));
    }


    public static final class Companion {

        public final Intent createIntent(String[] strings) {
            Intrinsics.checkNotNullParameter(strings, "input");
            // The action names the request, and the extra carries the caller's array. parseResult
            // reads the same PERMISSIONS key back from the result intent.
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", strings);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;
        }

        private Companion() {
        }
    }
}
