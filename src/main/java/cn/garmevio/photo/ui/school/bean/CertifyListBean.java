/*
 * Two read-only strings for one certification; both stay null until they are filled from outside.
 */
package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * A certification of the user (user identity).
 */
public class CertifyListBean implements Serializable {
    private String certify_type;
    private String certify_name;

    public String getCertify_type() {
        return certify_type;
    }

    public String getCertify_name() {
        return certify_name;
    }
}
