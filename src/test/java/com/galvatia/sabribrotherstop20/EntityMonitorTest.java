package com.galvatia.sabribrotherstop20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.PlayerAct;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EntityMonitorTest {

	@Test
	public void restartAppSetsTheEntitiesUpAgainAndRestartsSplash() {
		Application application = RuntimeEnvironment.getApplication();
		// the entities are gone, as after the process was restarted under an open screen
		BaseAct.initBaseEnt(null);
		PlayerAct.initPlayerEnt(null);
		AboutUsFragment.aboutUsEnt = null;
		FavouriteListFragment.favouriteListEnt = null;
		AppConstants.DialogTitle = null;

		// what such a screen sends
		application.sendBroadcast(new Intent(application.getPackageName() + ".RESTART_APP"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(SplashAct.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(ReflectionHelpers.getStaticField(BaseAct.class, "baseEnt"));
		assertNotNull(ReflectionHelpers.getStaticField(PlayerAct.class, "playerEnt"));
		assertNotNull(FavouriteListFragment.favouriteListEnt);
		assertEquals(application.getString(R.string.about_us), AboutUsFragment.aboutUsEnt.strAboutusText);
		assertEquals(application.getString(R.string.app_name), AppConstants.DialogTitle);
	}
}
