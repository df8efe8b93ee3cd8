/*
 * Centered certificate popup that outside touches cannot dismiss. It opens on the signing panel;
 * tapping sign shows a wait dialog and asks SchoolCertifyViewModel to accept the certificate, and
 * the view model's messages reach StaticHandler. The confirmation message flips the signing panel
 * out and the certificate content in, then swaps the sign button for share and next; any other
 * message only closes the wait dialog. Next hands over to a SchoolQrCodePopup, and share opens
 * ShareSchoolCertifyActivity with the bean.
 */
package cn.garmevio.photo.ui.school.view.popup;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.share.card.UserCardLayout;
import cn.garmevio.photo.ui.school.activity.ShareSchoolCertifyActivity;
import cn.garmevio.photo.ui.school.bean.SchoolCertifyBean;
import cn.garmevio.photo.ui.school.bean.TutorSignImgInfoBean;
import cn.garmevio.photo.ui.school.viewmodel.SchoolCertifyViewModel;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.TimeUtils;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

import razerdp.basepopup.BasePopupWindow;

public class SchoolCertifyPopup extends BasePopupWindow implements View.OnClickListener {

    private SchoolCertifyBean      mSchoolCertifyBean;
    private Button                 mBtnSign;
    private ImageView              mIvHeader;
    private ImageView              mIvQRCode;
    private StringEscapeTextView mTvNickname;
    private TextView               mTvContent;
    private TextView               mTvDate;
    private TextView               mTvCertifyNum;
    private ImageView              mIvSignature;
    private View                   mLltCertifySign;
    private View                   mRltCertifyContent;
    private View                   mLltBtnContainer;
    private Button                 mBtnShare;
    private Button                 mBtnNext;
    private TextView               mTvSchoolName;
    private SchoolQrCodePopup      mSchoolQrCodePopup;
    /**
     * Field initializers run after super(context), so this handler already exists when the
     * constructor builds the view model with it.
     */
    private StaticHandler          mHandler = new StaticHandler(this);
    private AnimatorSet            mRightOutAnimatorSet;
    private AnimatorSet            mLeftInAnimatorSet;
    private Dialog                 mDialog;
    private SchoolCertifyViewModel schoolCertifyViewModel;

    public SchoolCertifyPopup(Context context, SchoolCertifyBean bean) {
        super(context);
        mSchoolCertifyBean = bean;
        setPopupGravity(Gravity.CENTER);
        setAllowDismissWhenTouchOutside(false);
        schoolCertifyViewModel = new SchoolCertifyViewModel(mHandler);
        // Fills views that were found in onCreateContentView, so it depends on the base class
        // having built the content view inside super(context).
        initData(bean);
    }

    private void confirmSchoolCertifySuccess() {
        showCertifyConent();
    }

    private void initData(SchoolCertifyBean bean) {
        final String school_name = bean.getSchool_name();
        mTvSchoolName.setText(school_name);
        mTvNickname.setStringEscape(bean.getStudent_user_info().getNickname());
        // The four tabs indent the first line of the acceptance text.
        mTvContent.setText("\t\t\t\t" + bean.getAccepted_desc());
        ImageLoader.getInstance()
                   .glideLoad(getContext(), bean.getStudent_user_info().getAvatar(), "_S64", "header_options", mIvHeader);
        signtureMake(bean);

        creatQRcode(bean.getSchool_url());
        mTvDate.setText(TimeUtils.ymdFormate(bean.getCreate_time()));
        mTvCertifyNum.setText("No." + bean.getStudent_num());
    }

    private void signtureMake(SchoolCertifyBean bean) {
        TutorSignImgInfoBean tutor_sign_img_info = bean.getTutor_sign_img_info();
        int height = tutor_sign_img_info.getHeight();
        int width = tutor_sign_img_info.getWidth();
        ViewGroup.LayoutParams layoutParams = mIvSignature.getLayoutParams();
        // Scales the width to keep the signature image's aspect ratio at the layout's height; a
        // height of 60 px with a 300 by 100 image gives a width of 180. This needs a fixed pixel
        // height in the layout, not MATCH_PARENT or WRAP_CONTENT.
        layoutParams.width = (layoutParams.height * width / height);
        Glide.with(getContext())
                .load(ImageLoader.completeHttp(ImgUrlSizeUtil.get640(tutor_sign_img_info.getFile_url())))
                .into(mIvSignature);
    }

    private void creatQRcode(String url) {
        final Bitmap bitmap = UserCardLayout.createQRCode(url);
        // A null QR bitmap leaves the image view as the layout set it.
        if (bitmap != null) {
            mIvQRCode.setImageBitmap(bitmap);
        }
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_school_certificate);
        mBtnSign = view.findViewById(R.id.btn_sign);
        mLltCertifySign = view.findViewById(R.id.llt_certify_sign);
        mTvSchoolName = view.findViewById(R.id.tv_school_name);
        mBtnSign.setOnClickListener(this);
        mLltBtnContainer = view.findViewById(R.id.llt_btn_container);
        mRltCertifyContent = view.findViewById(R.id.rlt_certify_content);
        mIvHeader = view.findViewById(R.id.iv_header);
        mIvQRCode = view.findViewById(R.id.iv_qrCode);
        mIvSignature = view.findViewById(R.id.iv_signature);
        mTvNickname = view.findViewById(R.id.tv_nickname);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvDate = view.findViewById(R.id.tv_date);
        mTvCertifyNum = view.findViewById(R.id.tv_certify_num);
        mBtnShare = view.findViewById(R.id.btn_share);
        mBtnNext = view.findViewById(R.id.btn_next);
        mBtnShare.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        // Wait dialog shown by the sign button and dismissed by every message StaticHandler
        // handles while the popup is alive.
        mDialog = DialogUtils.getWaitDialog(getContext(), "");
        setAnimators();
        setCameraDistance();
        return view;
    }

    private void setAnimators() {
        mRightOutAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_right_out);
        mLeftInAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_left_in);
    }

    private void setCameraDistance() {
        // A large camera distance keeps the 3D flip from looking stretched or clipped; at density
        // 3 it is 48000.
        float scale = getContext().getResources().getDisplayMetrics().density * 16000;
        mLltCertifySign.setCameraDistance(scale);
        mRltCertifyContent.setCameraDistance(scale);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Kept in a field because saveCard delegates to it.
                mSchoolQrCodePopup = new SchoolQrCodePopup(getContext(), mSchoolCertifyBean.getSchool_url());
                mSchoolQrCodePopup.showPopupWindow();
                dismiss();
                break;
            case R.id.btn_share:
                // Starts from the application's current activity rather than this popup's context;
                // putExtra accepts the bean only because it is Serializable or Parcelable.
                Intent intent = new Intent(MyApplication.getCurrentActivity(), ShareSchoolCertifyActivity.class);
                intent.putExtra("certify_card_info", mSchoolCertifyBean);
                MyApplication.getCurrentActivity().startActivity(intent);
                break;
            case R.id.btn_sign:
                // The wait dialog stays up until a reply reaches StaticHandler; message 10019 then
                // calls showCertifyConent.
                mDialog.show();
                schoolCertifyViewModel.confirmSchoolCertificate(mSchoolCertifyBean.getStudent_id(), "accepted");

                break;
            default:
                break;
        }
    }


    /**
     * Works only after the next button has created mSchoolQrCodePopup; before that the field is
     * null.
     */
    public void saveCard() {
        mSchoolQrCodePopup.saveCard();
    }


    private void showCertifyConent() {
        mDialog.dismiss();
        // Targets are set before each start so the two inflated animators play on the sign panel
        // and the content panel together, which makes the flip.
        mRightOutAnimatorSet.setTarget(mLltCertifySign);
        mLeftInAnimatorSet.setTarget(mRltCertifyContent);
        mRightOutAnimatorSet.start();
        mLeftInAnimatorSet.start();
        // After the flip only the share and next buttons remain.
        mBtnSign.setVisibility(View.GONE);
        mLltBtnContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Static and holding the popup only by WeakReference, so a queued message does not keep the
     * popup alive; a message that arrives after the popup is collected is dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<SchoolCertifyPopup> reference;

        public StaticHandler(SchoolCertifyPopup popup) {
            reference = new WeakReference<>(popup);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SchoolCertifyPopup popup = reference.get();
            if (popup == null) {
                return;
            }
            switch (msg.what) {
                // 证书确认成功
                case 10019:
                    popup.confirmSchoolCertifySuccess();
                    break;

                default:
                    // Any other reply only closes the wait dialog and leaves the sign panel in
                    // place.
                    if (popup.mDialog != null) {
                        popup.mDialog.dismiss();
                    }
                    break;
            }
        }
    }

}
