package com.galvatia.sabribrotherstop20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActTest {

	@Test
	public void helpPagesSwipeAndTheIndicatorFollows() {
		HelpAct helpAct = Robolectric.buildActivity(HelpAct.class).setup().get();
		ViewPager viewPager = (ViewPager) helpAct.findViewById(R.id.xviewPagerHelp);
		assertEquals(2, viewPager.getAdapter().getCount());

		viewPager.setCurrentItem(1);
		// the indicator took the page change and passed it on to the screen
		assertEquals(1, helpAct.iHelpPagePosition);
		viewPager.setCurrentItem(0);
		assertEquals(0, helpAct.iHelpPagePosition);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(helpAct).getBoolean("HELP_SCREEN", true));
	}
}
