/*
 * Epoxy model holding one feed post's author, certification, image, text, counters and tap
 * handlers, copied onto a BlogView when bound.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.view.View;

import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import cn.garmevio.photo.ui.feed.view.BlogView;

import com.airbnb.epoxy.EpoxyModel;

import java.util.List;

public abstract class BlogModel extends EpoxyModel<BlogView> {


    /**
     * Nested models for the post's labels, passed to the view as given.
     */
    List<? extends EpoxyModel<?>> labelModels;
    String avatar;
    String nickName;
    int sendTime;
    String imgUrl;
    String title;
    String summary;
    int worksType;
    int imgCount;
    /**
     * Passed together with likeCount to setPraise.
     */
    boolean isLike;
    int viewCounts;
    int discussCount;
    int likeCount;
    /**
     * Passed with imgUrl to setImage.
     */
    int imgW;
    int imgH;
    IdentityInfo identityInfo;
    int certifyTagId;//认证标签id
    boolean isPocositeMaster;//是否站长
    boolean isModerator;//是否版主
    View.OnClickListener headClickListener;//头像侦听器
    View.OnClickListener blogClickListener;
    View.OnClickListener voteClickListener;
    View.OnClickListener replyClickListener;
    View.OnClickListener shareClickListener;


    /**
     * Calls every setter on each bind, so no field from a post previously shown in this view is
     * left unset here.
     */
    @Override
    public void bind(BlogView view) {
        view.setAvatar(avatar);
        view.setCertifyTag(certifyTagId);//认证标签
        view.setCertify(identityInfo);//证书部分
        view.setNickname(nickName);
        view.setSendTime(sendTime);
        view.setImage(imgUrl,imgW,imgH);
        view.setImgCount(imgCount);
        view.setWorksType(worksType);
        view.setTitle(title);
        view.setSummary(summary);
        view.setLabelModel(labelModels);
        view.setDiscuss(discussCount);
        view.setPraise(likeCount,isLike);
        view.setBlogViewCounts(viewCounts);
        view.setBlogClickListener(blogClickListener);
        view.setHeadClickListener(headClickListener);
        view.setShareClickListener(shareClickListener);
        view.setReplyClickListener(replyClickListener);
        view.setVoteClickListener(voteClickListener);
        view.setPocositeMaster(isPocositeMaster);
        view.setModerator(isModerator);

    }
}
