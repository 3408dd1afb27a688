/*
 * Stand-in for the XMPP server IMService logs in to: Debian's prosody, run as a process with
 * stubs/xmpp/prosody.cfg.lua on a free loopback port, its data in a temp dir, pid and log in target/.
 */
package standin;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public class XmppServer {
	public final int port;
	private final Process process;

	private XmppServer(int port, Process process) {
		this.port = port;
		this.process = process;
	}

	/** Starts prosody and returns once it accepts connections (at most 10 s). */
	public static XmppServer start() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File log = new File("target").getAbsoluteFile();
		log.mkdirs();
		ProcessBuilder pb = new ProcessBuilder("prosody", "-F", "--config", new File("stubs/xmpp/prosody.cfg.lua").getAbsolutePath());
		pb.environment().put("XMPP_PORT", String.valueOf(port));
		pb.environment().put("XMPP_DATA", Files.createTempDirectory("prosody").toString());
		pb.environment().put("XMPP_LOG", log.getPath());
		pb.redirectErrorStream(true).redirectOutput(new File(log, "prosody.out"));
		XmppServer server = new XmppServer(port, pb.start());
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return server;
			} catch (Exception e) {
				if (!server.process.isAlive() || System.currentTimeMillis() > end) {
					server.stop();
					throw new IllegalStateException("prosody did not start, see target/prosody.out and target/prosody.log");
				}
				Thread.sleep(50);
			}
		}
	}

	public void stop() {
		process.destroy();
	}
}
