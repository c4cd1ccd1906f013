/*
 * Stand-in for androidx.appcompat's AppCompatActivity (androidx is not served here): a plain
 * Activity whose registerForActivityResult registers an activity-result launcher. The launcher
 * starts the contract's intent for a result, and the parsed result reaches the callback.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class AppCompatActivity extends Activity {
    private static final int FIRST_REQUEST_CODE = 0x100;
    private final List<BiConsumer<Integer, Intent>> resultHandlers = new ArrayList<>();

    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        // In this stub, registering works at any point in the lifecycle, and request codes count
        // up from 0x100 in order. AndroidX throws if an activity registers once it is STARTED, and
        // its result registry makes up its own codes.
        int requestCode = FIRST_REQUEST_CODE + resultHandlers.size();
        resultHandlers.add((resultCode, data) -> callback.onActivityResult(contract.parseResult(resultCode, data)));
        return input -> startActivityForResult(contract.createIntent(this, input), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - FIRST_REQUEST_CODE;
        if (index >= 0 && index < resultHandlers.size()) {
            resultHandlers.get(index).accept(resultCode, data);
        }
    }
}
