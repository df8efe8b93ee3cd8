package cn.garmevio.photo;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.config.sp.ApiConfig;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;

import server.StubServer;

/**
 * Starts the stub API server (once per JVM) and points the app at it through its own setting:
 * the API host in ApiConfig (key_api_url), read by ApiURL in release mode. Call it in each test
 * (Robolectric clears the preferences between tests).
 */
public final class TestServer {

    private TestServer() {
    }

    /** @return the server's base URL, "http://127.0.0.1:PORT" */
    public static String start() {
        String url = StubServer.start();
        new ApiConfig().updateApiUrl(url);
        new AppStandModelConfig().setServer(true);
        // The API-config endpoint is a fixed absolute URL that the host setting does not move;
        // a run must not reach that host, so it is asked of the stub server too.
        ApiURL.BASIC_GET_API_CONFIG = ApiURL.BASE_URL + "basic/get_api_config";
        Screens.watch(MyApplication.getQueue());
        return url;
    }
}
