package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * hreader_lib's web pages under /ucenter/bookstore/: the store (index.html), the reader's own page (user.html), the
 * search (search.html) and a chapter's purchase page (book_order.html). Plain HTML whose buttons call the program's
 * JavaScript bridge window.XY_JS; the program adds the user (v03) and the channel (F) to each address it loads.
 * Billing stands in: no page takes a payment, and the QQ wallet's page (book_order.html?pay=qq) says nothing was paid.
 */
final class HreaderPages {

    /** Mirrored by hreader_lib's setting hreader_kfqq. */
    static final String SERVICE_QQ = "10001";

    /** Reading a book (its last-read chapter, or the given one when past the first) and the search, as the pages call them. */
    private static final String SCRIPT = "var base = location.protocol + '//' + location.host + '/ucenter/bookstore/';"
            + "function read(id, chapter) {"
            + " XY_JS.web_command(JSON.stringify({Action: 'online_reader', Data: {bookId: id, startChapId: chapter}})); }"
            + "function find() { var key = document.getElementById('key').value;"
            + " if (!key) { XY_JS.show_toast('请输入书名或作者'); return; }"
            + " location.href = 'search.html?key=' + encodeURIComponent(key) + '&' + XY_JS.getParams(); }";

    private final Catalogue catalogue;
    private final HreaderUsers users;

    HreaderPages(Catalogue catalogue, HreaderUsers users) {
        this.catalogue = catalogue;
        this.users = users;
    }

    void page(HttpExchange exchange) throws IOException {
        Map<String, String> params = BookServer.params(exchange);
        StringBuilder body = new StringBuilder();
        String title;
        switch (exchange.getRequestURI().getPath().substring("/ucenter/bookstore/".length())) {
            case "index.html":
                title = "书城";
                index(params, body);
                break;
            case "user.html":
                title = "我的";
                user(params, body);
                break;
            case "search.html":
                title = "搜索";
                search(params, body);
                break;
            case "book_order.html":
                title = "购买章节";
                order(params, body);
                break;
            default:
                BookServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        BookServer.sendText(exchange, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title><script>" + SCRIPT + "</script></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    /**
     * Every book, the channel's first (F=CW the girls', else the boys'), after a row of their names to swipe through
     * (home's pages hold still meanwhile).
     */
    private void index(Map<String, String> params, StringBuilder html) throws IOException {
        String channel = "CW".equals(params.get("F")) ? "girl" : "boy";
        List<Catalogue.Book> books = new ArrayList<>();
        int channelBooks = 0;
        for (Catalogue.Book book : catalogue.books()) {
            books.add(book.channel.equals(channel) ? channelBooks++ : books.size(), book);
        }
        html.append(button("搜索", "XY_JS.jump_activity('ucenter/bookstore/search.html')"));
        html.append("<div style=\"overflow-x:scroll;white-space:nowrap\" ontouchstart=\"XY_JS.setPagesSliderInteractive('0')\""
                + " ontouchend=\"XY_JS.setPagesSliderInteractive('1')\">");
        for (Catalogue.Book book : books) {
            html.append("<span> ").append(escape(book.name)).append(" </span>");
        }
        html.append("</div>");
        for (Catalogue.Book book : books) {
            item(book, html);
        }
        html.append(button("回到顶部", "XY_JS.do_top()"));
    }

    /** The user (v03), the balance, and the ways to recharge, search and reach customer service. */
    private void user(Map<String, String> params, StringBuilder html) {
        String userId = params.getOrDefault("v03", "");
        html.append("<p>用户ID：").append(escape(userId)).append("</p><p>余额：").append(users.balance(userId)).append(" 书币</p>");
        html.append(button("充值（QQ钱包）", "XY_JS.jump_qqqb(base + 'book_order.html?pay=qq')"));
        html.append(button("搜索", "XY_JS.jump_activity1(base + 'search.html')"));
        html.append(button("在浏览器中打开书城", "XY_JS.jump_browser(base + 'index.html')"));
        html.append(button("联系客服QQ", "XY_JS.open_chatqq('" + SERVICE_QQ + "')"));
    }

    /** The books whose name or author holds the words of key. */
    private void search(Map<String, String> params, StringBuilder html) throws IOException {
        String key = params.getOrDefault("key", "");
        html.append("<input id=\"key\" value=\"").append(escape(key)).append("\">").append(button("搜索", "find()"));
        List<Catalogue.Book> found = catalogue.search(key);
        if (!key.trim().isEmpty() && found.isEmpty()) {
            html.append("<p>没有找到相关图书</p>");
        }
        for (Catalogue.Book book : found) {
            item(book, html);
        }
    }

    /**
     * The chapter's price and the user's balance: a balance that covers the price reads it (the server's chapter_pay buys
     * it), a smaller one is told to recharge.
     */
    private void order(Map<String, String> params, StringBuilder html) {
        Catalogue.Book book = catalogue.book(params.get("bookId"));
        Catalogue.Chapter chapter = book == null ? null : book.chapter(HreaderBooks.number(params.get("chapterId")));
        if ("qq".equals(params.get("pay"))) {
            html.append("<p>QQ钱包在本机不可用，没有付款。</p>");
        } else if (chapter == null) {
            html.append("<p>没有这一章</p>");
        } else {
            int balance = users.balance(params.get("v03"));
            html.append("<p>").append(escape(book.name)).append(" ").append(escape(chapter.title)).append("</p><p>价格：")
                    .append(chapter.price).append(" 书币</p><p>余额：").append(balance).append(" 书币</p>");
            html.append(button("购买并阅读", balance >= chapter.price ? "read('" + book.id + "', " + chapter.id + ")"
                    : "XY_JS.alertDiaLog('余额不足，请先充值')"));
            html.append(button("充值（QQ钱包）", "XY_JS.jump_qqqb(base + 'book_order.html?pay=qq')"));
            html.append(button("我的账户", "XY_JS.jump_original_activity(base + 'user.html')"));
        }
        html.append(button("返回", "XY_JS.finsh_activity()"));
    }

    /** A book with its author, category and introduction; its name shows it alone (search.html), the button reads it. */
    private static void item(Catalogue.Book book, StringBuilder html) throws IOException {
        html.append("<div><h3 onclick=\"XY_JS.jump_activity('ucenter/bookstore/search.html?key=")
                .append(URLEncoder.encode(book.name, "UTF-8")).append("')\">").append(escape(book.name)).append("</h3><p>")
                .append(escape(book.author)).append(" · ").append(escape(book.typeName)).append("</p><p>")
                .append(escape(book.intro)).append("</p>").append(button("阅读", "read('" + book.id + "', 1)")).append("</div>");
    }

    private static String button(String text, String onclick) {
        return "<button onclick=\"" + onclick + "\">" + text + "</button> ";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
