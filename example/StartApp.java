/*
 * Runs the start screen StartActivity2 under Robolectric with native graphics, against a
 * SchoolServer and an XmppServer started on this machine. Both servers start, and
 * StandInTest.useServer and the GlobalVar XMPP host and port are pointed at them, before the
 * activity is built, so the screen uses them from its first request. After the main looper is
 * idled, the window's view tree is drawn to target/start.png and walked by printTexts, and any
 * activity the screen started is printed. Both servers are stopped at the end.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.smartschool.StandInTest;
import com.server.GlobalVar;
import com.example.smartschool.StartActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.SchoolServer;
import standin.XmppServer;

/**
 * The start: the host's part. Starts the stand-in server and the XMPP server (prosody), points the app's server settings at it,
 * launches the start screen StartActivity2 under Robolectric, saves target/start.png and prints the
 * texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		SchoolServer server = SchoolServer.start(0);
		XmppServer xmpp = XmppServer.start();
		StandInTest.useServer(server.baseUrl());
		GlobalVar.xmppHost = "127.0.0.1";
		GlobalVar.xmppPort = xmpp.port;
		StartActivity2 start = Robolectric.buildActivity(StartActivity2.class).setup().get();
		// Runs the tasks the activity posted to the main looper during setup, so the picture and
		// the printed texts include their effects.
		shadowOf(Looper.getMainLooper()).idle();

		View root = start.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out width and height, and createBitmap throws if
		// either is zero.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream throws
		// FileNotFoundException if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("stand-in server: " + server.baseUrl());
		System.out.println("screen saved to target/start.png; texts shown:");
		printTexts(root);
		// This is null when the activity started nothing.
		Intent next = shadowOf(start).getNextStartedActivity();
		if (next != null) {
			System.out.println("then opened: " + next.getComponent().getShortClassName());
		}
		server.stop();
		xmpp.stop();
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
