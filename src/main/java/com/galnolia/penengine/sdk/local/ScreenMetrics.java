/*
 * Works out the display's pixel density from the Context's display metrics and keeps two values:
 * the smaller of the x and y densities, and a single diagonal density.
 */
package com.galnolia.penengine.sdk.local;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {

    public float minDpi;
    public float dpi;

    public ScreenMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The metrics are copied into a new DisplayMetrics object before being read.
        displayMetrics.setTo(context.getResources().getDisplayMetrics());
        // 像素密度
        minDpi = Math.min(displayMetrics.xdpi, displayMetrics.ydpi);
        // 英寸
        float inchWidth = (displayMetrics.widthPixels / displayMetrics.xdpi);
        float inchHeight = (displayMetrics.heightPixels / displayMetrics.ydpi);
        double inchDiag = Math.sqrt(inchWidth * inchWidth + inchHeight * inchHeight);
        double pixelDiag = Math.sqrt(displayMetrics.widthPixels * displayMetrics.widthPixels + displayMetrics.heightPixels * displayMetrics.heightPixels);
        // Diagonal pixels divided by diagonal inches. Example: 1080x1920 at xdpi = ydpi = 400
        // gives 2.7 by 4.8 inches, a diagonal of about 5.51 inches and 2202.9 pixels, so dpi =
        // 400. The result differs from both xdpi and ydpi only when those two differ.
        dpi = (float) (pixelDiag / inchDiag);
    }
}
