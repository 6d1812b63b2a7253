/*
 * Holds no state, and its constructor builds a list that it discards at once.
 */
package com.galnolia.engineview.sdk.engine;

import java.util.ArrayList;

public class AttachBean {

    public AttachBean() {
        new ArrayList<>();
    }
}
