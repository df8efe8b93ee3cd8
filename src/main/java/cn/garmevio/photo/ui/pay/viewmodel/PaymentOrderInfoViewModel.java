/*
 * Loads a payment order by id and reports it to the caller's Handler. getPaymentOrderInfo sends a
 * Volley GET with poco_order_id, and a network error gives message 11021. parseContent turns an
 * empty reply into 11021 and otherwise posts 11020 with the parsed order.
 */
package cn.garmevio.photo.ui.pay.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.pay.bean.PaymentOrderInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 跟据订单id获取用户订单信息
 */
public class PaymentOrderInfoViewModel extends BaseViewModel {


    public PaymentOrderInfoViewModel(Handler handler) {
        super(handler);
    }

    public void getPaymentOrderInfo(int orderId) {
        Map<String, Object> params = new HashMap<>();
        // The id is sent as poco_order_id; 0 is sent as is when the activity received no id.
        params.put("poco_order_id", orderId);
        VolleyManager.httpGet(ApiURL.PAYMENT_GET_PAYMENT_ORDER_INFO,
                MyApplication.getQueue(), mListener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestFail(11021);
                    }
                }, params);
    }

    @Override
    protected void parseContent(String content, boolean isSuccess) {
        if (TextUtils.isEmpty(content)) {
            requestFail(11021);
        } else {
            // The anonymous TypeToken subclass keeps the generic type at runtime so that
            // BaseDataListSet<PaymentOrderInfo> can be built. Its data part is what the activity
            // casts to PaymentOrderInfo.
            BaseDataListSet<PaymentOrderInfo> listSet =
                    ParseBase.genericFromJson(content, new TypeToken<BaseDataListSet<PaymentOrderInfo>>() {
                    }.getType());
            Message msg = mHandler.obtainMessage();
            msg.what = 11020;
            msg.obj = listSet.getData();
            mHandler.sendMessage(msg);
        }
    }
}
