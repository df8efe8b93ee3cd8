/*
 * Shows one school's card on a tutor's user page. newInstance puts the school id in the arguments,
 * initView reads it and makes the whole card open the private school, and initEventAndData creates
 * SchoolInfoViewModel and asks for that school. StaticHandler turns 10004 into
 * getSchoolInfoSuccess, which fills the binding, and 10005 into a network-failure toast.
 */
package cn.garmevio.photo.ui.school.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.databinding.FragmentModuelSelfSchoolBinding;
import cn.garmevio.photo.ui.base.BaseLazyDataBindingFragment;
import cn.garmevio.photo.ui.school.bean.SchoolInfoBean;
import cn.garmevio.photo.ui.school.viewmodel.SchoolInfoViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * The school tab of a tutor's user page: his school's cover, name, tutor, members and intro; a
 * tap opens the school.
 */
public class SelfSchoolFragment extends BaseLazyDataBindingFragment<FragmentModuelSelfSchoolBinding> {

    public static final String IN_SCHOOL_ID = "in_school_id";

    private int mSchoolId;
    private SchoolInfoViewModel mSchoolInfoViewModel;
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * Keeps only a weak reference, so a reply that arrives after the fragment is gone is ignored
     * instead of touching a dead binding.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<SelfSchoolFragment> reference;

        public StaticHandler(SelfSchoolFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SelfSchoolFragment fragment = reference.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 10004:
                    fragment.getSchoolInfoSuccess((SchoolInfoBean) msg.obj);
                    break;
                case 10005:
                    ToastUtil.getInstance().showShort("加载失败，请检查网络！");
                    break;
            }
        }
    }

    public static SelfSchoolFragment newInstance(int schoolId) {
        SelfSchoolFragment fragment = new SelfSchoolFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IN_SCHOOL_ID, schoolId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moduel_self_school;
    }

    @Override
    protected void initView(View view) {
        mSchoolId = getArguments().getInt(IN_SCHOOL_ID);
        // The listener sits on the binding's root, so a tap anywhere on the card opens the school,
        // using the id read just above.
        mBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goToPrivateSchool(getContext(), mSchoolId);
            }
        });
    }

    @Override
    protected void initEventAndData(View view) {
        mSchoolInfoViewModel = new SchoolInfoViewModel(mHandler);
        refreshData();
    }

    /**
     * Returns quietly before initEventAndData has built the view model; later calls request the
     * same school id again.
     */
    public void refreshData() {
        if (mSchoolInfoViewModel == null) {
            return;
        }
        mSchoolInfoViewModel.getSchoolInfo(mSchoolId);
    }

    /**
     * Name, intro and member count are read without checks, while the tutor and the cover are set
     * only when the reply has them, so a school without tutor info keeps the layout's own header
     * and name. Example: a student_count of 12 shows as "成员 12".
     */
    private void getSchoolInfoSuccess(SchoolInfoBean bean) {
        mBinding.tvSchoolName.setStringEscape(bean.getSchool_name());
        mBinding.tvSchoolIntro.setText(bean.getSchool_desc());
        mBinding.tvMemberCount.setText("成员 " + bean.getStudent_count());
        if (bean.getTutor_user_info() != null) {
            mBinding.tvTeacherName.setStringEscape(bean.getTutor_user_info().getNickname());
            ImageLoader.getInstance().glideLoad(getContext(), bean.getTutor_user_info().getAvatar(), "_S64", "header_options", mBinding.ivHeader);
        }
        if (bean.getSchool_bg_img_info() != null) {
            ImageLoader.getInstance().glideLoad(getContext(), bean.getSchool_bg_img_info().getFile_url(), "_W640", "nor_options", mBinding.ivCover);
        }
    }
}
