// Stands in for the push registration server that SplashAct calls at
// http://push-service.example:82/api/Wine/SetTokenUserData: records each request's parameters and
// answers "success" when it carries a token, "failure" otherwise.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushServer {
	public final List<Map<String, String>> alRegistrations = Collections.synchronizedList(new ArrayList<>());
	final HttpServer httpServer;

	public PushServer(int port) throws IOException {
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		httpServer.createContext("/api/Wine/SetTokenUserData", this::handle);
		httpServer.start();
	}

	public int getPort() {
		return httpServer.getAddress().getPort();
	}

	public void stop() {
		httpServer.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		String strQuery = exchange.getRequestURI().getRawQuery();
		if (strQuery != null) {
			for (String strPair : strQuery.split("&")) {
				int i = strPair.indexOf('=');
				String strKey = i < 0 ? strPair : strPair.substring(0, i);
				String strValue = i < 0 ? "" : strPair.substring(i + 1);
				params.put(URLDecoder.decode(strKey, StandardCharsets.UTF_8), URLDecoder.decode(strValue, StandardCharsets.UTF_8));
			}
		}
		alRegistrations.add(params);
		String strToken = params.get("tokenCode");
		boolean bOk = strToken != null && !strToken.isEmpty() && !"null".equals(strToken);
		System.out.println("[push server] registration " + params + " -> " + (bOk ? "success" : "failure"));
		byte[] body = ("{\"status\":\"" + (bOk ? "success" : "failure") + "\"}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
