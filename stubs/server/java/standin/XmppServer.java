/*
 * Stand-in for the XMPP server IMService logs in to: Debian's prosody, run as a process with
 * stubs/xmpp/prosody.cfg.lua on a free loopback port, its data in a temp dir, pid and log in target/.
 * Like the school's server it knows the school's users: each user of stubs/server/seed.json gets an account
 * under the name and password the app logs in with (the job number, the password as the login sends it).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
		new File(log, "prosody.out").delete();
		String data = Files.createTempDirectory("prosody").toString();
		String seed = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8);
		for (Object o : JSON.parseObject(seed).getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			Process register = prosody(port, data, log, "prosodyctl", "register", u.getString("jobnum"), "im.example",
					LoginEndpoints.encode(u.getString("password"))).start();
			if (register.waitFor() != 0) {
				throw new IllegalStateException("prosodyctl register failed, see target/prosody.out");
			}
		}
		XmppServer server = new XmppServer(port, prosody(port, data, log, "prosody", "-F").start());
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

	/** A prosody command (prosody or prosodyctl) on the stand-in's config, port and data dir. */
	private static ProcessBuilder prosody(int port, String data, File log, String command, String... args) {
		ProcessBuilder pb = new ProcessBuilder(command, "--config", new File("stubs/xmpp/prosody.cfg.lua").getAbsolutePath());
		for (String a : args) {
			pb.command().add(a);
		}
		pb.environment().put("XMPP_PORT", String.valueOf(port));
		pb.environment().put("XMPP_DATA", data);
		pb.environment().put("XMPP_LOG", log.getPath());
		return pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(log, "prosody.out")));
	}

	public void stop() {
		process.destroy();
	}
}
