package com.velroren.reader.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class QqUtils {

    /** Opens a chat with the customer service at its address; userId is the asking user's. */
    public static void contactQq(Activity activity, String qq, String jumpUrl, String userId) {
        // With no address, or no app to open it, the user is shown the number to contact instead.
        if (StringUtils.isEmpty(jumpUrl)) {
            ToastUtils.showToast(activity, "客服QQ：" + qq);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, "客服QQ：" + qq);
        }
    }
}
