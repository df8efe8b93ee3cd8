package cn.garmevio.photo.ui.pay.bean;

/**
 * Order info of payment/get_payment_order_info: what the pay screen shows (title, detail, total_fee
 * in fen) and the payment data handed to the pay service. Field names are the JSON keys.
 */
public class PaymentOrderInfo {
    private String title;

    private String detail;

    private String total_fee;

    private PaymentDataBean payment_data;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public PaymentDataBean getPayment_data() {
        return payment_data;
    }
}
