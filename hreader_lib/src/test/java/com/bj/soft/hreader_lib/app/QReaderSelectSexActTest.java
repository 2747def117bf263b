/*
 * Drives the sex-selection screen under Robolectric, started with a "modify_sex" extra that picks
 * between the first-run flow and the change-preference flow. Each test clicks views found by
 * resource name. It then checks the toast, the value kept in ReaderPreferences, the next started
 * activity and whether the screen is finishing.
 */
package com.bj.soft.hreader_lib.app;

import android.content.Intent;

import com.bj.soft.hreader_lib.config.ReaderPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.bj.soft.hreader_lib.HreaderTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QReaderSelectSexActTest {

    /**
     * The screen is built through setup, so its views exist and can be clicked as soon as this
     * returns.
     */
    private static QReaderSelectSexAct start(boolean modifySex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QReaderSelectSexAct.class)
                .putExtra("modify_sex", modifySex);
        return Robolectric.buildActivity(QReaderSelectSexAct.class, intent).setup().get();
    }

    @Test
    public void nextIsRefusedWithoutAChoice() {
        QReaderSelectSexAct act = start(false);

        view(act, "hreader_select_next_btn").performClick();

        assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
        assertEquals("", ReaderPreferences.getUserSex());
    }

    @Test
    public void aChoiceIsSavedAndLeadsHome() {
        QReaderSelectSexAct act = start(false);

        // Per the assertion below, clicking hreader_ll_select_women stores "CW", and the next
        // button then saves that value.
        view(act, "hreader_ll_select_women").performClick();
        view(act, "hreader_select_next_btn").performClick();

        assertEquals("CW", ReaderPreferences.getUserSex());
        assertEquals(QReaderHomeActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void changingThePreferenceShowsTheStoredChoiceAndOnlyCloses() {
        // The value is stored before the screen starts, so the check below shows that, with
        // modify_sex true, the screen reads the saved choice into its sex field.
        ReaderPreferences.setUserSex("CW");
        QReaderSelectSexAct act = start(true);
        assertEquals("CW", act.sex);

        view(act, "hreader_ll_select_men").performClick();
        view(act, "hreader_select_next_btn").performClick();

        assertEquals("CM", ReaderPreferences.getUserSex());
        // With modify_sex true, saving closes the screen without starting home. The first-run test
        // above starts home.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(act.isFinishing());
    }
}
