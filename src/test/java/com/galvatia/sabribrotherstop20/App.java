package com.galvatia.sabribrotherstop20;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.brabelor.musiclib.v2.BaseAct;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Servers;

/**
 * The start: runs the app's launcher, SplashAct, under Robolectric against the stand-in servers,
 * taps as app.taps says (";"-separated: a dialog's button or item text, else a popup item's or a
 * view's text, "#id" for a view of the app's layouts, "back"; "none" to stop at the first screen),
 * follows the activities it starts and finishes (a stack, results given back), and prints every
 * screen it stops at (activity, dialog, texts, toast, now playing) with a PNG screenshot in
 * target/screens.
 * Run: mvn -q test-compile exec:exec@run [-Dapp.taps="2G/EDGE;No. Continue"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class App {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(App.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	final Application application = RuntimeEnvironment.getApplication();
	final File screens = new File("target/screens");
	int iScreen;
	Toast lastToast;

	@Test
	public void run() throws Exception {
		File root = new File("stubs/server/www");
		Servers servers = Servers.start(root);
		List<String> alTaps = new ArrayList<>(Arrays.asList(System.getProperty("app.taps", "3G/Wi-Fi;Yes. View").split(";")));
		alTaps.remove("none");
		screens.mkdirs();
		try {
			// the host's part: a device with its permissions granted, an IMEI, free storage, a media store, and a media player told the songs
			shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
			ShadowTelephonyManager tm = shadowOf(application.getSystemService(android.telephony.TelephonyManager.class));
			tm.setDeviceId("356938035643809");
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
			LocalServers.signApp(application);
			LocalServers.mediaStoreByPath();
			addSongs(new File(root, "SabriBrothersTop20/SabriBrothersTop20.json"));

			// the activities below the current one, and the start (intent, request code) of the one above each
			List<ActivityController<? extends Activity>> alStack = new ArrayList<>();
			List<ShadowActivity.IntentForResult> alStarts = new ArrayList<>();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashAct.class).setup();
			Activity activity = controller.get();
			System.out.println("launched " + activity.getClass().getName());
			for (int i = 0, iSteps = 10 + 3 * alTaps.size(); i < iSteps; i++) {
				settle();
				Intent next = shadowOf(application).getNextStartedActivity();
				ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
				if (next != null && next.getComponent() != null) {
					System.out.println(activity.getClass().getSimpleName() + " started " + next.getComponent().getClassName()
							+ (start.requestCode >= 0 ? " for a result" : "") + (activity.isFinishing() ? " and finished" : ""));
					if (!activity.isFinishing()) {
						alStack.add(controller.pause().stop());
						alStarts.add(start);
					}
					@SuppressWarnings("unchecked")
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
					controller = Robolectric.buildActivity(cls, next).setup();
					activity = controller.get();
					continue;
				}
				Intent sent = next == null ? null : next.getParcelableExtra(Intent.EXTRA_INTENT);
				if (next != null)
					System.out.println(activity.getClass().getSimpleName() + " opened " + next.getAction() + " " + next.getData()
							+ (sent != null ? " " + sent.getAction() + " \"" + sent.getStringExtra(Intent.EXTRA_TEXT) + "\"" : ""));
				if (activity.isFinishing() && !alStack.isEmpty()) {
					controller.pause().stop().destroy();
					controller = alStack.remove(alStack.size() - 1).restart();
					start = alStarts.remove(alStarts.size() - 1);
					int iResult = shadowOf(activity).getResultCode();
					System.out.println(activity.getClass().getSimpleName() + " finished, back to " + controller.get().getClass().getSimpleName()
							+ (start.requestCode >= 0 ? " with result " + iResult : ""));
					if (start.requestCode >= 0)
						shadowOf(controller.get()).receiveResult(start.intent, iResult, shadowOf(activity).getResultIntent());
					activity = controller.resume().get();
					continue;
				}
				Dialog dialog = topDialog();
				show(activity, dialog);
				if (alTaps.isEmpty() || activity.isFinishing())
					break;
				String strTap = alTaps.remove(0);
				if (!(dialog != null && tap(dialog, strTap)) && !tap(activity, dialog, strTap)) {
					System.out.println("nothing to tap named \"" + strTap + "\"");
					break;
				}
			}
			if (activity.isFinishing())
				System.out.println(activity.getClass().getSimpleName() + " finished");
			System.out.println("push registrations received: " + servers.pushServer.alRegistrations.size());
		} finally {
			servers.stop();
		}
	}

	void addSongs(File content) throws Exception {
		JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(content.toPath()), "UTF-8")).getAsJsonObject();
		for (JsonElement song : json.getAsJsonArray("Audio")) {
			for (String strKey : new String[] {"SLinkMid", "SLinkLow"}) {
				String strLink = song.getAsJsonObject().get(strKey).getAsString();
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(strLink),
						new ShadowMediaPlayer.MediaInfo(songMillis(song), 100));
				// the song once downloaded, at the path Downloader stores for its quality folder
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/Android/data/"
						+ application.getPackageName() + "/files//" + (strKey.equals("SLinkMid") ? "3G" : "2G") + "/"
						+ strLink.substring(strLink.lastIndexOf('/') + 1)), new ShadowMediaPlayer.MediaInfo(songMillis(song), 100));
			}
		}
	}

	static int songMillis(JsonElement song) {
		String[] parts = song.getAsJsonObject().get("Dura").getAsString().split(":");
		return (Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim())) * 1000;
	}

	// runs the main looper until the app's background work (tasks, requests, threads) is done and nothing changes;
	// its clock goes at a fifth of real time, so that a stand-in song of a few seconds lasts a few screens
	void settle() throws InterruptedException {
		long lEnd = System.currentTimeMillis() + 30000;
		String strLast = "";
		long lStable = System.currentTimeMillis();
		while (System.currentTimeMillis() < lEnd) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Dialog dialog = topDialog();
			boolean bBusy = false;
			for (Dialog d : ShadowDialog.getShownDialogs())
				bBusy |= d instanceof ProgressDialog && d.isShowing();
			String strState = (dialog == null ? "" : dialog.toString()) + shadowOf(application).peekNextStartedActivity();
			if (!strState.equals(strLast) || bBusy) {
				strLast = strState;
				lStable = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - lStable > 1500) {
				return;
			}
			Thread.sleep(50);
		}
	}

	static Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && !(shown.get(i) instanceof ProgressDialog))
				return shown.get(i);
		}
		return null;
	}

	void show(Activity activity, Dialog dialog) throws Exception {
		System.out.println();
		System.out.println("=== screen " + (++iScreen) + ": " + activity.getClass().getName()
				+ (activity.isFinishing() ? " (finishing)" : ""));
		List<String> alTexts = new ArrayList<>();
		texts(activity.getWindow().getDecorView(), alTexts);
		System.out.println("texts: " + alTexts);
		if (dialog != null) {
			System.out.println("dialog: " + describe(dialog));
		}
		PopupWindow popup = shadowOf(application).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			alTexts.clear();
			texts(popup.getContentView(), alTexts);
			System.out.println("popup: " + alTexts);
		}
		if (ShadowToast.getLatestToast() != lastToast) {
			lastToast = ShadowToast.getLatestToast();
			System.out.println("toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		if (BaseAct.mediaPlayer != null && BaseAct.mediaPlayer.getStrDataSource() != null)
			System.out.println("now playing: " + BaseAct.mediaPlayer.getStrDataSource() + (BaseAct.mediaPlayer.isPlaying() ? " (playing)" : " (not playing)")
					+ ", notification " + (shadowOf(application.getSystemService(NotificationManager.class))
					.getNotification(BaseAct.iNotificationID) != null ? "posted" : "none"));
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog != null) {
			View dialogDecor = dialog.getWindow().getDecorView();
			canvas.save();
			canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f, (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
			dialogDecor.draw(canvas);
			canvas.restore();
		}
		if (popup != null && popup.isShowing()) {
			View popupRoot = popup.getContentView().getRootView();
			int[] xy = new int[2];
			popupRoot.getLocationOnScreen(xy);
			canvas.save();
			canvas.translate(xy[0], xy[1]);
			popupRoot.draw(canvas);
			canvas.restore();
		}
		File png = new File(screens, iScreen + "-" + activity.getClass().getSimpleName() + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	static String describe(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		if (dialog instanceof AlertDialog) {
			ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
			sb.append("title=\"").append(shadow.getTitle()).append('"');
			if (shadow.getMessage() != null)
				sb.append(" message=\"").append(shadow.getMessage()).append('"');
			if (((AlertDialog) dialog).getListView() != null)
				sb.append(" items=").append(Arrays.toString(shadow.getItems()));
			for (int iWhich : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button button = ((AlertDialog) dialog).getButton(iWhich);
				if (button != null && button.getVisibility() == View.VISIBLE)
					sb.append(" button=\"").append(button.getText()).append('"');
			}
		} else {
			List<String> alTexts = new ArrayList<>();
			texts(dialog.getWindow().getDecorView(), alTexts);
			sb.append(alTexts);
		}
		return sb.toString();
	}

	static boolean tap(Dialog dialog, String strText) {
		if (!(dialog instanceof AlertDialog))
			return false;
		AlertDialog alertDialog = (AlertDialog) dialog;
		CharSequence[] items = alertDialog.getListView() == null ? null : shadowOf(alertDialog).getItems();
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i].toString().equals(strText)) {
				System.out.println("tap item \"" + strText + "\"");
				shadowOf(alertDialog).clickOnItem(i);
				return true;
			}
		}
		for (int iWhich : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			Button button = alertDialog.getButton(iWhich);
			if (button != null && strText.equals(button.getText().toString())) {
				System.out.println("tap \"" + strText + "\"");
				button.performClick();
				return true;
			}
		}
		return false;
	}

	// taps a view of the popup, else the dialog, else the activity: by its text, "#id" or "back"
	boolean tap(Activity activity, Dialog dialog, String strTap) {
		if (strTap.equals("back")) {
			System.out.println("press back");
			activity.onBackPressed();
			return true;
		}
		PopupWindow popup = shadowOf(application).getLatestPopupWindow();
		View root = popup != null && popup.isShowing() ? popup.getContentView()
				: dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
		View view = strTap.startsWith("#") ? root.findViewById(activity.getResources()
				.getIdentifier(strTap.substring(1), "id", activity.getPackageName())) : null;
		ArrayList<View> alViews = new ArrayList<>();
		root.findViewsWithText(alViews, strTap, View.FIND_VIEWS_WITH_TEXT);
		for (View found : alViews) {
			if (view == null && found.isShown() && found instanceof TextView && strTap.equals(((TextView) found).getText().toString()))
				view = found;
		}
		if (view instanceof Toolbar)
			view = ((Toolbar) view).getNavigationView();
		for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
			AdapterView<?> list = view.getParent() instanceof AdapterView ? (AdapterView<?>) view.getParent() : null;
			if (list == null && !view.isClickable())
				continue;
			System.out.println("tap \"" + strTap + "\"");
			if (list != null)
				list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
			else
				view.performClick();
			return true;
		}
		return false;
	}

	static void texts(View view, List<String> alTexts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0)
				alTexts.add(text.toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), alTexts);
		}
	}
}
