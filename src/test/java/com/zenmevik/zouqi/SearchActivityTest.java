/*
 * Checks the search screen's history and its login check. A registered user's search starts the
 * list screen with a keyword extra and records the word. The test reads the history chips back
 * from the wrap layout and compares them after a fresh start of the screen and after clearing.
 * Logged out, a search starts the login screen instead.
 */
package com.zenmevik.zouqi;

import android.content.Intent;
import android.view.ViewGroup;

import com.zenmevik.zouqi.activity.ListOfActivitiesActivity;
import com.zenmevik.zouqi.activity.LoginActivity;
import com.zenmevik.zouqi.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchingKeepsAHistoryOfTwentyThatSurvivesARestart() throws Exception {
        TestSupport.server();
        TestSupport.register("abc123");
        SearchActivity search = TestSupport.start(SearchActivity.class);
        // Twenty-one distinct words go past the twenty-entry limit. Searching 词5 again must move
        // it to the front, not add a second copy.
        for (int i = 1; i <= 21; i++) assertEquals("词" + i, search(search, "词" + i).getStringExtra("keyword"));
        assertEquals("词5", search(search, "词5").getStringExtra("keyword"));
        List<String> history = chips(search);
        // Twenty distinct entries means the repeat of 词5 was not stored twice, and the oldest
        // word, 词1, was dropped.
        assertEquals(20, new HashSet<>(history).size());
        assertEquals(Arrays.asList("词5", "词21", "词20"), history.subList(0, 3));
        assertFalse(history.contains("词1"));
        ((ViewGroup) search.findViewById(R.id.smartWrapLinearLayout)).getChildAt(1).performClick();
        assertEquals("词21", TestSupport.next(search, ListOfActivitiesActivity.class).getIntent().getStringExtra("keyword"));

        // A new instance of the screen shows the same list, so the history is stored outside the
        // activity.
        search = TestSupport.start(SearchActivity.class);
        assertEquals(history, chips(search));
        TestSupport.click(search, R.id.iv_clear_history);
        assertTrue(chips(search).isEmpty());
        // A third start still shows nothing, so clearing is stored too.
        assertTrue(chips(TestSupport.start(SearchActivity.class)).isEmpty());
    }

    @Test
    public void searchingLoggedOutAsksForALogin() throws Exception {
        TestSupport.server();
        SearchActivity search = TestSupport.start(SearchActivity.class);
        assertEquals(LoginActivity.class.getName(), search(search, "词").getComponent().getClassName());
    }

    /** Types a word and taps search; returns the screen started. */
    private static Intent search(SearchActivity search, String word) {
        TestSupport.type(search, R.id.et_content, word);
        TestSupport.click(search, R.id.tv_search);
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // that this search started.
        return shadowOf(search).getNextStartedActivity();
    }

    private static List<String> chips(SearchActivity search) {
        ViewGroup chips = (ViewGroup) search.findViewById(R.id.smartWrapLinearLayout);
        List<String> words = new ArrayList<>();
        // Reads each chip's tv_name text in layout order, which is the history order the screen
        // shows.
        for (int i = 0; i < chips.getChildCount(); i++) words.add(TestSupport.text(chips.getChildAt(i), R.id.tv_name));
        return words;
    }
}
