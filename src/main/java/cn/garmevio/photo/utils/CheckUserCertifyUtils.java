package cn.garmevio.photo.utils;

import cn.garmevio.photo.data.model.user.honor.CertifyInfo;

import java.util.List;

/**
 * The medal level of a user's certifications: 2 for a famous photographer (user_famous), else 1
 * for a favourite one (user_favourite), else 0.
 */
public class CheckUserCertifyUtils {
    public static int checkCertify(List<CertifyInfo> certifyList) {
        int level = 0;
        if (certifyList == null) {
            return level;
        }
        for (CertifyInfo info : certifyList) {
            if (info == null) {
                continue;
            }
            if ("user_famous".equals(info.getCertify_type())) {
                return 2;
            }
            if ("user_favourite".equals(info.getCertify_type())) {
                level = 1;
            }
        }
        return level;
    }
}
