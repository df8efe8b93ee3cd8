/*
 * Declares one callback taking a context, a comma-separated key list and matching values.
 */
package cn.garmevio.photo.base.common;

import android.content.Context;

public interface INetConnectParamsCallBack {

	void getParams(Context context, String keys, Object... value);
}
