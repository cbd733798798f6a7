/*
 * Runs the app end to end under Robolectric against a Python sync server started as a child
 * process. The port the server reports on its first output line goes into the default preferences.
 * Then the activity named by the package's launch intent is built, its visible texts are printed
 * depth-first, and the decor view is rendered to a PNG. The server process is destroyed in
 * finally, so it does not outlive a failing step.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallenix.android.fsmMobileOffice.TestSchool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;

/**
 * Starts the app: the office PC's stand-in on a free port, the sample school, and the activity
 * the package's launch intent names (the start screen); prints its texts and writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		String state = Files.createTempDirectory("syncserver").toString();
		// Port 0 leaves the choice of port to the operating system, and the state goes into a
		// fresh temporary directory so runs do not share server data; stderr is merged so the
		// first line read can come from either stream.
		Process server = new ProcessBuilder("python3", "stubs/syncserver.py", "--port", "0", "--state", state).redirectErrorStream(true).start();
		try {
			// Blocks until the server writes its first line, which must end in ":port"; the
			// preferences below are not written before this.
			String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			Context context = RuntimeEnvironment.getApplication();
			// The port is whatever follows the last colon, e.g. "…:50123" gives "50123"; commit
			// writes synchronously, so the values are in place before the activity reads them.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sync_server", "127.0.0.1")
				.putString("sync_port", line.substring(line.lastIndexOf(':') + 1)).commit();
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			TestSchool.install();

			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// The activity class comes from the resolved launch intent rather than a fixed name,
			// so the test follows whatever the manifest marks as launcher.
			Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
			// Runs work the activity posted during setup, so the views are populated before they
			// are printed and drawn.
			shadowOf(Looper.getMainLooper()).idle();

			View root = activity.getWindow().getDecorView();
			print(root);
			// Sized from the already laid-out decor view; ARGB_8888 keeps full colour for the PNG
			// written below.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			new File("target/screens").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/screens/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			server.destroy();
		}
	}

	private static void print(View view) {
		// An invisible view hides its whole subtree, so nothing under it is printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
