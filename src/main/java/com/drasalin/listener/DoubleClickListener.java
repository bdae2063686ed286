/*
 * Receives the touched view when TouchASDoubleClickListener detects a double tap.
 */
package com.drasalin.listener;

import android.view.View;

public interface DoubleClickListener {
	void onDoubleClick(View v);
}
