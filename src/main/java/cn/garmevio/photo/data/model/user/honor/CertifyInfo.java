/*
 * Holds a certification type string read and written under certify_type, and is Serializable so it
 * can travel inside objects that are serialized.
 */
package cn.garmevio.photo.data.model.user.honor;

import com.google.gson.annotations.SerializedName;

public class CertifyInfo implements java.io.Serializable {
    @SerializedName("certify_type")
    private String certify_type;

    public String getCertify_type() {
        return certify_type;
    }

    public void setCertify_type(String certify_type) {
        this.certify_type = certify_type;
    }

}
