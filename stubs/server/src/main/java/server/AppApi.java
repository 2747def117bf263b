package server;

import com.sun.net.httpserver.HttpServer;

/** The app's calls on the stand-in book server. */
final class AppApi {

    private AppApi() {
    }

    static void register(HttpServer http, Catalogue catalogue) {
    }
}
