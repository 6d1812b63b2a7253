/*
 * Shows a confirmation screen for a scanned web login, reading the code from the qrcode_value
 * intent extra. Confirm runs ConfirmLoginTask and cancel runs CancelLoginTask, each with the
 * current user name and this activity. Back reports an event and closes the screen. Clicks too
 * close to the last accepted one are dropped.
 */
package com.lenovo.lsf.account.qrcode.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.EventReporter;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.ui.BaseActivity;

public class WebLoginConfirmActivity extends BaseActivity implements OnClickListener{

	private Button confirmButton;
	private TextView cancelTextView;
	private TextView backView;
	

	/**
	 * Package-visible, and null when the starting intent has no qrcode_value extra.
	 */
	String qrCodeValue = null;
	private long lastClickTime;

	public static int resolveStringId(WebLoginConfirmActivity localWebLoginConfirmActivity, String paramString) {
		int i = ResourceHelper.getResourceId(localWebLoginConfirmActivity, "string", paramString);
		return i;
	}
	  
	public static int resolveStringIdAlt(WebLoginConfirmActivity localWebLoginConfirmActivity, String paramString) {
		int i = ResourceHelper.getResourceId(localWebLoginConfirmActivity, "string", paramString);
		return i;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		qrCodeValue = getIntent().getStringExtra("qrcode_value");

	    this.setContentView(ResourceHelper.getResourceId(this, "layout", "activity_weblogin_confirm"));
	    
	    confirmButton = (Button) findViewById(ResourceHelper.getViewId(WebLoginConfirmActivity.this, "id", "btn_weblogin_confirm"));
	    cancelTextView = (TextView) findViewById(ResourceHelper.getViewId(WebLoginConfirmActivity.this, "id", "tv_weblogin_cancel"));
	    backView = (TextView) findViewById(ResourceHelper.getViewId(WebLoginConfirmActivity.this, "id", "iv_qrocde_back"));
	    
	    confirmButton.setOnClickListener(this);
	    cancelTextView.setOnClickListener(this);
	    backView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Ignore clicks that follow each other within one second
		long currentTime = System.currentTimeMillis();
		// lastClickTime starts at 0, so the first click passes. The absolute value also drops a
		// click timed up to a second before the last one if the clock moves back.
		if (Math.abs(currentTime - lastClickTime) < 1000) {
			return;
		}
		// Only accepted clicks update the time. Clicks at 0, 500 and 1000 ms therefore run the
		// first and the third.
		lastClickTime = currentTime;
		
		int id = v.getId();
		// View ids are resolved by name on each click because they come from ResourceHelper rather
		// than compile-time constants.
		if (id == ResourceHelper.getViewId(this, "id", "btn_weblogin_confirm")) {
			String userName = LenovoIDApi.getUserName(WebLoginConfirmActivity.this);
			
			new ConfirmLoginTask(this, userName).execute();
		} else if (id == ResourceHelper.getViewId(this, "id", "tv_weblogin_cancel")) {
			String userName = LenovoIDApi.getUserName(WebLoginConfirmActivity.this);
			
			new CancelLoginTask(this, userName).execute();
		} else if (id == ResourceHelper.getViewId(this, "id", "iv_qrocde_back")) {
			// Back reports this event code with false, then closes without starting a task.
			EventReporter.getInstance().reportEvent(false, "USS-C0257");
			finish();
		}
	}

	
}
