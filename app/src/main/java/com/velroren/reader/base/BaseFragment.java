/*
 * Base fragment for the app, built on a Nucleus support fragment, mirroring BaseActivity. onCreate
 * runs setupComponent, sets the presenter factory and builds one MultipleDialog on the host
 * activity. onCreateView inflates getLayoutId(), binds ButterKnife, then calls initViewsAndEvents
 * and bindContext. onResume and onPause report page start and end under the class's simple name,
 * and onDestroy unregisters from EventBus. Helpers that touch the activity assume the fragment is
 * attached.
 */
package com.velroren.reader.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.velroren.reader.R;
import com.velroren.reader.app.App;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.widget.dialog.MultipleDialog;

import org.greenrobot.eventbus.EventBus;

import nucleus5.presenter.Presenter;
import nucleus5.view.NucleusSupportFragment;

public abstract class BaseFragment<P extends Presenter> extends NucleusSupportFragment<P> implements FragmentContextProvider {
    /**
     * Simple class name, used as the page name for the analytics calls in onResume and onPause.
     */
    protected final String tag = getClass().getSimpleName();
    private MultipleDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, like initInjector in BaseActivity; it is empty by default.
        setupComponent();
        super.onCreate(savedInstanceState);
        setPresenterFactory(getPresenterFactory());

        // The fragment is attached at onCreate, so getActivity() is non-null here. The dialog
        // lives as long as the fragment, not as long as its view.
        progressDialog = new MultipleDialog(getActivity(), 4);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initViewsAndEvents(view, savedInstanceState);
        // Called after the views exist, with the host activity as context.
        bindContext(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }



    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }


    protected Activity getHostActivity() {
        return getActivity();
    }

    protected AppComponent getAppComponent() {
        // Throws if called while detached, since getActivity() is null then.
        return ((App) getActivity().getApplication()).getAppComponent();
    }

    protected void setupComponent() {

    }

    public void showLoading() {
        showDefaultLoading();
    }

    public void dismissLoading() {
        // Calls getActivity() without a check, so it must run while the fragment is attached.
        if (null != progressDialog && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same tag, so each visible period is reported
        // as one start and one end.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().isRegistered(this);
        // Unregisters before super.onDestroy so EventBus lets go of the fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }




    public void showDefaultLoading() {
        showLoadingWithMessage(null);
    }

    public void showLoadingWithMessage(String message) {
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.showProgressiOS(message);
    }

    public void showTwoButtonDialogByRes(int msgId, String strName, String strCancel, View.OnClickListener writeTitleOnClick, View.OnClickListener cancelOnClick) {
        progressDialog.setCancelable(true);
        progressDialog.show();
        String content = getResources().getString(msgId);
        progressDialog.showTwoBtnDialog(content, strName, strCancel, writeTitleOnClick, cancelOnClick);
    }

    public void showTwoButtonDialog(String title, String strName, String strCancel, View.OnClickListener writeTitleOnClick, View.OnClickListener cancelOnClick) {
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.showTwoBtnDialog(title, strName, strCancel, writeTitleOnClick, cancelOnClick);
    }

    public void showCheckTwoButtonDialog(String title, String noPromptTv, String strName,
                                         String strCancel, CompoundButton.OnCheckedChangeListener mCheckListener,
                                         View.OnClickListener onClickListener,
                                         View.OnClickListener cancelOnClick) {
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.showCheckTwoBtnDialog(title, noPromptTv, strName, strCancel,
                mCheckListener, onClickListener, cancelOnClick);
    }

    protected void startActivityWithAnim(Class<?> clzss) {
        startActivity(new Intent(getActivity(), clzss));
        // The animation is applied on the host activity, since overridePendingTransition is an
        // Activity method.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Takes a ready-made intent, for targets that need flags or extras beyond a Bundle.
     */
    protected void startActivityWithIntent(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void startActivityWithBundle(Class<?> clzss, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clzss);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * The result is delivered to this fragment's onActivityResult, and no custom animation is
     * played.
     */
    protected void startActivityForResultWithBundle(Class<?> clzss, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clzss);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
