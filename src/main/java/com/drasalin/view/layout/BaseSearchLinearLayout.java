/*
 * Search box built from a layout chosen by subclasses: an EditText plus a clear icon that is
 * visible only while there is text. A search can start from the keyboard search action, from
 * Enter, or from search(). It trims the input, moves a non-empty word to the front of the stored
 * history and cuts the history to maxHistory, then hides the soft keyboard and calls the listener.
 * The history is a Gson JSON array of strings under one fixed key in
 * ZSharedPreferences.getInstance(), so all instances share it.
 */
package com.drasalin.view.layout;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.common.ZSharedPreferences;
import com.drasalin.template.TextWatcherAfter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索框：输入框+清空图标，软键盘的搜索键也可搜索；
 * 搜索记录（最新的在前，不重复，最多maxHistory条）保存在ZSharedPreferences中
 */
public abstract class BaseSearchLinearLayout extends LinearLayout {
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private EditText et_content;
    private View iv_clear;
    private int maxHistory = 10;
    private OnSearchListener onSearchListener;

    public BaseSearchLinearLayout(Context context) {
        super(context);
        init();
    }

    public BaseSearchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSearchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The three id hooks run from init() inside this class's constructor, before subclass fields
     * are assigned, so they should return constants rather than values held in subclass fields.
     */
    protected abstract int inflateMainLayoutId();

    protected abstract int findEtContentId();

    protected abstract int findIvClearId();

    private void init() {
        LayoutInflater.from(getContext()).inflate(inflateMainLayoutId(), this, true);
        et_content = (EditText) findViewById(findEtContentId());
        iv_clear = findViewById(findIvClearId());
        et_content.setSingleLine(true);
        et_content.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware Enter key. Only the
                // ACTION_DOWN of Enter counts, so one key press searches once and not on both down
                // and up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        et_content.addTextChangedListener(new TextWatcherAfter() {
            @Override
            public void afterTextChanged(Editable editable) {
                iv_clear.setVisibility(editable.length() > 0 ? VISIBLE : INVISIBLE);
            }
        });
        // Sets the starting icon state, because the watcher fires only on later text changes.
        iv_clear.setVisibility(et_content.length() > 0 ? VISIBLE : INVISIBLE);
        iv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setText("");
            }
        });
    }

    /**
     * @param maxHistory       最多保存的搜索记录数
     * @param onSearchListener 搜索时调用（记录已保存）
     */
    public void init(int maxHistory, OnSearchListener onSearchListener) {
        // With 0, each search ends with an empty stored history, because the trim loop removes
        // every entry.
        this.maxHistory = maxHistory;
        this.onSearchListener = onSearchListener;
    }

    /**
     * 保存输入的词（非空时）到搜索记录最前面，然后通知搜索
     */
    public void search() {
        // Empty or all-blank input skips the history update but still hides the keyboard and
        // notifies the listener. Example: history [a, b, c], search "c" with maxHistory 2: remove
        // gives [a, b], insert gives [c, a, b], and the trim drops b, leaving [c, a].
        String word = getString();
        if (!TextUtils.isEmpty(word)) {
            List<String> list = getHistoryList();
            list.remove(word);
            list.add(0, word);
            while (list.size() > maxHistory) list.remove(list.size() - 1);
            saveHistoryList(list);
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
        if (onSearchListener != null) onSearchListener.onSearch();
    }

    public String getString() {
        return et_content.getText().toString().trim();
    }

    /**
     * Each call returns a new mutable list, so callers can change it without touching the stored
     * history. A missing or empty stored value gives an empty list.
     */
    public List<String> getHistoryList() {
        List<String> list = new ArrayList<>();
        String json = ZSharedPreferences.getInstance().getString(KEY_SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(json)) list.addAll(Arrays.asList(new Gson().fromJson(json, String[].class)));
        return list;
    }

    public void clearHistoryList() {
        saveHistoryList(new ArrayList<String>());
    }

    private void saveHistoryList(List<String> list) {
        ZSharedPreferences.getInstance().putString(KEY_SEARCH_HISTORY, new Gson().toJson(list));
    }

    public interface OnSearchListener {
        void onSearch();
    }
}
