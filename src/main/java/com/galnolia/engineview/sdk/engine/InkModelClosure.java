package com.galnolia.engineview.sdk.engine;

import com.galnolia.engineview.sdk.engine.listener.IInkWriteListener;

/**
 * Package-private class that implements IInkWriteListener but declares no members of its own.
 */
class InkModelClosure implements IInkWriteListener {
}
