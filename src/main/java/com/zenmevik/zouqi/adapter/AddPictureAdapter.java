/*
 * Sets up the library's add-picture adapter with this app's adapter_add_picture layout and the ids
 * of its picture, add and delete views.
 */
package com.zenmevik.zouqi.adapter;

import android.content.Context;

import com.drasalin.adapter.BaseAddPictureAdapter;
import com.zenmevik.zouqi.R;

public class AddPictureAdapter extends BaseAddPictureAdapter {

    public AddPictureAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_add_picture;
    }

    @Override
    public int findPictureImageViewId() {
        return R.id.imageView;
    }

    @Override
    public int findAddImageViewId() {
        return R.id.iv_add;
    }

    @Override
    public int findDeleteImageViewId() {
        return R.id.iv_close;
    }

}
