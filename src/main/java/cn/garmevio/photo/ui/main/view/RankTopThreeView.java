/*
 * Shows the top three entries of a ranking list in one inflated layout. Each slot shows an avatar,
 * a nickname, works and fans counts, up to four certification badges, and a click target that
 * opens that user's personal center. Every constructor ends in intiView, which inflates the
 * layout, finds each slot's views, groups each slot's badges into an array and caps the nickname
 * width. After construction, setDatas fills the three slots from the first three list entries and
 * calls setCertify once per rank, which hides that slot's badges before showing one per
 * certification.
 */
package cn.garmevio.photo.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.main.bean.UserRankListBean;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.CertifyTypeUtils;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.UmengUtils;

import java.util.List;

public class RankTopThreeView extends RelativeLayout {
    private ImageView mIvHeader;
    private ImageView mIvHeader2;
    private ImageView mIvHeader3;
    private TextView mTvNickName;
    private TextView mTvNickName2;
    private TextView mTvNickName3;
    private ImageView mIvCertifyOne;
    private ImageView mIvCertifyTwo;
    private ImageView mIvCertifyThree;
    private ImageView mIvCertifyFour;
    private ImageView mIvCertifyOne2;
    private ImageView mIvCertifyTwo2;
    private ImageView mIvCertifyThree2;
    private ImageView mIvCertifyFour2;
    private ImageView mIvCertifyOne3;
    private ImageView mIvCertifyTwo3;
    private ImageView mIvCertifyThree3;
    private ImageView mIvCertifyFour3;
    private RelativeLayout mRltTop1;
    private RelativeLayout mRltTop2;
    private RelativeLayout mRltTop3;
    private TextView mTvWorksInfo;
    private TextView mTvWorksInfo2;
    private TextView mTvWorksInfo3;

    public RankTopThreeView(Context context) {
        this(context, null);
    }

    public RankTopThreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTopThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intiView(context);
    }

    /**
     * Each array holds one slot's four badge views in layout order; setCertify puts the i-th
     * certification into element i.
     */
    private ImageView[] top1Certifys;
    private ImageView[] top2Certifys;
    private ImageView[] top3Certifys;

    private void intiView(Context context){
        // Multiplying before dividing keeps integer division from truncating the 57/200 ratio to
        // zero; e.g. a 1080 px wide screen gives 1080*57 = 61560, then 61560/200 = 307 px, the
        // same maximum for all three nicknames.
        int width= Screen.getWidth(context) * 57/200;
        // Inflating with this view as the parent attaches the layout's children here, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_module_rank_list_item, this);
        mRltTop1 = findViewById(R.id.rlt_top_1);
        mIvHeader = findViewById(R.id.riv_header);
        mTvNickName = findViewById(R.id.tv_nick_name);
        mIvCertifyOne = findViewById(R.id.iv_user_center_certify_best_one);
        mIvCertifyTwo = findViewById(R.id.iv_user_center_certify_two);
        mIvCertifyThree = findViewById(R.id.iv_user_center_certify_three);
        mIvCertifyFour = findViewById(R.id.iv_user_center_certify_four);
        mTvWorksInfo = findViewById(R.id.tv_works_info);
        top1Certifys = new ImageView[]{mIvCertifyOne,mIvCertifyTwo,mIvCertifyThree,mIvCertifyFour};
        mTvNickName.setMaxWidth(width);

        mRltTop2 = findViewById(R.id.rlt_top_2);
        mIvHeader2 = findViewById(R.id.riv_header_2);
        mTvNickName2 = findViewById(R.id.tv_nick_name_2);
        mIvCertifyOne2 = findViewById(R.id.iv_user_center_certify_best_one_2);
        mIvCertifyTwo2 = findViewById(R.id.iv_user_center_certify_two_2);
        mIvCertifyThree2 = findViewById(R.id.iv_user_center_certify_three_2);
        mIvCertifyFour2 = findViewById(R.id.iv_user_center_certify_four_2);
        mTvWorksInfo2 = findViewById(R.id.tv_works_info_2);
        top2Certifys = new ImageView[]{mIvCertifyOne2,mIvCertifyTwo2,mIvCertifyThree2,mIvCertifyFour2};
        mTvNickName2.setMaxWidth(width);

        mRltTop3 = findViewById(R.id.rlt_top_3);
        mIvHeader3 = findViewById(R.id.riv_header_3);
        mTvNickName3 = findViewById(R.id.tv_nick_name_3);
        mIvCertifyOne3 = findViewById(R.id.iv_user_center_certify_best_one_3);
        mIvCertifyTwo3 = findViewById(R.id.iv_user_center_certify_two_3);
        mIvCertifyThree3 = findViewById(R.id.iv_user_center_certify_three_3);
        mIvCertifyFour3 = findViewById(R.id.iv_user_center_certify_four_3);
        mTvWorksInfo3 = findViewById(R.id.tv_works_info_3);
        top3Certifys = new ImageView[]{mIvCertifyOne3,mIvCertifyTwo3,mIvCertifyThree3,mIvCertifyFour3};
        mTvNickName3.setMaxWidth(width);
    }

    /**
     * The list needs at least three entries, otherwise list.get throws IndexOutOfBoundsException;
     * entries after the third are ignored.
     */
    public void setDatas(List<UserRankListBean.RankListBean> list) {
        final UserRankListBean.RankListBean top1 = list.get(0);
        final UserRankListBean.RankListBean top2 = list.get(1);
        final UserRankListBean.RankListBean top3 = list.get(2);

        // Listeners are cleared first, so if filling a slot throws before its new listener is set,
        // that slot cannot still open the user from an earlier call.
        mRltTop1.setOnClickListener(null);
        mRltTop2.setOnClickListener(null);
        mRltTop3.setOnClickListener(null);

        ImageLoader.getInstance().glideLoad(getContext(),top1.getUser_avatar(),"_S64",  "header_options", mIvHeader);
        mTvNickName.setText(StringEscapeUtil.unescapeHtml(top1.getUser_nickname()));
        // Builds text such as "12作品 | 340粉丝" from 12 works and 340 fans.
        mTvWorksInfo.setText(top1.getWorks_count() + "作品 | " + top1.getFans_count() + "粉丝");
        // getUser_identity_info() is dereferenced directly and must not be null; a null certify
        // list is handled inside setCertify.
        setCertify(top1.getUser_identity_info().getCertify_list(),1);
        // The listener captures the final top1 local, so a tap opens the user bound in this call
        // and passes the numeric user id as a string.
        mRltTop1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.listHero(getContext());
                ActivityUtil.toPersonalCenterActivity(getContext(), String.valueOf(top1.getUser_id()));
            }
        });

        ImageLoader.getInstance().glideLoad(getContext(),top2.getUser_avatar(),"_S64",  "header_options", mIvHeader2);
        mTvNickName2.setText(StringEscapeUtil.unescapeHtml(top2.getUser_nickname()));
        mTvWorksInfo2.setText(top2.getWorks_count() + "作品 | " + top2.getFans_count() + "粉丝");
        setCertify(top2.getUser_identity_info().getCertify_list(),2);
        mRltTop2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.listHero(getContext());
                ActivityUtil.toPersonalCenterActivity(getContext(), String.valueOf(top2.getUser_id()));
            }
        });

        ImageLoader.getInstance().glideLoad(getContext(),top3.getUser_avatar(),"_S64",  "header_options", mIvHeader3);
        mTvNickName3.setText(StringEscapeUtil.unescapeHtml(top3.getUser_nickname()));
        mTvWorksInfo3.setText(top3.getWorks_count() + "作品 | " + top3.getFans_count() + "粉丝");
        setCertify(top3.getUser_identity_info().getCertify_list(),3);
        mRltTop3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.listHero(getContext());
                ActivityUtil.toPersonalCenterActivity(getContext(), String.valueOf(top3.getUser_id()));
            }
        });
    }

    /**
     * 排行榜前三名的认证标识
     */

    private void setCertify(List<UserRankListBean.RankListBean.UserIdentityInfoBean.CertifyListBean> certifyIds,int rank) {
        //重置认证标识
        if(rank == 1 && top1Certifys != null){
            // INVISIBLE, not GONE, so hidden badges keep their layout space and the badges that
            // stay visible do not shift.
            for (int i = 0; i < top1Certifys.length; i++) {
                top1Certifys[i].setVisibility(INVISIBLE);
            }
        }else if (rank == 2 && top2Certifys != null){
            for (int i = 0; i < top2Certifys.length; i++) {
                top2Certifys[i].setVisibility(INVISIBLE);
            }
        }else if ( rank == 3 && top3Certifys != null){
            for (int i = 0; i < top3Certifys.length; i++) {
                top3Certifys[i].setVisibility(INVISIBLE);
            }
        }

        // With no certify list, all of this slot's badges stay hidden from the reset above.
        if (certifyIds == null) {
            return;
        }
        // Certifications fill badges in list order from the first badge; e.g. two certifications
        // show badges 0 and 1 and leave 2 and 3 invisible.
        for (int i = 0; i < certifyIds.size(); i++) {
            //根据认证类型id获取对应的认证图标资源id
            int resId = CertifyTypeUtils.getResId(certifyIds.get(i).getCertify_type());
            // Any rank other than 1 or 2 writes into the third slot's badges.
            if(rank == 1){
                top1Certifys[i].setVisibility(VISIBLE);
                top1Certifys[i].setImageResource(resId);
            }else if(rank == 2){
                top2Certifys[i].setVisibility(VISIBLE);
                top2Certifys[i].setImageResource(resId);
            }else {
                top3Certifys[i].setVisibility(VISIBLE);
                top3Certifys[i].setImageResource(resId);
            }
        }
    }
}
