package com.velroren.reader.ui.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velroren.reader.R;
import com.velroren.reader.Screens;
import com.velroren.reader.ui.home.activity.HomeActivity;
import com.velroren.reader.utils.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.BookServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: signing in from the "my" tab, waiting for answers, the server's own calls. */
public final class Accounts {

    private Accounts() {
    }

    /** The stand-in book server at the app's setting, for the length of each test. */
    public static ExternalResource server() {
        // JUnit calls before() ahead of each test and after() once the test ends, passed or
        // failed, so the server never outlives its test.
        return new ExternalResource() {
            // Held in a field so after() stops the same server that before() started.
            private BookServer server;

            @Override
            protected void before() throws IOException {
                server = Screens.startServer();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Home with its "my" tab shown, signed in through the chooser's WeChat entry as a new user would. */
    public static ActivityController<HomeActivity> signIn() throws InterruptedException {
        // setup() takes the home screen through create, start and resume, so its views exist
        // before the first click.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The "my" page is looked up only after its tab is clicked, since my() finds it by its
        // fragment tag.
        home.get().findViewById(R.id.tv_tab_my).performClick();
        final View page = my(home.get());
        page.findViewById(R.id.tv_user_name).performClick();
        // The name tap opens the sign-in chooser, which is the most recent dialog at this point.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_wx).performClick();
        // The balance label takes its "阅币" form only once the sign-in reply has been applied.
        // Callers can rely on being signed in when this returns.
        waitFor(() -> text(page, R.id.tv_read_money).startsWith("阅币"));
        return home;
    }

    public static View my(HomeActivity home) {
        // Throws NullPointerException when no fragment tagged "my" has been added yet, for example
        // before its tab was shown.
        return home.getSupportFragmentManager().findFragmentByTag("my").getView();
    }

    public static String userId() {
        // The same "userid" preference that the failed-load test writes directly.
        return PrefsUtils.getString(RuntimeEnvironment.getApplication(), "userid");
    }

    public static String text(View root, int id) {
        // The id must name a TextView or a subclass of it. A missing view throws
        // NullPointerException and any other view type throws ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, waiting for the server's answers, until done (at most 5 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, so about 5 s of sleeping. The sleep lets replies from the
        // server's own threads arrive, and idle() then runs the callbacks they posted to the main
        // looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition met on the last idle still passes and a
        // timeout fails loudly instead of returning.
        assertTrue(done.getAsBoolean());
    }

    /** The screen the tap started, built and shown. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        // Robolectric removes the intent from its queue when it is read, so a second open() for
        // one tap gets null and fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(screen.getName()));
        // The screen is built from the started intent itself, so any extras the tap put on it
        // reach the new screen.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** The signed-in user's recharge and VIP orders, oldest first. */
    public static JSONArray orders() throws Exception {
        // The "body" array, in the server's order. The first element is the oldest order.
        return new JSONObject(call("pay/history?userId=" + userId(), null)).getJSONArray("body");
    }

    /** A test's own order of the product (r.. recharge, v.. VIP) by Alipay: its id. */
    public static String order(String product) throws Exception {
        // A leading "v" selects the VIP endpoint and anything else the read endpoint: "v30" goes
        // to pay/vip/order, "r6" to pay/read/order. payWay 15 comes back on the order as
        // rechargeType 15, the Alipay value the recharge test checks.
        return new JSONObject(call("pay/" + (product.startsWith("v") ? "vip" : "read") + "/order",
                "productId=" + product + "&payWay=15&userId=" + userId())).getJSONObject("body").getString("orderId");
    }

    /** A call on the stand-in server of the test's own (GET when form is null), answering its body. */
    public static String call(String path, String form) throws IOException {
        // Every call goes to the local server's APP_PORT, under /app/.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + BookServer.APP_PORT + "/app/" + path)
                .openConnection();
        // With a form the request becomes a POST whose body is the form. With null nothing is
        // written and the request stays a GET.
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body must be written and closed before the reply stream is read.
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException on an error status, so a failed call surfaces as an
        // exception. The "\A" delimiter reads the whole reply as one token, and an empty reply
        // throws NoSuchElementException.
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
