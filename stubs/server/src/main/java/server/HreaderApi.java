package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * hreader_lib's calls on the stand-in book server. Each api is a form POST whose one field {@link #PARAM_NAME}
 * holds the client's parameters ("v01=&platId=1&F=CM&...&v07=<device id>&...") encrypted with 3DES/ECB/PKCS5
 * under {@link #DES_KEY} and Base64-encoded; each reply is {"status":0,"msg":"...","res":"<same encryption of
 * the JSON answer>"}.
 */
final class HreaderApi {

    /** Mirrored by hreader_lib's settings hreader_des_key and hreader_param_name (res/values/strings.xml). */
    static final String DES_KEY = "aHJlYWRlci1sb2NhbC1zdGFuZC1pbiEh";
    static final String PARAM_NAME = "data";

    private HreaderApi() {
    }

    static void register(HttpServer http, Catalogue catalogue) {
        HreaderUsers users = new HreaderUsers();
        http.createContext("/ucenter/api/register", api(params -> Json.write(users.register(params.get("v07")))));
        HreaderBooks books = new HreaderBooks(catalogue, users);
        http.createContext("/ucenter/api/recommend", api(books::recommend));
        http.createContext("/ucenter/api/chapter_chk", api(books::checkUpdates));
        http.createContext("/ucenter/api/chapter_list", api(books::chapterList));
        http.createContext("/ucenter/api/chapter_pay", api(books::chapterPay));
        http.createContext("/ucenter/api/chapter_text", books::chapterText);
        http.createContext("/ucenter/api/book_info", api(books::bookInfo));
        http.createContext("/pic/", books::cover);
        http.createContext("/ucenter/bookstore/", new HreaderPages(catalogue, users)::page);
    }

    /**
     * An api answering the decrypted parameters with a JSON text, with status 1 when they can't be read, or with the
     * status and message of its {@link Refusal}.
     */
    static HttpHandler api(Api api) {
        return exchange -> {
            Map<String, String> params = decryptParams(exchange);
            Map<String, Object> reply = new LinkedHashMap<>();
            if (params == null) {
                reply.put("status", 1);
                reply.put("msg", "bad parameters");
            } else {
                try {
                    String res = crypt(Cipher.ENCRYPT_MODE, api.answer(params));
                    reply.put("status", 0);
                    reply.put("msg", "ok");
                    reply.put("res", res);
                } catch (Refusal refusal) {
                    reply.put("status", refusal.status);
                    reply.put("msg", refusal.getMessage());
                }
            }
            BookServer.sendText(exchange, "application/json", Json.write(reply));
        };
    }

    interface Api {
        String answer(Map<String, String> params) throws IOException;
    }

    /** An api's answer that the request can't be granted: a status other than 0 and the message shown to the user. */
    static final class Refusal extends IOException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The "name=value&..." pairs of the encrypted field; values are taken as sent. */
    static Map<String, String> decryptParams(HttpExchange exchange) throws IOException {
        String field = BookServer.params(exchange).get(PARAM_NAME);
        if (field == null) {
            return null;
        }
        String text;
        try {
            text = crypt(Cipher.DECRYPT_MODE, field);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    /** 3DES with the shared key: encrypts text to Base64, or decrypts Base64 to text. */
    static String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(Base64.getDecoder().decode(DES_KEY))));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
