/*
 * Runs the install screen once on a fresh device and checks what it leaves behind: five
 * broadcasts, the first installing a shortcut to the start screen, the application and
 * additional-software directories, and a wallpaper. The wallpaper call is captured by a shadow of
 * the context implementation, which keeps the last bitmap in a static field. The test reads that
 * field after the activity has run. It also checks that the install screen finishes by itself.
 */
package com.dallenix.android.fsmMobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dallenix.android.fsmMobileOffice.Activities.InstallActivity;
import com.dallenix.android.fsmMobileOffice.Activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.util.List;

/** The one-time device setup: folders, home-screen shortcuts and the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstallTest.WallpaperRecorder.class)
public class InstallTest {

	/** Robolectric 4.18.1 can't load WallpaperManager on SDK 35, so the wallpaper is recorded here. */
	@Implements(className = "android.app.ContextImpl")
	public static class WallpaperRecorder extends ShadowContextImpl {
		/**
		 * Holds the last bitmap passed to setWallpaper; stays null if install never sets one.
		 */
		static Bitmap wallpaper;

		@Implementation
		protected void setWallpaper(Bitmap bitmap) {
			// Only records the bitmap; no wallpaper is actually applied.
			wallpaper = bitmap;
		}
	}

	@Test
	public void installMakesTheFoldersTheShortcutsAndTheWallpaper() throws Exception {
		// The external storage root is created first so the install can create its folders beneath
		// it.
		Environment.getExternalStorageDirectory().mkdirs();
		InstallActivity a = Robolectric.buildActivity(InstallActivity.class).setup().get();
		List<Intent> sent = shadowOf((Application) FsmAndroid.getContext()).getBroadcastIntents();
		assertEquals(5, sent.size());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(0).getAction());
		// The shortcut's launch intent travels as EXTRA_SHORTCUT_INTENT and must name the start
		// screen.
		Intent start = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
		assertTrue(new File(Global.getApplicationDirectory()).isDirectory() && new File(Global.getAdditionalSoftwareDirectory()).isDirectory());
		assertNotNull(WallpaperRecorder.wallpaper);
		assertTrue(a.isFinishing());
	}
}
