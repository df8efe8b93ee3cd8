// Stand-in for Aliyun's one-key phone login (com.mobile.auth.gatewayauth), a vendor SDK no registry serves.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
