/*
 * Runs one shared camera for QR scanning and turns its preview frames into cropped image data for
 * decoding. init must create the instance before getInstance is used. openDriver2 opens and
 * configures the camera, and startPreview2 starts the preview. requestPreviewFrame and
 * requestAutoFocus then pass a Handler and message id into callback objects that are reused for
 * every request, and stopPreview2 clears them again. getFramingRect caches a centred square in
 * screen pixels, getFramingRectInPreview maps it into preview coordinates, and
 * buildLuminanceSource crops each frame to that square.
 */
package com.lenovo.lsf.account.qrcode.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.LogUtils;

import java.io.IOException;

public final class CameraManager {
  /**
   * Shared instance. getInstance returns null until init runs and again after destroy, so callers
   * must call init first.
   */
  private static CameraManager instance;
  /**
   * The 800 px defaults hold only until init replaces all four bounds with the pixel size of 240
   * dip. Because min and max then match, the clamps in getFramingRect give every frame side
   * exactly that size.
   */
  private static int minFrameWidth = 800;
  private static int minFrameHeight = 800;
  private static int maxFrameWidth = 800;
  private static int maxFrameHeight = 800;
  private final CameraConfigurationManager configManager;
  private volatile Camera camera;
  private boolean initialized;
  private boolean previewing;
  private final boolean useOneShotPreviewCallback;
  private final PreviewCallback previewCallback;
  private final AutoFocusCallback autoFocusCallback;
  private Rect framingRect;
  private Rect previewFramingRect;


  static {
    try {
      Integer.parseInt(Build.VERSION.SDK);
    } catch(NumberFormatException e){
    }
  }
  
  /**
   * Only the first call after destroy builds a manager and resets the bounds. Later calls are
   * ignored, even when they pass another context.
   */
  public static synchronized void init(Context context) {
    if (instance == null) {
      instance = new CameraManager(context);
      minFrameWidth = CountryCodeUtils.dip2px(context, 240f);
      minFrameHeight = CountryCodeUtils.dip2px(context, 240f);
      maxFrameWidth = CountryCodeUtils.dip2px(context, 240f);
      maxFrameHeight = CountryCodeUtils.dip2px(context, 240f);
    }
  }

  public static synchronized CameraManager getInstance() {
    return instance;
  }

  public CameraManager(Context context) {
    this.initialized = false;
    
    this.configManager = new CameraConfigurationManager(context);
    // True when the parsed SDK level is above 3. In that case each requestPreviewFrame delivers a
    // single frame and has to be repeated for the next one.
    this.useOneShotPreviewCallback = Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE;
    this.previewCallback = new PreviewCallback(configManager, useOneShotPreviewCallback);
    this.autoFocusCallback = new AutoFocusCallback();
    
  }
  
  public static synchronized void destroy() {
    instance = null;
  }
  
  public synchronized void openDriver2(SurfaceHolder holder, Activity activity, View surfaceView) throws IOException {
	    LogUtils.d("CameraManager", "openDriver() ...");
	    
	    // Does nothing when a camera is already open, so a second call keeps the current camera
	    // and its settings.
	    Camera theCamera = camera;
	    if (theCamera == null) {
	      // Camera.open() returns null when the device has no back-facing camera. That case
	      // becomes an IOException so callers handle it like other open failures.
	      theCamera = Camera.open();
	      if (theCamera == null) {
	    	  throw new IOException();
	      }  
	      camera = theCamera;
	      
		  // Map the display rotation to the camera preview orientation
		  int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		  // Example: a portrait phone reports ROTATION_0 and gets 90 degrees.
		  if (rotation == Surface.ROTATION_90) {
	    	  theCamera.setDisplayOrientation(0);
		  } else if (rotation == Surface.ROTATION_0) {
	    	  theCamera.setDisplayOrientation(90);
		  } else if (rotation == Surface.ROTATION_180) {
	    	  theCamera.setDisplayOrientation(270);
		  } else if (rotation == Surface.ROTATION_270){
	    	  theCamera.setDisplayOrientation(180);
		  }
      
	      theCamera.setPreviewDisplay(holder);
	      
	      // Screen and camera resolutions are read on the first open only. The desired parameters
	      // are applied on every open because each open returns a new Camera object.
	      if (!initialized) {
	        initialized = true;
	        configManager.initFromCameraParameters(theCamera, surfaceView);
	      }
	      configManager.setDesiredCameraParameters(theCamera);
	    }
  }
  
  public synchronized void closeDriver2() {
	    LogUtils.d("CameraManager", "closeDriver() ...");
	    
	    if (camera != null) {
	      camera.release();
	      camera = null;
	    }
  }

  public synchronized void startPreview2() {
    LogUtils.d("CameraManager", "startPreview() ...");
    
    Camera theCamera = camera;
    // The previewing flag makes repeated calls harmless. It is also the flag that
    // requestPreviewFrame and requestAutoFocus check.
    if (theCamera != null && !previewing) {
      theCamera.startPreview();
      previewing = true;
    }
  }

  public synchronized void stopPreview2() {
    LogUtils.d("CameraManager", "stopPreview() ...");
    
    if (camera != null && previewing) {
      // A continuous callback stays registered until it is removed, while a one-shot callback
      // clears itself after one frame.
      if (!useOneShotPreviewCallback) {
        camera.setPreviewCallback(null);
      }
      camera.stopPreview();
      // Both callbacks get a null handler and message 0, so the handler from the last request is
      // no longer passed to them.
      previewCallback.setHandler(null, 0);
      autoFocusCallback.setHandler(null, 0);
      previewing = false;
    }
  }
  
  public synchronized void requestPreviewFrame(Handler handler, int message) {
    Camera theCamera = camera;
    if (theCamera != null && previewing) {
      // The handler and message id are stored in the shared callback before it is registered, so
      // each request replaces the previous target.
      previewCallback.setHandler(handler, message);
      if (useOneShotPreviewCallback) {
        theCamera.setOneShotPreviewCallback(previewCallback);
      } else {
        theCamera.setPreviewCallback(previewCallback);
      }
    }
  }
  
  public synchronized void requestAutoFocus(Handler handler, int message) {
    if (camera != null && previewing) {
    	autoFocusCallback.setHandler(handler, message);
    	try {
    		// Any exception from autoFocus is printed and swallowed, and the preview keeps running
    		// without a focus result.
    		camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
  }

  public Rect getFramingRect() {
    synchronized (this) {
      Point screenPoint = configManager.getScreenResolution();

      // Computed once and cached. While the camera is closed nothing is cached and null is
      // returned, so the driver must be opened first.
      if (framingRect == null) {
        if (camera == null) {
          return null;
        }
        // Example, if 240 dip is 720 px on a 1080x1920 screen: width 810 and height 1440 both
        // clamp to 720. Left is (1080-720)/2 = 180 and top is (1920-720)/2 = 600, giving Rect(180,
        // 600, 900, 1320).
        int width = screenPoint.x * 3 / 4;
        if (width < minFrameWidth) {
          width = minFrameWidth;
        } else if (width > maxFrameWidth) {
          width = maxFrameWidth;
        }
        
        int height = screenPoint.y * 3 / 4;
        if (height < minFrameHeight) {
          height = minFrameHeight;
        } else if (height > maxFrameHeight) {
          height = maxFrameHeight;
        }
        
        if (width > height) {
          width = height;
        }
        
        // The frame is a square centered on the screen
        int leftOffset = (screenPoint.x - width) / 2;
        // Width serves as both sides because it was capped to the height above, so the square fits
        // both screen dimensions.
        int topOffset = (screenPoint.y - width) / 2;
        framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
        Log.d("CameraManager", "Calculated framing rect: " + framingRect);
      }
      return framingRect;
    }
  }
  
  public synchronized Rect getFramingRectInPreview() {
    Rect rect = getFramingRect();
    // Cached after the first success. A null screen rect leaves the cache empty so a later call
    // can try again.
    if (previewFramingRect == null && rect != null) {
      Rect rect2 = new Rect(rect);
      Point cameraResolution = configManager.getCameraResolution();
      Point point    = configManager.getScreenResolution();
      
      rect = new Rect(rect2);
      Point screenPoint = new Point(point.x, point.y);
      // On a landscape screen the rect and the screen size are transposed, so the steps below work
      // in portrait terms.
      if (point.x > point.y) {
    	  rect.left   = rect2.top;
    	  rect.top    = rect2.left;
    	  rect.right  = rect2.bottom;
    	  rect.bottom = rect2.right;
    	  screenPoint = new Point(point.y, point.x);
      }
      
      // The camera resolution axes are swapped to match the portrait screen axes.
      int cameraX = cameraResolution.y;
      int cameraY = cameraResolution.x;
      
      int screenX = screenPoint.x;
      int screenY = screenPoint.y;
      
      int widthMultiple = cameraX;
      int heightMultiple = screenX;
      // Picks the smaller of cameraX/screenX and cameraY/screenY without dividing. Example: a
      // 1280x960 camera gives cameraX 960 and cameraY 1280; on a 1080x1920 screen 960*1920 >
      // 1280*1080, so the factor is 1280/1920.
      if (cameraX * screenY > cameraY * screenX) {
    	  widthMultiple = cameraY;
    	  heightMultiple = screenY;
      }
      
      // Multiplying before dividing keeps precision. With factor 1280/1920 the rect (180, 600,
      // 900, 1320) becomes (120, 400, 600, 880), still a square.
      rect2.left = rect.left * widthMultiple / heightMultiple;
      rect2.right = rect.right * widthMultiple / heightMultiple;
      rect2.top = rect.top * widthMultiple / heightMultiple;
      rect2.bottom = rect.bottom * widthMultiple / heightMultiple;

      previewFramingRect = rect2;
    }
    return previewFramingRect;
  }

  public synchronized boolean isOpen() {
    return camera != null;
  }


  public synchronized PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
    Rect rect = getFramingRectInPreview();
    int previewFormat = configManager.getPreviewFormat();
    String previewFormatString = configManager.getPreviewFormatString();
    
    // A null rect, which happens while the camera is closed, raises the same exception as an
    // unsupported format.
    if (rect == null) {
      throw new IllegalArgumentException("Unsupported picture format: " + 
              previewFormat + '/' + previewFormatString);
    }
    
    // NV21 and NV16 frames are cropped to the preview rect. Width and height must be the preview
    // frame size that the rect coordinates refer to.
    switch (previewFormat) {
      case android.graphics.ImageFormat.NV21:
      case android.graphics.ImageFormat.NV16:
        return new PlanarYUVLuminanceSource(data, width, height,
        		rect.left, rect.top, rect.width(), rect.height());
    }
    
    // Other format codes are still accepted when the camera reports the string yuv420p; anything
    // else throws.
    if ("yuv420p".equals(previewFormatString)) {
      return new PlanarYUVLuminanceSource(data, width, height,
      		rect.left, rect.top, rect.width(), rect.height());
    }
    throw new IllegalArgumentException("Unsupported picture format: " +
    		previewFormat + '/' + previewFormatString);
  }

}
