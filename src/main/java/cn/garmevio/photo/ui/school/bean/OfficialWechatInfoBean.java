package cn.garmevio.photo.ui.school.bean;

import java.io.Serializable;

/**
 * The official WeChat account shown with the identity.
 */
public class OfficialWechatInfoBean implements Serializable {
    private String wechat_name;
    private String qrcode_url;

    public String getWechat_name() {
        return wechat_name;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }
}
