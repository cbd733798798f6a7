/*
 * Sets up the device in one pass. It creates the additional-software and application directories
 * if absent, sends launcher shortcut requests for this app, its manual, the Wi-Fi settings and two
 * external apps, sets the wallpaper, then finishes. Three createIntentShortcut overloads take a
 * ready intent, build one from a class, or build one from a package and class name. The two
 * building overloads hand their intent to the first, which sends the broadcast. The directory step
 * and the shortcut step catch and log their own exceptions, so the shortcut step still runs when
 * the directory step fails.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;

import java.io.File;

public class InstallActivity extends CommonActivity
	{
		private final static String TAG="InstallActivity";
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				this.setContentView(R.layout.manual);			
				// mkdir creates only the final directory, so each parent must already exist.
				try
					{
						File file=new File(Global.getAdditionalSoftwareDirectory());
						if(!file.exists())
							{
								file.mkdir(); 
							}
						file=new File(Global.getApplicationDirectory());
						if(!file.exists())
							{
								file.mkdir(); 
							}
					}
				catch(Exception ex)
					{
						Log.e(TAG,Global.getExceptionString(this,ex));
					}
				try
					{
						this.createIntentShortcut(this.getString(R.string.app_name),R.drawable.icon,StartActivity.class);
						// Each shortcut request is followed by a half-second pause on this thread
						// before the next one.
						Thread.sleep(500);
						this.createIntentShortcut(this.getString(R.string.manual),R.drawable.icon_manual,ManualActivity.class);
						Thread.sleep(500);
						this.createIntentShortcut(this.getString(R.string.wlan_settings),R.drawable.icon_wlan,new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
						Thread.sleep(500);
						this.createIntentShortcut("PCProfessionalPAD",R.drawable.icon_pcp,"air.de.fahrenlernen.PCProfessionalPAD","air.de.fahrenlernen.PCProfessionalPAD.AppEntry");
						Thread.sleep(500);
						this.createIntentShortcut("Praxistrainer",R.drawable.icon_praxistrainer,"air.de.fahren_lernen.praxistrainer.app","air.de.fahren_lernen.praxistrainer.app.AppEntry");
						// The wallpaper is decoded from a bundled drawable and set through the
						// application context.
						this.getApplicationContext().setWallpaper(BitmapFactory.decodeResource(this.getResources(),R.drawable.wallpaper));
					}
				catch(Exception ex)
					{
						Log.e(TAG,Global.getExceptionString(this,ex));
					}
				// finish runs whether or not either block failed.
				this.finish();
			}
		
		public void createIntentShortcut(String shortcutName,int resource,Intent i)
			{
				try
					{
						Intent shortcut=new Intent();
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,i);
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,shortcutName);
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON,BitmapFactory.decodeResource(getResources(),resource));
						// The launcher's install-shortcut broadcast carries the target intent,
						// label and icon bitmap as the standard shortcut extras.
						shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
						this.sendBroadcast(shortcut);
					}
				catch(Exception ex)
					{
						Log.e(TAG,Global.getExceptionString(ex));
					}
			}
		
		public void createIntentShortcut(String shortcutName,int resource,Class<?> cls)
			{
				Intent i=new Intent(this,cls);
				// NEW_TASK lets the shortcut start the activity from outside a task. CLEAR_TOP
				// removes activities above an existing instance.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.createIntentShortcut(shortcutName,resource,i);
			}
		
		public void createIntentShortcut(String shortcutName,int resource,String packageName,String className)
			{
				Intent i=new Intent();
				i.setClassName(packageName,className);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.createIntentShortcut(shortcutName,resource,i);
			}
	}
