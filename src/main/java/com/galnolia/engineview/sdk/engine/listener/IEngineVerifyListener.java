/*
 * Empty interface for engine verification callbacks; it declares no methods.
 */
package com.galnolia.engineview.sdk.engine.listener;

public interface IEngineVerifyListener {
}
