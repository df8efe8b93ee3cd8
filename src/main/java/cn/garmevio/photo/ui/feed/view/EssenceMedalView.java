/*
 * Builds a vertical card showing an author's avatar, nickname, post time, badges, first image and
 * a medal row with top and bottom titles, all inflated from a layout in init. Each public setter
 * fills one part on its own, so a caller binds data by calling the setters it needs in any order
 * after construction. Image setters load remote URLs through ImageLoader, and the click setters
 * route taps to listeners supplied by the caller.
 */
package cn.garmevio.photo.ui.feed.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.StringUtils;
import cn.garmevio.photo.utils.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class EssenceMedalView extends LinearLayout {
    private SimpleDraweeView headImage;//头像
    private TextView headName;//昵称
    private TextView blogSendTime;//发布时间
    private SimpleDraweeView blogImage;//发布的第一张图片
    private ImageView ivIsBestPocoer;
    private SimpleDraweeView iconImage;//图标标志
    private TextView essenceMedalTop;
    private TextView essenceMedalBottom;
    /**
     * Made visible only by setTopTitle; until then it keeps whatever visibility the layout gives
     * it.
     */
    private View view;
    private TextView moderatorTextView;
    private TextView pocositeMasterTextView;

    public EssenceMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.model_essence_medal_view, this);
        headImage = (SimpleDraweeView) findViewById(R.id.blog_head_image);
        headName = (TextView) findViewById(R.id.blog_head_name);
        blogSendTime = (TextView) findViewById(R.id.blog_time_text);
        blogImage = (SimpleDraweeView) findViewById(R.id.blog_image);
        ivIsBestPocoer = (ImageView) findViewById(R.id.blog_iv_isbestpocoer);
        essenceMedalTop = (TextView) findViewById(R.id.tv_essence_medal_top);
        essenceMedalBottom = (TextView) findViewById(R.id.tv_essence_medal_bottom);
        iconImage = (SimpleDraweeView) findViewById(R.id.sdv_icon);
        view = findViewById(R.id.view);
        moderatorTextView = (TextView) findViewById(R.id.is_moderator);//版主
        pocositeMasterTextView = (TextView) findViewById(R.id.is_pocosite_master);//官方
    }

    /**
     * The same listener is set on the card and on its image, so a tap on either reaches it.
     */
    public void setBlogClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        blogImage.setOnClickListener(listener);
    }

    public void setHeadClickListener(View.OnClickListener listener) {
        headImage.setOnClickListener(listener);
    }

    /**
     * 是不是版主
     *
     * @param isModerator true:是 false:不是
     */
    public void setModerator(boolean isModerator) {
        moderatorTextView.setVisibility(isModerator ? View.VISIBLE : View.GONE);
    }



    /**
     * 是不是官方
     *
     * @param isPocositeMaster true:是 false:不是
     */
    public void setPocositeMaster(boolean isPocositeMaster) {
        pocositeMasterTextView.setVisibility(isPocositeMaster ? View.VISIBLE : View.GONE);
    }

    /**
     * The title is prefixed with 作品 and one double quote, e.g. 夕阳 is shown as 作品"夕阳.
     */
    public void setTopTitle(String topTitle) {
        view.setVisibility(View.VISIBLE);
        String topTitles = "作品"+"\""+topTitle;
        essenceMedalTop.setText(topTitles);
    }

    /**
     * A bottom title of exactly 精华作品 uses the bundled essence drawable and ignores medalIconUrl;
     * any other title loads medalIconUrl as the icon.
     */
    public void setBottomTitle(String bottomTitle, String medalIconUrl) {
        essenceMedalBottom.setText(bottomTitle);
        if (bottomTitle.equals("精华作品")) {
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.detail_is_essence));
        } else {
            ImageLoader.srcollLoadImg(iconImage, medalIconUrl, medalIconUrl);
        }
    }

    /**
     * A null avatar URL is replaced by an empty string before loading.
     */
    public void setAvatar(String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = "";
        }
        ImageLoader.srcollLoadImg(headImage, avatarUrl, avatarUrl);
    }

    /**
     * Value 2 and value 1 each show the tag image with a different drawable; every other value
     * hides it with GONE, freeing its space.
     */
    public void setBestPocoTag(int isBestPoco) {
        if (isBestPoco == 2) {
            ivIsBestPocoer.setVisibility(View.VISIBLE);
            ivIsBestPocoer.setImageResource(R.drawable.famouseperson_tag2);
        } else if (isBestPoco == 1) {
            ivIsBestPocoer.setVisibility(View.VISIBLE);
            ivIsBestPocoer.setImageResource(R.drawable.famousperson_tag);
        } else {
            ivIsBestPocoer.setVisibility(GONE);
        }
    }


    /**
     * HTML entities are unescaped first, so the emptiness check sees the displayed text; an empty
     * result falls back to 匿名用户 before it passes through StringUtils.shortNickName.
     */
    public void setNickname(String nickname) {
        nickname = StringEscapeUtil.unescapeHtml(nickname);

        String nickNameDis = StringUtils.shortNickName(TextUtils.isEmpty(nickname) ? "匿名用户" : nickname);
        headName.setText(nickNameDis);
    }

    /**
     * Zero or negative times clear the text instead of being formatted.
     */
    public void setSendTime(int time) {
        blogSendTime.setText(time > 0 ? TimeUtils.timeFormate(time) : "");
    }


    /**
     * With a URL the image is shown with aspect ratio 2, meaning width twice the height; an empty
     * or null URL hides it with GONE.
     */
    public void setImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            blogImage.setVisibility(View.VISIBLE);
            blogImage.setAspectRatio(2f);
            ImageLoader.srcollLoadImg(blogImage, imageUrl, imageUrl);
        } else {
            blogImage.setVisibility(View.GONE);
        }
    }
}
