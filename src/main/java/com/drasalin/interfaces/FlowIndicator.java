package com.drasalin.interfaces;

import com.drasalin.view.adapterview.ViewFlow;

/**
 * Indicator bound to a ViewFlow; it receives view switch events and scroll offsets from it.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow. This method is called by the ViewFlow when the
	 * FlowIndicator is attached to it.
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * @see android.view.View#onScrollChanged(int, int, int, int)
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
