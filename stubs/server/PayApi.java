package server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server and its pay service (ui/pay): the order a pay screen shows,
 * and the WeChat prepay data of an order. No money moves: the prepay data names no real merchant,
 * and the WeChat client of the app answers unpaid.
 * <ul>
 * <li>payment/get_payment_order_info (poco_order_id): title, detail, total_fee (fen) and
 * payment_data of the order (table "pay_orders"); unknown order 45004.</li>
 * <li>pay/restful/pay/unifiedpay.json (project_order_id, amount, pay_type): the prepay data
 * (appid, mch_id, nonce_str, prepay_id, appParameters {sign, timestamp}) under "data"; the
 * order's state in "pay_orders" stays "unpaid".</li>
 * </ul>
 */
public class PayApi {

    @Route("payment/get_payment_order_info")
    static Object getPaymentOrderInfo(Call call) {
        JsonObject order = call.store.get("pay_orders", "poco_order_id", call.require("poco_order_id"), "订单不存在");
        JsonObject data = new JsonObject();
        data.addProperty("title", Store.str(order, "title"));
        data.addProperty("detail", Store.str(order, "detail"));
        data.addProperty("total_fee", Store.str(order, "total_fee"));
        JsonObject payment = new JsonObject();
        payment.addProperty("project_code", "photo");
        payment.addProperty("amount", Long.parseLong(Store.str(order, "total_fee")));
        payment.addProperty("wx_app_code", "photo_wx");
        payment.addProperty("project_order_id", Store.str(order, "project_order_id"));
        payment.addProperty("case_params", "");
        data.add("payment_data", payment);
        return data;
    }

    @Route("pay/restful/pay/unifiedpay.json")
    static Object unifiedPay(Call call) {
        JsonObject order = call.store.get("pay_orders", "project_order_id", call.require("project_order_id"), "订单不存在");
        long now = Store.now();
        JsonObject data = new JsonObject();
        data.addProperty("appid", "stub_app");
        data.addProperty("mch_id", "stub_mch");
        data.addProperty("nonce_str", Long.toHexString(now) + Store.str(order, "project_order_id"));
        data.addProperty("prepay_id", "prepay_" + Store.str(order, "project_order_id") + "_" + now);
        JsonObject params = new JsonObject();
        params.addProperty("sign", Integer.toHexString((Store.str(order, "project_order_id") + now).hashCode()));
        params.addProperty("timestamp", now);
        data.add("appParameters", params);
        order.addProperty("state", "unpaid");
        return data;
    }
}
