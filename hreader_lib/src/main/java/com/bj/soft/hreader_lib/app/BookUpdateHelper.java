/*
 * Groups the shelf's background jobs and its cover-image callback. queryBooks and checkUpdates
 * each start a named thread running QueryBookTask or CheckUpdateTask, and those tasks report back
 * on the UI thread through the given listener. parseCheckUpInfo turns the decrypted update-check
 * reply into QReaderCheckUpInfo objects for CheckUpdateTask. Each instance is bound to one cover
 * ImageView and, as a BitmapCallback, sets the loaded bitmap only if that view still shows the
 * same URL.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bean.QReaderCheckUpInfo;
import com.bj.soft.hreader_lib.bitmap.BitmapCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookUpdateHelper implements BitmapCallback {
    private ImageView coverView;

    BookUpdateHelper(BookShelfAdapter adapter, ImageView coverView) {
        this.coverView = coverView;
    }

    /**
     * Expects a JSON array of objects with bookId and updateCount; for example
     * [{"bookId":"a","updateCount":3}] gives one entry with id a and count 3. A missing bookId
     * becomes an empty string and a missing count becomes 0. The method returns null for empty
     * input, for an empty array, or for any exception while parsing, so callers check for null
     * rather than for an empty list.
     */
    public static ArrayList parseCheckUpInfo(String jsonStr) {
        ArrayList checkUpInfos = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);
                if (array.length() != 0) {
                    checkUpInfos = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        String bookId = obj.optString("bookId", "");
                        int updateCount = obj.optInt("updateCount", 0);
                        QReaderCheckUpInfo checkUpInfo = new QReaderCheckUpInfo();
                        checkUpInfo.setBookId(bookId);
                        checkUpInfo.setHasUpdate(updateCount);
                        checkUpInfos.add(checkUpInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                checkUpInfos = null;
            }
        }
        return checkUpInfos;
    }
    
    /**
     * 在后台线程查询用户书架列表
     * 
     * @param activity 用于回到主线程回调
     * @param listener 加载完成的回调
     */
    public static void queryBooks(Activity activity, OnBooksLoadedListener listener) {
        ReaderUtils.logDebug("readerTest", "queryBook--------------");
        Thread task = new Thread(new QueryBookTask(activity, listener));
        task.setName("thread_query_book");
        task.start();
    }
    
    /**
     * 检查书籍更新
     *
     * @param activity 用于回到主线程回调
     * @param listener 检查结束的回调
     */
    public static void checkUpdates(Activity activity, ArrayList books, OnCompleteListener listener) {
        // A null or empty shelf starts no thread and never calls the listener, so a caller waiting
        // on onComplete must handle that case itself.
        if (books == null || books.size() == 0) {
            return;
        }
        Thread task = new Thread(new CheckUpdateTask(books, activity, listener));
        task.setName("thread_check_book_update");
        task.start();
    }
    
    /* (non-Javadoc)
     * @see com.bj.soft.hreader_lib.bitmap.BitmapCallback#onBitmapLoaded(java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public final void onBitmapLoaded(String url, Bitmap bitmap) {
        // The tag is the URL last assigned in BookShelfAdapter.getView. A null tag or a different
        // URL means the view was rebound, so the late bitmap is dropped.
        Object tag = coverView.getTag();
        if (tag == null) {
            return;
        }
        String urlStr = (String)tag;
        if (!url.equals(urlStr)) {
            return;
        }
        // A recycled bitmap cannot be drawn, so it is ignored and the current image stays.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        coverView.setImageBitmap(bitmap);
    }
}
