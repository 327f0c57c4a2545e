package com.brabelor.musiclib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.entity.BaseEntity;
import com.brabelor.musiclib.entity.TriviaEntity;
import com.galvatia.sabribrotherstop20.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

// The start reaches no v1 screen (SplashAct fills only v2's entities), so these run the v1 jobs here.
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	// the base screen as an app fills it, on the app's base layout
	static void initBase() {
		ReflectionHelpers.setStaticField(DownloadManager.class, "sInstance", null);
		BaseEntity ent = new BaseEntity();
		ent.res_layout_basescreen = R.layout.base_screen;
		ent.linlayMainid = R.id.xlinlayMain;
		ent.txtvwHeaderTitleid = R.id.xtxtvwHeaderTitle;
		ent.txtvwtitleid = R.id.xtxtvwBaseTitle;
		ent.skBarId = R.id.xskBar;
		ent.txtvwCurrTimeID = R.id.xtxtvwCurrTime;
		ent.txtvwTotalTimeID = R.id.xtxtvwTotalTime;
		ent.imgvwplaypauseid = R.id.ximgvwPlayPause;
		ent.imgvwprevid = R.id.ximgvwPrev;
		ent.imgvwnextid = R.id.ximgvwNext;
		ent.imgvwDownloadID = R.id.ximgvwDownload;
		ent.imgvwRepeatID = R.id.ximgvwRepeat;
		BaseActivity.baseEntity = ent;
		BaseActivity.mediaPlayer = null;
	}

	// a screen on the framework's list layout (android.R.id.list), its list made the view the screen looks up
	static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent, final Class<? extends View> clsList) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		LayoutInflater.from(controller.get()).setFactory2(new LayoutInflater.Factory2() {
			public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
				return onCreateView(name, context, attrs);
			}

			public View onCreateView(String name, Context context, AttributeSet attrs) {
				try {
					return attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0) == android.R.id.list
							? clsList.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs) : null;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return controller;
	}

	@Before
	public void setUp() {
		initBase();
		TriviaEntity ent = new TriviaEntity();
		ent.triviaLayoutID = R.layout.aboutus_screen;
		TriviaAct.initContent(ent);
	}

	@Test
	public void errorAlertShowsInLaterScreen() {
		ActivityController<TriviaAct> first = Robolectric.buildActivity(TriviaAct.class).setup();
		first.get().showAlertDialog("first");
		first.pause().stop().destroy();
		TriviaAct later = Robolectric.buildActivity(TriviaAct.class).setup().get();
		Dialog dialog = later.showAlertDialog("later");
		assertTrue(dialog.isShowing());
		assertSame(later, ((ContextWrapper) dialog.getContext()).getBaseContext());
	}

	@Test
	public void destroyedScreenStopsListeningToCalls() {
		ActivityController<TriviaAct> controller = Robolectric.buildActivity(TriviaAct.class).setup();
		TriviaAct act = controller.get();
		Map<?, ?> map = ReflectionHelpers.getField(shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)),
				"phoneStateRegistrations");
		assertTrue(map.containsKey(act.mCallStateListener));
		controller.pause().stop().destroy();
		assertFalse(map.containsKey(act.mCallStateListener));
	}

	// TriviaAct recreated after the process died: no entity
	@Test
	public void triviaWithoutEntityFinishes() {
		TriviaAct.initContent(null);
		assertTrue(Robolectric.buildActivity(TriviaAct.class).setup().get().isFinishing());
	}
}
