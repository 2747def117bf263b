/*
 * Covers a book's contents screen: reaching it from the details screen, the order toggles and
 * their icon, opening a chapter in the reader, and buying a paid chapter with the balance. It also
 * covers the messages shown when nobody is signed in, when coins run short or when the chapter
 * list cannot be saved, and the round trips of order and chapter beans through Java serialization
 * and a Parcel. Each test gets a fresh local server. openTheContents or startTheContents must run
 * before shown, icon and openChapter, because they read the chapters and list fields those methods
 * set.
 */
package com.velroren.reader.ui.home;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.Screens;
import com.velroren.reader.app.App;
import com.velroren.reader.bean.BookChapterBean;
import com.velroren.reader.bean.ChapterBean;
import com.velroren.reader.bean.ChapterOrderInfoBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.ui.home.activity.BookInfoActivity;
import com.velroren.reader.ui.home.activity.ChapterListActivity;
import com.velroren.reader.ui.reader.HReaderBookActivity;
import com.velroren.reader.utils.ChapterPathUtils;
import com.velroren.reader.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    private BookServer server;
    private ChapterListActivity chapters;
    private ListView list;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs a user in as the app keeps it; a daily sign-in first gives 20 coins, a chapter's price. */
    private static void signIn(boolean signedToday) {
        // blockingFirst waits for each reply, so the steps run in a fixed order: login, then the
        // optional sign, then the profile read whose result is cached.
        ReaderService service = new ReaderService();
        UserInfo user = service.login("", "openid-9", "unionid-9").blockingFirst().getBody();
        // Without these prefs and the cached user, a paid chapter only asks for a sign-in, as
        // aPaidChapterNeedsASignInAndEnoughCoins shows.
        PrefsUtils.putString(App.getAppContext(), "userid", user.getBaseInfo().getUserId());
        PrefsUtils.putBoolean(App.getAppContext(), "isfirst", true);
        if (signedToday) {
            service.sign(user.getBaseInfo().getUserId(), "local", "1").blockingFirst();
        }
        // The profile is cached after the optional sign, so the cached balance already includes
        // that day's gift.
        App.putCache("user_info", service.getUserInfo().blockingFirst().getBody());
    }

    /** The book's details, then its contents. */
    private void openTheContents(String bookId) throws Exception {
        startTheContents(bookId);
        // A count of five shows that the chapter list has answered and the adapter has been
        // filled.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
    }

    private void startTheContents(String bookId) throws Exception {
        BookInfoActivity info = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra("book_id", bookId))
                .setup().get();
        // The test waits until the contents label shows the chapter count before it clicks. Before
        // then, the details have not loaded.
        Waits.until(() -> "目录 共5章".equals(((TextView) info.findViewById(R.id.tv_contents)).getText().toString()));
        info.findViewById(R.id.tv_contents).performClick();
        // Robolectric does not launch started activities by itself, so the intent the details
        // screen started is replayed into a new ChapterListActivity.
        chapters = Robolectric.buildActivity(ChapterListActivity.class, Waits.started(info)).setup().get();
        list = (ListView) chapters.findViewById(R.id.listview);
    }

    /**
     * Reads the chapter names from the adapter in display order, so the order toggles can be
     * checked.
     */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((BookChapterBean) list.getAdapter().getItem(i)).getChapterName());
        }
        return names;
    }

    /**
     * Returns the resource id the order icon's current drawable was created from. This tells the
     * two icons apart without comparing bitmaps.
     */
    private int icon() {
        return shadowOf(((ImageView) chapters.findViewById(R.id.iv_inverted)).getDrawable()).getCreatedFromResId();
    }

    private BookInfo openChapter(int position) throws Exception {
        // The position is also passed as the row id, with no view. Only the position matters to
        // the checks that follow.
        list.performItemClick(null, position, position);
        // Waits for the reader to be started and returns the book exactly as it was handed over.
        Intent reader = Waits.started(chapters);
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        return (BookInfo) reader.getSerializableExtra("read_book");
    }

    @Test
    public void theListSortsWithItsIconInStepAndAChapterOpensTheReader() throws Exception {
        openTheContents("1001");
        List<String> forward = Arrays.asList("第1章 初到钟楼", "第2章 线索", "第3章 转折", "第4章 夜谈", "第5章 新的一天");
        List<String> backward = new ArrayList<>(forward);
        java.util.Collections.reverse(backward);
        assertEquals(forward, shown());
        assertEquals(R.mipmap.positive, icon());

        // Each tap on iv_inverted flips the order, and the icon switches with it.
        chapters.findViewById(R.id.iv_inverted).performClick();
        assertEquals(backward, shown());
        assertEquals(R.mipmap.inverted, icon());
        chapters.findViewById(R.id.iv_inverted).performClick();
        assertEquals(forward, shown());
        assertEquals(R.mipmap.positive, icon());
        // Tapping iv_positive also flips the current order, here from forward to backward, so both
        // icons act as toggles.
        chapters.findViewById(R.id.iv_positive).performClick();
        assertEquals(backward, shown());
        assertEquals(R.mipmap.inverted, icon());

        // In the reversed list positions 0 to 4 hold chapters 5 to 1, so position 3 is chapter 2.
        BookInfo read = openChapter(3);
        assertEquals(1001, read.getBookId());
        assertEquals(2, read.getChapId());
        // A second screen built from the same intent shows all five chapters again.
        ChapterListActivity stored = Robolectric.buildActivity(ChapterListActivity.class, chapters.getIntent()).setup().get();
        assertEquals(5, ((ListView) stored.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void aPaidChapterShowsThePurchaseAndIsBoughtWithTheBalance() throws Exception {
        // With the daily gift the balance is 20, which is enough for one chapter.
        signIn(true);
        openTheContents("2003");
        // Row 3 of book 2003 is a paid chapter, so the tap opens the purchase popup instead of the
        // reader.
        list.performItemClick(null, 3, 3);
        // The popup appears only after the order request answers, so the test waits for it.
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView price = (TextView) popup.findViewById(R.id.tv_reader_num);
        Waits.until(() -> "需支付：20阅币".equals(price.getText().toString()));

        // Paying starts the reader at chapter 4 (row 3 in forward order) and leaves 20 − 20 = 0
        // coins, both on the server and in the cached user.
        popup.findViewById(R.id.tv_pay).performClick();
        Intent reader = Waits.started(chapters);
        assertEquals(4, ((BookInfo) reader.getSerializableExtra("read_book")).getChapId());
        assertEquals(0, new ReaderService().getUserInfo().blockingFirst().getBody().getBalance());
        assertEquals(0, ((UserInfo) App.getObject("user_info")).getBalance());
    }

    @Test
    public void contentsThatCannotBeSavedSayWhy() throws Exception {
        // A plain file is created at the book folder's path, so the chapter list cannot be written
        // beneath it.
        File folder = new File(ChapterPathUtils.getBookPath("1001"));
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // Only the start is needed here, because the test waits for the toast and not for the
        // list.
        startTheContents("1001");
        Waits.until(() -> "Saving chapterInfo.json failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPaidChapterNeedsASignInAndEnoughCoins() throws Exception {
        openTheContents("2003");
        list.performItemClick(null, 3, 3);
        // With no user signed in, the tap ends in a sign-in toast and no popup.
        Waits.until(() -> "请先登录后购买此章节".equals(ShadowToast.getTextOfLatestToast()));

        // signIn(false) skips the daily gift, so paying the 20-coin price ends in the low-balance
        // toast instead of the reader.
        signIn(false);
        list.performItemClick(null, 4, 4);
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Waits.until(() -> "需支付：20阅币".equals(((TextView) popup.findViewById(R.id.tv_reader_num)).getText().toString()));
        popup.findViewById(R.id.tv_pay).performClick();
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChapterOrderIsSerializedWholeAndAChapterKeepsItsFlagInAParcel() throws Exception {
        signIn(false);
        // This fetches the order for book 2003, chapter 4, then replaces its user with a new one
        // whose id is "9", so the round trip also covers nested beans.
        ChapterOrderInfoBean order = new ReaderService().getChapterOrder("2003", "4", 1).blockingFirst().getBody();
        order.setUser(new ChapterOrderInfoBean.UserBean());
        order.getUser().setBaseInfo(new ChapterOrderInfoBean.UserBean.BaseInfoBean());
        order.getUser().getBaseInfo().setUserId("9");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // If any nested bean is not Serializable, writeObject throws and the test fails.
        new ObjectOutputStream(bytes).writeObject(order);
        ChapterOrderInfoBean copy = (ChapterOrderInfoBean) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(order.getOrderInfo().getOrderId(), copy.getOrderInfo().getOrderId());
        assertEquals(order.getChapter().getChapterName(), copy.getChapter().getChapterName());
        assertEquals("9", copy.getUser().getBaseInfo().getUserId());

        ChapterBean chapter = new ChapterBean();
        chapter.setChapter(true);
        chapter.setWords("1200");
        Parcel parcel = Parcel.obtain();
        chapter.writeToParcel(parcel, 0);
        // The parcel is rewound to 0 after writing. Without the rewind, createFromParcel would
        // read from the end of the data.
        parcel.setDataPosition(0);
        ChapterBean read = ChapterBean.CREATOR.createFromParcel(parcel);
        assertTrue(read.isChapter());
        assertEquals("1200", read.getWords());
    }
}
