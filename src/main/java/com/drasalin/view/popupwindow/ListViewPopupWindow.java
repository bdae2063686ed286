/*
 * AlphaPopupWindow whose mainView holds a ListView. Its Builder only changes which instance is
 * created and reuses the parent's init for the view ids.
 */
package com.drasalin.view.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ListAdapter;

/**
 * 主视图为 ListView 的弹出窗口
 */
public class ListViewPopupWindow extends AlphaPopupWindow {

    public ListViewPopupWindow(Context context, View view, int width, int height) {
        super(context, view, width, height);
    }

    /**
     * Needs the Builder's setMainViewId to name a ListView in the content view, or the cast fails.
     */
    public void setAdapter(ListAdapter adapter) {
        ((ListView) mainView).setAdapter(adapter);
    }

    public static class Builder extends AlphaPopupWindow.Builder {

        public Builder(Context context, View view, int width, int height) {
            super(context, view, width, height);
        }

        @Override
        public AlphaPopupWindow build() {
            return init(new ListViewPopupWindow(context, view, width, height));
        }
    }
}
