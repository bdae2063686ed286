/*
 * A bottom-anchored dialog collects a six-digit code from its own numeric keypad and shows each
 * digit in one of six slots. Subclasses supply the window animation, layouts and view ids through
 * the abstract hooks; onCreate sets up the window, then initView wires the close, zero and undo
 * keys, then initData builds a three-column grid of keys 1 to 9. Digits go through inputNum, which
 * fills the slot matching the current length and notifies the listener at the sixth digit, while
 * deleteNum removes the last one. Both methods pick a slot from inputPassword, the state they
 * share.
 */
package com.drasalin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.R;

import java.util.ArrayList;

public abstract class BasePasswordInputAndKeyboardDialog extends Dialog {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Indexed by adapter position, so key "1" at position 0 gets the empty string and key "2" at
     * position 1 gets "ABC". Its length of 9 also sets how many grid keys are built.
     */
    private String[] letterList = {"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
    private ArrayList<String> keyboardList;
    private OnPassWordInputFinishListener onPassWordInputFinishListener;
    /**
     * Never null. Its length, 0 to 6, is the index of the next empty slot, which both switches
     * rely on.
     */
    private String inputPassword = "";
    /**
     * Read in convert, so a change shows only when rows are next bound.
     */
    private boolean hasLetter;
    protected TextView tvCloseKey;
    protected TextView tvZero;
    protected RelativeLayout rlUndo;
    protected RecyclerView recyclerView;
    protected TextView tvFirstNum, tvSecondNum, tvThirdNum,
            tvFourthNum, tvFifthNum, tvSixthNum;

    public boolean isHasLetter() {
        return hasLetter;
    }

    public void setHasLetter(boolean hasLetter) {
        this.hasLetter = hasLetter;
    }

    public BasePasswordInputAndKeyboardDialog(Context context,
                                              OnPassWordInputFinishListener onPassWordInputFinishListener) {
        super(context, R.style.keyboard_dialog);
        this.context = context;
        this.onPassWordInputFinishListener = onPassWordInputFinishListener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Must come before setContentView, or Android throws when the feature is requested.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(buildWindowAnimations());
        setContentView(buildContentView());
        // The adapter's onCreateViewHolder uses this inflater, so it has to be set before initData
        // attaches the adapter.
        mLayoutInflater = LayoutInflater.from(context);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // initView runs first because findView assigns recyclerView, which initData needs.
        initView();
        initData();
    }

    private void initView() {
        findView();

        tvCloseKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputNum("0");
            }
        });
        rlUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteNum();
            }
        });
        // Emptying inputPassword first makes deleteNum take its length-0 branch and blank all six
        // slots, so the next showing starts empty.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                inputPassword = "";
                deleteNum();
            }
        });
    }

    private void initData() {
        keyboardList = new ArrayList<>();
        // Produces "1" to "9". Zero has its own key, tvZero.
        for (int i = 1; i <= letterList.length; i++) {
            keyboardList.add(i + "");
        }
        // With nine items, three columns give a 3 by 3 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        RcyCommonAdapter<String> adapter = getAdapter();
        recyclerView.setAdapter(adapter);
    }

    private RcyCommonAdapter<String> getAdapter() {
        return new RcyCommonAdapter<String>() {
            @Override
            protected int getLayoutId() {
                return buildAdapterContentView();
            }

            @Override
            protected void onItemClickListener(int position) {
                // Position 0 types "1" and position 8 types "9".
                inputNum((position + 1) + "");
            }

            @Override
            protected void convert(RcyViewHolder holder, String num, String letter) {
                holder.getView(adapterViewFindTvNum()).setText(num);
                TextView textView = holder.getView(adapterViewFindTvLetter());
                textView.setText(letter);
                textView.setVisibility(hasLetter ? View.VISIBLE : View.GONE);
            }
        };
    }

    private void inputNum(String num) {
        // For example, with "12" typed the length is 2, so tvThirdNum shows the digit and the
        // password becomes three long. At length 6 the default branch returns without appending,
        // so further taps are ignored.
        switch (inputPassword.length()) {
            case 0:
                tvFirstNum.setText(num);
                break;
            case 1:
                tvSecondNum.setText(num);
                break;
            case 2:
                tvThirdNum.setText(num);
                break;
            case 3:
                tvFourthNum.setText(num);
                break;
            case 4:
                tvFifthNum.setText(num);
                break;
            case 5:
                tvSixthNum.setText(num);
                break;
            default:
                return;
        }
        inputPassword += num;

        // This fires only once, when the sixth digit arrives, because later taps return early. The
        // listener can read the code with getInputPassword.
        if (inputPassword.length() == 6 && onPassWordInputFinishListener != null) {
            onPassWordInputFinishListener.finish();
        }
    }

    public String getInputPassword() {
        return inputPassword;
    }

    /**
     * Does the same reset as dismissing, but keeps the dialog open.
     */
    public void clearPassword() {
        inputPassword = "";
        deleteNum();
    }

    private void deleteNum() {
        // For example, "1234" has length 4, so tvFourthNum is blanked and the password is cut to
        // "123". At length 0 there is nothing to remove, so all slots are blanked as a full reset.
        switch (inputPassword.length()) {
            case 0:
                tvFirstNum.setText("");
                tvSecondNum.setText("");
                tvThirdNum.setText("");
                tvFourthNum.setText("");
                tvFifthNum.setText("");
                tvSixthNum.setText("");
                break;
            case 1:
                tvFirstNum.setText("");
                inputPassword = "";
                break;
            case 2:
                tvSecondNum.setText("");
                inputPassword = inputPassword.substring(0, 1);
                break;
            case 3:
                tvThirdNum.setText("");
                inputPassword = inputPassword.substring(0, 2);
                break;
            case 4:
                tvFourthNum.setText("");
                inputPassword = inputPassword.substring(0, 3);
                break;
            case 5:
                tvFifthNum.setText("");
                inputPassword = inputPassword.substring(0, 4);
                break;
            case 6:
                tvSixthNum.setText("");
                inputPassword = inputPassword.substring(0, 5);
                break;
        }
    }

    /**
     * Returns the style resource used for the window's animations.
     */
    public abstract int buildWindowAnimations();

    public abstract int buildContentView();

    /**
     * Must assign every protected view field before initView sets listeners on them.
     */
    public abstract void findView();

    /**
     * Layout for one keypad key. It is inflated once for each view holder.
     */
    public abstract int buildAdapterContentView();

    public abstract int adapterViewFindTvNum();

    public abstract int adapterViewFindTvLetter();

    /**
     * Each item gets its number from keyboardList and its letters from letterList at the same
     * position.
     */
    abstract class RcyCommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(getLayoutId(), parent, false);
            return new RcyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            RcyViewHolder rcyHolder = (RcyViewHolder) holder;
            // Reset on every bind, so a recycled row reports the position it is currently bound
            // to.
            rcyHolder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener(position);
                }
            });
            convert(rcyHolder, keyboardList.get(position), letterList[position]);
        }

        @Override
        public int getItemCount() {
            return keyboardList.size();
        }

        protected abstract int getLayoutId();

        protected abstract void onItemClickListener(int position);

        protected abstract void convert(RcyViewHolder holder, String num, String letter);

        class RcyViewHolder extends RecyclerView.ViewHolder {
            /**
             * 存item的view
             */
            private View view;

            public RcyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
            }

            public View getView() {
                return view;
            }

            /**
             * Casts the result to TextView, so the ids from the subclass must refer to TextViews.
             */
            public TextView getView(int id) {
                return (TextView) itemView.findViewById(id);
            }
        }
    }

    /**
     * Called with no arguments when the sixth digit is typed.
     */
    public interface OnPassWordInputFinishListener {
        void finish();
    }
}
