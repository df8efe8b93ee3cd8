/*
 * Unit tests of helper rules: how request parameters are packed and named for the cache, old PHP
 * endpoints reached by GET and POST, ACache lifetimes, image-size URL rewriting, relative times,
 * click counts, version order and network state. The tests share no state except the application
 * context. Only the PHP test starts the test server.
 */
package cn.garmevio.photo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
    /**
     * The Robolectric application, used by the cache, network and connection tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void requestsCarryTheirParametersInOneReqFieldAndCacheNamesIgnoreOrder() throws Exception {
        // LinkedHashMap fixes the order; the HashMap below holds the same pairs in possibly
        // another order to show cache names ignore order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", 7);
        params.put("text", "a&b c");
        String query = HttpURLUtils.createGetUrl(params);
        assertTrue(query.startsWith("req="));
        // Dropping the four characters of "req=" leaves URL-encoded JSON. Decoding it gives back
        // "a&b c", so & and the space were escaped and cannot split the query.
        JSONObject req = new JSONObject(URLDecoder.decode(query.substring(4), "UTF-8"));
        assertEquals(7, req.getJSONObject("param").getInt("user_id"));
        assertEquals("a&b c", req.getJSONObject("param").getString("text"));
        assertEquals("android", req.getString("os_type"));

        assertEquals("req", HttpURLUtils.createPostPair(params, true).getName());
        // With true as the second argument, the posted JSON carries is_enc 1.
        assertEquals(1, new JSONObject(HttpURLUtils.createPostPair(params, true).getValue()).getInt("is_enc"));

        Map<String, Object> reversed = new HashMap<>();
        reversed.put("text", "a&b c");
        reversed.put("user_id", 7);
        assertEquals(HttpURLUtils.getUrlCachaName("u", params), HttpURLUtils.getUrlCachaName("u", reversed));
        reversed.put("user_id", 8);
        // One changed value, user_id 7 to 8, must give a different cache name.
        assertFalse(HttpURLUtils.getUrlCachaName("u", params).equals(HttpURLUtils.getUrlCachaName("u", reversed)));
    }

    @Test
    public void olderPhpRequestsReachTheServerByGetAndByPostWithARelativePath() throws Exception {
        TestServer.start();
        // Slot 0 takes the GET answer and slot 1 the POST answer. A failure stores "fail
        // <status>", which is not JSON, so the loop's JSONObject throws and the test fails.
        final String[] answers = new String[2];
        // The parameter names come as one comma-separated string, matched in order to the values
        // "1" and "x".
        String url = ConstantsNetConnectParams.getFullUrl(context, false, "user/access_status.php",
                "user_id,access_token", "1", "x");
        BaseNetConnectionTask get = new BaseNetConnectionTask(context, 5000, 0, url);
        get.setResultCallBack(new BaseNetConnectionTask.INetConResultCallBack() {
            public void netConResultSuccess(String string, BaseNetConnectionTask connection) {
                answers[0] = string;
            }

            public void netConResultFail(int status, BaseNetConnectionTask connection) {
                answers[0] = "fail " + status;
            }
        });
        // run is invoked on the test thread, and the loop below relies on both callbacks having
        // fired by the time it returns.
        get.run();
        BaseNetConnectionTask post = new BaseNetConnectionTask(context, 5000, 0, "user/access_status.php",
                "user_id,access_token", "1", "x");
        post.setResultCallBack(new BaseNetConnectionTask.INetConResultCallBack() {
            public void netConResultSuccess(String string, BaseNetConnectionTask connection) {
                answers[1] = string;
            }

            public void netConResultFail(int status, BaseNetConnectionTask connection) {
                answers[1] = "fail " + status;
            }
        });
        post.run();
        for (String answer : answers) {
            assertEquals(200, new JSONObject(answer).getInt("code"));
            assertTrue(new JSONObject(answer).getJSONObject("data").has("ret_code"));
        }
    }

    @Test
    public void cacheEntriesLiveUntilTheirLifetimeEndsAndCacheNamesAreSeparate() throws Exception {
        ACache cache = ACache.get(context);
        cache.put("forever", "a");
        // The lifetime is in seconds: 24 * 3600 = 86400, one day.
        cache.put("day", "b", 24 * 3600);
        cache.put("gone", "c", 0);
        // A 0-second lifetime has passed after 5 ms, so reading "gone" must find it expired.
        Thread.sleep(5);
        assertEquals("a", cache.getAsString("forever"));
        assertEquals("b", cache.getAsString("day"));
        assertNull(cache.getAsString("gone"));
        // An expired read also drops the entry's file.
        assertNull(cache.file("gone"));
        // A named cache is kept apart from the default one, so it has no "forever" entry.
        assertNull(ACache.get(context, "other").getAsString("forever"));
        cache.remove("day");
        assertNull(cache.file("day"));
        assertNotNull(cache.file("forever"));
    }

    @Test
    public void imageSizesGoIntoTheFileNameOnly() {
        // _S240 goes before the file's extension, and the dot in the query is left alone. A name
        // with no extension, as in the next line, comes back unchanged.
        assertEquals("http://img.pocoimg.cn/a/p_S240.jpg?w=1.5", ImgUrlSizeUtil.getS240("http://img.pocoimg.cn/a/p.jpg?w=1.5"));
        assertEquals("http://img.pocoimg.cn/a/p?v=1.2", ImgUrlSizeUtil.getS240("http://img.pocoimg.cn/a/p?v=1.2"));
    }

    @Test
    public void relativeTimesCountMinutesThenHoursThenDates() {
        // now is in milliseconds and the timestamps passed are in seconds. 30 s ago reads 刚刚, 300
        // s reads 5分钟前, 10800 s reads 3小时前, and 400 days gives the plain date.
        long now = 1_700_000_000_000L;
        long nowSec = now / 1000;
        assertEquals("刚刚", TimeUtils.timeFormate(nowSec - 30, now));
        assertEquals("5分钟前", TimeUtils.timeFormate(nowSec - 5 * 60, now));
        assertEquals("3小时前", TimeUtils.timeFormate(nowSec - 3 * 3600, now));
        assertEquals(TimeUtils.ymdFormate(nowSec - 400L * 24 * 3600),
                TimeUtils.timeFormate(nowSec - 400L * 24 * 3600, now));
    }

    @Test
    public void countsFromTenThousandShowInWanWithOneDecimal() {
        // Up to 9999 the number is printed as is. 12345 becomes 1.2万 with one decimal, 20000 drops
        // the .0 to read 2万, and a negative count reads 0.
        assertEquals("9999", StringUtils.getClickCount(9999));
        assertEquals("1.2万", StringUtils.getClickCount(12345));
        assertEquals("2万", StringUtils.getClickCount(20000));
        assertEquals("0", StringUtils.getClickCount(-1));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // Parts compare as numbers: 10 > 9. Missing parts count as zero, so 2.0 equals 2.0.0.
        // 3.1.2 < 3.2 because 1 < 2 at the second part.
        assertTrue(PocoUtils.compareVersion("1.10", "1.9") > 0);
        assertEquals(0, PocoUtils.compareVersion("2.0", "2.0.0"));
        assertTrue(PocoUtils.compareVersion("3.1.2", "3.2") < 0);
    }

    @Test
    public void networkStateFollowsTheActiveConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetWorkHelper.checkNetState(context));
        assertEquals("wifi", NetWorkHelper.getNetworkType(context));

        // With no active network, the state is false and the type is "none".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetWorkHelper.checkNetState(context));
        assertEquals("none", NetWorkHelper.getNetworkType(context));
    }
}
