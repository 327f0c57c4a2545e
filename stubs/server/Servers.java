// Starts the stand-ins for the app's two servers on 127.0.0.1: the content server on 8089 (strings.xml)
// and the push registration server on 82. The JVM that runs the app maps push-service.example to
// 127.0.0.1 with -Djdk.net.hosts.file=stubs/server/hosts.
// Alone: mvn -q compile exec:java -Dexec.mainClass=server.Servers [-Dexec.args=FOLDER] (default stubs/server/www)
package server;

import java.io.File;
import java.io.IOException;

public class Servers {
	public static final int CONTENT_PORT = 8089;
	public static final int PUSH_PORT = 82;

	public final ContentServer contentServer;
	public final PushServer pushServer;

	public Servers(File root, int iContentPort, int iPushPort) throws IOException {
		contentServer = new ContentServer(root, iContentPort);
		pushServer = new PushServer(iPushPort);
	}

	public static Servers start(File root) throws IOException {
		return new Servers(root, CONTENT_PORT, PUSH_PORT);
	}

	public void stop() {
		contentServer.stop();
		pushServer.stop();
	}

	public static void main(String[] args) throws IOException {
		File root = new File(args.length > 0 ? args[0] : "stubs/server/www");
		start(root);
		System.out.println("content server on http://127.0.0.1:" + CONTENT_PORT + "/ serving " + root.getAbsolutePath());
		System.out.println("push server on http://127.0.0.1:" + PUSH_PORT + "/api/Wine/SetTokenUserData");
	}
}
