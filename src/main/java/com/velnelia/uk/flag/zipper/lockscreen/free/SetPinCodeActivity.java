/*
 * Shows the PIN setup screen as a ViewPager backed by PinPagerAdapter, clearing Constant.pinFlag
 * before the pages are built and opening on the page at index 1 rather than the first.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import pager.PinPagerAdapter;

public class SetPinCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepin);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        Constant.pinFlag = false;
        PinPagerAdapter adapter = new PinPagerAdapter(this);
        ViewPager view_pager = findViewById(R.id.myViewPager);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(1);
    }

}
