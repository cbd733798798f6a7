package com.dallenix.android.fsmMobileOffice.Activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.dallenix.android.fsmMobileOffice.R;

/**
 * Shows the manual shipped as asset manual.html.
 */
public class ManualActivity extends CommonActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual);
		((WebView) findViewById(R.id.webView1)).loadUrl("file:///android_asset/manual.html");
	}
}
