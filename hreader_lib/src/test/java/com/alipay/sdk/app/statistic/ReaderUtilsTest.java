package com.alipay.sdk.app.statistic;

import android.content.Context;

import com.bj.soft.hreader_lib.HreaderTestSupport;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;
import com.bj.soft.hreader_lib.config.ReaderPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReaderUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void requestsCarryTheReadingPreferenceAndTheUserId() {
        // Before a channel is set, the query carries F=CM.
        assertTrue(ReaderUtils.buildParamQuery(context).contains("&F=CM&"));

        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10005";
        // The user id goes out as v03 and the channel as F.
        ReaderPreferences.setMobileId(user);
        ReaderPreferences.setUserSex("CW");

        String params = ReaderUtils.buildParamQuery(context);
        assertTrue(params, params.contains("&F=CW&") && params.contains("&v03=10005&"));
    }

    @Test
    public void aRegistrationTheServerCannotReadGivesNoUser() throws Exception {
        HreaderTestSupport.startServer();
        Map<String, String> plain = new HashMap<>();
        // The value is sent unencrypted under the parameter name, so the server cannot read a
        // registration from it and the reply parses to no user.
        plain.put(ReaderUtils.getParamName(), "v07=device-a");
        JSONObject reply = new JSONObject(ReaderUtils.httpPost(context,
                ReaderUtils.getServerUrl() + "ucenter/api/register", plain));
        assertNull(ReaderUtils.parseUserInfo(ReaderUtils.getReplyRes(reply)));
    }

    @Test
    public void parametersTravelEncryptedUnderTheSharedKeyAlone() throws Exception {
        String params = "v03=10005&F=CW&chkChapterInfo=1001:3;";
        String sent = ReaderUtils.desEncrypt(params, ReaderUtils.getDesKey());
        // Neither the user id nor the chapter id may appear in the encrypted text.
        assertFalse(sent, sent.contains("v03") || sent.contains("1001"));
        assertEquals(params, ReaderUtils.desDecrypt(sent, ReaderUtils.getDesKey()));

        // Decrypting with any key other than getDesKey() must not recover params. It may throw, or
        // it may return other text.
        String otherKey = "YW5vdGhlci1rZXktb2YtMjQtYnl0ZXMh";
        String read;
        try {
            read = ReaderUtils.desDecrypt(sent, otherKey);
        } catch (java.security.GeneralSecurityException refused) {
            read = null;
        }
        assertNotEquals(params, read);
    }
}
