package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The app's calls on the stand-in book server (its ReaderService), under /app/. Every answer is
 * {"code": SUCCESS or the failure's code, "msg": ..., "body": ...}. Beside them: the pictures the app shows
 * (/images/), the web pages it opens (/site/) and the files it downloads (/files/).
 */
final class AppApi {

    static final int SUCCESS = 100000;
    /** No such book, chapter, product or order; a call the app made without what it needs. */
    static final int FAILED = 100001;
    /** The chapter costs coins and the user has not bought it. */
    static final int MUST_BUY = 100002;
    static final int BALANCE_SHORT = 100003;
    static final int SIGNED_TODAY = 100004;
    /** The call needs a signed-in user. */
    static final int LOGIN_NEEDED = 100011;

    /** A call refused with its code and the message the app shows. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Call {
        Object answer(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private final Catalogue catalogue;
    private final AppBooks books;
    private final AppUsers users;
    private final Map<String, Call> calls = new HashMap<>();
    /** Splash ads set for an app channel; a channel without its own shows the store's books. */
    private final Map<String, List<Map<String, Object>>> splashByChannel = new ConcurrentHashMap<>();

    private AppApi(Catalogue catalogue) {
        this.catalogue = catalogue;
        this.users = new AppUsers();
        this.books = new AppBooks(catalogue, users);
    }

    static void register(HttpServer http, Catalogue catalogue) {
        final AppApi api = new AppApi(catalogue);
        final AppBooks books = api.books;
        final AppUsers users = api.users;
        Map<String, Call> calls = api.calls;
        calls.put("splash", api::splash);
        calls.put("login", (ex, p) -> users.info(users.login(p.get("password"), p.get("unionId"))));
        calls.put("user", (ex, p) -> users.info(users.user(p.get("userId"))));
        calls.put("sign", (ex, p) -> users.sign(p.get("userId")));
        calls.put("qq", (ex, p) -> qq(ex));
        calls.put("banners", (ex, p) -> books.banners(p.get("type"), number(p.get("position"))));
        calls.put("books", (ex, p) -> books.bookList(ex, p.get("category"), number(p.get("page")), number(p.get("size"))));
        calls.put("books/recommend", (ex, p) -> books.recommend(ex));
        calls.put("books/search", (ex, p) -> books.beans(ex, catalogue.search(p.get("keyword"))));
        calls.put("book", (ex, p) -> books.bean(ex, books.book(p.get("bookId"))));
        calls.put("chapters", (ex, p) -> books.chapters(books.book(p.get("bookId"))));
        calls.put("chapters/file", (ex, p) -> base(ex) + "files/" + books.book(p.get("bookId")).id + "/chapterInfo.json");
        calls.put("chapter", (ex, p) -> books.chapterRead(ex, p.get("bookId"), p.get("chapterId"), p.get("userId")));
        calls.put("chapters/updates", (ex, p) -> books.updates(p.get("books")));
        calls.put("pay/types", (ex, p) -> users.payTypes());
        calls.put("chapter/order", (ex, p) -> books.chapterOrder(p.get("userId"), p.get("bookId"), p.get("chapterId"),
                number(p.get("count"))));
        calls.put("chapter/order/pay", (ex, p) -> users.info(users.payChapterOrder(p.get("orderId"))));
        calls.put("pay/history", (ex, p) -> users.history(p.get("userId")));
        calls.put("pay/read", (ex, p) -> users.products(false));
        calls.put("pay/read/order", (ex, p) -> users.order(p.get("userId"), false, p.get("productId"), p.get("payWay")));
        calls.put("pay/vip", (ex, p) -> users.products(true));
        calls.put("pay/vip/order", (ex, p) -> users.order(p.get("userId"), true, p.get("productId"), p.get("payWay")));
        calls.put("pay/notify", (ex, p) -> users.markPaid(p.get("orderId")));
        http.createContext("/app/", api::call);
        http.createContext("/images/", api::image);
        http.createContext("/site/", api::site);
        http.createContext("/files/", books::file);
    }

    /** Runs the call its path names (/app/<call>) and answers with its body, or with its refusal. */
    private void call(HttpExchange exchange) throws IOException {
        Call call = calls.get(exchange.getRequestURI().getPath().substring("/app/".length()));
        if (call == null) {
            BookServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> params = BookServer.params(exchange);
        Object body;
        try {
            body = call.answer(exchange, params);
        } catch (Refusal refusal) {
            answer(exchange, refusal.code, refusal.getMessage(), null);
            return;
        }
        answer(exchange, SUCCESS, "success", body);
    }

    /**
     * GET channel, version ("CM" the men's store, "CW" the women's): the ads to open with. POST
     * channel, ads ("url_type,paras,seconds" separated by ";", may be empty): sets that channel's ads.
     */
    private Object splash(HttpExchange exchange, Map<String, String> params) {
        String channel = params.getOrDefault("channel", "");
        if ("POST".equals(exchange.getRequestMethod())) {
            List<Map<String, Object>> ads = new ArrayList<>();
            for (String ad : params.getOrDefault("ads", "").split(";")) {
                String[] fields = ad.split(",");
                if (fields.length != 3) {
                    continue;
                }
                ads.add(ad(exchange, Integer.parseInt(fields[0].trim()), fields[1].trim(), Integer.parseInt(fields[2].trim())));
            }
            splashByChannel.put(channel, ads);
            return ads;
        }
        List<Map<String, Object>> ads = splashByChannel.get(channel);
        if (ads == null) {
            String store = "CM".equals(params.get("version")) ? "boy" : "girl";
            ads = new ArrayList<>();
            for (Catalogue.Book book : catalogue.books()) {
                if (book.channel.equals(store)) {
                    ads.add(ad(exchange, 1, String.valueOf(book.id), 3));
                }
            }
        }
        return ads;
    }

    /** An ad: its picture, the seconds it shows, what a tap opens (1 a book, 2 a type, 3 a web page). */
    private static Map<String, Object> ad(HttpExchange exchange, int urlType, String paras, int seconds) {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("pic_url", base(exchange) + "images/ad-" + urlType + "-" + paras + ".png");
        ad.put("show_time", seconds);
        ad.put("url_type", urlType);
        ad.put("paras", urlType == 3 ? base(exchange) + "site/" + paras : paras);
        return ad;
    }

    /** Customer service: its QQ number and the page that opens a chat. */
    private static Map<String, Object> qq(HttpExchange exchange) {
        Map<String, Object> qq = new LinkedHashMap<>();
        qq.put("qq", AppUsers.SERVICE_QQ);
        qq.put("jumpUrl", base(exchange) + "site/service");
        return qq;
    }

    /**
     * GET /images/<kind>-<name>.png: a plain picture, one solid shape on a light ground, its colour made from
     * its name: covers (cover-<bookId>, of the catalogue's books only), banners and ads (any name).
     */
    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        boolean cover = name.startsWith("cover-");
        if (!name.matches("(cover|banner|ad)-[^/]+\\.png")
                || cover && catalogue.book(name.substring(6, name.length() - 4)) == null) {
            BookServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int width = cover ? 90 : name.startsWith("ad-") ? 180 : 360;
        int height = cover ? 120 : name.startsWith("ad-") ? 320 : 150;
        float hue = (name.hashCode() & 0xff) / 256f;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(hue, 0.15f, 1f));
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.getHSBColor(hue, 0.7f, 0.75f));
        if (cover) {
            graphics.fillRect(width / 6, height / 6, width * 2 / 3, height * 2 / 3);
        } else {
            int size = Math.min(width, height) * 2 / 3;
            graphics.fillOval((width - size) / 2, (height - size) / 2, size, size);
        }
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        BookServer.send(exchange, 200, "image/png", png.toByteArray());
    }

    /**
     * GET /site/<page>: a plain web page. "service" tells how to reach customer service; any other page lists
     * the catalogue's books, those of one store when its last part is "boy" or "girl".
     */
    private void site(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/site/".length());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(page)).append("</title></head><body><h1>").append(escape(page)).append("</h1>");
        if (page.equals("service")) {
            html.append("<p>客服QQ：").append(AppUsers.SERVICE_QQ).append("</p>");
        } else {
            String store = page.substring(page.lastIndexOf('/') + 1);
            html.append("<ul>");
            for (Catalogue.Book book : catalogue.books()) {
                if (!store.matches("boy|girl") || book.channel.equals(store)) {
                    html.append("<li>").append(escape(book.name)).append(" · ").append(escape(book.author))
                            .append("<br>").append(escape(book.intro)).append("</li>");
                }
            }
            html.append("</ul>");
        }
        BookServer.sendText(exchange, "text/html", html.append("</body></html>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A whole number the app sent; 0 when it sent none or another text. */
    static int number(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** This server's own address, as the app asked for it. */
    static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    static void answer(HttpExchange exchange, int code, String msg, Object body) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("body", body);
        BookServer.sendText(exchange, "application/json", Json.write(answer));
    }
}
