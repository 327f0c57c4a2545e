// Stands in for the app's content server (the host of strVerXMLURL and str_json_url in strings.xml):
// serves the files under its folder (the version file and the content file), and for every song link
// that a content file there names, a silent MP3 as long as the song's "Dura", with Range support so
// that streaming and resumed downloads work.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class ContentServer {
	// MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono: 417 bytes and 1152 samples a frame
	static final int FRAME_SIZE = 417;
	static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4};

	final File root;
	final HttpServer httpServer;

	public ContentServer(File root, int port) throws IOException {
		this.root = root;
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		httpServer.createContext("/", this::handle);
		httpServer.setExecutor(Executors.newCachedThreadPool());
		httpServer.start();
	}

	public int getPort() {
		return httpServer.getAddress().getPort();
	}

	public void stop() {
		httpServer.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		String strPath = exchange.getRequestURI().getPath();
		File file = new File(root, strPath);
		byte[] data = null;
		String strType = "application/octet-stream";
		if (!strPath.contains("..") && file.isFile()) {
			data = Files.readAllBytes(file.toPath());
			if (strPath.endsWith(".json"))
				strType = "application/json";
		} else if (strPath.endsWith(".mp3")) {
			int iSeconds = findSongSeconds(strPath);
			if (iSeconds >= 0) {
				data = silentMp3(iSeconds);
				strType = "audio/mpeg";
			}
		}
		System.out.println("[content server] " + exchange.getRequestMethod() + " " + strPath + " -> "
				+ (data == null ? 404 : 200));
		if (data == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int iStart = 0;
		String strRange = exchange.getRequestHeaders().getFirst("Range");
		if (strRange != null && strRange.startsWith("bytes=") && strRange.endsWith("-")) {
			iStart = Integer.parseInt(strRange.substring(6, strRange.length() - 1));
			if (iStart >= data.length) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return;
			}
		}
		exchange.getResponseHeaders().set("Content-Type", strType);
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (iStart > 0)
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + iStart + "-" + (data.length - 1) + "/" + data.length);
		exchange.sendResponseHeaders(iStart > 0 ? 206 : 200, data.length - iStart);
		if (!"HEAD".equals(exchange.getRequestMethod())) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data, iStart, data.length - iStart);
			}
		}
		exchange.close();
	}

	// length in seconds of the song whose link is this path, in any content file under root; -1 if none
	int findSongSeconds(String strPath) throws IOException {
		File[] dirs = root.listFiles();
		if (dirs == null)
			return -1;
		for (File dir : dirs) {
			File[] files = dir.isDirectory() ? dir.listFiles() : new File[] {dir};
			for (File file : files) {
				if (!file.getName().endsWith(".json"))
					continue;
				try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
					JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
					if (!json.has("Audio"))
						continue;
					for (JsonElement song : json.getAsJsonArray("Audio")) {
						JsonObject obj = song.getAsJsonObject();
						for (String strKey : new String[] {"SLinkMid", "SLinkLow"}) {
							if (obj.has(strKey) && strPath.equals(URI.create(obj.get(strKey).getAsString()).getPath()))
								return seconds(obj.has("Dura") ? obj.get("Dura").getAsString() : "");
						}
					}
				} catch (RuntimeException e) {
					// not a content file
				}
			}
		}
		return -1;
	}

	static int seconds(String strDura) {
		int iSeconds = 0;
		for (String strPart : strDura.split(":")) {
			try {
				iSeconds = iSeconds * 60 + Integer.parseInt(strPart.trim());
			} catch (NumberFormatException e) {
				return 1;
			}
		}
		return Math.max(iSeconds, 1);
	}

	static byte[] silentMp3(int iSeconds) {
		int iFrames = (int) Math.ceil(iSeconds * 44100.0 / 1152);
		byte[] data = new byte[iFrames * FRAME_SIZE];
		for (int i = 0; i < iFrames; i++)
			System.arraycopy(FRAME_HEADER, 0, data, i * FRAME_SIZE, FRAME_HEADER.length);
		return data;
	}
}
