package com.brabelor.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.dm.helper.DMDatabaseHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DownloadManagerTest {

	// a screen of the app: every screen extends DownloadActivity
	public static class ScreenAct extends DownloadActivity {
		List<DownloadStatus> alStatus = new CopyOnWriteArrayList<DownloadStatus>();
		List<Integer> alProgress = new CopyOnWriteArrayList<Integer>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(android.R.layout.activity_list_item);
		}

		@Override
		public void onDownloadStatusChanged(Status dstatus, String sStatusMessage, String strKey) {
		}

		@Override
		public void onDownloadStatusChanged(DownloadStatus status, String strUrl, String filePath) {
			alStatus.add(status);
		}

		@Override
		public void onItemDownloadProgressChanged(String url, int progress) {
			alProgress.add(progress);
		}
	}

	HttpServer server;
	final byte[] data = new byte[20000];
	final AtomicInteger iRequests = new AtomicInteger();
	// while closed, the server sends half of what is asked for and waits
	volatile CountDownLatch gate = new CountDownLatch(0);
	volatile boolean bDropConnection;
	volatile boolean bIgnoreRange;
	byte[] zip;
	ScreenAct act;
	DownloadManager dm;
	String strFolder;

	@Before
	public void setUp() throws Exception {
		new Random(7).nextBytes(data);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::serve);
		server.start();

		// the download manager is a process-wide singleton: start each test with a fresh one
		Field field = DownloadManager.class.getDeclaredField("sInstance");
		field.setAccessible(true);
		field.set(null, null);
		Downloader.isRunning = false;
		DownloadManager.maxSpeed = 0;
	}

	@After
	public void tearDown() throws Exception {
		gate.countDown();
		// download tasks run one after another: let the last one end within this test
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		server.stop(0);
	}

	void serve(HttpExchange ex) throws IOException {
		iRequests.incrementAndGet();
		OutputStream out = ex.getResponseBody();
		if (zip != null && ex.getRequestURI().getPath().endsWith(".zip")) {
			ex.sendResponseHeaders(200, zip.length);
			out.write(zip);
			ex.close();
			return;
		}
		if (!ex.getRequestURI().getPath().endsWith(".mp3")) {
			byte[] body = "not found".getBytes();
			ex.sendResponseHeaders(404, body.length);
			out.write(body);
			ex.close();
			return;
		}
		String strRange = bIgnoreRange ? null : ex.getRequestHeaders().getFirst("Range");
		int iStart = strRange == null ? 0 : Integer.parseInt(strRange.replaceAll("[^0-9]", ""));
		int iLength = data.length - iStart;
		if (bDropConnection) {
			// the declared length never arrives: the connection breaks half way
			ex.getResponseHeaders().set("Content-Length", "" + iLength);
			ex.sendResponseHeaders(206, 0);
			out.write(data, iStart, iLength / 2);
			out.flush();
			awaitGate();
			throw new IOException("connection lost");
		}
		ex.sendResponseHeaders(bIgnoreRange ? 200 : 206, iLength);
		out.write(data, iStart, iLength / 2);
		out.flush();
		awaitGate();
		out.write(data, iStart + iLength / 2, iLength - iLength / 2);
		ex.close();
	}

	void awaitGate() {
		try {
			gate.await(20, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
	}

	String url(String strName) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + strName;
	}

	void startScreen() {
		act = Robolectric.buildActivity(ScreenAct.class).setup().get();
		// the system's network state, as delivered to a new receiver
		act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		dm = DownloadManager.getInstance(act);
		strFolder = new File(act.getExternalFilesDir(null), "3G").getPath() + File.separator;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static int iconOf(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void queuedDownloadRunsToCompletion() throws Exception {
		gate = new CountDownLatch(1);
		startScreen();
		dm.addToDownloadList(url("song.mp3"), strFolder, "song.mp3");

		// half way: the floating indicator shows one download at 50 %
		ProgressWheel wheel = (ProgressWheel) act.findViewById(R.id.CircularProgressBarView);
		waitFor(() -> act.alProgress.contains(50));
		waitFor(wheel::isShown);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		wheel.draw(canvas);
		ShadowCanvas shadowCanvas = shadowOf(canvas);
		assertEquals("1", shadowCanvas.getDrawnTextEvent(0).text);
		assertEquals(360f, shadowCanvas.getDrawnArc(0).sweepAngle, 0.1);
		assertEquals(180f, shadowCanvas.getDrawnArc(1).sweepAngle, 0.1);

		gate.countDown();
		waitFor(() -> act.alStatus.contains(DownloadStatus.COMPLETE));
		assertArrayEquals(data, Files.readAllBytes(new File(strFolder + "song.mp3").toPath()));
		DMDatabaseHelper db = new DMDatabaseHelper(act);
		assertEquals("1", db.getStatus(url("song.mp3")));
		assertEquals(strFolder + "song.mp3", db.getSdCardPath(url("song.mp3")));
		assertEquals(Status.COMPLETE, dm.getStatus(url("song.mp3")));
		assertTrue(dm.getDownloadList().isEmpty());
	}

	@Test
	public void indicatorOpensTabWindow() throws Exception {
		gate = new CountDownLatch(1);
		startScreen();
		dm.addToDownloadList(url("song.mp3"), strFolder, "song.mp3");
		Downloader downloader = dm.getDownload(0);
		waitFor(() -> downloader.getDownloadedSize() == 10000);

		act.findViewById(R.id.CircularProgressBarView).performClick();
		assertTrue(DownloadManager.downloadView.isShowing());

		// Home: the download's row pauses, resumes and cancels it
		assertSame(downloader.getView(), dm.linlayScrollView.getChildAt(0));
		View row = downloader.getView();
		row.findViewById(R.id.download_btn_pause).performClick();
		assertEquals(DownloadStatus.PAUSED, downloader.getStatus());
		gate.countDown();
		waitFor(() -> !Downloader.isRunning);
		assertEquals(R.drawable.resume_icon, iconOf(row, R.id.download_btn_pause));
		gate = new CountDownLatch(1);
		row.findViewById(R.id.download_btn_pause).performClick();
		waitFor(() -> downloader.getProgress() >= 75);
		assertEquals(R.drawable.pause_icon, iconOf(row, R.id.download_btn_pause));
		gate.countDown();
		waitFor(() -> act.alStatus.contains(DownloadStatus.COMPLETE));
		assertArrayEquals(data, Files.readAllBytes(new File(strFolder + "song.mp3").toPath()));

		waitFor(() -> !Downloader.isRunning);
		gate = new CountDownLatch(1);
		dm.addToDownloadList(url("song2.mp3"), strFolder, "song2.mp3");
		Downloader second = dm.getDownload(0);
		waitFor(() -> second.getDownloadedSize() == 10000);
		assertEquals(0, dm.linlayScrollView.indexOfChild(second.getView()));

		// Stats: current, total, speed
		dm.linlayStatsTab.performClick();
		assertSame(dm.vwStats, dm.linlayDetails.getChildAt(0));
		waitFor(() -> DownloadManager.maxSpeed > 0);
		assertEquals("1", dm.txtCurrentDownloads.getText().toString());
		assertEquals("2", dm.txtTotalDownloads.getText().toString());
		assertEquals(DownloadManager.showFileSize((long) DownloadManager.maxSpeed) + "/s",
				dm.txtMaximumSpeed.getText().toString());

		second.getView().findViewById(R.id.download_btn_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dm.getDownloadList().isEmpty());
		assertEquals(0, dm.linlayScrollView.getChildCount());
		assertEquals("", new DMDatabaseHelper(act).getStatus(url("song2.mp3")));

		// Settings: three check boxes kept in DMSettings
		dm.linlaySettingTab.performClick();
		assertSame(dm.vwSettings, dm.linlayDetails.getChildAt(0));
		for (CheckBox chk : new CheckBox[] { dm.chkAutostart, dm.chkCellular, dm.chkBackgroundDownload }) {
			assertTrue(chk.isChecked());
			chk.performClick();
		}
		DMDatabaseHelper db = new DMDatabaseHelper(act);
		assertEquals("false", db.getAutoStartStatus());
		assertEquals("false", db.getDownloadCellularStatus());
		assertEquals("false", db.getBackgroundDownloadStatus());

		// Folder: the completed file, and the log cleared after confirming
		dm.linlayFolderTab.performClick();
		assertSame(dm.vwFolder, dm.linlayDetails.getChildAt(0));
		assertEquals(1, dm.DownloadFiles.getAdapter().getCount());
		assertEquals("song.mp3", ((DownloadInfo) dm.DownloadFiles.getAdapter().getItem(0)).getFileName());
		dm.txtvwClearAll.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, dm.DownloadFiles.getAdapter().getCount());
		assertEquals(View.GONE, dm.txtvwClearAll.getVisibility());
	}

	@Test
	public void failedDownloadEndsInErrorState() throws Exception {
		startScreen();
		dm.addToDownloadList(url("missing.txt"), strFolder, "missing.txt");
		waitFor(() -> act.alStatus.contains(DownloadStatus.ERROR) && !Downloader.isRunning);
		// it stays failed: no more requests
		int iRequestsSoFar = iRequests.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Thread.sleep(300);
		assertEquals(iRequestsSoFar, iRequests.get());

		int iNoServerPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			iNoServerPort = socket.getLocalPort();
		}
		dm.addToDownloadList("http://127.0.0.1:" + iNoServerPort + "/files/gone.mp3", strFolder, "gone.mp3");
		waitFor(() -> act.alStatus.lastIndexOf(DownloadStatus.ERROR) > 0 && !Downloader.isRunning);
		for (Downloader downloader : dm.getDownloadList()) {
			assertEquals(DownloadStatus.ERROR, downloader.getStatus());
			assertEquals(R.drawable.resume_icon, iconOf(downloader.getView(), R.id.download_btn_pause));
		}
		assertEquals(2, dm.getDownloadList().size());
	}

	@Test
	public void lostNetworkOrStoragePausesAndItsReturnResumes() throws Exception {
		bDropConnection = true;
		gate = new CountDownLatch(1);
		startScreen();
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		dm.addToDownloadList(url("song.mp3"), strFolder, "song.mp3");
		Downloader downloader = dm.getDownload(0);

		// the network goes: the connection breaks and the system says so
		waitFor(() -> downloader.getDownloadedSize() == 10000);
		shadowOf(Looper.getMainLooper()).idle();
		gate.countDown();
		waitFor(() -> downloader.getStatus() == DownloadStatus.PAUSED && !Downloader.isRunning);
		shadowOf(cm).setActiveNetworkInfo(null);
		act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, DownloadManager.txtDownlodManagerNotification.getVisibility());

		// it comes back: the download resumes where it stopped
		bDropConnection = false;
		gate = new CountDownLatch(1);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> downloader.getDownloadedSize() == 15000);
		assertEquals(View.GONE, DownloadManager.txtDownlodManagerNotification.getVisibility());

		// the storage goes, then comes back
		act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DownloadStatus.PAUSED, downloader.getStatus());
		gate.countDown();
		waitFor(() -> !Downloader.isRunning);
		act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		waitFor(() -> act.alStatus.contains(DownloadStatus.COMPLETE));
		assertArrayEquals(data, Files.readAllBytes(new File(strFolder + "song.mp3").toPath()));
	}

	@Test
	public void partialFileResumesIntoItself() throws Exception {
		startScreen();
		new File(strFolder).mkdirs();
		// a folder given without its separator
		Files.write(new File(strFolder, "song.mp3").toPath(), Arrays.copyOf(data, 10000));
		dm.addToDownloadList(url("song.mp3"), new File(strFolder).getPath(), "song.mp3");
		waitFor(() -> dm.getStatus(url("song.mp3")) == Status.COMPLETE && !Downloader.isRunning);
		assertArrayEquals(data, Files.readAllBytes(new File(strFolder, "song.mp3").toPath()));

		// a server that ignores the range sends the whole file
		bIgnoreRange = true;
		Files.write(new File(strFolder, "song2.mp3").toPath(), Arrays.copyOf(data, 10000));
		dm.addToDownloadList(url("song2.mp3"), strFolder, "song2.mp3");
		waitFor(() -> dm.getStatus(url("song2.mp3")) == Status.COMPLETE && !Downloader.isRunning);
		assertArrayEquals(data, Files.readAllBytes(new File(strFolder, "song2.mp3").toPath()));
	}

	@Test
	public void archiveWithFoldersIsUnpacked() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
			zos.putNextEntry(new ZipEntry("art/"));
			zos.putNextEntry(new ZipEntry("art/cover.txt"));
			zos.write("cover".getBytes());
		}
		zip = bytes.toByteArray();
		startScreen();
		dm.addToDownloadList(url("pack.zip"), strFolder, "pack.zip");
		File cover = new File(strFolder, "art/cover.txt");
		waitFor(() -> cover.exists() && !Downloader.isRunning);
		assertEquals("cover", new String(Files.readAllBytes(cover.toPath())));
	}

	@Test
	public void rebuiltQueueReplacesTheShownDownloads() throws Exception {
		gate = new CountDownLatch(1);
		startScreen();
		dm.addToDownloadList(url("song.mp3"), strFolder, "song.mp3");
		Downloader downloader = dm.getDownload(0);
		waitFor(() -> downloader.getDownloadedSize() == 10000);

		dm.showUncompleteDownloadStatus();
		assertEquals(DownloadStatus.PAUSED, downloader.getStatus());
		assertEquals(1, dm.getDownloadList().size());
		assertEquals(1, dm.linlayScrollView.getChildCount());
		assertSame(dm.getDownload(0).getView(), dm.linlayScrollView.getChildAt(0));
	}

	@Test
	public void completedListShowsLargeAndMissingSizes() throws Exception {
		startScreen();
		DMDatabaseHelper db = new DMDatabaseHelper(act);
		assertTrue(db.insertUpdateSongDownloadInfo("big.mp3", url("big.mp3"), "0", "3000000000", "1", "1", strFolder + "big.mp3"));
		db.insertUpdateSongDownloadInfo("new.mp3", url("new.mp3"), "0", null, "1", "1", strFolder + "new.mp3");
		dm.linlayFolderTab.performClick();
		ListAdapter adapter = dm.DownloadFiles.getAdapter();
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, dm.DownloadFiles);
		assertEquals("2.8 GB", ((TextView) row.findViewById(R.id.xtxtFileSize)).getText().toString());
		row = adapter.getView(1, null, dm.DownloadFiles);
		assertEquals("0 KB", ((TextView) row.findViewById(R.id.xtxtFileSize)).getText().toString());
	}

	@Test
	public void quickActionTakesItsOffsets() throws Exception {
		startScreen();
		TextView content = new TextView(act);
		DownloadView window = new DownloadView(act.findViewById(R.id.CircularProgressBarView), content, 1);
		window.showLikeQuickAction();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
		int x = params.x, y = params.y;
		window.showLikeQuickAction();
		window.showLikeQuickAction(10, 20);
		params = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
		assertEquals(x + 10, params.x);
		assertEquals(y + 20, params.y);
	}
}
