/*
 * Builds the single pad page when the pager asks for it and routes every key tap into onKey, which
 * buffers digits until four are typed. Each completed entry is then stored as the first PIN,
 * compared with it, or discarded on a mismatch. The shared static Constant.pinFlag decides which
 * of these happens. The prompt and dots views are set only by instantiateItem, so onKey depends on
 * that having run first.
 */
package pager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.velnelia.uk.flag.zipper.lockscreen.free.Constant;
import com.velnelia.uk.flag.zipper.lockscreen.free.R;

import helper.PrefsHelper;

/**
 * One page, the PIN pad. A 4-digit PIN is keyed, then keyed again to confirm; Constant.pinFlag
 * marks that the first entry is done. A match stores the PIN and ends the screen with RESULT_OK,
 * and a mismatch starts again from the first entry.
 */
public class PinPagerAdapter extends PagerAdapter {
    private static final int PIN_LENGTH = 4;
    private final Activity activity;
    /**
     * Holds the digits of the entry in progress. It is cleared as soon as it reaches four, so its
     * length stays between 0 and 4.
     */
    private final StringBuilder entered = new StringBuilder();
    private String firstPin;
    private TextView promptView, dotsView;

    public PinPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.pin_pad, container, false);
        promptView = page.findViewById(R.id.pinPrompt);
        dotsView = page.findViewById(R.id.pinDots);
        ViewGroup keys = page.findViewById(R.id.pinKeys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            // Every child of pinKeys must be a Button, and its label text is what gets appended. A
            // key labelled 7 adds the character 7.
            keys.getChildAt(i).setOnClickListener((v) -> onKey(((Button) v).getText()));
        }
        container.addView(page);
        return page;
    }

    private void onKey(CharSequence digit) {
        entered.append(digit);
        // Shows one star per digit typed. After two keys, substring(0, 2) gives two stars.
        dotsView.setText("****".substring(0, entered.length()));
        if (entered.length() < PIN_LENGTH) {
            return;
        }
        String pin = entered.toString();
        // Reset before the branch, so the next tap always starts a fresh entry whatever the
        // outcome.
        entered.setLength(0);
        dotsView.setText("");
        if (!Constant.pinFlag) {
            firstPin = pin;
            Constant.pinFlag = true;
            promptView.setText("Confirm your PIN");
        } else if (pin.equals(firstPin)) {
            PrefsHelper.setPinCode(activity, pin);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // firstPin keeps its old value, but the next completed entry overwrites it because the
            // flag is false again.
            Constant.pinFlag = false;
            promptView.setText("PINs did not match. Enter a new PIN");
        }
    }
}
