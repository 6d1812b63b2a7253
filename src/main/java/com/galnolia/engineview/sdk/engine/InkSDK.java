/*
 * Empty class that holds no state and offers no methods.
 */
package com.galnolia.engineview.sdk.engine;

public class InkSDK {
}
