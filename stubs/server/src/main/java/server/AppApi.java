package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's calls on the stand-in book server (its ReaderService). Every answer is
 * {"code": SUCCESS or the failure's code, "msg": ..., "body": ...}.
 */
final class AppApi {

    static final int SUCCESS = 100000;

    private final Catalogue catalogue;
    /** Splash ads set for an app channel; a channel without its own shows the store's books. */
    private final Map<String, List<Map<String, Object>>> splashByChannel = new ConcurrentHashMap<>();

    private AppApi(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    static void register(HttpServer http, Catalogue catalogue) {
        final AppApi api = new AppApi(catalogue);
        http.createContext("/app/splash", api::splash);
    }

    /**
     * GET channel, version ("CM" the men's store, "CW" the women's): the ads to open with. POST
     * channel, ads ("url_type,paras,seconds" separated by ";", may be empty): sets that channel's ads.
     */
    private void splash(HttpExchange exchange) throws IOException {
        Map<String, String> params = BookServer.params(exchange);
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
            answer(exchange, SUCCESS, "success", ads);
            return;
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
        answer(exchange, SUCCESS, "success", ads);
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
