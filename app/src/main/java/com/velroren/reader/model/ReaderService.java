/*
 * Builds a Retrofit client once in its @Inject constructor and exposes each server endpoint as an
 * Observable. The public methods forward to the private Api interface, and some of them add the
 * signed-in user's id, read from preferences at call time. Every call is cold: nothing is sent
 * until subscription, and each subscription sends the request again. The Observable fails on
 * network, non-2xx HTTP or parsing errors; a failure the server reports in code arrives as a
 * normal answer.
 */
package com.velroren.reader.model;

import com.velroren.reader.R;
import com.velroren.reader.app.App;
import com.velroren.reader.bean.BannerBean;
import com.velroren.reader.bean.BookChapterRead;
import com.velroren.reader.bean.BookChapterUpdate;
import com.velroren.reader.bean.BookList;
import com.velroren.reader.bean.BooksBean;
import com.velroren.reader.bean.ChapterBean;
import com.velroren.reader.bean.ChapterOrderInfoBean;
import com.velroren.reader.bean.ListAckBase;
import com.velroren.reader.bean.ObjectAckBase;
import com.velroren.reader.bean.PayHistoryBean;
import com.velroren.reader.bean.PayReadBean;
import com.velroren.reader.bean.PayVipBean;
import com.velroren.reader.bean.PayVipOrderBean;
import com.velroren.reader.bean.PopupPayTypeBean;
import com.velroren.reader.bean.QqBean;
import com.velroren.reader.bean.SignBean;
import com.velroren.reader.bean.SplshBean;
import com.velroren.reader.bean.UserInfo;
import com.velroren.reader.utils.PrefsUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The book server's calls, on Retrofit and RxJava, at the address of the app's setting
 * R.string.server_url.
 */
@Singleton
public class ReaderService {

    /**
     * Retrofit generates the implementation of this interface. Paths have no leading slash, so
     * they resolve relative to the base URL, which must end in "/" or Retrofit rejects it.
     */
    interface Api {
        @GET("app/splash")
        Observable<ListAckBase<SplshBean>> getSplash(@Query("channel") String channel, @Query("version") String version);

        @FormUrlEncoded
        @POST("app/login")
        Observable<ObjectAckBase<UserInfo>> login(@Field("account") String account, @Field("password") String password,
                                                  @Field("unionId") String unionId);

        @GET
        Observable<ObjectAckBase> requestUrl(@Url String url);

        @GET("app/user")
        Observable<ObjectAckBase<UserInfo>> getUserInfo(@Query("userId") String userId);

        @FormUrlEncoded
        @POST("app/sign")
        Observable<ObjectAckBase<SignBean>> sign(@Field("userId") String userId, @Field("token") String token,
                                                 @Field("type") String type);

        @GET("app/qq")
        Observable<ObjectAckBase<QqBean>> getQq();

        @GET("app/banners")
        Observable<ListAckBase<BannerBean>> getBanners(@Query("type") String type, @Query("position") int position);

        @GET("app/books")
        Observable<ObjectAckBase<BookList>> getBookList(@Query("category") String category, @Query("page") int page,
                                                        @Query("size") int size);

        @GET("app/books/recommend")
        Observable<ListAckBase<BooksBean>> getRecommendBooks();

        @GET("app/books/search")
        Observable<ListAckBase<BooksBean>> findBooks(@Query("keyword") String keyword);

        @GET("app/book")
        Observable<ObjectAckBase<BooksBean>> getBookInfo(@Query("bookId") String bookId);

        @GET("app/chapters")
        Observable<ListAckBase<ChapterBean>> getChapterList(@Query("bookId") String bookId);

        /**
         * Raw ObjectAckBase, like requestUrl, so getBody() returns Object and the caller must cast
         * it.
         */
        @GET("app/chapters/file")
        Observable<ObjectAckBase> getChapterUrl(@Query("bookId") String bookId);

        @GET("app/chapter")
        Observable<ObjectAckBase<BookChapterRead>> getChapterContent(@Query("bookId") String bookId,
                                                                     @Query("chapterId") String chapterId,
                                                                     @Query("userId") String userId);

        /**
         * The whole shelf goes in this one query parameter, so a long shelf makes a long URL.
         */
        @GET("app/chapters/updates")
        Observable<ListAckBase<BookChapterUpdate>> checkChapterUpdates(@Query("books") String books);

        @GET("app/pay/types")
        Observable<ObjectAckBase<PopupPayTypeBean>> getPopupPayTypes();

        @GET("app/chapter/order")
        Observable<ObjectAckBase<ChapterOrderInfoBean>> getChapterOrder(@Query("bookId") String bookId,
                                                                        @Query("chapterId") String chapterId,
                                                                        @Query("count") int count,
                                                                        @Query("userId") String userId);

        /**
         * Only the order id is sent; no user id is added, unlike getChapterOrder.
         */
        @FormUrlEncoded
        @POST("app/chapter/order/pay")
        Observable<ObjectAckBase<UserInfo>> payOrder(@Field("orderId") String orderId);

        @GET("app/pay/history")
        Observable<ListAckBase<PayHistoryBean>> getPayHistory(@Query("userId") String userId);

        @GET("app/pay/read")
        Observable<ListAckBase<PayReadBean>> getPayReadList(@Query("id") String id);

        @FormUrlEncoded
        @POST("app/pay/read/order")
        Observable<ObjectAckBase<PayVipOrderBean>> createReadOrder(@Field("productId") String productId,
                                                                   @Field("payWay") String payWay,
                                                                   @Field("userId") String userId);

        @GET("app/pay/vip")
        Observable<ListAckBase<PayVipBean>> getPayVipList(@Query("id") String id);

        @FormUrlEncoded
        @POST("app/pay/vip/order")
        Observable<ObjectAckBase<PayVipOrderBean>> createVipOrder(@Field("productId") String productId,
                                                                  @Field("payWay") String payWay,
                                                                  @Field("userId") String userId);
    }

    /**
     * Built once; each call on it makes a new request that is not sent until subscription.
     */
    private final Api api;

    /**
     * Reads server_url through App.getAppContext, so this must run after App.onCreate has set
     * App.instance; Dagger builds it the first time a presenter needing it is injected.
     */
    @Inject
    public ReaderService() {
        api = new Retrofit.Builder()
                .baseUrl(App.getAppContext().getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Returns the Observable unsubscribed; the caller chooses the schedulers and subscribes, and
     * disposing cancels the HTTP call.
     */
    public Observable<ListAckBase<SplshBean>> getSplash(String channel, String version) {
        return api.getSplash(channel, version);
    }

    /**
     * The password goes in the form body, not in the URL, because this call is a form POST.
     */
    public Observable<ObjectAckBase<UserInfo>> login(String account, String password, String unionId) {
        return api.login(account, password, unionId);
    }

    public Observable<ObjectAckBase> requestUrl(String url) {
        return api.requestUrl(url);
    }

    /** The signed-in user's id (pref "userid"), sent with the calls that are the user's. */
    private static String userId() {
        // Read again on every call rather than cached, so the first request after a sign-in
        // carries the new id.
        return PrefsUtils.getString(App.getAppContext(), "userid");
    }

    /** The signed-in user's. */
    public Observable<ObjectAckBase<UserInfo>> getUserInfo() {
        return api.getUserInfo(userId());
    }

    public Observable<ObjectAckBase<UserInfo>> getUserInfo(String userId) {
        return api.getUserInfo(userId);
    }

    public Observable<ObjectAckBase<SignBean>> sign(String userId, String token, String type) {
        return api.sign(userId, token, type);
    }

    public Observable<ObjectAckBase<QqBean>> getQq() {
        return api.getQq();
    }

    public Observable<ListAckBase<BannerBean>> getBanners(String type, int position) {
        return api.getBanners(type, position);
    }

    /**
     * page and size go to the server unchanged; no bounds are checked here.
     */
    public Observable<ObjectAckBase<BookList>> getBookList(String category, int page, int size) {
        return api.getBookList(category, page, size);
    }

    public Observable<ListAckBase<BooksBean>> getRecommendBooks() {
        return api.getRecommendBooks();
    }

    public Observable<ListAckBase<BooksBean>> findBooks(String keyword) {
        return api.findBooks(keyword);
    }

    public Observable<ObjectAckBase<BooksBean>> getBookInfo(String bookId) {
        return api.getBookInfo(bookId);
    }

    public Observable<ListAckBase<ChapterBean>> getChapterList(String bookId) {
        return api.getChapterList(bookId);
    }

    /** The body is the address of the book's chapter list file (chapterInfo.json). */
    public Observable<ObjectAckBase> getChapterUrl(String bookId) {
        return api.getChapterUrl(bookId);
    }

    public Observable<ObjectAckBase<BookChapterRead>> getChapterContent(String bookId, String chapterId) {
        return api.getChapterContent(bookId, chapterId, userId());
    }

    /** books: "bookId:lastChapterId;" for each book on the shelf. */
    public Observable<ListAckBase<BookChapterUpdate>> checkChapterUpdates(String books) {
        // Example: bookIds 12 and 40 with last chapters 300 and 5 give "12:300;40:5;", sent as one
        // query value.
        return api.checkChapterUpdates(books);
    }

    public Observable<ObjectAckBase<PopupPayTypeBean>> getPopupPayTypes() {
        return api.getPopupPayTypes();
    }

    public Observable<ObjectAckBase<ChapterOrderInfoBean>> getChapterOrder(String bookId, String chapterId, int count) {
        return api.getChapterOrder(bookId, chapterId, count, userId());
    }

    /** Pays a chapter order from the balance; the body is the user after paying. */
    public Observable<ObjectAckBase<UserInfo>> payOrder(String orderId) {
        return api.payOrder(orderId);
    }

    /**
     * Unlike the order calls, takes the user id from the caller rather than from preferences.
     */
    public Observable<ListAckBase<PayHistoryBean>> getPayHistory(String userId) {
        return api.getPayHistory(userId);
    }

    public Observable<ListAckBase<PayReadBean>> getPayReadList(String id) {
        return api.getPayReadList(id);
    }

    /**
     * createReadOrder and createVipOrder send the same three fields to different paths; both take
     * the user id from preferences, so the caller supplies only the product and the pay way.
     */
    public Observable<ObjectAckBase<PayVipOrderBean>> createReadOrder(String productId, String payWay) {
        return api.createReadOrder(productId, payWay, userId());
    }

    public Observable<ListAckBase<PayVipBean>> getPayVipList(String id) {
        return api.getPayVipList(id);
    }

    public Observable<ObjectAckBase<PayVipOrderBean>> createVipOrder(String productId, String payWay) {
        return api.createVipOrder(productId, payWay, userId());
    }
}
