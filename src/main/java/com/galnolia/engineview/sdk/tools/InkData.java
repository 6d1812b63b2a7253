/*
 * Holds no fields, so each instance carries no state of its own.
 */
package com.galnolia.engineview.sdk.tools;

import android.graphics.Rect;

import java.util.ArrayList;

public class InkData {
    public InkData() {
        new ArrayList<>();
        new ArrayList<>();
        new Rect();
    }
}
