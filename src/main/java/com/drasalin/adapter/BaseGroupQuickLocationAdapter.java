/*
 * List adapter that sorts items by an uppercase initial and exposes the initials as sections for a
 * letter index bar. setList works out each item's initial, using the pinyin of Chinese characters,
 * and sorts with "#" last. The section methods then scan the sorted list by that initial
 * character.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drasalin.interfaces.ISortModel;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按首字母分组的适配器（配合GroupQuickLocationLayout的字母条），中文取拼音首字母，其他为"#"并排在最后
 */
public abstract class BaseGroupQuickLocationAdapter<T extends ISortModel> extends ZBaseAdapterAdvance<T> implements SectionIndexer {

    public BaseGroupQuickLocationAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<T> list) {
        List<T> sorted = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        // The copy is shallow, so these letters are written onto the caller's own objects.
        for (T t : sorted) {
            t.setSortLetters(getFirstLetter(t.getSortName()));
        }
        // Collections.sort is stable, so items that share an initial keep their input order.
        Collections.sort(sorted, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                String la = a.getSortLetters(), lb = b.getSortLetters();
                if (la.equals(lb)) return 0;
                if ("#".equals(la)) return 1;
                if ("#".equals(lb)) return -1;
                return la.compareTo(lb);
            }
        });
        super.setList(sorted);
    }

    /** 名称的首字母（大写），中文取拼音首字母，非字母为"#" */
    private static String getFirstLetter(String name) {
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) return "#";
        // Examples: " apple" gives 'A', "3D" gives '#', and a character with a pinyin reading uses
        // the first letter of that reading.
        char c = name.trim().charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            c = pinyin[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        for (T t : list) {
            if (!sections.contains(t.getSortLetters())) sections.add(t.getSortLetters());
        }
        return sections.toArray();
    }

    /** 第一个首字母为该字符的位置，没有则为-1 */
    @Override
    public int getPositionForSection(int letterChar) {
        // The argument is a character code such as 'B', not an index into getSections, and the
        // scan is linear.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == letterChar) {
                return i;
            }
        }
        return -1;
    }

    /** 该位置的首字母字符 */
    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /** 只在每组的第一项显示首字母 */
    protected void setFirstLetterTextView(TextView textView, int position, T item) {
        // Example: with initials A, A, B the header shows at positions 0 and 2 only.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getSortLetters());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

}
