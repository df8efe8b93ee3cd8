/*
 * Feeds JSON response bodies to the app's parsers and checks the envelope they read: a code, a
 * message and a data part. ParseBase.genericFromJson maps the whole envelope through a Gson
 * TypeToken, while CompParse, BackParse and SimpleParse each return their own result type. The
 * cases are a success code with a list, a server error code with no data, and bodies that are
 * empty, null, cut off or not JSON, where the parsers give null, an empty list or an empty string.
 */
package cn.garmevio.photo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.model.competition.list.CompetitionSet;
import cn.garmevio.photo.data.model.login.LoginBackBean;
import cn.garmevio.photo.data.parse.BackParse;
import cn.garmevio.photo.data.parse.CompParse;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.data.parse.base.ParseBase;

@RunWith(RobolectricTestRunner.class)
public class ParseEnvelopeTest {

    @Test
    public void successEnvelopeGivesCodeAndData() {
        // The snake_case keys has_more, time_point and list are read back through isHasMore,
        // getTimePoint and getList; each list item becomes a LoginBackBean with only photo filled.
        String body = "{\"code\":10000,\"message\":\"ok\",\"data\":{\"has_more\":true,\"total\":2,"
                + "\"time_point\":\"t1\",\"list\":[{\"photo\":\"a.jpg\"},{\"photo\":\"b.jpg\"}]}}";
        // The anonymous TypeToken subclass keeps the nested generic types at runtime, so Gson
        // builds LoginBackBean items instead of plain maps.
        BaseDataListSet<BaseDataListData<LoginBackBean>> set = ParseBase.genericFromJson(body,
                new TypeToken<BaseDataListSet<BaseDataListData<LoginBackBean>>>() {}.getType());
        assertEquals(NetWarnMsg.SUCCESS, set.getCode());
        assertEquals("b.jpg", set.getData().getList().get(1).photo);
        assertEquals("t1", set.getData().getTimePoint());
        assertTrue(set.getData().isHasMore());

        CompetitionSet comps = CompParse.parseJson(
                "{\"code\":10000,\"data\":{\"has_more\":true,\"list\":[{},{}]}}");
        assertEquals(2, comps.getList().size());
        assertEquals(1, BackParse.parseJSON("{\"code\":10000,\"data\":[{\"photo\":\"c.jpg\"}]}").size());
    }

    @Test
    public void serverErrorKeepsCodeAndMessageAndHasNoData() {
        String body = "{\"code\":45001,\"message\":\"token expired\"}";
        SimpleSet set = SimpleParse.parseJson(body);
        assertEquals(45001, set.getCode());
        assertEquals("token expired", set.getMessage());
        // With no data key the root data comes back as the empty string, not null.
        assertEquals("", ParseBase.getRootData(body));
        assertTrue(BackParse.parseJSON(body).isEmpty());
    }

    @Test
    public void emptyAndBrokenBodiesGiveNothing() {
        assertNull(SimpleParse.parseJson(""));
        assertNull(CompParse.parseJson(null));
        assertEquals("", ParseBase.getRootData(""));

        assertNull(SimpleParse.parseJson("{\"code\":"));
        assertNull(SimpleParse.parseJson("<html>502</html>"));
        // A body cut off right after "data": also gives the empty string, so callers of
        // getRootData check one value for both missing and broken data.
        assertEquals("", ParseBase.getRootData("{\"code\":10000,\"data\":"));
        assertTrue(BackParse.parseJSON("not json").isEmpty());
    }
}
