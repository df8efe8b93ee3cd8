/*
 * Chooses which identity badge and avatar border to show for a user. Each path checks the
 * school-tutor flag first and then the school-student flag. Only when neither equals 1 does it
 * fall back to the certify type of the first certify-list entry, which maps "user_famous",
 * "user_favourite", and "brand" or "organization" to three drawables. setCertifyType applies that
 * choice to an ImageView. The getResId overloads return it as a resource id, with 0 for no match.
 * setSchoolIdentifyHeader picks the avatar stroke colors from the same two flags.
 */
package cn.garmevio.photo.ui.utils;

import android.view.View;
import android.widget.ImageView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import cn.garmevio.photo.view.StrokeImageView;

public class CertifyTypeUtils {

    /**
     * This method only ever makes the view visible. When neither flag is 1 and the list is null,
     * empty or starts with null, the view is left as it was, so the caller should reset a reused
     * view first.
     */
    public static void setCertifyType(IdentityInfo identityInfo, ImageView imgCertify) {
        if (identityInfo == null) return;
        int resId = 0;
        int istypt = identityInfo.getIsSchoolTutor();
        int isschool = identityInfo.getIsSchoolStudent();
        if(istypt==1){
            imgCertify.setVisibility(View.VISIBLE);
            imgCertify.setImageResource(R.drawable.private_school_teacher_tag);
            return;
        }else if(isschool==1){
            imgCertify.setVisibility(View.VISIBLE);
            imgCertify.setImageResource(R.drawable.private_school_student_tag_15);
            return;
        }
        // Only the first list entry decides the badge; any later entries are ignored.
        if(identityInfo.getCertify_list() != null && !identityInfo.getCertify_list().isEmpty()
                && identityInfo.getCertify_list().get(0) != null){
            String certifyType = identityInfo.getCertify_list().get(0).getCertify_type();
            if(certifyType == null) return;
            switch (certifyType) {
                case "user_famous":
                    resId = R.drawable.user_famous;
                    break;
                case "user_favourite":
                    resId = R.drawable.user_bestpoco;
                    break;
                case "brand":
                case "organization":
                    resId = R.drawable.user_organization;
                    break;
            }
            imgCertify.setVisibility(View.VISIBLE);
            imgCertify.setImageResource(resId);
        }
    }
    /**
     * Uses the same precedence as setCertifyType but touches no view. It returns 0 for null input,
     * a null or empty list, a null first entry, a null type or an unlisted type.
     */
    public static int getResId(IdentityInfo identityInfo ) {
        if (identityInfo == null) return 0;
        int istypt = identityInfo.getIsSchoolTutor();
        int isschool = identityInfo.getIsSchoolStudent();
        if(istypt==1){
            return R.drawable.private_school_teacher_tag;
        }else if(isschool==1){
            return R.drawable.private_school_student_tag_15;
        }
        if(identityInfo.getCertify_list() != null && !identityInfo.getCertify_list().isEmpty()
                && identityInfo.getCertify_list().get(0) != null){
            String certifyType = identityInfo.getCertify_list().get(0).getCertify_type();
            if(certifyType == null) return 0;
            int resId = 0;
            switch (certifyType) {
                case "user_famous":
                    resId = R.drawable.user_famous;
                    break;
                case "user_favourite":
                    resId = R.drawable.user_bestpoco;
                    break;
                case "brand":
                case "organization":
                    resId = R.drawable.user_organization;
                    break;
            }
            return resId;
        }
        return 0;
    }

    /**
     * The type must not be null, because a switch on a null String throws NullPointerException.
     * Any value other than the four listed gives 0.
     */
    public static int getResId(String certifyType) {
        int resId = 0;
        switch (certifyType) {
            case "user_famous":
                resId = R.drawable.user_famous;
                break;
            case "user_favourite":
                resId = R.drawable.user_bestpoco;
                break;
            case "brand":
            case "organization":
                resId = R.drawable.user_organization;
                break;
        }
        return resId;
    }

    /**
     * 校内身份修改头像边框颜色
     * @param identityInfo
     * @param headView
     */
    public static void setSchoolIdentifyHeader(IdentityInfo identityInfo, StrokeImageView headView){
        // A null identity leaves the border untouched, unlike the final else branch, which resets
        // it to the main background color.
        if(identityInfo==null){
            return;
        }
        // The tutor flag is checked first, so a user flagged as both tutor and student gets the
        // gold gradient.
        int istype=identityInfo.getIsSchoolTutor();
        int isdetmm=identityInfo.getIsSchoolStudent();
        if(istype==1){
            headView.setGradientColor(R.color.gold_ECC889, R.color.gold_8E6F31);
        }else if(isdetmm==1){
            headView.setGradientColor(R.color.gray_AFAFAF, R.color.gray_B0B0B0);
        }else{
            headView.setBorderColor(R.color.main_bg_color);
        }

    }
}
