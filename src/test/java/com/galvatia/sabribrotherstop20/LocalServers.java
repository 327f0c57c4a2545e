package com.galvatia.sabribrotherstop20;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ContentServer;
import server.PushServer;

// The stand-in servers on free ports, reached through a proxy selector for the app's fixed
// addresses (127.0.0.1:8089 and push-service.example:82), with a version file of the test's own.
public class LocalServers implements Closeable {
	final File dir;
	final ContentServer contentServer;
	final PushServer pushServer;
	final ProxySelector oldSelector = ProxySelector.getDefault();

	LocalServers(String strVersionJson) throws IOException {
		dir = new File(Files.createTempDirectory("www").toFile(), "SabriBrothersTop20");
		dir.mkdirs();
		Files.copy(new File("stubs/server/www/SabriBrothersTop20/SabriBrothersTop20.json").toPath(),
				new File(dir, "SabriBrothersTop20.json").toPath());
		Files.write(new File(dir, "Version.json").toPath(), strVersionJson.getBytes(StandardCharsets.UTF_8));
		contentServer = new ContentServer(dir.getParentFile(), 0);
		pushServer = new PushServer(0);
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				int iPort = "push-service.example".equals(uri.getHost()) ? pushServer.getPort()
						: uri.getPort() == 8089 ? contentServer.getPort() : -1;
				return Collections.singletonList(iPort < 0 ? Proxy.NO_PROXY
						: new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", iPort)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
	}

	static String version(float fVersion, int iThreshold, String strCampaignActive) {
		return "{\"Version\":[{\"version\":" + fVersion + "}],"
				+ "\"android\":{\"threshold\":" + iThreshold + ",\"thresholdname\":\"\",\"current\":1,\"currentname\":\"1.1\"},"
				+ "\"AdmobBanner\":{\"Id\":\"banner-1\",\"IsActive\":\"true\",\"iTime\":60,\"Weight\":\"1\"},"
				+ "\"AdmobInterstitial\":{\"Id\":\"inter-2\",\"IsActive\":\"true\",\"iTime\":30,\"Weight\":\"1\"},"
				+ "\"CampaignAdInterstitials\":{\"Id\":\"campaign-4\",\"IsActive\":\"" + strCampaignActive + "\",\"iTime\":30,\"Weight\":\"1\"}}";
	}

	// runs the main looper until the condition holds (background tasks, requests and threads go on meanwhile)
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < lEnd) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	// an installed app is signed: the host gives the package a signing certificate
	static void signApp(Application application) {
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).signatures =
				new Signature[] {new Signature("308201a2308201")};
	}

	// the media store of a device of the app's era, where a file is added by its path; returns the rows added
	public static ArrayList<ContentValues> mediaStoreByPath() {
		final ArrayList<ContentValues> alRows = new ArrayList<ContentValues>();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) {
				alRows.add(values);
				return ContentUris.withAppendedId(uri, alRows.size());
			}
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		return alRows;
	}

	@Override
	public void close() {
		ProxySelector.setDefault(oldSelector);
		contentServer.stop();
		pushServer.stop();
	}
}
