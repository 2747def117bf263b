package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * hreader_lib's shelf calls, answered from the {@link Catalogue} and the users' purchases: recommended books, a
 * book's details, the update check, chapter lists, a chapter's pay status with its text's address, the chapter text and the covers.
 */
final class HreaderBooks {

    private final Catalogue catalogue;
    private final HreaderUsers users;

    HreaderBooks(Catalogue catalogue, HreaderUsers users) {
        this.catalogue = catalogue;
        this.users = users;
    }

    /** The books of the reader's channel (F=CW the girls' store, else the boys'), as QRBookStoreProtocol reads them. */
    String recommend(Map<String, String> params) {
        String channel = "CW".equals(params.get("F")) ? "girl" : "boy";
        List<Object> books = new ArrayList<>();
        for (Catalogue.Book book : catalogue.books()) {
            if (book.channel.equals(channel)) {
                Map<String, Object> json = bookJson(book);
                json.put("startChapId", 1);
                books.add(json);
            }
        }
        return Json.write(books);
    }

    /** book_info: the book's details (bookId), without a start chapter, so the page's own choice of chapter stands. */
    String bookInfo(Map<String, String> params) throws IOException {
        return Json.write(bookJson(book(params)));
    }

    private static Map<String, Object> bookJson(Catalogue.Book book) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("bookId", String.valueOf(book.id));
        json.put("bookName", book.name);
        json.put("author", book.author);
        json.put("description", book.intro);
        json.put("bookType", book.typeId);
        json.put("finishFlag", book.finished ? 1 : 0);
        json.put("words", book.words());
        return json;
    }

    /**
     * chkChapterInfo "bookId:lastChapId;..." answered [{"bookId":..,"updateCount":n}]: the chapters past the last one
     * the shelf knows; a book whose chapters the shelf has never fetched (0) has none to catch up on.
     */
    String checkUpdates(Map<String, String> params) {
        List<Object> counts = new ArrayList<>();
        String info = params.get("chkChapterInfo");
        for (String pair : info == null ? new String[0] : info.split(";")) {
            String[] parts = pair.split(":");
            Catalogue.Book book = catalogue.book(parts[0]);
            if (book != null && parts.length == 2) {
                int last = number(parts[1]);
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("bookId", String.valueOf(book.id));
                json.put("updateCount", last > 0 ? Math.max(0, book.chapters.size() - last) : 0);
                counts.add(json);
            }
        }
        return Json.write(counts);
    }

    /** {"chapterinfo":[{"id":1,"title":..,"words":..,"price":..,"is_vip":0|1},...]} */
    String chapterList(Map<String, String> params) throws IOException {
        List<Object> chapters = new ArrayList<>();
        for (Catalogue.Chapter chapter : book(params).chapters) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", chapter.id);
            json.put("title", chapter.title);
            json.put("words", chapter.text.length());
            json.put("price", chapter.price);
            json.put("is_vip", chapter.isPaid() ? 1 : 0);
            chapters.add(json);
        }
        return Json.write(Collections.singletonMap("chapterinfo", chapters));
    }

    /**
     * A chapter the user (v03) may read, free, bought or bought now from the balance, is answered {"url":..} with the
     * address of its text; any other is refused, and the client opens the purchase page.
     */
    String chapterPay(Map<String, String> params) throws IOException {
        Catalogue.Book book = book(params);
        Catalogue.Chapter chapter = book.chapter(number(params.get("chapterId")));
        if (chapter == null) {
            throw new HreaderApi.Refusal(1, "没有这一章");
        }
        String userId = params.get("v03");
        if (!users.canRead(userId, book.id, chapter, true)) {
            throw new HreaderApi.Refusal(3, "本章需要购买后阅读");
        }
        return Json.write(Collections.singletonMap("url", "ucenter/api/chapter_text?bookId=" + book.id
                + "&chapterId=" + chapter.id + "&userId=" + userId));
    }

    /** GET of a chapter's text (UTF-8, one paragraph a line) for a user who may read it; 403 for any other. */
    void chapterText(HttpExchange exchange) throws IOException {
        Map<String, String> params = BookServer.params(exchange);
        Catalogue.Book book = catalogue.book(params.get("bookId"));
        Catalogue.Chapter chapter = book == null ? null : book.chapter(number(params.get("chapterId")));
        if (chapter == null || !users.canRead(params.get("userId"), book.id, chapter, false)) {
            BookServer.send(exchange, 403, "text/plain", new byte[0]);
        } else {
            BookServer.sendText(exchange, "text/plain", chapter.text);
        }
    }

    /** GET /pic/<bookId>/<bookId>.jpg: a plain cover, one solid colour for each book of the catalogue (a PNG). */
    void cover(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Catalogue.Book book = path.length == 4 ? catalogue.book(path[2]) : null;
        if (book == null) {
            BookServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(catalogue.books().indexOf(book) / (float) catalogue.books().size(), 0.5f, 0.8f));
        graphics.fillRect(0, 0, 90, 120);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        BookServer.send(exchange, 200, "image/png", png.toByteArray());
    }

    private Catalogue.Book book(Map<String, String> params) throws IOException {
        Catalogue.Book book = catalogue.book(params.get("bookId"));
        if (book == null) {
            throw new HreaderApi.Refusal(1, "没有这本书");
        }
        return book;
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
