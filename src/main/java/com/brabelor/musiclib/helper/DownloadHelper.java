/*
 * Copies files into the app's folder on external storage, from a bundled asset, from a URL, or
 * from a stream the caller already holds. Each URL is turned into a local name by taking its last
 * path segment and dropping the extension, so one ending in /songs.xml is saved as plain songs.
 * isFileExists applies the same rule to look for a saved copy. Every copy creates the folder when
 * needed and pushes bytes through copyFile, reporting failure inside its try block by returning
 * false.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadHelper {

	final String TAG = "DownloadHelper";
	String strDefaultFolder = "";
	Context context;
	public String getStrDefaultFolder() {
		return strDefaultFolder;
	}

	public DownloadHelper(Context context) {
		this.context = context;
		// Every copy and existence check writes or looks under this folder, and the path always
		// ends in a slash.
		strDefaultFolder = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/files/";

	}

	private boolean copyXmlFromAssets() {
		boolean flag = false;
		String filename = "header.xml";
		AssetManager assets = context.getAssets();

		try {
			InputStream in = assets.open(filename);
			File appDirectory = new File(strDefaultFolder);

			if (!appDirectory.exists()) {
				appDirectory.mkdirs();
			}
			File outFile = new File(appDirectory + "/" + filename);

			if (outFile.exists()) {
				outFile.delete();
			}

			OutputStream out = new FileOutputStream(outFile);
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();

			flag = true;

		}
		catch (FileNotFoundException e) {
			e.printStackTrace();

			Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}
		catch (Exception e) {
			Log.e(TAG, "Failed to copy asset file: " + filename, e);
			e.printStackTrace();
		}

		return flag;
	}

	public void renameCacheToFiles() {
		try {
			String strCache, strFiles;

			strCache = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/cache/";
			strFiles = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/files/";

			File cacheDir = new File(strCache);
			File files = new File(strFiles);

			if (cacheDir.exists()) {

				// Moves the whole cache folder to the files path in one rename. The outcome is
				// only logged, so callers cannot tell whether it worked.
				if (cacheDir.renameTo(files)) {
					Log.e(TAG, "Rename Success");
				}
				else {
					Log.e(TAG, "Rename Failure");
				}
			}
			else {
				Log.e(TAG, "File Not Found");
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getFileNameWithoutExtension(String path) {
		// Takes the text between the last slash and the last dot. With no dot, or with a dot only
		// before the last slash, the end index falls before the start and substring throws.
		return path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
	}

	public boolean CopyXmlFileFromServer(String url) {
		boolean flag = false;
		// This split runs before the try, so a URL it cannot split throws straight to the caller
		// instead of returning false.
		String filename = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));

		InputStream inputStream = null;
		MyLog.w(TAG, "writing file " + url + ":" + filename);
		try {
			URLConnection conn = new URL(url).openConnection();
			// This is a process-wide system property, so it affects other connections in the
			// process too, not just this one.
			System.setProperty("http.keepAlive", "false");
			conn.connect();
			inputStream = conn.getInputStream();

			File appDirectory = new File(strDefaultFolder);

			if (!appDirectory.exists()) {
				appDirectory.mkdirs();
			}
			File outFile = new File(appDirectory + "/" + filename);
			MyLog.d("DOWNOAD HELPER", "to " + outFile.getPath());

			if (outFile.exists()) {
				outFile.delete();
			}

			OutputStream out = new FileOutputStream(outFile);
			copyFile(inputStream, out);
			inputStream.close();
			out.flush();
			out.close();
			flag = true;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();

			// the server has no such file, or the card can't take it; shown on the main thread
			final String strMessage = inputStream == null ? AppConstants.ServerErrorMessage : AppConstants.SDCardNotAvailable;
			// Toast.makeText needs a thread with a Looper, so the toast is built inside a Runnable
			// posted to the main looper rather than on the calling thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast toast = Toast.makeText(context, strMessage, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			});

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public boolean CopyXmlFileFromServer(String url, InputStream istrXml) {
		boolean flag = false;
		// As in the other overload, a URL that cannot be split throws here, outside the try.
		String filename = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));

		InputStream inputStream;
		MyLog.w("writing file", url + ":" + filename);
		try {
			inputStream = istrXml;

			File appDirectory = new File(strDefaultFolder);

			if (!appDirectory.exists()) {
				appDirectory.mkdirs();
			}
			File outFile = new File(appDirectory + "/" + filename);
			MyLog.d("DOWNOAD HELPER", "to " + outFile.getPath());

			if (outFile.exists()) {

			}

			// FileOutputStream truncates an existing file, so an older copy is replaced. The
			// caller's stream is closed here once copying ends.
			OutputStream out = new FileOutputStream(outFile);
			copyFile(inputStream, out);
			inputStream.close();
			out.flush();
			out.close();
			flag = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		// Writes only the bytes read on each pass, since the last chunk is usually shorter than
		// the 1024-byte buffer; neither stream is closed here.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public boolean isFileExists(String url) {
		try {

			String filename = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
			File appDirectory = new File(strDefaultFolder);

			if (!appDirectory.exists()) {
				appDirectory.mkdirs();
			}
			// Creates the folder as a side effect. A URL that cannot be split is caught and
			// reported as false.
			File outFile = new File(appDirectory + "/" + filename);

			if (outFile.exists()) {
				return true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();

		}

		return false;
	}
}
