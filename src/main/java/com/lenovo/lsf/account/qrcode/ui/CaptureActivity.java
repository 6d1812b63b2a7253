/*
 * Shows the camera preview for QR scanning and passes decoded text on to a login task. onCreate
 * sets up the shared CameraManager. The camera opens once a preview surface exists: straight away
 * in onResume if the surface survived, otherwise in surfaceCreated. After it opens, a
 * CaptureActivityHandler is created to drive decoding. onPause quits that handler and releases the
 * camera, and onDestroy clears the manager. handleDecode checks the scanned text and either shows
 * a hint dialog or, when online, starts QrLoginTask with the current user name.
 */
package com.lenovo.lsf.account.qrcode.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.zxing.Result;
import com.lenovo.lsf.account.qrcode.camera.CameraManager;
import com.lenovo.lsf.account.qrcode.view.ViewfinderView;
import com.lenovo.lsf.account.scan.decoding.CaptureActivityHandler;
import com.lenovo.lsf.account.scan.decoding.InactivityTimer;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.ui.BaseActivity;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.LogUtils;

import java.io.IOException;

import logging.AppLog;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
	
	/**
	 * Decoding handler, despite its name. It is created after the camera opens, then quit and
	 * cleared in onPause so the next resume builds a new one.
	 */
	private CaptureActivityHandler decodeThread;
	private InactivityTimer inactivityTimer;
	private boolean vibrate;
	/**
	 * True while the preview surface exists. It decides whether onResume opens the camera at once
	 * or waits for surfaceCreated.
	 */
	private boolean hasSurface;
	private SurfaceView surfaceView;
	private ViewfinderView viewfinderView;
	/**
	 * With these defaults (2 and false), onResume clears the light status bar flag.
	 */
	private int systemUiMode = 2;
	private boolean fullscreen = false;
	private Handler handler = new ScanMessageHandler(this);
	
	/**
	 * Static accessors hand the private handlers to code that holds only a reference to the
	 * activity.
	 */
	public static Handler getMessageHandler(CaptureActivity captureActivity) {
		return captureActivity.handler;
	}

	public static CaptureActivityHandler getCaptureHandler(CaptureActivity captureActivity) {
		return captureActivity.decodeThread;
	}

	/**
	 * The three string lookups are identical: each resolves a string resource id by name through
	 * ResourceHelper.
	 */
	public static int resolveStringIdAlt2(CaptureActivity captureActivity,String paramString)
	  {
	    int i = ResourceHelper.getResourceId(captureActivity, "string", paramString);
	    return i;
	  }
	  public static int resolveStringId(CaptureActivity captureActivity,String paramString)
	  {
	    int i = ResourceHelper.getResourceId(captureActivity, "string", paramString);
	    return i;
	  }
	  public static int resolveStringIdAlt(CaptureActivity captureActivity,String paramString)
	  {
	    int i = ResourceHelper.getResourceId(captureActivity, "string", paramString);
	    return i;
	  }
	  
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandlerInstance() {
		return decodeThread;
	}
	
	
	@Override
	@TargetApi(23)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LogUtils.i("CaptureActivity", "onCreate");
		
		setContentView(ResourceHelper.getResourceId(this, "layout", "scan_main"));
		// init is a no-op when a manager already exists, so the bounds from the first call stay
		// until onDestroy calls destroy.
		CameraManager.init(getApplication());

		viewfinderView =  (ViewfinderView) findViewById(ResourceHelper.getViewId(this, "id", "viewfinder_view"));
		
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		
		View back =  findViewById(ResourceHelper.getViewId(this, "id", "img_qrocde_back"));
		if (back != null) {
			back.setOnClickListener(new BackClickListener(this));
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();

	    if (this.systemUiMode == 2)
	    {
	        View decorView = getWindow().getDecorView();
	        if (decorView != null)
	        {
	          // Toggle the light status bar appearance
	          int uiFlags = decorView.getSystemUiVisibility();
	          if (!this.fullscreen) {
	            uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
	          } else {
	            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
	          }
	          decorView.setSystemUiVisibility(uiFlags);
	        }
	    }
	    
        Log.d("CaptureActivity", "onResume");
		Log.d("CaptureActivity", "onResume hasSurface = " + hasSurface);
        
		this.surfaceView = ((SurfaceView) findViewById(ResourceHelper.getViewId(this, "id", "preview_view")));
		SurfaceHolder holder = surfaceView.getHolder();
		// A surface kept from before the pause lets the camera open now. Otherwise this activity
		// registers as the callback and opens the camera in surfaceCreated.
		if (hasSurface) {
			initCamera2(holder, surfaceView);
		} else {
			holder.addCallback(this);
			// The push-buffer type is needed for camera preview on old Android versions and is
			// ignored on newer ones.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Vibration on decode is switched on again at each resume.
		vibrate = true;
	}
	@Override
	public void onPause() {
		super.onPause();
		
		Log.d("CaptureActivity", "onPause");

		long start = System.currentTimeMillis();
		if (handler != null) {
			// Pending messages with code 1 are removed first, so none run after the decoder and
			// camera are gone.
			handler.removeMessages(1);
		}
		Log.d("CaptureActivity", "onPause1");
		
		if (decodeThread != null) {
			// Quitting the handler and nulling the field makes initCamera2 create a fresh handler
			// after the next open.
			decodeThread.quit();
			decodeThread = null;
		}
		Log.d("CaptureActivity", "onPause2");
		
	    // The camera is released on every pause and reopened on resume, while the manager itself
	    // lives until onDestroy.
	    CameraManager.getInstance().closeDriver2();
	    
	    LogUtils.v("CaptureActivity", "close camera time used = " + String.valueOf(System.currentTimeMillis() - start));
	}
	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		if (handler != null) {
			handler.removeMessages(2);
		}
		getApplication();
		// Clearing the singleton makes the next onCreate build a manager that computes its cached
		// framing rects and resolutions again.
		CameraManager.destroy();
		super.onDestroy();
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps a repeated callback from opening the camera a second time.
		if (!hasSurface) {
            hasSurface = true;
            Log.d("CaptureActivity", "surfaceCreated hasSurface = " + hasSurface);
			initCamera2(holder, surfaceView);
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
        Log.d("CaptureActivity", "surfaceDestroyed hasSurface = " + hasSurface);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}
	
	@SuppressLint("NewApi")
	private void initCamera2(SurfaceHolder surfaceHolder, View surfaceView) {
		// Called from both onResume and surfaceCreated. The isOpen check below turns the later of
		// the two into a logged no-op.
		if (surfaceHolder == null) {
			return;
		}
		if (CameraManager.getInstance().isOpen()) {
			Log.w("CaptureActivity",
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			CameraManager.getInstance().openDriver2(surfaceHolder, this, surfaceView);
		} catch (IOException ioe) {
            ioe.printStackTrace();
			Log.i("CaptureActivity", ioe.toString());
			Toast.makeText(this,
					ResourceHelper.getResourceId(this, "string", "qr_scanner_hint_3"),
					Toast.LENGTH_LONG).show();
			this.finish();
			return;
		} catch (RuntimeException e) {
            e.printStackTrace();
			Log.i("CaptureActivity", e.toString());
			Toast.makeText(this,
					ResourceHelper.getResourceId(this, "string", "qr_scanner_hint_3"),
					Toast.LENGTH_LONG).show();
			this.finish();
			return;
		}
		// Created only when none exists, so a handler that already exists is kept.
		if (decodeThread == null) {
		    decodeThread = new CaptureActivityHandler(this, null,
					null);
		}
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
	
	public void handleDecode(Result result, Bitmap barcode) {
		String msg = result.getText();
		AppLog.log("handleDecode... msg is: ", msg, "CaptureActivity");
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(barcode);
	    if (vibrate) {
	      Vibrator vibrator = (Vibrator) getSystemService("vibrator"); 
	      vibrator.vibrate(200L);
	    }
	    String[] data = msg.split(":");
		if (data == null || data.length <= 1 || data[0].equalsIgnoreCase("http")) {
			DialogUtil.showDialog(this,
					null,
					ResourceHelper.getResourceId(this, "string", "qr_scanner_hint_4"),
					null,
					ResourceHelper.getResourceId(this, "string",
					        "lenovouser_btn_ok"), -1, false, new HintDialogListener(this), false, true);
		} else {
		    // Without a network, no login task starts and the scan screen stays open.
		    boolean isNetOnline = ResourceHelper.isNetworkAvailable(this);
		    if (!isNetOnline) {
                ResourceHelper.showNetworkUnavailable(this);
                return;
            }
			String userName = LenovoIDApi.getUserName(this);
	        
			// The whole scanned text, not just the part after the colon, is sent with the current
			// user name.
			new QrLoginTask(this, msg, userName).execute();		    
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 12 or 13 for request 11 also closes the scanner; any other result leaves it
        // open.
        if (requestCode == 11)
        {
            if ((resultCode == 12) || (resultCode == 13))
            {
                    CaptureActivity.this.finish();
            }
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
}
