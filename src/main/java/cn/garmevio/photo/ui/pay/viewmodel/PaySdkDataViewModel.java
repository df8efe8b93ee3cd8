/*
 * Asks the payment server for the signed parameters the WeChat SDK needs and reports them to the
 * caller's Handler. getPaySdkData turns a PaymentDataBean into form fields, adds a shared OkHttp
 * interceptor once per process, and posts the fields to the release or debug URL chosen by
 * AppStandModelConfig. A response with error_code 0 is sent as message 11022 with the parsed
 * WeChatPayInfoBean. A network error or a non-zero code is reported as 11023.
 */
package cn.garmevio.photo.ui.pay.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.base.net.BZCommonInterceptor;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.pay.bean.PaymentDataBean;
import cn.garmevio.photo.ui.pay.bean.WeChatPayInfoBean;
import cn.garmevio.photo.utils.AppInfomationUtils;
import cn.garmevio.photo.utils.ToastUtil;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 获取支付sdk所需要的参数
 */
public class PaySdkDataViewModel extends BaseViewModel {

    /**
     * Sent as the pay_type field; getPaySdkData always sends the WeChat app code, whichever type
     * is passed.
     */
    public static final int WECHAT_PAY = 2;                // 微信支付
    public static final int ALI_PAY = 3;                   // 支付宝支付
    private Context mContext;
    /**
     * Static because OkHttpUtils.getInstance() is shared; without this flag, each new view model
     * would add another interceptor to the same client.
     */
    private static boolean sInterceptorAdded;

    public PaySdkDataViewModel(Context context, Handler handler) {
        super(handler);
        this.mContext = context;
    }

    /**
     * Left empty because this class delivers its results from the OkHttp callback in
     * getPaySdkData.
     */
    @Override
    protected void parseContent(String content, boolean isSuccess) {

    }

    public void getPaySdkData(int payType, PaymentDataBean dataBean) {
        Map<String, String> maps = new HashMap<>();
        maps.put("project_code", dataBean.getProject_code());
        // Numbers go out as strings, so WECHAT_PAY becomes "2". order_id is always "0", and the
        // order is identified by project_order_id.
        maps.put("pay_type", "" + payType);
        maps.put("amount", "" + dataBean.getAmount());
        maps.put("app_code", dataBean.getWx_app_code());
        maps.put("order_id", "0");
        maps.put("project_order_id", dataBean.getProject_order_id());
        maps.put("case_params", dataBean.getCase_params());

        boolean useOnlineServer = new AppStandModelConfig().isReleaseServer();

        if (!sInterceptorAdded) {
        sInterceptorAdded = true;
        // get__P returns "photo" and getAppVersionName returns the app version, while the other
        // hooks return null or 0 and resetHost leaves the URL unchanged. The application context
        // is passed so this long-lived interceptor does not hold the activity.
        OkHttpUtils.getInstance().addInterceptor(new BZCommonInterceptor(mContext.getApplicationContext()) {

            @Override
            protected String get__L(Context context) {
                return null;
            }

            @Override
            protected int getUID(Context context) {
                return 0;
            }

            @Override
            protected String get__P(Context context) {
                return "photo";
            }

            @Override
            protected String getUserAgent(Context context) {
                return null;
            }

            @Override
            protected String get__P2(Context context) {
                return null;
            }

            @Override
            protected String getAppVersionName(Context context) {
                return AppInfomationUtils.getVersion(context, true);
            }

            @Override
            protected String getAccessToken(Context context, String url) {
                return null;
            }

            @Override
            protected void resetHost(Request request, HttpUrl.Builder b) {

            }
        });
        }

        // Connect timeout is 60 seconds; read and write timeouts are 3 minutes each.
        OkHttpUtils.post()
                .url(useOnlineServer ? ApiURL.BOZHONG_PAY_RELEASE : ApiURL.BOZHONG_PAY_BEBUG)
                .params(maps)
                .build()
                .connTimeOut(60 * 1000)
                .readTimeOut(3 * 60 * 1000)
                .writeTimeOut(3 * 60 * 1000)
                .execute(new Callback<WeChatPayInfoBean>() {
                    @Override
                    public WeChatPayInfoBean parseNetworkResponse(Response response) throws Exception {
                        // The response body can be read only once, so the string is kept for both
                        // logging and parsing.
                        String json = response.body().string();

                        Log.i(TAG, "parseNetworkResponse: " + json);

                        return ParseBase.otherFromJson(json, WeChatPayInfoBean.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        requestFail(11023);
                    }

                    @Override
                    public void onResponse(WeChatPayInfoBean response) {
                        // error_code 0 means success; any other value is reported as 11023, and
                        // its error_message is shown as a toast.
                        if (response.getError_code() == 0) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 11022;
                            msg.obj = response;
                            mHandler.sendMessage(msg);
                        } else {
                            requestFail(11023);
                            ToastUtil.getInstance().showShort(response.getError_message());
                            Log.i(TAG, "Error_message: " + response.getError_message());
                        }
                    }
                });
    }
}
