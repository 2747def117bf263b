/*
 * Performs HTTP requests for the reader library through Apache HttpClient and HttpURLConnection.
 * postForm and fetchToFile each build a request, add a gzip Accept-Encoding header, and pass it to
 * execute. execute returns an HttpResult holding the headers and the unread response entity for
 * status 200, 301 or 302, and null for any other status. fetchToFile reads that entity as text,
 * turns simple HTML tags into spaces and newlines, and saves the text to a file; downloadFile
 * instead copies raw bytes from a URL connection to disk. Both file methods print failures and
 * return null.
 */
package com.bj.soft.hreader_lib.net;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.statistic.ReaderUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An instance owns one DefaultHttpClient and must be released with close(); postForm does not use
 * an instance and makes its own client.
 */
@SuppressWarnings({"deprecation"})
public class HttpHelper {

    // Created in the constructor and shut down by close(); fetchToFile borrows it for a single
    // GET.
    private DefaultHttpClient client;

    // Connect timeout is 20 s and read timeout 30 s; with redirect false the client does not
    // follow 3xx responses, so execute receives the 301 or 302 itself.
    private HttpHelper(final Context context, final int connectionTimeOut, final int socketTimeOut,
                       final boolean redirect, final boolean addCmwapParams) {
        HttpParams connectionParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(connectionParams, 20000);
        HttpConnectionParams.setSoTimeout(connectionParams, 30000);
        connectionParams.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, redirect);

        client = new DefaultHttpClient(connectionParams);
    }

    // Sends params as a UTF-8 form-encoded POST body on a fresh client with library default
    // settings, and returns execute's result, which is null for any status other than 200, 301 or
    // 302.
    public static HttpResult postForm(String url,
                                      Map<String, String> header, Map<String, String> params) throws IOException {
        DefaultHttpClient httpClient = new DefaultHttpClient();

        Map<String, String> copyParams;
        // A null params map gives an empty form body.
        if (params == null) {
            copyParams = new HashMap<String, String>();
        } else {
            copyParams = params;
        }

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        for (String key : copyParams.keySet()) {
            nvps.add(new BasicNameValuePair(key, copyParams.get(key)));
        }

        HttpPost postRequest = new HttpPost(url);
        Map<String, String> copyHeader;
        // A header map that is passed in is used as is, so the addAcceptEncoding call below also
        // writes Accept-Encoding into the caller's map.
        if (header == null) {
            copyHeader = new HashMap<String, String>();
        } else {
            copyHeader = header;
        }
        addAcceptEncoding(copyHeader);
        if (copyHeader != null) {
            postRequest.setHeaders(toHeaders(copyHeader));
        }


        UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nvps, "utf-8");
        postRequest.setEntity(formEntity);

        return execute(httpClient, postRequest);

    }

    // Runs the request and filters by status: 200, 301 and 302 give an HttpResult with all headers
    // and the still unread entity; any other code, or a null response, gives null.
    private static HttpResult execute(AbstractHttpClient httpClient,
                                      HttpUriRequest httpUriRequest) throws IOException {
        try {
            // Sets the verifier on the shared default SSLSocketFactory, so it affects every client
            // that uses that factory, not only this request; an exception here is printed and the
            // request still goes ahead.
            SSLSocketFactory.getSocketFactory().setHostnameVerifier(
                    new BrowserCompatHostnameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each call appends one more interceptor to the client that was passed in.
        httpClient.addResponseInterceptor(new ResponseInterceptor());
        HttpResponse httpResp = httpClient.execute(httpUriRequest);
        ReaderUtils.logDebug("dalongTest", "http response:" + httpResp);

        HttpResult result = new HttpResult();
        String redirectUrl = null;
        if (httpResp != null) {
            int httpCode = httpResp.getStatusLine().getStatusCode();
            ReaderUtils.logDebug("dalongTest", "http code:" + httpCode);
            // On a client with redirects disabled, such as fetchToFile's, a 301 or 302 reaches
            // this point and is returned like a 200, with the redirect response's own body.
            if (HttpStatus.SC_OK == httpCode || HttpStatus.SC_MOVED_PERMANENTLY == httpCode
                    || HttpStatus.SC_MOVED_TEMPORARILY == httpCode) {

                Header[] headers = httpResp.getAllHeaders();//返回通信中使用到的报文消息首部
                // Headers are keyed by name, so when a name repeats, the last header wins.
                result.storeHeaders(headers);

                String cookieStr = cookiesToString(httpClient.getCookieStore().getCookies());
                Map<String, String> cookies = cookiesToMap(httpClient.getCookieStore().getCookies());


                result.setEntity(httpResp.getEntity());
                if (HttpStatus.SC_MOVED_PERMANENTLY == httpCode || HttpStatus.SC_MOVED_TEMPORARILY == httpCode) {
                    HashMap rHeaders = result.getHeaders();
                    if (rHeaders != null && rHeaders.get("Location") != null) {
                        Header locHeader = (Header) rHeaders.get("Location");
                        if (locHeader != null) {
                            redirectUrl = locHeader.getValue();
                        }
                    }

                }
                return result;
            }
        }
        return null;
    }

    // GETs url on a non-redirecting helper, strips simple HTML tags and writes the text to file;
    // returns the file path on success, and null on failure or an empty body.
    public static String fetchToFile(Context context, String file, String url,
                                     boolean ignoreEncode) {
        HttpHelper http = null;
        BufferedWriter bw = null;
        try {

            http = new HttpHelper(context,
                    20000, 30000,
                    false, false);
            DefaultHttpClient httpClient = http.client;

            Map<String, String> copyParams = null;
            if (copyParams == null) {
                copyParams = new HashMap<String, String>();
            }
            url = url + (copyParams == null ? "" : buildQuery(url, copyParams));
            ReaderUtils.logDebug("dalongTest", "URL------------:" + url);

            HttpGet getRequest = new HttpGet(url);

            Map<String, String> copyHeader = null;
            if (copyHeader == null) {
                copyHeader = new HashMap<String, String>();
            }

            addAcceptEncoding(copyHeader);
            if (copyHeader != null) {
                getRequest.setHeaders(toHeaders(copyHeader));
            }
            HttpResult resp = execute(httpClient, getRequest);
            // utf-8 is only the fallback; a charset named in the response's Content-Type takes
            // precedence.
            String respCharset="utf-8";
            // If execute returned null, this throws a NullPointerException, and the outer catch
            // turns it into a null return.
            String body = resp.readText(respCharset);

            File f = new File(file);
            // The path needs a parent directory, because a null getParentFile() throws and the
            // method returns null; missing directories are created even when the body is empty.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!TextUtils.isEmpty(body)) {
                try {
                    bw = new BufferedWriter(new FileWriter(f));
                    // Opening tags without attributes (1 to 5 letters plus optional digits, such
                    // as <p>, <br> or <h1>) become a run of spaces, and closing tags become a
                    // newline, so "<p>Hi</p>" turns into indented "Hi" and a line break; tags with
                    // attributes don't match and stay in the text.
                    String preTagRegex = "<[a-zA-Z]{1,5}[1-6]*>";
                    String subTagRegex = "</[a-zA-Z]{1,5}[1-6]*>";
                    Pattern p = Pattern.compile(preTagRegex, Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(body);
                    body = m.replaceAll("        ");
                    p = Pattern.compile(subTagRegex, Pattern.CASE_INSENSITIVE);
                    m = p.matcher(body);
                    body = m.replaceAll("\n");
                    bw.write(body);
                    bw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Runs on every exit path: closes the writer and shuts down the helper's connection
            // manager.
            closeQuietly(bw);
            if (http != null) {
                http.close();
            }
        }
        return null;
    }

    // Copies the raw bytes at url into file over HttpURLConnection with a 20 s connect timeout and
    // a fixed browser User-Agent; returns file on success and null on any exception.
    public static String downloadFile(String file, String url, Callback callback) {


        FileOutputStream fos = null;
        InputStream is = null;
        String localFile = file;
        try {
            URL sourceUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) sourceUrl.openConnection();
            conn.setConnectTimeout(20000);
            String userAgent = "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)";
            conn.setRequestProperty("User-Agent", userAgent);

            RequestOptions options = null;

            if (options == null) {
                options = new RequestOptions();
            }

            int tonalFileLength = conn.getContentLength();

            is = conn.getInputStream();
            File destFile = new File(file);
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }
            // FileOutputStream truncates an existing file, and a failure mid-copy leaves a partial
            // file on disk.
            fos = new FileOutputStream(destFile);
            byte[] buffer = new byte[4096];
            int index = 0;
            while ((index = is.read(buffer)) != -1) {
                fos.write(buffer, 0, index);
                fos.flush();
            }
            return localFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String buildQuery(String url,
                                     Map<String, String> params) {
        String q = null;
        if (!TextUtils.isEmpty(url) && url.indexOf("?") > 0) {
            q = "&";
        } else {
            q = "?";
        }
        for (String key : params.keySet()) {
            q += key + "=" + params.get(key) + "&";
        }
        return q.substring(0, q.length() - 1);
    }

    // Joins cookies as name=value pairs separated by ";", for example "a=1;b=2", after dropping
    // the final ";"; an empty list gives "".
    private static String cookiesToString(List<Cookie> cookies) {
        StringBuffer cookieStr = new StringBuffer();
        for (Cookie cookie : cookies) {
            cookieStr.append(cookie.getName()).append("=").append(cookie.getValue()).append(";");
        }
        if (cookieStr.length() > 0) {
            cookieStr.deleteCharAt(cookieStr.length() - 1);
        }
        return cookieStr.toString();
    }


    // Skips null and prints close failures instead of throwing them, so cleanup in a finally block
    // cannot replace the method's result.
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    // Makes one BasicHeader per map entry, in the map's iteration order, which a HashMap does not
    // fix.
    private static Header[] toHeaders(Map<String, String> copyParams) {
        Header[] headers = new BasicHeader[copyParams.size()];
        int index = 0;
        for (String key : copyParams.keySet()) {
            headers[index++] = new BasicHeader(key, copyParams.get(key));
        }
        return headers;
    }

    // A later cookie with the same name overwrites an earlier one.
    private static Map<String, String> cookiesToMap(List<Cookie> cookies) {
        Map<String, String> cookieMap = new HashMap<String, String>(cookies.size());
        for (Cookie cookie : cookies) {
            cookieMap.put(cookie.getName(), cookie.getValue());
        }
        return cookieMap;
    }

    // Writes into the given map, so the map must be non-null and modifiable.
    private static void addAcceptEncoding(Map<String, String> header) {
        header.put("Accept-Encoding", "gzip");
    }

    // Shuts down the connection manager and closes its connections; the client cannot send
    // requests after this.
    public final void close() {
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }

    // Builds a helper with the fixed timeouts and redirects disabled; the caller owns it and must
    // call close().
    public static HttpHelper create(final Context context) {
        return new HttpHelper(context,
                20000, 30000, false,
                false);
    }
}
