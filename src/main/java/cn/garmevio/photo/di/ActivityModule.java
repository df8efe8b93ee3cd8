/*
 * Declares which activities can receive member injection, using Dagger's
 * @ContributesAndroidInjector. For each abstract method Dagger generates a module named
 * ActivityModule_ plus the method name with its first letter capitalised. That module holds a
 * subcomponent for the returned activity type and binds the subcomponent's builder into a map
 * keyed by the activity class. When an activity is injected, the dispatching injector looks up the
 * activity's runtime class in that map, builds a subcomponent seeded with the instance and fills
 * its members. Every entry installs FragmentModule, so each activity's subcomponent also owns the
 * fragment injectors declared there. The methods are never called; the module acts only once a
 * component's module graph includes it.
 */
package cn.garmevio.photo.di;

import cn.garmevio.photo.push.LinkThePageActivity;
import cn.garmevio.photo.ui.StartActivity;
import cn.garmevio.photo.ui.ad.AdActivity;
import cn.garmevio.photo.ui.ad.NewAdActivity;
import cn.garmevio.photo.ui.article.ExtremeActivity;
import cn.garmevio.photo.ui.article.ExtremeNewActivity;
import cn.garmevio.photo.ui.article.InterviewActivity;
import cn.garmevio.photo.ui.article.InterviewNewActivity;
import cn.garmevio.photo.ui.article.SkillNewActivity;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.blog.BlogListActivity;
import cn.garmevio.photo.ui.blog.BlogTextActivity;
import cn.garmevio.photo.ui.blog.ShareBlogCardActivity;
import cn.garmevio.photo.ui.category.RankCategoryActivity;
import cn.garmevio.photo.ui.collect.activity.CollectActivity;
import cn.garmevio.photo.ui.collect.activity.CollectArticleActivity;
import cn.garmevio.photo.ui.collect.activity.MyAlbumActivity;
import cn.garmevio.photo.ui.collect.activity.MyAlbumDetailActivity;
import cn.garmevio.photo.ui.collect.activity.PlazaAlbumDetailActivity;
import cn.garmevio.photo.ui.discover.activity.BlogActivity;
import cn.garmevio.photo.ui.discover.activity.CompetitionActivity;
import cn.garmevio.photo.ui.discover.activity.CompetitionDetailActivity;
import cn.garmevio.photo.ui.discover.activity.PhotoPlazaActivity;
import cn.garmevio.photo.ui.discover.activity.PhotographyActivity;
import cn.garmevio.photo.ui.discover.activity.PopuplarTodayActivity;
import cn.garmevio.photo.ui.guide.GuideActivity;
import cn.garmevio.photo.ui.interested.InterestedActivity;
import cn.garmevio.photo.ui.login.BindOldPocoActivity;
import cn.garmevio.photo.ui.login.BindPhoneActivity;
import cn.garmevio.photo.ui.login.GetbackPassWordActivity;
import cn.garmevio.photo.ui.login.LinkPocoActivity;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginBindAccountActivity;
import cn.garmevio.photo.ui.login.NewPartnerActivity;
import cn.garmevio.photo.ui.login.PocoLoginActivity;
import cn.garmevio.photo.ui.login.RegisterActivity;
import cn.garmevio.photo.ui.login.RegisterDetailActivity;
import cn.garmevio.photo.ui.login.ResetBindPhoneActivity;
import cn.garmevio.photo.ui.login.UserLicenseAgreementActivity;
import cn.garmevio.photo.ui.login.ZoneNumActivity;
import cn.garmevio.photo.ui.main.FragmentMainActivity;
import cn.garmevio.photo.ui.main.HomepageRecommentListActivity;
import cn.garmevio.photo.ui.main.IssueWorksListActivity;
import cn.garmevio.photo.ui.main.StationMemberActivity;
import cn.garmevio.photo.ui.message.ChatActivity;
import cn.garmevio.photo.ui.message.MessageActivity;
import cn.garmevio.photo.ui.message.PocoMessageActivity;
import cn.garmevio.photo.ui.message.RemindActivity;
import cn.garmevio.photo.ui.more.AboutActivity;
import cn.garmevio.photo.ui.more.PushNotificationActivity;
import cn.garmevio.photo.ui.more.SetImgQualityActivity;
import cn.garmevio.photo.ui.more.SettingActivity;
import cn.garmevio.photo.ui.more.SuggestionActivity;
import cn.garmevio.photo.ui.pay.activity.PocoPayActivity;
import cn.garmevio.photo.ui.photo.browse.ViewBlogPhotoActivity;
import cn.garmevio.photo.ui.photo.browse.ViewGroupActivity;
import cn.garmevio.photo.ui.photo.browse.ViewSinglePhotoActivity;
import cn.garmevio.photo.ui.photo.pick.PickDetailActivity;
import cn.garmevio.photo.ui.photo.pick.PickFolderActivity;
import cn.garmevio.photo.ui.photo.pick.PickPhotoActivity;
import cn.garmevio.photo.ui.reply.ReplyActivity;
import cn.garmevio.photo.ui.school.activity.CommentTagActivity;
import cn.garmevio.photo.ui.school.activity.CommentWorksActivity;
import cn.garmevio.photo.ui.school.activity.PrivateSchoolActivity;
import cn.garmevio.photo.ui.school.activity.SchoolInfoLoadingActivity;
import cn.garmevio.photo.ui.school.activity.SchoolIssueActivity;
import cn.garmevio.photo.ui.school.activity.ShareCommentCardActivity;
import cn.garmevio.photo.ui.school.activity.ShareSchoolCertifyActivity;
import cn.garmevio.photo.ui.search.activity.DiscoverSearchActivity;
import cn.garmevio.photo.ui.search.activity.SearchTopicsActivity;
import cn.garmevio.photo.ui.send.BlogSortActivity;
import cn.garmevio.photo.ui.send.CameraTypeActivity;
import cn.garmevio.photo.ui.send.CopyRightActivity;
import cn.garmevio.photo.ui.send.EditBlogTextActivity;
import cn.garmevio.photo.ui.send.EditImageInfoActivity;
import cn.garmevio.photo.ui.send.EditImageOrderActivity;
import cn.garmevio.photo.ui.send.EditRichLinkActivity;
import cn.garmevio.photo.ui.send.EditRichTextActivity;
import cn.garmevio.photo.ui.send.POISearchActivity;
import cn.garmevio.photo.ui.send.RichSetActivity;
import cn.garmevio.photo.ui.send.SendBlogActivity;
import cn.garmevio.photo.ui.send.SendRichActivity;
import cn.garmevio.photo.ui.send.ShottingToolActivity;
import cn.garmevio.photo.ui.send.ShottingToolSearchActivity;
import cn.garmevio.photo.ui.template.SecondContainerActivity;
import cn.garmevio.photo.ui.user.BestPocoerActivity;
import cn.garmevio.photo.ui.user.CameramanActivity;
import cn.garmevio.photo.ui.user.EditCityActivity;
import cn.garmevio.photo.ui.user.EditNickNameActivity;
import cn.garmevio.photo.ui.user.EditPasswordActivity;
import cn.garmevio.photo.ui.user.EditProfileActivity;
import cn.garmevio.photo.ui.user.EditProvinceActivity;
import cn.garmevio.photo.ui.user.EditSignatureActivity;
import cn.garmevio.photo.ui.user.HonorActivity;
import cn.garmevio.photo.ui.user.OtherSpaceActivity;
import cn.garmevio.photo.ui.user.ShareUserCardActivity;
import cn.garmevio.photo.ui.user.UserInfoActivity;
import cn.garmevio.photo.ui.user.UserListActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * activity的注解事件  。将要产生依赖注入的activity都需要在此注册。
 * Module标签主要是管理其下的需要实现依赖注入的类
 */
@Module
abstract class ActivityModule {
    /**
     * contributeAdActivity
     *
     * @return AdActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract AdActivity contributeAdActivity();

    /**
     * Dagger turns this method into the generated module ActivityModule_ContributeNewAdActivity by
     * capitalising the method name and appending it to the enclosing class name, so renaming the
     * method also renames that generated class.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract NewAdActivity contributeNewAdActivity();

    /**
     * contributeStartActivity
     *
     * @return StartActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract StartActivity contributeStartActivity();

    /**
     * contributePushNotificationActivity
     *
     * @return PushNotificationActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PushNotificationActivity contributePushNotificationActivity();

    /**
     * contributeLinkThePageActivity
     *
     * @return LinkThePageActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract LinkThePageActivity contributeLinkThePageActivity();

    /**
     * contributeGuideActivity
     *
     * @return GuideActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract GuideActivity contributeGuideActivity();

    /**
     * contributeFragmentMainActivity
     *
     * @return FragmentMainActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract FragmentMainActivity contributeFragmentMainActivity();

    /**
     * contributeChatActivity
     *
     * @return ChatActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ChatActivity contributeChatActivity();

    /**
     * The map key is exactly MessageActivity, and lookup uses the instance's runtime class, so a
     * subclass of MessageActivity would find no entry here and would need a method of its own.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract MessageActivity contributeMessageActivity();

    /**
     * contributePocoLoginActivity
     *
     * @return PocoLoginActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PocoLoginActivity contributePocoLoginActivity();

    /**
     * No method in this module carries a scope annotation, so each generated activity subcomponent
     * is unscoped. A binding resolved inside it is created again on every request unless it is a
     * scoped binding from the application graph.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PocoMessageActivity contributePocoMessageActivity();

    /**
     * contributePocoPayActivity
     *
     * @return PocoPayActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PocoPayActivity contributePocoPayActivity();

    /**
     * contributeLoginActivity
     *
     * @return LoginActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract LoginActivity contributeLoginActivity();

    /**
     * contributePhotoPlazaActivity
     *
     * @return PhotoPlazaActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PhotoPlazaActivity contributePhotoPlazaActivity();

    /**
     * contributePlazaAlbumDetailActivity
     *
     * @return PlazaAlbumDetailActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PlazaAlbumDetailActivity contributePlazaAlbumDetailActivity();

    /**
     * contributeCollectActivity
     *
     * @return CollectActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract CollectActivity contributeCollectActivity();

    /**
     * contributeMyAlbumActivity
     *
     * @return MyAlbumActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract MyAlbumActivity contributeMyAlbumActivity();

    /**
     * contributeCollectArticleActivity
     *
     * @return CollectArticleActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract CollectArticleActivity contributeCollectArticleActivity();

    /**
     * contributeMyAlbumDetailActivity
     *
     * @return MyAlbumDetailActivity
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract MyAlbumDetailActivity contributeMyAlbumDetailActivity();

    /**
     * The generated builder extends AndroidInjector.Builder, whose seedInstance binds the
     * UserInfoActivity instance itself. Anything in this activity's graph, including the fragment
     * subcomponents below it, can therefore ask for UserInfoActivity directly.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract UserInfoActivity contributeUserInfoActivity();

    /**
     * Declaration order carries no meaning here, because each entry becomes one map entry keyed by
     * class; a new activity can be added anywhere in the class body.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ShareUserCardActivity contributeShareUserCardActivity();

    /**
     * Listing the same activity type in two methods would put two entries under one class key,
     * which Dagger rejects as a duplicate map key when it generates the component.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditProfileActivity contributeEditProfileActivity();

    /**
     * FragmentModule is installed here as it is for every activity. Injectors for
     * SearchTopicsFragment, SearchUserFragment and SearchLabelFragment are therefore bound in this
     * activity's subcomponent, while a fragment absent from FragmentModule would have none.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract DiscoverSearchActivity contributeDiscoverSearchActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract HomepageRecommentListActivity contributeHomepageRecommentListActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract IssueWorksListActivity contributeIssueWorksListActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditNickNameActivity contributeEditNickNameActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditSignatureActivity contributeEditSignatureActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditProvinceActivity contributeEditProvinceActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditCityActivity contributeEditCityActivity();

    /**
     * SearchTopicsActivity and SearchTopicsFragment are separate keys in separate maps. This entry
     * lives in the application-level activity map, while the fragment's entry is contributed
     * inside each activity subcomponent through FragmentModule.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract SearchTopicsActivity contributeSearchTopicsActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract UserListActivity contributeUserListActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract LinkPocoActivity contributeLinkPocoActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditPasswordActivity contributeEditPasswordActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract LoginBindAccountActivity contributeLoginBindAccountActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract UserLicenseAgreementActivity contributeUserLicenseAgreementActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract RegisterActivity contributeRegisterActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract RegisterDetailActivity contributeRegisterDetailActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract BindPhoneActivity contributeBindPhoneActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract BindOldPocoActivity contributeBindOldPocoActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ZoneNumActivity contributeZoneNumActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract GetbackPassWordActivity contributeGetbackPassWordActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ResetBindPhoneActivity contributeResetBindPhoneActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract NewPartnerActivity contributeNewPartnerActivity();

    /**
     * SecondContainerActivity gets the same FragmentModule as every other activity, so
     * ContainerFragment, declared there, would resolve its injector from this activity's
     * subcomponent if hosted here.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract SecondContainerActivity contributeSecondContainerActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract BlogListActivity contributeBlogListActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract BlogDetailActivity contributeBlogDetailActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ShareBlogCardActivity contributeShareBlogCardActivity();

    /**
     * Removing an entry such as this one still compiles. However, asking the dispatching injector
     * to inject SendBlogActivity would then fail at run time with an IllegalArgumentException,
     * because no factory is bound for its class.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract SendBlogActivity contributeSendBlogActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract RichSetActivity contributeRichSetActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract CameraTypeActivity contributeCameraTypeActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract BlogSortActivity contributeBlogSortActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract CopyRightActivity contributeCopyRightActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract POISearchActivity contributePOISearchActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract RemindActivity contributeRemindActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ReplyActivity contributeReplyActivity();

    /**
     * Each injection of PickPhotoActivity obtains a new builder from the map's provider and builds
     * a fresh subcomponent. Unscoped state held in that subcomponent does not carry over to a
     * recreated activity instance.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PickPhotoActivity contributePickPhotoActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditImageOrderActivity contributeEditImageOrderActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PickDetailActivity contributePickDetailActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PickFolderActivity contributePickFolderActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract SetImgQualityActivity contributeSetImgQualityActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract BestPocoerActivity contributeBestPocoerActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract HonorActivity contributeHonorActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract CameramanActivity contributeCameramanActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract SendRichActivity contributeSendRichActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditImageInfoActivity contributeEditImageInfoActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract BlogTextActivity contributeBlogTextActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditBlogTextActivity contributeEditBlogTextActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract InterestedActivity contributeInterestedActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditRichLinkActivity contributeEditRichLinkActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract RankCategoryActivity contributeRankCategoryActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PopuplarTodayActivity contributePopuplarTodayActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract CompetitionActivity contributeCompetitionActivity();

    /**
     * CompetitionDetailActivity and CompetitionDetailFragment are registered independently. The
     * fragment's factory becomes available in this activity's subcomponent only through
     * FragmentModule, not through this entry.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract CompetitionDetailActivity contributeCompetitionDetailActivity();

    /**
     * Because every activity carries FragmentModule, the code Dagger generates for the fragment
     * subcomponents is repeated inside each activity subcomponent. Adding one fragment there
     * therefore enlarges every activity's generated graph.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PhotographyActivity contributePhotographyActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract EditRichTextActivity contributeEditRichTextActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ShottingToolActivity contributeShottingToolActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ShottingToolSearchActivity contributeShottingToolSearchActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract OtherSpaceActivity contributeOtherSpaceActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract SchoolIssueActivity contributeSchoolIssueActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract CommentTagActivity contributeCommentTagActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract CommentWorksActivity contributeCommentWorksActivity();

    /**
     * PrivateSchoolActivity's subcomponent holds injectors for every fragment declared in
     * FragmentModule, including the three PrivateSchool fragment types; nothing here limits them
     * to the fragments this activity shows.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract PrivateSchoolActivity contributePrivateSchoolActivity();

    //文章模块开始
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ExtremeActivity contributeExtremeActivity();

    /**
     * Entries between the article markers are ordinary entries like the rest; the grouping is
     * visual only and has no effect on the generated map.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract InterviewActivity contributeInterviewActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ExtremeNewActivity contributeExtremeNewActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract BlogActivity contributeBlogActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract SkillNewActivity contributeSkillNewActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract InterviewNewActivity contributeInterviewNewActivity();
    //文章模块结束

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ShareSchoolCertifyActivity contributeShareSchoolCertifyActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ShareCommentCardActivity contributeShareCommentCardActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ViewBlogPhotoActivity contributeViewBlogPhotoActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ViewSinglePhotoActivity contributeViewSinglePhotoActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract ViewGroupActivity contributeViewGroupActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract SchoolInfoLoadingActivity contributeSchoolInfoLoadingActivity();

    /**
     * This entry is expanded into ActivityModule_ContributeStationMemberActivity, whose
     * subcomponent lists FragmentModule. That gives it FragmentModule_StationMemberFragment among
     * its fragment injectors.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract StationMemberActivity contributeStationMemberActivity();

    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract SuggestionActivity contributeSuggestionActivity();

    /**
     * Registration here affects only injection; launching AboutActivity still depends on the
     * Android manifest, which this module does not touch.
     */
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract AboutActivity contributeAboutActivity();

    //设置页面
    @ContributesAndroidInjector(modules = FragmentModule.class)
    abstract SettingActivity contributeSettingActivity();
}
