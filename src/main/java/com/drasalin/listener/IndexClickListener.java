/*
 * Click listener base that keeps a fixed index for subclasses to use in onClick.
 */
package com.drasalin.listener;

import android.view.View;

public abstract class IndexClickListener implements View.OnClickListener{
    protected int index;

    public IndexClickListener(int index) {
        this.index = index;
    }
}
