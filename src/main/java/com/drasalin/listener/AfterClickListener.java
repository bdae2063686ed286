/*
 * Single callback that receives the clicked view after a click.
 */
package com.drasalin.listener;

import android.view.View;

public interface AfterClickListener {
    void afterClick(View v);
}
