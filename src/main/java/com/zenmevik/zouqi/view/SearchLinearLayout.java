/*
 * Search bar layout that tells its base class which layout to inflate and the ids of the text
 * field and clear icon inside it. The three constructors only forward their arguments, so the view
 * can be built from code or from XML.
 */
package com.zenmevik.zouqi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drasalin.view.layout.BaseSearchLinearLayout;
import com.zenmevik.zouqi.R;

public class SearchLinearLayout extends BaseSearchLinearLayout {

    public SearchLinearLayout(Context context) {
        super(context);
    }

    public SearchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.inflate_search;
    }

    /**
     * These ids must exist in inflate_search.
     */
    @Override
    protected int findEtContentId() {
        return R.id.et_content;
    }

    @Override
    protected int findIvClearId() {
        return R.id.iv_clear;
    }
}
