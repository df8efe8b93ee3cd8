// Stand-in for VasSonic's SonicSession (com.tencent.sonic.sdk), which no registry serves.
package com.tencent.sonic.sdk;

public class SonicSession {
    private SonicSessionClient client;

    public boolean bindClient(SonicSessionClient client) {
        this.client = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    public void destroy() {
        client = null;
    }
}
