// Stand-in for VasSonic's SonicSessionClient (com.tencent.sonic.sdk), which no registry serves: with no session
// cache, no resource is supplied and the WebView loads each page plainly.
package com.tencent.sonic.sdk;

public abstract class SonicSessionClient {
    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    public SonicSession getSession() {
        return session;
    }

    public void clientReady() {
    }

    public Object requestResource(String url) {
        return null;
    }

    public void pageFinish(String url) {
    }
}
