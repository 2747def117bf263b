/*
 * Binds each settings row to a stored flag and applies changes at once. The rows cover brightness
 * and its follow-system switch, night mode, auto-buy, deleting files with a book, cache clearing,
 * the store gender, and a shelf check for new chapters. initViewsAndEvents loads the stored values
 * into the controls, and initView attaches the listeners that write them back. Every switch row
 * goes through toggles, so a tap on the row or on the switch reaches the same listener. The shelf
 * check builds a request from the local book database and writes each returned update count back
 * into it.
 */
package com.velroren.reader.ui.setting.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velroren.reader.R;
import com.velroren.reader.base.BaseActivity;
import com.velroren.reader.bean.BookChapterUpdate;
import com.velroren.reader.bean.ListAckBase;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.dao.BookInfoDao;
import com.velroren.reader.di.component.AppComponent;
import com.velroren.reader.model.ReaderService;
import com.velroren.reader.prefs.ReaderFlags;
import com.velroren.reader.transformer.ApiTransformer;
import com.velroren.reader.utils.BrightnessUtil;
import com.velroren.reader.utils.FileUtil;
import com.velroren.reader.utils.PrefsUtils;
import com.velroren.reader.utils.ToastUtils;

import java.io.File;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Settings: screen brightness or the system's, night mode, buying chapters without asking, deleting
 * a book's files with it, checking the shelf's books for new chapters, the cache, and which store
 * (men's or women's) the app opens with.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.hreader_ll_back)
    LinearLayout mHreaderLlBack;
    @BindView(R.id.hreader_tv_title)
    TextView mHreaderTvTitle;
    @BindView(R.id.seekbar_screen_light)
    SeekBar mSeekbarScreenLight;
    @BindView(R.id.sc_follow_setting_light)
    SwitchCompat mScFollowSettingLight;
    @BindView(R.id.follow_ll_setting_light)
    LinearLayout mFollowLlSettingLight;
    @BindView(R.id.sc_night_mode)
    SwitchCompat mScNightMode;
    @BindView(R.id.ll_night_mode)
    LinearLayout mLlNightMode;
    @BindView(R.id.sc_self_pay)
    SwitchCompat mScSelfPay;
    @BindView(R.id.ll_auto_buy)
    LinearLayout mLlAutoBuy;
    @BindView(R.id.sc_delete_file)
    SwitchCompat mScDeleteFile;
    @BindView(R.id.delete_ll_book)
    LinearLayout mDeleteLlBook;
    @BindView(R.id.ll_update_shelf_book)
    LinearLayout mLlUpdateShelfBook;
    @BindView(R.id.tv_clean_cache)
    TextView mTvCleanCache;
    @BindView(R.id.ll_clean_cache)
    LinearLayout mLlCleanCache;
    @BindView(R.id.tv_person_custome)
    TextView mTvPersonCustome;
    @BindView(R.id.ll_person_custome)
    LinearLayout mLlPersonCustome;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        bindBackButton();
        mHreaderTvTitle.setText("设置");
        // The bar runs 0 to 255, and its progress is stored and applied unchanged.
        mSeekbarScreenLight.setMax(255);
        mSeekbarScreenLight.setProgress(ReaderFlags.getBrightness(this));
        mScFollowSettingLight.setChecked(ReaderFlags.isFollowSystemBrightness(this));
        mScNightMode.setChecked(ReaderFlags.isNightMode(this));
        mScSelfPay.setChecked(ReaderFlags.isAutoBuy());
        mScDeleteFile.setChecked(PrefsUtils.getBoolean(this, "delete_book_file"));
        showCacheSize();
        showGender();
    }

    @Override
    public void initView(Context context) {
        mSeekbarScreenLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are stored and applied, so setting the progress from code writes
                // nothing.
                if (fromUser) {
                    // The new value is stored before the follow switch is turned off. If that
                    // switch was on, its listener fires and reapplies ReaderFlags.getBrightness,
                    // which must already return this progress.
                    ReaderFlags.setBrightness(SettingActivity.this, progress);
                    mScFollowSettingLight.setChecked(false);
                    BrightnessUtil.setBrightness(SettingActivity.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        toggles(mFollowLlSettingLight, mScFollowSettingLight, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                ReaderFlags.setFollowSystemBrightness(SettingActivity.this, checked);
                // Passes -1 while following the system and otherwise the stored manual value, so
                // turning the switch off brings back the last slider setting.
                BrightnessUtil.setBrightness(SettingActivity.this, checked ? -1 : ReaderFlags.getBrightness(SettingActivity.this));
            }
        });
        toggles(mLlNightMode, mScNightMode, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                ReaderFlags.setNightMode(SettingActivity.this, checked);
                if (checked) {
                    showNightOverlay();
                } else {
                    hideNightOverlay();
                }
            }
        });
        toggles(mLlAutoBuy, mScSelfPay, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                ReaderFlags.setAutoBuy(checked);
            }
        });
        toggles(mDeleteLlBook, mScDeleteFile, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PrefsUtils.putBoolean(SettingActivity.this, "delete_book_file", checked);
            }
        });
        mLlCleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only from the confirm button; both buttons call dismissLoading
                // afterwards.
                showTwoButtonDialog("您确定要删除缓存文件吗?", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The directory goes along with its contents, so mkdirs recreates it
                        // before the size is shown again.
                        FileUtil.deleteDir(getCacheDir(), null);
                        getCacheDir().mkdirs();
                        showCacheSize();
                        dismissLoading();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                    }
                });
            }
        });
        mLlPersonCustome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gender = PrefsUtils.getString(SettingActivity.this, "user_gender");
                // Flips between the two stored values; anything other than 男, an unset value
                // included, becomes 男.
                PrefsUtils.putString(SettingActivity.this, "user_gender", "男".equals(gender) ? "女" : "男");
                showGender();
            }
        });
        mLlUpdateShelfBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkShelfUpdates();
            }
        });
    }

    /**
     * A row tap calls toggle on the switch, which fires the switch's own checked-change listener,
     * so each setting is written in one place only.
     */
    private void toggles(View row, final SwitchCompat switchCompat, CompoundButton.OnCheckedChangeListener listener) {
        switchCompat.setOnCheckedChangeListener(listener);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCompat.toggle();
            }
        });
    }

    private void showCacheSize() {
        // Bytes divided by 1024 with one decimal; for example, 3584 bytes shows as 3.5KB.
        mTvCleanCache.setText(String.format("%.1fKB", size(getCacheDir()) / 1024f));
    }

    /**
     * Adds up the lengths of all files below the given file, recursively. Directories add nothing
     * themselves, and listFiles returns null for plain files and unreadable directories, which
     * ends the recursion there.
     */
    private long size(File file) {
        File[] children = file.listFiles();
        long total = file.isFile() ? file.length() : 0;
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private void showGender() {
        // Only 男 shows the men's label; an unset gender shows the women's one, and the first tap
        // on the row then stores 男.
        mTvPersonCustome.setText("男".equals(PrefsUtils.getString(this, "user_gender")) ? "男生" : "女生");
    }

    /** Asks the server which shelf books have new chapters and marks them on the shelf. */
    private void checkShelfUpdates() {
        // Each shelf book adds bookId:lastChapterId; to the spec. Books 12 at chapter 305 and 40
        // at chapter 7 give 12:305;40:7;, and an empty shelf still sends an empty spec.
        final BookInfoDao dao = new BookInfoDao(this);
        final List<BookInfo> books = dao.queryAllBooks();
        StringBuilder spec = new StringBuilder();
        for (BookInfo book : books) {
            spec.append(book.getBookId()).append(':').append(book.getLastChapterId()).append(';');
        }
        // The loading message is dismissed on both the success path and the error path.
        showLoadingWithMessage("请稍候,正在检查图书更新....");
        new ReaderService().checkChapterUpdates(spec.toString())
                .compose(new ApiTransformer<ListAckBase<BookChapterUpdate>>())
                .subscribe(new Consumer<ListAckBase<BookChapterUpdate>>() {
                    @Override
                    public void accept(ListAckBase<BookChapterUpdate> updates) {
                        int updated = 0;
                        // Matches every returned update against every local book by id. updated
                        // counts matched pairs, and each match gets the returned count, parsed as
                        // an integer, as its update flag before its row is written back.
                        for (BookChapterUpdate update : updates.getBody()) {
                            for (BookInfo book : books) {
                                if (book.getBookId() == update.getBookId()) {
                                    book.setFlagUpdate(Integer.parseInt(update.getUpdateCount()));
                                    dao.updateChild(book);
                                    updated++;
                                }
                            }
                        }
                        dismissLoading();
                        ToastUtils.showToast(SettingActivity.this, updated == 0 ? "暂无图书更新" : updated + "本图书有更新");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        dismissLoading();
                        // The error's own message becomes the toast text.
                        ToastUtils.showToast(SettingActivity.this, error.getMessage());
                    }
                });
    }
}
