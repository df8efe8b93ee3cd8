/*
 * Binds ViewModelFactory as the ViewModelProvider.Factory and adds six view models to a multibound
 * map, each under the class named in its @ViewModelKey. The class is package-private, so only
 * components in this package can list it among their modules.
 */
package cn.garmevio.photo.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.garmevio.photo.ui.article.viewmodel.ArticleViewModel;
import cn.garmevio.photo.ui.article.viewmodel.PageBannerViewModel;
import cn.garmevio.photo.ui.category.viewmodel.RankCategoryViewModel;
import cn.garmevio.photo.ui.send.viewmodel.RichLinkViewModel;
import cn.garmevio.photo.ui.send.viewmodel.RichSetViewModel;
import cn.garmevio.photo.ui.user.viewmodel.BestPocoerViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
abstract class ViewModelModule {

    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelFactory factory);

    @Binds
    @IntoMap
    @ViewModelKey(ArticleViewModel.class)
    abstract ViewModel bindArticleViewModel(ArticleViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(PageBannerViewModel.class)
    abstract ViewModel bindPageBannerViewModel(PageBannerViewModel viewModel);


    @Binds
    @IntoMap
    @ViewModelKey(BestPocoerViewModel.class)
    abstract ViewModel bindBestPocoerViewModel(BestPocoerViewModel viewModel);



    /**
     * Lookup uses the key, not the method name, so this entry sits under
     * RankCategoryViewModel.class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RankCategoryViewModel.class)
    abstract ViewModel bindCategoryViewModel(RankCategoryViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(RichSetViewModel.class)
    abstract ViewModel bindRichSetViewModel(RichSetViewModel viewModel);


    @Binds
    @IntoMap
    @ViewModelKey(RichLinkViewModel.class)
    abstract ViewModel bindRichLinkViewModel(RichLinkViewModel viewModel);


}
