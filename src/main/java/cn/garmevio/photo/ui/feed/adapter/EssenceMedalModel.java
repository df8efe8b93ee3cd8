/*
 * Holds the values for one EssenceMedalView row: avatar and image URLs, nickname, top and bottom
 * titles, a medal icon URL, a send time, role flags, numeric fields and two click listeners. bind
 * copies the attributes onto the view through one setter call each, and the bottom title is sent
 * together with the medal icon URL.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.feed.view.EssenceMedalView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;

@EpoxyModelClass(layout = R.layout.model_essence_medal_layout)
public abstract class EssenceMedalModel extends EpoxyModel<EssenceMedalView> {

    @EpoxyAttribute
    String avatar;
    @EpoxyAttribute
    String nickName;
    @EpoxyAttribute
    String topTitle;
    @EpoxyAttribute
    String bottomTitle;
    @EpoxyAttribute
    int sendTime;
    @EpoxyAttribute
    boolean isModerator;
    @EpoxyAttribute
    boolean isPocositeMaster;
    @EpoxyAttribute
    int isBestPoco;
    @EpoxyAttribute
    int imgCount;
    @EpoxyAttribute
    int worksType;
    @EpoxyAttribute
    String imgUrl;
    @EpoxyAttribute
    int imgW;
    @EpoxyAttribute
    int imgH;
    @EpoxyAttribute
    String medalIconUrl;

    /**
     * DoNotHash keeps these listeners out of value comparison except for null versus non-null, so
     * swapping one handler for another does not count as a data change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener headClickListener;

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    View.OnClickListener blogClickListener;

    @Override
    public void bind(EssenceMedalView view) {
        // Values reach the view exactly as stored, with no null or range checks here. isBestPoco
        // is handed to setBestPocoTag as an int, not a boolean.
        view.setAvatar(avatar);
        view.setBestPocoTag(isBestPoco);
        view.setNickname(nickName);
        view.setSendTime(sendTime);
        view.setImage(imgUrl);
        view.setBlogClickListener(blogClickListener);
        view.setHeadClickListener(headClickListener);
        view.setBottomTitle(bottomTitle, medalIconUrl);
        view.setTopTitle(topTitle);
        view.setPocositeMaster(isPocositeMaster);
        view.setModerator(isModerator);
    }

}
