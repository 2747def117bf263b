package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The catalogue's books and chapters as the app reads them (its beans' fields), the store's lists and banners
 * computed from them, and how often each book's chapters were read (its hits, which rank the lists).
 */
final class AppBooks {

    /** The store pages' lists: id, store, the name the page shows. */
    private static final String[][] LISTS = {
            {"45", "boy", "限时免费"}, {"54", "boy", "主编推荐"}, {"24", "boy", "人气榜单"}, {"65", "boy", "完本精选"},
            {"66", "boy", "热门新书"}, {"46", "girl", "限时免费"}, {"70", "girl", "主编推荐"}, {"71", "girl", "人气榜单"},
            {"72", "girl", "完本精选"}, {"73", "girl", "热门新书"}};
    /** The search page's list: every book, the most read first. */
    private static final String HOT = "33";

    private final Catalogue catalogue;
    private final AppUsers users;
    private final Map<Integer, Integer> hits = new ConcurrentHashMap<>();

    AppBooks(Catalogue catalogue, AppUsers users) {
        this.catalogue = catalogue;
        this.users = users;
    }

    Catalogue.Book book(String bookId) {
        Catalogue.Book book = catalogue.book(bookId);
        if (book == null) {
            throw new AppApi.Refusal(AppApi.FAILED, "没有这本书");
        }
        return book;
    }

    private int hits(Catalogue.Book book) {
        return hits.getOrDefault(book.id, 0);
    }

    /** A store's books ("boy", "girl", null for all), the most read first, then in the catalogue's order. */
    private List<Catalogue.Book> ranked(String store) {
        List<Catalogue.Book> books = new ArrayList<>();
        for (Catalogue.Book book : catalogue.books()) {
            if (store == null || book.channel.equals(store)) {
                books.add(book);
            }
        }
        books.sort(Comparator.comparingInt(book -> -hits(book)));
        return books;
    }

    /** BooksBean. */
    Map<String, Object> bean(HttpExchange exchange, Catalogue.Book book) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("bookId", book.id);
        bean.put("bookName", book.name);
        bean.put("author", book.author);
        bean.put("description", book.intro);
        bean.put("picUrl", AppApi.base(exchange) + "images/cover-" + book.id + ".png");
        bean.put("categoryName", book.typeName);
        bean.put("childCategoryId", String.valueOf(book.typeId));
        bean.put("parentCategoryId", book.channel);
        bean.put("bookStatus", book.finished ? "完结" : "连载");
        bean.put("complete_state", book.finished ? "1" : "0");
        bean.put("lastChapterId", book.chapters.size());
        bean.put("words", String.valueOf(book.words()));
        bean.put("hitsCount", String.valueOf(hits(book)));
        bean.put("price", String.valueOf(Catalogue.PRICE));
        bean.put("feeUnit", "阅币");
        return bean;
    }

    List<Map<String, Object>> beans(HttpExchange exchange, List<Catalogue.Book> books) {
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Catalogue.Book book : books) {
            beans.add(bean(exchange, book));
        }
        return beans;
    }

    /** The first launch's shelf: the two most read books of each store. */
    List<Map<String, Object>> recommend(HttpExchange exchange) {
        List<Catalogue.Book> books = new ArrayList<>(ranked("boy").subList(0, 2));
        books.addAll(ranked("girl").subList(0, 2));
        return beans(exchange, books);
    }

    /**
     * BookList: one page (from 1; 10 books unless a size is given) of a list: a store page's list (see LISTS),
     * the search page's hot list, or the books of a type (its id). Its bangDanInfo names the list and counts all
     * its books; past the end the page is empty, and an unknown list is empty.
     */
    Map<String, Object> bookList(HttpExchange exchange, String category, int page, int size) {
        String name = "";
        List<Catalogue.Book> books = new ArrayList<>();
        if (HOT.equals(category)) {
            name = "热门搜索";
            books = ranked(null);
        }
        for (String[] list : LISTS) {
            if (list[0].equals(category)) {
                name = list[2];
                books = listBooks(list[1], name);
            }
        }
        for (Catalogue.Book book : ranked(null)) {
            if (String.valueOf(book.typeId).equals(category)) {
                name = book.typeName;
                books.add(book);
            }
        }
        size = size < 1 ? 10 : size;
        int from = Math.min((Math.max(page, 1) - 1) * size, books.size());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("bangDanName", name);
        info.put("bookCount", books.size());
        Map<String, Object> bookList = new LinkedHashMap<>();
        bookList.put("bangDanInfo", info);
        bookList.put("books", beans(exchange, books.subList(from, Math.min(from + size, books.size()))));
        return bookList;
    }

    /**
     * A store list's books: 限时免费 in the catalogue's order, 主编推荐 the longest first, 人气榜单 the most read
     * first, 完本精选 the finished ones and 热门新书 the unfinished ones, the most read first.
     */
    private List<Catalogue.Book> listBooks(String store, String name) {
        List<Catalogue.Book> books = ranked(store);
        if (name.equals("限时免费")) {
            books.sort(Comparator.comparingInt(book -> book.id));
        } else if (name.equals("主编推荐")) {
            books.sort(Comparator.comparingInt(book -> -book.words()));
        } else if (name.equals("完本精选")) {
            books.removeIf(book -> !book.finished);
        } else if (name.equals("热门新书")) {
            books.removeIf(book -> book.finished);
        }
        return books;
    }

    /**
     * BannerBean each, for a store ("HBM" the boy's, "HBW" the girl's, else all books) at a position (1 the
     * shelf, which also gets the daily sign-in): its most read book, the type of the next one, and a web page
     * of the store's books.
     */
    List<Map<String, Object>> banners(String type, int position) {
        String store = "HBM".equals(type) ? "boy" : "HBW".equals(type) ? "girl" : null;
        List<Catalogue.Book> books = ranked(store);
        List<Map<String, Object>> banners = new ArrayList<>();
        if (position == 1) {
            banners.add(banner(banners, position, 1, 3, "", "每日签到", "sign"));
        }
        Catalogue.Book top = books.get(0);
        Catalogue.Book next = books.get(Math.min(1, books.size() - 1));
        banners.add(banner(banners, position, 1, 1, String.valueOf(top.id), top.name, "book-" + top.id));
        banners.add(banner(banners, position, 1, 2, String.valueOf(next.typeId), next.typeName, "type-" + next.typeId));
        String page = store == null ? "/books" : "/books/" + store;
        banners.add(banner(banners, position, 2, 0, page, "书单", "site-" + (store == null ? "all" : store)));
        return banners;
    }

    private static Map<String, Object> banner(List<Map<String, Object>> banners, int position, int urlType,
                                              int showType, String param, String name, String picture) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("id", banners.size() + 1);
        banner.put("ad_position", position);
        banner.put("name", name);
        banner.put("description", name);
        banner.put("picUrl", "banner-" + picture + ".png");
        banner.put("url_type", urlType);
        banner.put("show_type", showType);
        banner.put("param", param);
        return banner;
    }

    /**
     * BookChapterUpdate for each book of "bookId:lastChapterId;..." that has more chapters now ("-1" when the
     * last chapter named is not one the book has, so its list must be fetched again).
     */
    List<Map<String, Object>> updates(String books) {
        List<Map<String, Object>> updates = new ArrayList<>();
        for (String entry : books == null ? new String[0] : books.split(";")) {
            String[] fields = entry.split(":");
            Catalogue.Book book = fields.length == 2 ? catalogue.book(fields[0]) : null;
            if (book == null) {
                continue;
            }
            int last = AppApi.number(fields[1]);
            int count = book.chapters.size();
            if (last != count) {
                Map<String, Object> update = new LinkedHashMap<>();
                update.put("bookId", book.id);
                update.put("updateCount", last < 1 || last > count ? "-1" : String.valueOf(count - last));
                updates.add(update);
            }
        }
        return updates;
    }

    /** ChapterBean. */
    static Map<String, Object> chapterBean(Catalogue.Book book, Catalogue.Chapter chapter) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("bookId", book.id);
        bean.put("chapterId", chapter.id);
        bean.put("chapterName", chapter.title);
        bean.put("cpChapterId", String.valueOf(chapter.id));
        bean.put("isFree", chapter.isPaid() ? "0" : "1");
        bean.put("price", chapter.price);
        bean.put("words", String.valueOf(chapter.text.length()));
        return bean;
    }

    List<Map<String, Object>> chapters(Catalogue.Book book) {
        List<Map<String, Object>> chapters = new ArrayList<>();
        for (Catalogue.Chapter chapter : book.chapters) {
            chapters.add(chapterBean(book, chapter));
        }
        return chapters;
    }

    private Catalogue.Chapter chapter(Catalogue.Book book, String chapterId) {
        Catalogue.Chapter chapter = book.chapter(AppApi.number(chapterId));
        if (chapter == null) {
            throw new AppApi.Refusal(AppApi.FAILED, "没有这一章");
        }
        return chapter;
    }

    /** BookChapterRead: where a chapter the reader may read is downloaded; each one counts as a hit of its book. */
    Map<String, Object> chapterRead(HttpExchange exchange, String bookId, String chapterId, String userId) {
        Catalogue.Book book = book(bookId);
        Catalogue.Chapter chapter = chapter(book, chapterId);
        users.checkRead(userId, book, chapter);
        hits.merge(book.id, 1, Integer::sum);
        Map<String, Object> read = new LinkedHashMap<>();
        read.put("chapterId", String.valueOf(chapter.id));
        read.put("chapterUrl", AppApi.base(exchange) + "files/" + book.id + "/" + chapter.id + ".txt"
                + (chapter.isPaid() ? "?userId=" + userId : ""));
        read.put("chapterInfo", chapterBean(book, chapter));
        return read;
    }

    /** ChapterOrderInfoBean: an unpaid order of count chapters from the given one, for the user. */
    Map<String, Object> chapterOrder(String userId, String bookId, String chapterId, int count) {
        Catalogue.Book book = book(bookId);
        Catalogue.Chapter chapter = chapter(book, chapterId);
        AppUsers.Order order = users.chapterOrder(userId, book, chapter.id, count);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("orderInfo", AppUsers.orderInfo(order));
        bean.put("chapter", chapterBean(book, chapter));
        bean.put("chapterId", chapter.id);
        bean.put("account", order.user.balance);
        bean.put("bookId", String.valueOf(book.id));
        bean.put("bookName", book.name);
        bean.put("feeUnit", "阅币");
        bean.put("step", Math.max(count, 1));
        return bean;
    }

    /**
     * GET /files/<bookId>/chapterInfo.json: the book's chapter list (BookChapterBean each);
     * GET /files/<bookId>/<chapterId>.txt[?userId=]: the chapter's text, a paid one for a reader who may read it.
     */
    void file(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Catalogue.Book book = path.length == 4 ? catalogue.book(path[2]) : null;
        String name = path.length == 4 ? path[3] : "";
        if (book != null && name.equals("chapterInfo.json")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Chapter chapter : book.chapters) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("chapterId", chapter.id);
                entry.put("num", chapter.id);
                entry.put("words", chapter.text.length());
                entry.put("is_vip", chapter.isPaid() ? 1 : 0);
                entry.put("chapterName", chapter.title);
                entry.put("isChapter", true);
                list.add(entry);
            }
            BookServer.sendText(exchange, "application/json", Json.write(list));
            return;
        }
        Catalogue.Chapter chapter = book != null && name.endsWith(".txt")
                ? book.chapter(AppApi.number(name.substring(0, name.length() - 4))) : null;
        if (chapter == null) {
            BookServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        try {
            users.checkRead(BookServer.params(exchange).get("userId"), book, chapter);
        } catch (AppApi.Refusal refusal) {
            BookServer.send(exchange, 403, "text/plain; charset=utf-8", refusal.getMessage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        BookServer.sendText(exchange, "text/plain", chapter.text);
    }
}
