package com.galnolia.engineview.sdk.tools;

import export.AudioAdapter;
import export.LoadState;

import java.lang.ref.WeakReference;

public class OfflineExportTask {
	/**
	 * Builds a state and an adapter that points to it weakly; neither is stored on this task.
	 */
	public OfflineExportTask() {
		LoadState state = new LoadState();
		// the adapter only keeps a weak reference to the state
		new AudioAdapter().weakReference = new WeakReference<>(state);
	}

	/**
	 * Listener interface with no methods to implement.
	 */
	public interface OnOfflineExportListener {
	}
}
