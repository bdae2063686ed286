/*
 * Callback receiving the view on which a touch was released.
 */
package com.drasalin.listener;

import android.view.View;

public interface OnActionUpListener {
	void onActionUp(View v);
}
