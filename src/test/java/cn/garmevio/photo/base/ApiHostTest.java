/*
 * Checks that the API base URL follows the stored host only in release (server) mode, and how
 * AdParse reduces a boot-screen ad answer.
 */
package cn.garmevio.photo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.config.sp.ApiConfig;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.data.model.ad.AdBean;
import cn.garmevio.photo.data.parse.AdParse;

@RunWith(RobolectricTestRunner.class)
public class ApiHostTest {

    @Test
    public void releaseModeReadsTheConfiguredHostAndTestModeIgnoresIt() {
        new ApiConfig().updateApiUrl("http://127.0.0.1:8123");
        new AppStandModelConfig().setServer(true);
        // In release mode the stored host gains the path /v1_1/, and BASE_URL is expected to show
        // it as soon as it is read.
        assertEquals("http://127.0.0.1:8123/v1_1/", ApiURL.BASE_URL);

        new AppStandModelConfig().setServer(false);
        assertEquals(false, ApiURL.BASE_URL.startsWith("http://127.0.0.1:8123"));
    }

    @Test
    public void adParseKeepsTheFirstPictureAndTheCommonUrl() {
        // The ad has two pictures; only the first is kept, and the ad_common url is copied onto
        // the ad.
        List<AdBean> ads = AdParse.parseJSON("{\"ad_common\":{\"url\":\"http://c\"},\"boot_screen\":[{\"id\":7,"
                + "\"show_time\":3,\"img\":[{\"pic\":\"a.jpg\"},{\"pic\":\"b.jpg\"}]}]}");
        assertEquals(1, ads.size());
        assertEquals("a.jpg", ads.get(0).getImgUrl());
        assertEquals("http://c", ads.get(0).getAdCommonUrl());
        assertEquals(3, ads.get(0).getShowTime());
        // An empty boot_screen list gives null, not an empty list.
        assertNull(AdParse.parseJSON("{\"boot_screen\":[]}"));
    }
}
