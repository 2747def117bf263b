package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** hreader_lib's users, one for each device id, numbered from 10001; kept while the server runs. */
final class HreaderUsers {

    private final Map<String, Map<String, Object>> byDevice = new HashMap<>();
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
            if (deviceId != null && !deviceId.isEmpty()) {
                byDevice.put(deviceId, user);
            }
        }
        return user;
    }
}
