package cn.garmevio.photo.ui.pay.bean;

/**
 * Pay result handed to the web page's payResult(json): code is the pay screen's result code.
 */
public class JSResultCallBackBean {
    private String code;

    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
