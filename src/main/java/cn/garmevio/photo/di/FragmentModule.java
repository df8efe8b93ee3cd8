/*
 * Lists the fragments that can receive member injection. Each abstract method produces a generated
 * module named FragmentModule_ plus the method name with its first letter capitalised, holding a
 * subcomponent for that fragment and its factory in a map keyed by fragment class. Every activity
 * entry in ActivityModule installs this module, so these factories are bound inside each
 * activity's subcomponent rather than at application level. Each fragment subcomponent is
 * therefore a child of its host activity's subcomponent. No entry installs further modules, so
 * fragment dependencies come from the activity and application graphs.
 */
package cn.garmevio.photo.di;

import cn.garmevio.photo.ui.article.fragment.ExtremeFragment;
import cn.garmevio.photo.ui.article.fragment.ExtremeNewFragment;
import cn.garmevio.photo.ui.article.fragment.InterviewFragment;
import cn.garmevio.photo.ui.article.fragment.SkillNewFragment;
import cn.garmevio.photo.ui.blog.fragment.UserWorkFragment;
import cn.garmevio.photo.ui.collect.fragment.BaseAlbumDetailFragment;
import cn.garmevio.photo.ui.collect.fragment.CollectArticleFragment;
import cn.garmevio.photo.ui.collect.fragment.CollectFragment;
import cn.garmevio.photo.ui.collect.fragment.MyAlbumFragment;
import cn.garmevio.photo.ui.discover.fragment.CompetitionDetailFragment;
import cn.garmevio.photo.ui.discover.fragment.CompetitionFragment;
import cn.garmevio.photo.ui.discover.fragment.FindMoreFragment;
import cn.garmevio.photo.ui.discover.fragment.GraphyFrament;
import cn.garmevio.photo.ui.discover.fragment.PhotoPlazaFragment;
import cn.garmevio.photo.ui.discover.fragment.PlazaAlbumFragment;
import cn.garmevio.photo.ui.feed.FeedListFragment;
import cn.garmevio.photo.ui.feed.FriendCircleFragment;
import cn.garmevio.photo.ui.main.fragment.HotArticalFragment;
import cn.garmevio.photo.ui.main.fragment.NewRecommendFragment;
import cn.garmevio.photo.ui.main.fragment.RankFragment;
import cn.garmevio.photo.ui.main.fragment.SortFragment;
import cn.garmevio.photo.ui.main.fragment.StationFragment;
import cn.garmevio.photo.ui.main.fragment.StationMemberFragment;
import cn.garmevio.photo.ui.main.fragment.StationWorksFragment;
import cn.garmevio.photo.ui.message.fragment.MessageFragment;
import cn.garmevio.photo.ui.school.fragment.CourseFragment;
import cn.garmevio.photo.ui.school.fragment.PrivateSchoolManagerFragment;
import cn.garmevio.photo.ui.school.fragment.PrivateSchoolMemberFragment;
import cn.garmevio.photo.ui.school.fragment.PrivateSchoolSelfFragment;
import cn.garmevio.photo.ui.school.fragment.SchoolMainFragment;
import cn.garmevio.photo.ui.school.fragment.SchoolWorkFragment;
import cn.garmevio.photo.ui.school.fragment.SelfSchoolFragment;
import cn.garmevio.photo.ui.search.fragment.SearchLabelFragment;
import cn.garmevio.photo.ui.search.fragment.SearchTopicsFragment;
import cn.garmevio.photo.ui.search.fragment.SearchUserFragment;
import cn.garmevio.photo.ui.template.ContainerFragment;
import cn.garmevio.photo.ui.template.fragment.DiscoverFragment;
import cn.garmevio.photo.ui.template.fragment.HotArticleFragment;
import cn.garmevio.photo.ui.template.fragment.PopularityFragment;
import cn.garmevio.photo.ui.template.fragment.RecommendFragment;
import cn.garmevio.photo.ui.user.fragment.BestPocoerFragment;
import cn.garmevio.photo.ui.user.fragment.CameramanFragment;
import cn.garmevio.photo.ui.user.fragment.HonorFragment;
import cn.garmevio.photo.ui.user.fragment.MySpaceFragment;
import cn.garmevio.photo.ui.user.fragment.UserInfoFragment;
import cn.garmevio.photo.ui.user.fragment.UserMainFragment;
import cn.garmevio.photo.ui.yueyue.OfflineFragment;
import cn.garmevio.photo.ui.yueyue.OfflineItemFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * fragment的注解事件  。将要产生依赖注入的fragment都需要在此注册。
 * Module标签主要是管理其下的需要实现依赖注入的类
 */
@Module
abstract class FragmentModule {
    /**
     * Since this module sits under every activity subcomponent, any binding a fragment's fields
     * need must resolve under each of those parents. A field typed as one specific activity would
     * fail to compile in every other activity's subcomponent.
     */
    @ContributesAndroidInjector
    abstract HotArticleFragment contributeHotArticleFragment();

    @ContributesAndroidInjector
    abstract ExtremeFragment contributeExtremeFragment();

    @ContributesAndroidInjector
    abstract RecommendFragment contributeRecommendFragment();

    @ContributesAndroidInjector
    abstract PopularityFragment contributePopularityFragment();

    /**
     * The generated name comes from the method name, not the type. newRecommendFragment yields
     * FragmentModule_NewRecommendFragment, so methods without the contribute prefix work the same
     * but name their generated class differently.
     */
    @ContributesAndroidInjector
    abstract NewRecommendFragment newRecommendFragment();

    @ContributesAndroidInjector
    abstract FeedListFragment contributeFeedListFragment();

    @ContributesAndroidInjector
    abstract ContainerFragment contributeContainerFragment();

    @ContributesAndroidInjector
    abstract MessageFragment contributeMessageFragment();

    @ContributesAndroidInjector
    abstract DiscoverFragment contributeDiscoverFragment();

    @ContributesAndroidInjector
    abstract PhotoPlazaFragment contributePhotoPlazaFragment();

    @ContributesAndroidInjector
    abstract UserInfoFragment contributeUserInfoFragment();

    @ContributesAndroidInjector
    abstract OfflineFragment contributeOfflineFragment();

    @ContributesAndroidInjector
    abstract OfflineItemFragment contributeOfflineItemFragment();

    @ContributesAndroidInjector
    abstract PlazaAlbumFragment contributePlazaAlbumFragment();

    @ContributesAndroidInjector
    abstract CollectFragment contributeCollectFragment();

    @ContributesAndroidInjector
    abstract MyAlbumFragment contributeMyAlbumFragment();

    @ContributesAndroidInjector
    abstract CollectArticleFragment contributeCollectArticleFragment();

    /**
     * Keyed by BaseAlbumDetailFragment exactly, this entry serves only instances whose runtime
     * class is that type, not subclasses of it.
     */
    @ContributesAndroidInjector
    abstract BaseAlbumDetailFragment contributeBaseAlbumDetailFragment();

    @ContributesAndroidInjector
    abstract SearchTopicsFragment contributeSearchTopicsFragment();

    @ContributesAndroidInjector
    abstract SearchUserFragment contributeSearchUserFragment();

    @ContributesAndroidInjector
    abstract SearchLabelFragment contributeSearchLabelFragment();

    @ContributesAndroidInjector
    abstract CameramanFragment cameramanFragment();

    @ContributesAndroidInjector
    abstract HonorFragment contributeHonorFragment();

    @ContributesAndroidInjector
    abstract BestPocoerFragment contributeBestPocoerFragment();

    @ContributesAndroidInjector
    abstract GraphyFrament contributeGraphyFrament();

    @ContributesAndroidInjector
    abstract UserWorkFragment contributeUserWorkFragment();

    @ContributesAndroidInjector
    abstract CompetitionFragment contributeCompetitionFragment();

    @ContributesAndroidInjector
    abstract MySpaceFragment contributeMySpaceFragment();

    @ContributesAndroidInjector
    abstract CompetitionDetailFragment contributeCompetitionDetailFragment();

    //文章模块开始
    @ContributesAndroidInjector
    abstract ExtremeNewFragment contributeExtremeNewFragment();

    /**
     * The article block mirrors ActivityModule's article block only by position; fragments and
     * activities are matched by nothing here except both being registered.
     */
    @ContributesAndroidInjector
    abstract InterviewFragment contributeInterviewFragment();

    @ContributesAndroidInjector
    abstract SkillNewFragment contributeSkillNewFragment();
    //文章模块结束

    @ContributesAndroidInjector
    abstract SortFragment sortFragment();

    @ContributesAndroidInjector
    abstract SelfSchoolFragment selfSchoolFragment();

    @ContributesAndroidInjector
    abstract RankFragment rankFragment();

    @ContributesAndroidInjector
    abstract CourseFragment courseFragment();

    @ContributesAndroidInjector
    abstract SchoolMainFragment schoolMainFragment();

    @ContributesAndroidInjector
    abstract SchoolWorkFragment schoolWorkFragment();

    @ContributesAndroidInjector
    abstract PrivateSchoolMemberFragment privateSchoolMemberFragment();

    @ContributesAndroidInjector
    abstract PrivateSchoolManagerFragment privateSchoolManagerFragment();

    @ContributesAndroidInjector
    abstract PrivateSchoolSelfFragment privateSchoolSelfFragment();

    @ContributesAndroidInjector
    abstract FriendCircleFragment friendCircleFragment();

    //公舍功能
    @ContributesAndroidInjector
    abstract StationFragment stationFragment();

    /**
     * HotArticalFragment and HotArticleFragment are different classes with separate keys, and each
     * keeps its own entry; the station-prefixed method name changes only the generated module's
     * name.
     */
    @ContributesAndroidInjector
    abstract HotArticalFragment stationHotArticalFragment();

    /**
     * This method generates FragmentModule_StationMemberFragment, whose factory is bound under
     * StationMemberFragment's class in each activity subcomponent.
     */
    @ContributesAndroidInjector
    abstract StationMemberFragment stationMemberFragment();

    @ContributesAndroidInjector
    abstract StationWorksFragment stationWorksFragment();

    @ContributesAndroidInjector
    abstract FindMoreFragment stationFindMoreFragment();

    /**
     * Adding a fragment at the end, or anywhere else, makes it injectable under every registered
     * activity at once.
     */
    @ContributesAndroidInjector
    abstract UserMainFragment stationUserMainFragment();
}
