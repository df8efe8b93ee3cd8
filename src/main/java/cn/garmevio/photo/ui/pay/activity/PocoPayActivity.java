/*
 * Shows a payment order and pays it through WeChat, then hands the result code back to the caller.
 * onCreate reads the order id from the intent and starts two loads, and their results come back as
 * Message codes on a weakly held Handler: order details (11020/11021) fill the title, description
 * and amount, and a config bean (1014) fills the contact line. The pay button is enabled only
 * while the WeChat checkbox is ticked, and it acts only once order details with a project order id
 * have arrived. It then fetches signed SDK parameters (11022/11023) and sends a PayReq through the
 * registered IWXAPI. A PayResultEvent from EventBus ends the screen with its result code.
 */
package cn.garmevio.photo.ui.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.login.setting.CommonConfigBean;
import cn.garmevio.photo.databinding.ActivityModulePocoPayBinding;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.viewmodel.CommonConfigViewModel;
import cn.garmevio.photo.ui.pay.bean.PaymentOrderInfo;
import cn.garmevio.photo.ui.pay.bean.WeChatPayInfoBean;
import cn.garmevio.photo.ui.pay.bean.event.PayResultEvent;
import cn.garmevio.photo.ui.pay.viewmodel.PaySdkDataViewModel;
import cn.garmevio.photo.ui.pay.viewmodel.PaymentOrderInfoViewModel;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.StatusBarUtil;
import cn.garmevio.photo.utils.ToastUtil;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: poco支付
 */
public class PocoPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the integer order id.
     */
    public final static String PAYMENT_ORDER_ID = "payment_order_id";
    public final static String PAY_CODE = "payment_order_id";
    public final static String PAY_SUCCESS_CODE = "0000";          // 支付成功状态码
    public final static String PAY_FAIL_CODE = "1000";             // 支付失败状态码
    public final static String PAY_CANCEL_CODE = "0001";           // 支付取消状态码


    private ActivityModulePocoPayBinding mDataBinding;
    private PaymentOrderInfoViewModel mPaymentOrderInfoViewModel;
    private CommonConfigViewModel mCommonConfigViewModel;
    private PaySdkDataViewModel mPaySdkDataViewModel;
    /**
     * Created with the field so that the view models built in initViewModel can post to it; the
     * weak reference inside keeps pending messages from holding the activity.
     */
    private StaticHandler mHandler = new StaticHandler(this); //静态handler


    private IWXAPI api;
    private int mOrderId;
    private Dialog mLoadingDialog;
    /**
     * Null until the 11020 message arrives; getWeChatPayData checks it before starting a payment.
     */
    private PaymentOrderInfo mPaymentOrderInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_module_poco_pay);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // Because the status bar is made transparent, the toolbar's top margin is set to the
        // status bar height so the toolbar does not sit under it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mDataBinding.rltToolbar.getLayoutParams();
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // 0 is used when the caller supplies no order id.
        mOrderId = getIntent().getIntExtra(PAYMENT_ORDER_ID, 0);
        // initView runs first so the loading dialog exists before any response handler tries to
        // dismiss it.
        initView();
        initViewModel();
    }

    /**
     * Fires the order and config requests together, so their replies may arrive in either order.
     * The SDK view model is only created here and is first used when pay is pressed.
     */
    private void initViewModel() {
        mPaymentOrderInfoViewModel = new PaymentOrderInfoViewModel(mHandler);
        mPaymentOrderInfoViewModel.getPaymentOrderInfo(mOrderId);

        mCommonConfigViewModel = new CommonConfigViewModel(mHandler);
        mCommonConfigViewModel.getCommonConfig();

        mPaySdkDataViewModel = new PaySdkDataViewModel(this, mHandler);
    }

    private void initView() {
        mLoadingDialog = DialogUtils.getWaitDialog(this, "");
        // The pay button follows the WeChat checkbox, so unticking it disables paying.
        mDataBinding.cbWeChatPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDataBinding.btnPay.setEnabled(isChecked);
            }
        });

        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.btnPay.setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground while the only unregister is in
        // onDestroy, so the check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_pay:
                getWeChatPayData();
                break;


        }
    }

    /**
     * Does nothing until order details with a non-null project order id are loaded, so an early
     * tap is silently ignored. The dialog shown here is closed by the 11022 or 11023 handler.
     */
    private void getWeChatPayData() {
        if (mPaymentOrderInfo != null
                && mPaymentOrderInfo.getPayment_data() != null
                && mPaymentOrderInfo.getPayment_data().getProject_order_id() != null) {

            mPaySdkDataViewModel.getPaySdkData(PaySdkDataViewModel.WECHAT_PAY, mPaymentOrderInfo.getPayment_data());
            mLoadingDialog.show();
        }
    }


    /**
     * Static so it holds no implicit reference to the activity; messages that arrive after the
     * activity has been collected are dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<PocoPayActivity> reference;

        public StaticHandler(PocoPayActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PocoPayActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // 1014 carries a CommonConfigBean in obj, 11020 a PaymentOrderInfo and 11022 a
            // WeChatPayInfoBean; nothing is read from 11021 or 11023.
            switch (msg.what) {
                case 1014:
                    // 请求挂起数据成功
                    activity.getHangOutStatus(msg);
                    break;
                case 11020:
                    activity.getOrderInfoSuccess(msg);
                    break;

                case 11021:
                    activity.getOrderInfoFail();
                    break;

                case 11022:
                    activity.getWeChatPayDataSuccess(msg);
                    break;

                case 11023:
                    activity.getWeChatPayDataFail();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closes the loading dialog and starts the WeChat request with the signed parameters returned
     * by the server.
     */
    private void getWeChatPayDataSuccess(Message msg) {
        mLoadingDialog.dismiss();
        WeChatPayInfoBean weChatPayInfoBean = (WeChatPayInfoBean) msg.obj;

        wechatPay(weChatPayInfoBean);
    }

    private void getWeChatPayDataFail() {
        mLoadingDialog.dismiss();
    }

    /**
     * Fills the contact line with the customer-service WeChat id taken from the common config.
     */
    private void getHangOutStatus(Message msg) {
        CommonConfigBean commonConfigBean = (CommonConfigBean) msg.obj;
        String wechatId = commonConfigBean.getWechatId();
        mDataBinding.tvContact.setText("如遇问题或有疑问，请联系微信客服：" + wechatId);
    }

    private void getOrderInfoSuccess(Message msg) {
        mPaymentOrderInfo = (PaymentOrderInfo) msg.obj;
        mDataBinding.tvTitle.setText(mPaymentOrderInfo.getTitle());
        mDataBinding.tvDesc.setText(mPaymentOrderInfo.getDetail());
        long total = Long.valueOf(mPaymentOrderInfo.getTotal_fee());

        // 金额单位为分，转换为元
        BigDecimal targetNum = BigDecimal.valueOf(total);
        // The division is exact: 1990 gives "19.9" and 2000 gives "20", because BigDecimal keeps
        // only the digits the quotient needs.
        BigDecimal divisor = new BigDecimal(100);
        String money = targetNum.divide(divisor).toString();
        mDataBinding.tvAmount.setText(money);
    }

    private void getOrderInfoFail() {
        mLoadingDialog.dismiss();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }


    /**
     * Builds the PayReq on a new thread from the server-signed fields. packageValue is the fixed
     * value the WeChat SDK expects for app payments, and the timestamp is turned into a string by
     * concatenation.
     */
    private void wechatPay(WeChatPayInfoBean payInfoBean) {
        final WeChatPayInfoBean.DataBean data = payInfoBean.getData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();

                request.appId = data.getAppid();
                request.partnerId = data.getMch_id();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = data.getNonce_str();
                request.sign = data.getAppParameters().getSign();
                request.prepayId = data.getPrepay_id();
                request.timeStamp = data.getAppParameters().getTimestamp() + "";
                api.sendReq(request);
            }
        }).start();
    }

    /**
     * Every result code, success or not, is returned with RESULT_OK under the extra "code", so the
     * caller must check the code itself; the activity then finishes.
     */
    @Subscribe
    public void notifyPayResult(PayResultEvent event) {
        String resultCode = event.getResultCode();
        Intent intent = new Intent();
        intent.putExtra("code", resultCode);
        setResult(RESULT_OK, intent);
        finish();
    }
}
