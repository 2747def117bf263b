package server;

import com.sun.net.httpserver.HttpServer;

/** hreader_lib's calls on the stand-in book server. */
final class HreaderApi {

    private HreaderApi() {
    }

    static void register(HttpServer http, Catalogue catalogue) {
    }
}
