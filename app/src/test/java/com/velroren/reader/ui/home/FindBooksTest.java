/*
 * Tests the search screen: the hot books, a search started from the button or from the keyboard's
 * search key, and the results popup with what its rows open or add. It also covers the
 * empty-result text and its customer-service link, and the search history, which keeps the ten
 * newest searches and can be cleared. Each test starts a local server and a fresh
 * FindBooksActivity. The search helper returns the content of the popup that each search shows.
 */
package com.velroren.reader.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velroren.reader.R;
import com.velroren.reader.Screens;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.db.bean.FindHistoryBean;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.db.dao.FindHisstroyDao;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.home.activity.FindBooksActivity;
import com.velroren.reader.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BookServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindBooksTest {

    private BookServer server;
    private FindBooksActivity find;

    @Before
    public void openTheSearch() throws Exception {
        server = Screens.startServer();
        find = Robolectric.buildActivity(FindBooksActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Types the words and searches by the button or the keyboard's search key; the results' popup. */
    private View search(String words, boolean keyboard) throws Exception {
        // The popup shown before is remembered, so the wait below ends only when a new popup
        // appears, not when an earlier search's popup is still there.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText name = (EditText) find.findViewById(R.id.et_name);
        name.setText(words);
        if (keyboard) {
            // onEditorAction with IME_ACTION_SEARCH runs the same path as the keyboard's search
            // key.
            name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            find.findViewById(R.id.tv_find_book).performClick();
        }
        // The comparison is by identity, because each search is expected to show a new
        // PopupWindow.
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Reads the history tags from the adapter in display order, newest first, as the expectations
     * below show.
     */
    private List<String> history() {
        List<String> words = new ArrayList<>();
        RecyclerView tags = (RecyclerView) find.findViewById(R.id.rc_history);
        for (Object tag : ((BaseQuickAdapter<?, ?>) tags.getAdapter()).getData()) {
            words.add(((FindHistoryBean) tag).getFindhistroy());
        }
        return words;
    }

    @Test
    public void hotBooksAndASearchByButtonOrKeyboardFindTheBooksThatHoldTheWords() throws Exception {
        // The hot list loads on its own, and six books mean it has answered.
        Waits.until(() -> Waits.names((RecyclerView) find.findViewById(R.id.rc_hot)).size() == 6);

        RecyclerView found = (RecyclerView) search("春日", false).findViewById(R.id.rc_pop);
        assertEquals(Arrays.asList("春日来信"), Waits.names(found));
        // A view id of 0 taps row 0's whole item, which opens that book's details.
        Waits.tap(found, 0, 0);
        Intent details = shadowOf(find).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the whole book under "bookinfo", here with id 2001.
        assertEquals(2001, ((BooksBean) details.getSerializableExtra("bookinfo")).getBookId());

        // These two words each belong to the one matching book, and this search goes through the
        // keyboard.
        found = (RecyclerView) search("星海 秦川", true).findViewById(R.id.rc_pop);
        assertEquals(Arrays.asList("星海行者"), Waits.names(found));
        // This taps the add button on that row and confirms it. The stored book is 1002.
        Waits.tap(found, 0, R.id.ll_add_book);
        Waits.confirm();
        Waits.until(() -> new BookInfoDao(find).bookExist(1002));
        // The keyboard search made second is listed first.
        assertEquals(Arrays.asList("星海 秦川", "春日"), history());
    }

    @Test
    public void nonsenseFindsNoneAndOffersCustomerServiceToSignedInUsers() throws Exception {
        // Each of these two words matched a different book above, yet together they find nothing.
        // A book must hold every word to match.
        TextView none = (TextView) search("星海 春日", false).findViewById(R.id.tv_null_data);
        assertEquals(View.VISIBLE, none.getVisibility());
        // The text's first clickable span must cover exactly the customer-service label.
        ClickableSpan service = ((Spanned) none.getText()).getSpans(0, none.length(), ClickableSpan.class)[0];
        assertEquals("联系客服", none.getText().subSequence(((Spanned) none.getText()).getSpanStart(service),
                ((Spanned) none.getText()).getSpanEnd(service)).toString());
        // With no user signed in, the link only shows a toast.
        service.onClick(none);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // With the "isfirst" flag and a "qqurl" in prefs, the link starts an ACTION_VIEW intent
        // for that URL instead.
        PrefsUtils.putBoolean(find, "isfirst", true);
        PrefsUtils.putString(find, "qqurl", "http://127.0.0.1:8091/site/service");
        none = (TextView) search("qwerty", true).findViewById(R.id.tv_null_data);
        ((Spanned) none.getText()).getSpans(0, none.length(), ClickableSpan.class)[0].onClick(none);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("http://127.0.0.1:8091/site/service", chat.getDataString());
    }

    @Test
    public void theHistoryKeepsTheTenNewestAndIsCleared() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // Eleven searches alternate between the button (odd i) and the keyboard (even i), so
            // both paths write the history.
            search("词" + i, i % 2 == 0);
        }
        // The first search, 词1, drops out, and ten remain with the newest first.
        List<String> newest = Arrays.asList("词11", "词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3", "词2");
        assertEquals(newest, history());
        // A new activity shows the same ten, so the history is stored, not only held in the view.
        find = Robolectric.buildActivity(FindBooksActivity.class).setup().get();
        assertEquals(newest, history());

        // Clearing empties the tags and hides the delete icon. It also removes every row from the
        // DAO.
        find.findViewById(R.id.iv_del).performClick();
        assertEquals(0, history().size());
        assertEquals(View.GONE, find.findViewById(R.id.iv_del).getVisibility());
        assertEquals(0, new FindHisstroyDao(find).getAlldata().size());
    }
}
