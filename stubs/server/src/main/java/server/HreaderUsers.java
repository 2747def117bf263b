package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** hreader_lib's users, one for each device id, numbered from 10001, and the chapters they bought; kept while the server runs. */
final class HreaderUsers {

    private final Map<String, Map<String, Object>> byDevice = new HashMap<>();
    private final Map<String, Map<String, Object>> byId = new HashMap<>();
    /** "bookId:chapterId" of each chapter a user bought, by user id. */
    private final Map<String, Set<String>> bought = new HashMap<>();
    private int nextId = 10001;

    /** The device's user, made on its first registration; a device without an id always gets a new user. */
    synchronized Map<String, Object> register(String deviceId) {
        Map<String, Object> user = deviceId == null || deviceId.isEmpty() ? null : byDevice.get(deviceId);
        if (user == null) {
            Map<String, Object> baseInfo = new LinkedHashMap<>();
            baseInfo.put("userId", String.valueOf(nextId++));
            baseInfo.put("status", 0);
            baseInfo.put("user_name", "");
            baseInfo.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            user = new LinkedHashMap<>();
            user.put("baseInfo", baseInfo);
            user.put("isOpenVip", 0);
            user.put("balance", 0);
            byId.put((String) baseInfo.get("userId"), user);
            if (deviceId != null && !deviceId.isEmpty()) {
                byDevice.put(deviceId, user);
            }
        }
        return user;
    }

    /** The user's balance in coins; 0 for an unknown user. */
    synchronized int balance(String userId) {
        Map<String, Object> user = byId.get(userId);
        return user == null ? 0 : (Integer) user.get("balance");
    }

    /** Whether the user may read the chapter: a free one, one bought, or (when buy) one bought now from the balance. */
    synchronized boolean canRead(String userId, int bookId, Catalogue.Chapter chapter, boolean buy) {
        Map<String, Object> user = byId.get(userId);
        if (!chapter.isPaid() || user == null) {
            return !chapter.isPaid();
        }
        Set<String> chapters = bought.computeIfAbsent(userId, id -> new HashSet<>());
        int balance = (Integer) user.get("balance");
        if (buy && balance >= chapter.price && chapters.add(bookId + ":" + chapter.id)) {
            user.put("balance", balance - chapter.price);
        }
        return chapters.contains(bookId + ":" + chapter.id);
    }
}
