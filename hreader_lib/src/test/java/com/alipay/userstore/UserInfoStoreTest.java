/*
 * Checks under Robolectric that saving the same user twice keeps a single user_info row holding
 * the newer values.
 */
package com.alipay.userstore;

import android.database.DatabaseUtils;

import com.bj.soft.hreader_lib.app.QReaderApplication;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserInfoStoreTest {

    @Test
    public void savingAKnownUserUpdatesItsOneRow() {
        // Precondition: the store starts with no user.
        assertNull(UserInfoStore.findFirstUserInfo());
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "10007";
        UserInfoStore.saveUserInfo(user);
        // Only the gold coins change before the second save, which must update the existing row
        // rather than add a second one.
        user.mGoldCoin1 = 50;
        UserInfoStore.saveUserInfo(user);

        assertEquals(1, DatabaseUtils.queryNumEntries(QReaderApplication.database.getDatabase(), "user_info"));
        QReaderUserInfo stored = UserInfoStore.findFirstUserInfo();
        assertEquals("10007", stored.mUserId);
        assertEquals(50, stored.mGoldCoin1);
    }
}
