/*
 * Pager adapter that builds one page per ExhibitItem, with user info, up to three work thumbnails
 * and a follow control. Every tap on a page goes out through CallBack, which TmpStyle8 implements.
 * Lists of more than three items report Integer.MAX_VALUE pages and fold positions back with
 * modulo, so the pager scrolls without end. notify swaps in the caller's list, and mChildCount
 * together with getItemPosition makes the pager rebuild live pages after each refresh. The pending
 * follow state is stored on the ExhibitItem itself.
 */
package cn.garmevio.photo.ui.template.style8;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.ItemsItem;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.utils.ToastUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UserPageVpAdapter extends PagerAdapter {
    private List<ExhibitItem> datas;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private CallBack mCallBack;
    /**
     * Set to the list size on each getCount call and counted down by getItemPosition; while above
     * zero, pages are reported as changed.
     */
    private int mChildCount = 0;

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public UserPageVpAdapter(Context context) {
        this.datas=new ArrayList<>();
        this.mContext=context;
        layoutInflater = LayoutInflater.from(context);
    }

    /*************************
     * UI刷新
     ********************************/
    public void notify(List<ExhibitItem> datas) {
        // Keeps the caller's list itself rather than a copy, so the page count follows that list;
        // the full refresh then goes through getItemPosition.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Three items or fewer give exactly that many pages; larger lists report
        // Integer.MAX_VALUE, and instantiateItem maps positions back by modulo.
        if (datas != null) {
            mChildCount = datas.size();
        }
        if (datas.size() <= 3) {
            return datas.size();
        } else if (datas == null||datas.isEmpty()) {
            return 0;
        }
        else {
            return Integer.MAX_VALUE;
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged the pager asks this for each live page. Until the next
        // getCount resets the count, the first mChildCount answers are POSITION_NONE, which makes
        // the pager destroy those pages and instantiate them again with the new data. After that
        // the default answer applies. With 5 items, the next five asks return POSITION_NONE.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are the inflated views themselves, returned as the key from instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.userpage_item, null);
        try {
            // Maps a virtual position to a real item: with 5 items, position 12 shows item 2.
            int currPosi = position % datas.size();
            final ExhibitItem bean = datas.get(currPosi);

            updateInfo(view, bean);

            updateImgs(view,bean);

            updateRelation(view,bean);

        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(view);
        return view;
    }

    private void updateInfo(View view,final ExhibitItem bean){
/******************************赋值start****************************************/
        String headImg;
        // Null and empty fields become empty strings and a missing nickname gets a fixed default
        // label, so each view is given a string.
        if (TextUtils.isEmpty(bean.getImg())) {
            headImg = "";
        } else {
            headImg = bean.getImg();
        }

        String nickname;
        if (TextUtils.isEmpty(bean.getNickName())) {
            nickname = "POCO用户";
        } else {
            nickname = bean.getNickName();
        }

        String desc;
        if (TextUtils.isEmpty(bean.getDesc())) {
            desc = "";
        } else {
            desc = bean.getDesc();
        }

        String content;
        if (TextUtils.isEmpty(bean.getContent())) {
            content = "";
        } else {
            content = bean.getContent();
        }

        int sign = bean.getSign();
/*****************************赋值end*****************************************/

        ImageView isbestpocouyIv = view
                .findViewById(R.id.isbestpocoer_iv);

        TextView introduction = view.findViewById(R.id.remarkTv);
        TextView nameView = view
                .findViewById(R.id.userpage_vp_name);
        TextView tagView = view
                .findViewById(R.id.userpage_vp_pocoer_tag);
        final SimpleDraweeView headView = view
                .findViewById(R.id.userpage_vp_head);

        introduction.setText(content);

        nameView.setText(nickname);
        tagView.setText(desc);

        // The head image is loaded with "_S240" and "header_options", not the "custom_options"
        // used for work thumbnails.
        ImageLoader.getInstance().glideLoad(mContext,headImg,"_S240","header_options",headView);

        // The badge shows only for sign 1 or 2; any other value hides it.
        if (1 == sign || 2 == sign) {
            isbestpocouyIv.setVisibility(View.VISIBLE);
        } else {
            isbestpocouyIv.setVisibility(View.GONE);
        }

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallBack == null) {
                    return;
                }
                // The user id is read from the bean when the tap happens.
                mCallBack.clickHead(bean.getUserId());
            }
        });

    }

    private void updateImgs(View view,ExhibitItem data) {
        /*************************取图片展示start***************************************/
        SimpleDraweeView useworks_one = view
                .findViewById(R.id.img1);
        SimpleDraweeView useworks_two = view
                .findViewById(R.id.img2);
        SimpleDraweeView useworks_three = view
                .findViewById(R.id.img3);

        // Only the first three works are shown, each in its own slot with a listener that carries
        // its works id. With fewer than three works the remaining slots stay as inflated, with no
        // image and no listener. The list must not be null.
        List<ItemsItem> works = data.getItems();

        for (int i = 0; i < works.size() && 3 != i; i++) {
            ItemsItem itemsBean = works.get(i);

            if (0 == i) {
                loadImg(useworks_one,itemsBean.getImg(),itemsBean.getImg());
                useworks_one.setOnClickListener(new OnImgClickListener(itemsBean.getWorksId()));
            }
            if (1 == i) {
                loadImg(useworks_two,itemsBean.getImg(),itemsBean.getImg());
                useworks_two.setOnClickListener(new OnImgClickListener(itemsBean.getWorksId()));
            }
            if (2 == i) {
                loadImg(useworks_three,itemsBean.getImg(),itemsBean.getImg());
                useworks_three.setOnClickListener(new OnImgClickListener(itemsBean.getWorksId()));
            }
        }
        /************************取图片展示end****************************************/
    }

    private void updateRelation(View view,final ExhibitItem bean) {
        /************************赋值关注状态以及关注情况start********************************************/
        final LikeLayout likeLayout = view.findViewById(R.id.userpage_vp_like_layout);
        // The loading flag is stored on the ExhibitItem, so a page rebuilt while a request is
        // pending still shows the loading state instead of the relation.
        boolean isLoading = bean.isLikeLoading();
        final int relation = bean.getIsFollowed();
        final String memberId = bean.getUserId();
        if(isLoading) {
            likeLayout.setLikeState(LikeLayout.STATE_LOADING);
        }else {
            // A relation of 1 shows state 1; any other value shows state 0.
            likeLayout.setLikeState(1 == relation ? 1 : 0);
        }

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallBack == null) {
                    return;
                }
                // Order matters: a missing callback or a failed login check leaves the card
                // unchanged, and only after both pass is the item marked as loading.
                if(!checkIsLogin()) return;
                if(bean.isLikeLoading()) return;

                bean.setLikeLoading(true);
                likeLayout.setLikeState(LikeLayout.STATE_LOADING);
                // The relation was captured at bind time. A second click while the request is
                // pending is ignored.
                if(1 == relation) {
                    mCallBack.clickUnLikeAction(memberId);
                }else {
                    mCallBack.clickLikeAction(memberId);
                }
            }
        });
    }

    /**
     * Removes the page view that instantiateItem added.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /*******************************
     * 取图片
     *************************************/
    private void loadImg(SimpleDraweeView imgview, String pocodamitUri, String mPageTag) {
        // The image comes from the third argument, with null or empty replaced by an empty string,
        // and is loaded with "_S240" and "custom_options".
        String defaultUri;
        if (TextUtils.isEmpty(mPageTag)) {
            defaultUri = "";
        } else {
            defaultUri = mPageTag;
        }
        ImageLoader.getInstance().glideLoad(mContext,defaultUri,"_S240","custom_options",imgview);

    }

    private class OnImgClickListener implements View.OnClickListener {
        private String mWorksId;

        public OnImgClickListener(String worksId) {
            mWorksId = worksId;
        }

        @Override
        public void onClick(View view) {
            if(mCallBack == null) {
                return;
            }
            mCallBack.clickImg(mWorksId);
        }
    }

    private boolean checkIsLogin() {
        // When no one is logged in, a short toast is shown, a visitor login is started with this
        // adapter's context, and the action is refused by returning false.
        if (LoginManager.sharedManager().isLogin()) {
            return true;
        } else {
            ToastUtil.getInstance().showShort("请先登录!");
            LoginManager.visitorLogin(mContext);
        }
        return false;
    }

    /**
     * Implemented by TmpStyle8; the head, thumbnail and follow listeners all return early when no
     * callback is set.
     */
    public interface CallBack {
        void clickLikeAction(String memberId);
        void clickUnLikeAction(String memberId);
        void clickImg(String worksId);
        void clickHead(String userId);
    }

}
