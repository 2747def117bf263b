/*
 * Dagger component with no modules, built once in App.onCreate through DaggerAppComponent.create,
 * so every dependency it supplies needs an @Inject constructor. Its @Singleton scope makes
 * ReaderService, which has the same scope, a single instance within this component, built when
 * first needed.
 */
package com.velroren.reader.di.component;

import com.velroren.reader.ui.home.presenter.BookFindPresenter;
import com.velroren.reader.ui.home.presenter.BookInfoPresenter;
import com.velroren.reader.ui.home.presenter.BookShelfPresenter;
import com.velroren.reader.ui.home.presenter.BookStoreBoyPresenter;
import com.velroren.reader.ui.home.presenter.BookStoreGirlPresenter;
import com.velroren.reader.ui.home.presenter.BooksTypeMorePresenter;
import com.velroren.reader.ui.home.presenter.ChapterListPresenter;
import com.velroren.reader.ui.home.presenter.HomePresenter;
import com.velroren.reader.ui.home.presenter.MyPresenter;
import com.velroren.reader.ui.login.presenter.OpenPresenter;
import com.velroren.reader.ui.login.presenter.SplshPresenter;
import com.velroren.reader.ui.reader.presenter.HReaderBookPresenter;
import com.velroren.reader.ui.setting.presenter.PayRankpresenter;
import com.velroren.reader.ui.setting.presenter.PayVippresenter;
import com.velroren.reader.ui.setting.presenter.ReadMoneypresenter;

import javax.inject.Singleton;

import dagger.Component;

/** Hands each presenter its ReaderService (one for the whole app). */
@Singleton
@Component
public interface AppComponent {
    /**
     * Dagger needs one method per concrete type: members injection goes by the argument's static
     * type, so a new presenter class needs its own inject method here.
     */
    void inject(OpenPresenter presenter);

    /**
     * The order of these methods has no meaning; Java picks the overload from the argument's
     * static type.
     */
    void inject(SplshPresenter presenter);

    void inject(HomePresenter presenter);

    void inject(BookShelfPresenter presenter);

    void inject(BookStoreGirlPresenter presenter);

    void inject(BookStoreBoyPresenter presenter);

    void inject(MyPresenter presenter);

    void inject(BooksTypeMorePresenter presenter);

    void inject(BookFindPresenter presenter);

    void inject(BookInfoPresenter presenter);

    void inject(ChapterListPresenter presenter);

    void inject(HReaderBookPresenter presenter);

    void inject(PayRankpresenter presenter);

    void inject(ReadMoneypresenter presenter);

    void inject(PayVippresenter presenter);
}
