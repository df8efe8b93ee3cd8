/*
 * Holds the payment details of an order, read by PaySdkDataViewModel to build its request.
 * project_code, amount, project_order_id and case_params are sent under the same keys, wx_app_code
 * is sent as app_code, and alipay_app_code is not sent.
 */
package cn.garmevio.photo.ui.pay.bean;

public class PaymentDataBean {
    private String project_code;

    /**
     * Sent as a decimal string in the amount field of the SDK request.
     */
    private int amount;

    private String wx_app_code;

    private String alipay_app_code;

    private String project_order_id;

    private String case_params;

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getWx_app_code() {
        return wx_app_code;
    }

    public void setWx_app_code(String wx_app_code) {
        this.wx_app_code = wx_app_code;
    }

    public String getAlipay_app_code() {
        return alipay_app_code;
    }

    public void setAlipay_app_code(String alipay_app_code) {
        this.alipay_app_code = alipay_app_code;
    }

    public String getProject_order_id() {
        return project_order_id;
    }

    public void setProject_order_id(String project_order_id) {
        this.project_order_id = project_order_id;
    }

    public String getCase_params() {
        return case_params;
    }

    public void setCase_params(String case_params) {
        this.case_params = case_params;
    }
}
