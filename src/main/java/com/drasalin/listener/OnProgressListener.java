/*
 * Callback reporting progress as a single int value to the listener.
 */
package com.drasalin.listener;

public interface OnProgressListener {
	void onProgress(int progress);
}
