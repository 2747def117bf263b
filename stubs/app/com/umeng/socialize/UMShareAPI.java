package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for UMeng social sign-in (not served by a registry; a sign-in service is not rebuilt).
 * No platform app is asked: sign-in completes with an identity made and kept on this machine, one per
 * platform, so that the app's own login code runs.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;

    private final SharedPreferences identities;

    private UMShareAPI(Context context) {
        identities = context.getApplicationContext().getSharedPreferences("umeng_local_identity", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        // Each call makes a new instance here, while UMeng's get hands back one shared instance.
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String uid = identities.getString(platform.getName(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            identities.edit().putString(platform.getName(), uid).apply();
        }
        final Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", platform.getName() + "-" + uid);
        data.put("unionid", uid);
        data.put("access_token", UUID.randomUUID().toString());
        data.put("refresh_token", UUID.randomUUID().toString());
        data.put("expires_in", "7200");
        data.put("name", "本机用户");
        data.put("gender", "男");
        data.put("iconurl", "");
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        identities.edit().remove(platform.getName()).apply();
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** The real SDK reads its platform app's answer here; the stand-in has already answered. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
