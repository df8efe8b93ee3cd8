/*
 * Turns a list of FeedItem entries into Epoxy models for the feed: each item's type string picks a
 * photographer strip, a blog card or an ad, and a footer goes after them. Every click handler
 * forwards to the one AdapterCallbacks object passed to the constructor. Footer state lives in
 * mFootState between builds; the foot* and noFooter methods only set that field, so the footer
 * shows the new state on the next build. Photographer and blog models are keyed by list position,
 * while tags and ads get a new random id on each build.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.util.Log;
import android.view.View;

import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.feed.AdData;
import cn.garmevio.photo.data.model.feed.FeedItem;
import cn.garmevio.photo.ui.feed.adapter.tag.TagModel_;
import cn.garmevio.photo.ui.feed.listener.AdCallback;
import cn.garmevio.photo.ui.feed.listener.BestPocoCallback;
import cn.garmevio.photo.ui.feed.listener.BlogCallback;
import cn.garmevio.photo.ui.feed.listener.FooterCallback;
import cn.garmevio.photo.ui.feed.listener.TagCallback;
import cn.garmevio.photo.ui.user.bean.CameramanBean;
import cn.garmevio.photo.ui.utils.CertifyTypeUtils;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.ui.utils.TagNamesParse;

import com.airbnb.epoxy.TypedEpoxyController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 广场列表适配器
 */

public class FeedListController extends TypedEpoxyController<List<FeedItem>> {

    /**
     * Compared with FeedItem.getType(); in buildModels only cameraman, follow, recommend and ad
     * produce models, and items of any other type are skipped.
     */
    public static final String TYPE_CAMERAMAN = "cameraman";      //摄影师
    public static final String TYPE_FEED = "follow";              //关注动态
    public static final String TYPE_RECOMMEND = "recommend";      //推荐作品
    public static final String TYPE_POCOER = "best_pocoer";       //poco精英
    public static final String TYPE_AD = "ad";                    //广告
    public static final String TYPE_ESSENCE = "essence";          //精华帖
    public static final String TYPE_MEDAL = "medal";              //勋章


    //正在加载
    private static final int loading = 0;
    //加载结束
    private static final int loadComplete = 1;
    //没有更多
    private static final int noMore = 2;
    /**
     * Lies outside the 0 to 2 states the footer view receives; when set, addFooterModel adds no
     * footer at all.
     */
    private static final int noFooter = 10000;

    //登录失效
    LoginOutWarnModel_ wranModel;
    //底部
    FooterModel_ footer;

    //底部状态
    private int mFootState = loadComplete;
    /**
     * Used by every click listener built here and also handed to the footer as its FooterCallback,
     * which AdapterCallbacks extends.
     */
    private final AdapterCallbacks mCallbacks;

    /**
     * A new random string on each call, so a model keyed with it never matches one from an earlier
     * build and the diff treats it as new.
     */
    public String getUUID() {
        return UUID.randomUUID().toString();
    }

    public FeedListController(AdapterCallbacks callbacks) {
        mCallbacks = callbacks;
    }


    @Override
    protected void buildModels(List<FeedItem> list) {
        // A null list builds nothing, not even the footer.
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            FeedItem feedItem = list.get(i);
            if (TYPE_CAMERAMAN.equals(feedItem.getType())) {
                // The index i is the model id, so ids stay stable only while items keep their
                // places in the list.
                addCameramanModel(feedItem.getCameramanDatas(), i);
            } else if (TYPE_FEED.equals(feedItem.getType()) || TYPE_RECOMMEND.equals(feedItem.getType())) {
                addBlogModel(feedItem.getActData(), i);

            } else if (TYPE_AD.equals(feedItem.getType())) {
                addAdModel(feedItem.getAdData());

            }
        }
        // Added last so the footer sits below all item models.
        addFooterModel(list);
    }



    /**
     * 刷新底部为加载完成
     */
    public void footComplete() {
        mFootState = loadComplete;
    }

    /**
     * 刷新底部为正在加载
     */
    public void footLoading() {
        mFootState = loading;
    }

    /**
     * 刷新底部为没有更多
     */
    public void footNoMore() {
        mFootState = noMore;
    }

    public void noFooter() {
        mFootState = noFooter;
    }

    /**
     * 设置底部
     */
    private void addFooterModel(List<FeedItem> list) {
        if (mFootState == noFooter) {
            Log.i("SIMON", "addFooterModel: ");
            return;
        }
        // Added only for a non-empty list, so an empty feed shows no footer.
        footer.state(mFootState)
                .callback(mCallbacks)
                .addIf(list.size() > 0, this);
    }

    /**
     * 获取摄影师
     */
    private void addCameramanModel(List<CameramanBean> cameramanDatas, int position) {
        // One model per cameraman item, carrying that item's whole list of photographers.
        new CameramanModel_()
                .id(position)
                .cameramanDatas(cameramanDatas)
                .addTo(this);
    }

    /**
     * 获取推荐作品
     */
    private void addBlogModel(final WorksInfo item, int position) {

        // A blog-type item without works data adds no model, leaving its position id unused.
        if (item == null) {
            return;
        }

        List<String> tagNames = TagNamesParse.parse(item.getTagNames());

        List<TagModel_> labelModels = new ArrayList<>();
        // Each parsed tag becomes a TagModel_ with a random id; a click reports the tag string
        // through onClickTag.
        for (final String tag : tagNames) {
            labelModels.add(
                    new TagModel_()
                            .id(getUUID())
                            .tagStr(tag)
                            .clickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mCallbacks.onClickTag(tag);
                                }
                            })
            );
        }
        String imgUrl;
        int imgW = 1;
        int imgH = 1;


        if (item.getCoverImageInfo() != null) {
            imgUrl = ImgUrlSizeUtil.get640(item.getCoverImageInfo().getFileUrl());
            imgW = item.getCoverImageInfo().getWidth();
            imgH = item.getCoverImageInfo().getHeight();
        } else {
            imgUrl = "";
        }

        int imgCount = 0;

        // The photo count is shown only when the cover URL is non-empty; without a cover it stays
        // 0.
        if (!imgUrl.equals("")) {
            imgCount = item.getWorksPhotoCount();
        }


        // Looks up a certification badge resource id from the user's identity info through
        // CertifyTypeUtils.
        int id = getId(item);

        // Moderator and site-master flags arrive as ints and only exactly 1 means true; every
        // listener captures the same item, so callbacks get the full WorksInfo.
        new BlogModel_()
                .id(position)
                .isModerator(item.getUserIsModerator() == 1)
                .isPocositeMaster(item.getUserIsPocositeMaster() == 1)
                .labelModels(labelModels)
                .certifyTagId(id)
                .identityInfo(item.getUser_identity_info())
                .avatar(item.getUserAvatar())
                .nickName(item.getUserNickname())
                .sendTime(item.getCreateTime())
                .imgUrl(imgUrl)
                .imgW(imgW)
                .imgH(imgH)
                .worksType(item.getWorksType())
                .imgCount(imgCount)
                .title(item.getTitle())
                .summary(item.getDescription())
                .discussCount(item.getCommentCount())
                .likeCount(item.getLikeCount())
                .viewCounts(item.getClickCount())
                .isLike(StatusParse.parse(item.getVisitorLikeStatus()))
                .headClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.onClickHead(item);
                    }
                })
                .replyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.onClickReply(item);
                    }
                })
                .voteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.onClickVote(item);
                    }
                })
                .shareClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.onClickShare(item);
                    }
                })
                .blogClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.onBlogClicked(item);
                    }
                })
                .addTo(this);
    }


    private int getId(WorksInfo item) {
        return CertifyTypeUtils.getResId(item.getUser_identity_info());
    }

    /**
     * 广告位
     */
    private void addAdModel(final AdData data) {
        // A random id makes the ad model new on every build. The image URL comes from the 440
        // size, but width and height come from the 750 size.
        new AdModel_()
                .id(getUUID())
                .title(data.getTitle())
                .content(data.getSummary())
                .imgUrl(data.getCover().getSize440().getUrl())
                .w(data.getCover().getSize750().getWidth())
                .h(data.getCover().getSize750().getHeight())
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallbacks.onAdClick(data.getLink(), data.isOuterWeb());
                    }
                })
                .addTo(this);
    }


    @Override
    protected void onExceptionSwallowed(RuntimeException exception) {
    }


    /**
     * Combines the ad, best-pocoer, blog, tag and footer callback interfaces plus a login click,
     * so one object can be passed to every model built here.
     */
    public interface AdapterCallbacks extends
            AdCallback, BestPocoCallback, BlogCallback, TagCallback, FooterCallback {

        void onLoginClick();

    }
}
