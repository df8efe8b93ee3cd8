package cn.garmevio.photo.base;



import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.config.sp.ApiConfig;
import cn.garmevio.photo.ui.app.ApiConfigManager;

@RunWith(RobolectricTestRunner.class)
public class ApiConfigServerTest {

    /** The start screen asks the server for the API host; the answer replaces a stale one. */
    @Test
    public void theServerAnswerReplacesAStaleApiHost() throws Exception {
        String url = TestServer.start();
        // The singleton keeps the ApiConfig it was made with, which an earlier test in this JVM
        // may have made; read and write through that one.
        Field field = ApiConfigManager.class.getDeclaredField("apiConfig");
        field.setAccessible(true);
        ApiConfig config = (ApiConfig) field.get(ApiConfigManager.getInstance());
        config.updateApiUrl("http://127.0.0.1:1");

        ApiConfigManager.getInstance().updateApiUrl();
        Screens.await(() -> url.equals(config.getApiUrl()));
    }
}
