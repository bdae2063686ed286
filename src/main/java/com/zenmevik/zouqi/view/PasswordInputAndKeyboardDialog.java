/*
 * Supplies the concrete resources for a password dialog whose behaviour lives in the base class:
 * its layout, its window animation style, the item layout for its keyboard grid, and the view ids
 * it needs. findView binds the grid, the close, zero and undo keys, and six number slots to the
 * fields the base class declares.
 */
package com.zenmevik.zouqi.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.view.dialog.BasePasswordInputAndKeyboardDialog;
import com.zenmevik.zouqi.R;

public class PasswordInputAndKeyboardDialog extends BasePasswordInputAndKeyboardDialog {
    public PasswordInputAndKeyboardDialog(Context context, OnPassWordInputFinishListener onPassWordInputFinishListener) {
        super(context, onPassWordInputFinishListener);
    }

    @Override
    public int buildContentView() {
        return R.layout.dialog_password_keyboard;
    }

    @Override
    public int buildWindowAnimations() {
        return R.style.keyboard_dialog_anim;
    }

    @Override
    public void findView() {
        // findViewById returns null for an id that is missing from the dialog's content view, so
        // each id here must exist in dialog_password_keyboard.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvCloseKey = (TextView) findViewById(R.id.tv_close_key);
        tvZero = (TextView) findViewById(R.id.tv_zero);
        rlUndo = (RelativeLayout) findViewById(R.id.rl_undo);
        tvFirstNum = (TextView) findViewById(R.id.tv_first_num);

        tvSecondNum = (TextView) findViewById(R.id.tv_second_num);
        tvThirdNum = (TextView) findViewById(R.id.tv_third_num);
        tvFourthNum = (TextView) findViewById(R.id.tv_fourth_num);
        tvFifthNum = (TextView) findViewById(R.id.tv_fifth_num);
        tvSixthNum = (TextView) findViewById(R.id.tv_sixth_num);
    }

    @Override
    public int buildAdapterContentView() {
        return R.layout.adapter_password_keyboard;
    }

    /**
     * Both item ids are returned as bare ids and are not looked up here.
     */
    @Override
    public int adapterViewFindTvNum() {
        return R.id.tv_keyboard_item;
    }

    @Override
    public int adapterViewFindTvLetter() {
        return R.id.tv_letter_item;
    }
}
