package com.galvatia.sabribrotherstop20;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.brabelor.musiclib.utilities.Utilities;

public class HelpAct extends Activity {
    HelpPagerAdapter helpPagerAdapter;
    ViewPager viewPager;
    Utilities utilities;
    CirclePageIndicator CircleIndicator;
    int[] arrAllHelpImage = {R.drawable.screen_one,
            R.drawable.screen_two};

    int iHelpPagePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        utilities = new Utilities(this);
        viewPager = (ViewPager) findViewById(R.id.xviewPagerHelp);
        helpPagerAdapter = new HelpPagerAdapter(this, arrAllHelpImage);
        viewPager.setAdapter(helpPagerAdapter);
        viewPager.setCurrentItem(0);
        utilities.saveInPreferences("HELP_SCREEN", false);

        CircleIndicator = (CirclePageIndicator) findViewById(R.id.CircleIndicator);
        CircleIndicator.setViewPager(viewPager);

        final float density = getResources().getDisplayMetrics().density;

        CircleIndicator.setStrokeWidth(1);
        CircleIndicator.setRadius(5 * density);
        CircleIndicator.setCurrentItem(iHelpPagePosition);
        CircleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                iHelpPagePosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
