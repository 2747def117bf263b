package server;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's users and what the server keeps for them while it runs: balances in coins (阅币), the day of each
 * user's last sign-in, VIP time, the chapters bought, and the orders. Recharge and VIP orders are made unpaid:
 * the payment stand-ins never pay, so only a caller's own {@link #markPaid} (POST /app/pay/notify) pays one,
 * and only a paid order changes a balance or VIP time. Chapter orders are paid from the balance.
 */
final class AppUsers {

    /** Customer service's QQ number. */
    static final String SERVICE_QQ = "800012345";
    /** Coins the daily sign-in gives. */
    static final int SIGN_REWARD = 20;
    /** Coins a yuan of recharge buys. */
    static final int COINS_PER_YUAN = 100;
    /** Pay ways as the app sends them. */
    static final String WECHAT = "14";
    static final String ALIPAY = "15";

    /** A recharge (amount in yuan, extra = gift coins) or VIP product (extra = days), with its price before discount. */
    static final class Product {
        final String id;
        final String name;
        final int amount;
        final int extra;
        final int origPrice;

        Product(String id, String name, int amount, int extra, int origPrice) {
            this.id = id;
            this.name = name;
            this.amount = amount;
            this.extra = extra;
            this.origPrice = origPrice;
        }
    }

    private static final List<Product> RECHARGE = Arrays.asList(new Product("r6", "6元", 6, 0, 6),
            new Product("r30", "30元", 30, 300, 30), new Product("r50", "50元", 50, 800, 50),
            new Product("r100", "100元", 100, 2000, 100));
    private static final List<Product> VIP = Arrays.asList(new Product("v30", "包月VIP", 15, 30, 20),
            new Product("v90", "季度VIP", 40, 90, 60), new Product("v365", "年度VIP", 120, 365, 240));

    static final class User {
        final String id;
        int balance;
        LocalDate signedOn;
        /** The last day of VIP; null for a user who never had it. */
        LocalDate vipUntil;
        /** "bookId:chapterId" of each chapter bought. */
        final Set<String> bought = new HashSet<>();

        User(String id) {
            this.id = id;
        }
    }

    /** A recharge or VIP order (product set) or a chapter order (book, chapters and price set). */
    static final class Order {
        final String id;
        final User user;
        final Product product;
        final boolean vip;
        final String payWay;
        final String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Catalogue.Book book;
        List<Integer> chapters;
        int price;
        int origPrice;
        boolean paid;

        Order(String id, User user, Product product, boolean vip, String payWay) {
            this.id = id;
            this.user = user;
            this.product = product;
            this.vip = vip;
            this.payWay = payWay;
        }
    }

    private final Map<String, User> byId = new LinkedHashMap<>();
    private final Map<String, User> byIdentity = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextUser = 20001;
    private int nextOrder = 1;

    /** The user of a sign-in identity (its union id, else its open id), made at its first login. */
    synchronized User login(String openId, String unionId) {
        String identity = unionId == null || unionId.isEmpty() ? openId : unionId;
        if (identity == null || identity.isEmpty()) {
            throw new AppApi.Refusal(AppApi.FAILED, "登录失败，请重新授权");
        }
        User user = byIdentity.get(identity);
        if (user == null) {
            user = new User(String.valueOf(nextUser++));
            byIdentity.put(identity, user);
            byId.put(user.id, user);
        }
        return user;
    }

    synchronized User user(String userId) {
        User user = userId == null ? null : byId.get(userId);
        if (user == null) {
            throw new AppApi.Refusal(AppApi.LOGIN_NEEDED, "请先登录");
        }
        return user;
    }

    private static boolean isVip(User user) {
        return user.vipUntil != null && !user.vipUntil.isBefore(LocalDate.now());
    }

    /** UserInfo: the balance, today's sign-in (a gift still to take, or the one taken) and the VIP state. */
    synchronized Map<String, Object> info(User user) {
        boolean signed = LocalDate.now().equals(user.signedOn);
        Map<String, Object> baseInfo = new LinkedHashMap<>();
        baseInfo.put("userId", user.id);
        baseInfo.put("nickname", "读者" + user.id);
        baseInfo.put("status", 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("balance", user.balance);
        info.put("baseInfo", baseInfo);
        info.put("signGiftAmount", signed ? 0 : SIGN_REWARD);
        info.put("signGetAmount", signed ? SIGN_REWARD : 0);
        info.put("isOpenVip", isVip(user) ? 1 : 0);
        info.put("isShowVip", 1);
        info.put("vipExpireTime", user.vipUntil == null ? "" : user.vipUntil.toString());
        return info;
    }

    /** The daily sign-in: adds its reward once a day. SignBean. */
    synchronized Map<String, Object> sign(String userId) {
        User user = user(userId);
        if (LocalDate.now().equals(user.signedOn)) {
            throw new AppApi.Refusal(AppApi.SIGNED_TODAY, "今日已签到，请明日再来");
        }
        user.signedOn = LocalDate.now();
        user.balance += SIGN_REWARD;
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("giftAmount", String.valueOf(SIGN_REWARD));
        return sign;
    }

    /** Refuses a paid chapter to a reader who is not signed in, or who neither bought it nor is a VIP. */
    synchronized void checkRead(String userId, Catalogue.Book book, Catalogue.Chapter chapter) {
        if (!chapter.isPaid()) {
            return;
        }
        User user = userId == null ? null : byId.get(userId);
        if (user == null) {
            throw new AppApi.Refusal(AppApi.LOGIN_NEEDED, "请先登录后购买此章节");
        }
        if (!isVip(user) && !user.bought.contains(book.id + ":" + chapter.id)) {
            throw new AppApi.Refusal(AppApi.MUST_BUY, "本章需要购买后阅读");
        }
    }

    /** The percent of the price an order of this many chapters costs (the pay popup's 9.5, 8.5 and 7.5 折). */
    static int discount(int count) {
        return count >= 100 ? 75 : count >= 50 ? 85 : count >= 30 ? 95 : 100;
    }

    /**
     * An unpaid order for count chapters from the given one (to the book's end at most): it charges the paid
     * chapters the user has not bought yet, at the discount of its size.
     */
    synchronized Order chapterOrder(String userId, Catalogue.Book book, int from, int count) {
        User user = user(userId);
        Order order = new Order("C" + nextOrder++, user, null, false, "");
        order.book = book;
        order.chapters = new ArrayList<>();
        for (int id = from; id < from + Math.max(count, 1) && id <= book.chapters.size(); id++) {
            Catalogue.Chapter chapter = book.chapter(id);
            if (chapter.isPaid() && !user.bought.contains(book.id + ":" + id)) {
                order.chapters.add(id);
                order.origPrice += chapter.price;
            }
        }
        order.price = (order.origPrice * discount(count) + 50) / 100;
        orders.put(order.id, order);
        return order;
    }

    /** Pays a chapter order from the user's balance, once; refuses when the balance is short. */
    synchronized User payChapterOrder(String orderId) {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null || order.book == null) {
            throw new AppApi.Refusal(AppApi.FAILED, "没有这个订单");
        }
        if (!order.paid) {
            if (order.user.balance < order.price) {
                throw new AppApi.Refusal(AppApi.BALANCE_SHORT, "余额不足，请充值");
            }
            order.user.balance -= order.price;
            for (int id : order.chapters) {
                order.user.bought.add(order.book.id + ":" + id);
            }
            order.paid = true;
        }
        return order.user;
    }

    /** OrderInfoBean of a chapter order. */
    static Map<String, Object> orderInfo(Order order) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("orderId", order.id);
        info.put("userId", order.user.id);
        info.put("price", order.price);
        info.put("origPrice", order.origPrice);
        info.put("goodsIds", order.chapters.toString().replaceAll("[\\[\\] ]", ""));
        info.put("goodsSize", order.chapters.size());
        info.put("status", order.paid ? 1 : 0);
        info.put("orderDesc", order.book.name + " " + order.chapters.size() + "章");
        return info;
    }

    /** PayReadBean or PayVipBean of each recharge or VIP product. */
    List<Map<String, Object>> products(boolean vip) {
        List<Map<String, Object>> products = new ArrayList<>();
        for (Product product : vip ? VIP : RECHARGE) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("productId", product.id);
            bean.put("productName", product.name);
            bean.put("amount", product.amount);
            bean.put("origPrice", product.origPrice);
            if (vip) {
                bean.put("cycleDays", product.extra);
                bean.put("proudctDesc", product.amount + "元/" + product.extra + "天，付费章节免费读");
            } else {
                bean.put("proudctDesc", product.amount * COINS_PER_YUAN + "阅币"
                        + (product.extra > 0 ? "，赠送" + product.extra + "阅币" : ""));
            }
            products.add(bean);
        }
        return products;
    }

    /** PopupPayTypeBean: the chapter pay popup's VIP and recharge lines, from the products. */
    Map<String, Object> payTypes() {
        int gift = 0;
        for (Product product : RECHARGE) {
            gift = Math.max(gift, product.extra);
        }
        Map<String, Object> types = new LinkedHashMap<>();
        types.put("id", 1);
        types.put("vip_content", "开通VIP，付费章节免费读，" + VIP.get(0).amount + "元起");
        types.put("yuebi_content", "充值阅币，最高赠送" + gift + "阅币");
        return types;
    }

    /** An unpaid recharge or VIP order, to be paid by WeChat ("14") or Alipay ("15"). PayVipOrderBean. */
    synchronized Map<String, Object> order(String userId, boolean vip, String productId, String payWay) {
        User user = user(userId);
        Product product = null;
        for (Product each : vip ? VIP : RECHARGE) {
            product = each.id.equals(productId) ? each : product;
        }
        if (product == null) {
            throw new AppApi.Refusal(AppApi.FAILED, vip ? "请选择VIP套餐" : "请选择充值金额");
        }
        if (!WECHAT.equals(payWay) && !ALIPAY.equals(payWay)) {
            throw new AppApi.Refusal(AppApi.FAILED, "不支持的支付方式");
        }
        Order order = new Order((vip ? "V" : "R") + nextOrder++, user, product, vip, payWay);
        orders.put(order.id, order);
        return record(order);
    }

    /** A test's own call, standing for the payment service's notice: pays a recharge or VIP order, once. */
    synchronized Map<String, Object> markPaid(String orderId) {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null || order.product == null) {
            throw new AppApi.Refusal(AppApi.FAILED, "没有这个订单");
        }
        if (!order.paid) {
            order.paid = true;
            if (order.vip) {
                LocalDate from = isVip(order.user) ? order.user.vipUntil : LocalDate.now().minusDays(1);
                order.user.vipUntil = from.plusDays(order.product.extra);
            } else {
                order.user.balance += order.product.amount * COINS_PER_YUAN + order.product.extra;
            }
        }
        return record(order);
    }

    /** The user's recharge and VIP orders, oldest first. PayHistoryBean each. */
    synchronized List<Map<String, Object>> history(String userId) {
        User user = user(userId);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.user == user && order.product != null) {
                records.add(record(order));
            }
        }
        return records;
    }

    /** A recharge or VIP order as PayVipOrderBean / PayHistoryBean, with what the payment app needs (payInfo). */
    private static Map<String, Object> record(Order order) {
        boolean wechat = WECHAT.equals(order.payWay);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("orderId", order.id);
        record.put("userId", order.user.id);
        record.put("productId", order.product.id);
        record.put("amount", order.product.amount);
        record.put("giftAmount", order.vip ? 0 : order.product.extra);
        record.put("rechargeType", Integer.parseInt(order.payWay));
        record.put("rechargeTypeStr", (wechat ? "微信" : "支付宝") + (order.vip ? "开通VIP" : "充值"));
        record.put("subType", order.vip ? 2 : 1);
        record.put("status", order.paid ? 1 : 0);
        record.put("statusDesc", order.paid ? "已支付" : "未支付");
        record.put("strCreateTime", order.created);
        Map<String, Object> prepay = new LinkedHashMap<>();
        if (wechat) {
            prepay.put("partnerid", "stand-in");
            prepay.put("prepayid", order.id);
            prepay.put("package", "Sign=WXPay");
            prepay.put("noncestr", Integer.toHexString(order.id.hashCode()));
            prepay.put("timestamp", System.currentTimeMillis() / 1000);
            prepay.put("sign", Integer.toHexString((order.id + order.product.amount).hashCode()));
        }
        Map<String, Object> payInfo = new LinkedHashMap<>();
        payInfo.put("prepay", wechat ? prepay : "out_trade_no=" + order.id + "&total_amount=" + order.product.amount
                + "&subject=" + order.product.name);
        // As the payment backend hands it on: JSON text with its quotes escaped (the app strips the backslashes).
        record.put("payInfo", Json.write(payInfo).replace("\"", "\\\""));
        return record;
    }
}
