package cn.garmevio.photo.ui.pay.bean.event;

/**
 * EventBus event with the outcome of a WeChat pay: PocoPayActivity's PAY_SUCCESS_CODE,
 * PAY_FAIL_CODE or PAY_CANCEL_CODE.
 */
public class PayResultEvent {
    private String resultCode;

    public PayResultEvent(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
