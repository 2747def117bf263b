/*
 * Lets the user pick male or female by tapping one of two layouts, shows the pick by swapping both
 * images, and saves it on submit. The pick lives in sex as "CM" or "CW" and is set only by
 * selectMale and selectFemale. When started with modify_sex true, the screen preselects the saved
 * value and finishes on submit or back. With false, it opens the home screen on submit and ignores
 * back.
 */
package com.bj.soft.hreader_lib.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.config.ReaderPreferences;
import com.bj.soft.hreader_lib.utils.ActivityAnim;

public class QReaderSelectSexAct extends QReaderBaseActivity {
    private Button nextButton;
    /**
     * Null until a layout is tapped or a saved value is preselected; submitSex refuses an empty
     * value.
     */
    String sex;
    /**
     * Read from the modify_sex extra; it stays false when the intent has no extras to read.
     */
    boolean modifySex;
    private ImageView maleImage;
    private ImageView femaleImage;
    private LinearLayout maleLayout;
    private LinearLayout femaleLayout;
    public QReaderSelectSexAct() {
        super();
        sex = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout, view ids and drawables are all looked up by name at runtime through
        // ReaderUtils.getResourceId.
        setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_select_sex_act"));
        maleLayout= (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_ll_select_men"));
        femaleLayout= (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_ll_select_women"));
        maleImage = (ImageView)findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_select_men_iv"));
        // Both images start unselected, so nothing looks chosen until a tap or a preselect.
        int menDrawableId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_unselect_men");
        maleImage.setImageResource(menDrawableId);
        femaleImage = (ImageView)findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_select_women_iv"));
        int womenDrawableId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_unselect_women");
        femaleImage.setImageResource(womenDrawableId);
        nextButton = (Button)findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_select_next_btn"));
        maleLayout.setOnClickListener(new SelectMaleClickListener(QReaderSelectSexAct.this));
        femaleLayout.setOnClickListener(new SelectFemaleClickListener(QReaderSelectSexAct.this));
        nextButton.setOnClickListener(new SelectSexSubmitListener(QReaderSelectSexAct.this));
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundleExtra = intent.getExtras();
            modifySex = bundleExtra.getBoolean("modify_sex", false);
        }
        // A saved value other than "CM" or "CW" leaves both images unselected and sex null.
        if(modifySex) {
            String tempSex = ReaderPreferences.getUserSex();
            if(TextUtils.equals("CM",tempSex )) {
            	selectMale();
            }else if(TextUtils.equals("CW",tempSex )) {
            	selectFemale();
            }
        }
    }
    
    /**
     * Each select method sets both images, so switching the choice never leaves two images shown
     * as selected.
     */
    final void selectMale() {
        int menDrawableId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_select_men");
        maleImage.setImageResource(menDrawableId);
        int womenDrawableId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_unselect_women");
        femaleImage.setImageResource(womenDrawableId);
        sex = "CM";
    }
    
    final void selectFemale() {
        int womenDrawableId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_select_women");
        femaleImage.setImageResource(womenDrawableId);
        int menDrawableId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_unselect_men");
        maleImage.setImageResource(menDrawableId);
        sex = "CW";
    }

    // Saves the chosen sex and leaves, or asks for a choice when none was made.
    static void submitSex(QReaderSelectSexAct act) {
        // Also covers the null case, when neither layout was tapped.
        if (TextUtils.isEmpty(act.sex)) {
            Toast.makeText(act, "请选择您的性别", Toast.LENGTH_LONG).show();
        } else {
            ReaderPreferences.setUserSex(act.sex);
            ReaderUtils.reportSexClick(act, act.sex);
            // In modify mode, finishing returns to the screen that started this one; on first
            // setup the home screen is opened before finishing.
            if (act.modifySex) {
                act.finish();
            } else {
                QReaderHomeActivity.openHome(act);
                act.finish();
            }
        }
    }

    @Override
	public void onBackPressed() {
        ReaderUtils.logDebug("dalongTest", "onBackPressed");
        // Back works only in modify mode, where the current choice is saved before finishing, even
        // if it was never set. During first setup back is ignored, so a choice must be submitted.
        if(modifySex) {
            ReaderPreferences.setUserSex(sex);
            finish();
        }
	}
    
    /**
     * Launches the screen with the modify_sex flag, then applies a push-left transition to the
     * calling activity.
     */
    public static void start(Activity activity, boolean modifySex) {
        Intent intent = new Intent(activity, QReaderSelectSexAct.class);
        intent.putExtra("modify_sex", modifySex);
        activity.startActivity(intent);
        ActivityAnim.applyTransition(activity, ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_in"), ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
    }
}
