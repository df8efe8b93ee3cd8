package cn.garmevio.photo.ui.pay.bean;

/**
 * Reply of the pay service: error_code 0 with the WeChat prepay data, else error_message. Field
 * names are the JSON keys.
 */
public class WeChatPayInfoBean {
    private int error_code;

    private String error_message;

    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;

        private String mch_id;

        private String nonce_str;

        private String prepay_id;

        private AppParametersBean appParameters;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public AppParametersBean getAppParameters() {
            return appParameters;
        }
    }

    public static class AppParametersBean {
        private String sign;

        private long timestamp;

        public String getSign() {
            return sign;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
