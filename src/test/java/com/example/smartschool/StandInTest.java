package com.example.smartschool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.server.GlobalVar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.SchoolServer;
import standin.XmppServer;

/**
 * Base of the tests: the school stand-in runs in-process and prosody beside it (started once), every server setting of GlobalVar points
 * at it, and each test starts from its seed data with nobody logged in.
 */
public abstract class StandInTest {
	protected static SchoolServer server;
	protected static XmppServer xmpp;

	/** One stand-in for the whole run: code that keeps an address in a static final sees the same port. */
	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = SchoolServer.start(0);
			xmpp = XmppServer.start();
		}
	}

	@Before
	public void pointAtStandIn() throws Exception {
		server.reset();
		useServer(server.baseUrl());
		GlobalVar.xmppHost = "127.0.0.1";
		GlobalVar.xmppPort = xmpp.port;
		GlobalVar.userid = null;
	}

	/** Points every server address of GlobalVar at base (the start example does the same). */
	public static void useServer(String base) {
		// a path prefix: the JDK's HTTP server reads the app's "//getkykc.php" URLs as a host and answers 404
		GlobalVar.phpServer = base + "/php";
		GlobalVar.schoolDataServer = base;
		GlobalVar.tiebaServer = base;
		GlobalVar.xuankeServer = base;
		GlobalVar.repairServer = base;
		GlobalVar.jobServer = base;
		GlobalVar.pictureServer = base;
		GlobalVar.newsServer = base;
		GlobalVar.imRestServer = base;
		GlobalVar.schoolip = base + "/SchoolData/login";
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the 办事指南 entry of that name; the screen it starts is its next started activity. */
	protected static ComprehensiveServiceActivity service(String name) {
		ComprehensiveServiceActivity services = Robolectric.buildActivity(ComprehensiveServiceActivity.class).setup().get();
		ListView list = (ListView) services.findViewById(R.id.service_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
			}
		}
		return services;
	}

	/** Runs the main looper until the condition holds (worker threads post to it), at most 10 s. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
