/*
 * Drives the older profile editors under Robolectric. The province list starts the city list for a
 * result, and the CityBean the city list returns is handed back through the province screen. The
 * text editor returns whatever was typed in its field. Each test plays the screen hand-offs by
 * hand: it captures the started intent from the activity shadow, builds the next screen from that
 * intent, clicks, and then feeds the result back.
 */
package cn.garmevio.photo.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.homepage.CityBean;
import cn.garmevio.photo.homepage.EditorModelTag;
import cn.garmevio.photo.homepage.activity.EditAddressCityActivity;
import cn.garmevio.photo.homepage.activity.EditAddressProvinceActivity;
import cn.garmevio.photo.homepage.activity.EditorOpertionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The older profile editors: the address pickers and the text editor. */
@RunWith(RobolectricTestRunner.class)
public class HomepageEditScreensTest {

    /**
     * Gives the list a fixed 480 by 2000 layout so its rows have a sized parent, then asks the
     * adapter for a fresh row at that position and returns the row's item_name child, which
     * callers read as a TextView or click.
     */
    private static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.item_name);
    }

    @Test
    public void provincePickOpensItsCitiesAndTheCityGoesBack() throws Exception {
        ActivityController<EditAddressProvinceActivity> controller =
                Robolectric.buildActivity(EditAddressProvinceActivity.class, new Intent()).setup();
        EditAddressProvinceActivity province = controller.get();
        final ListView provinces = province.findViewById(R.id.address_listView);
        // The province list fills asynchronously, so the test waits for rows before checking that
        // the seed gives exactly three.
        await(() -> provinces.getAdapter().getCount() > 0);
        assertEquals(3, provinces.getAdapter().getCount());

        View shanghai = row(provinces, 1);
        assertEquals("上海", ((TextView) shanghai).getText().toString());
        shanghai.performClick();
        // The click leaves the province screen open and starts the city picker for a result; the
        // intent is kept so it can be replayed to receiveResult.
        ShadowActivity.IntentForResult cityStart = shadowOf(province).getNextStartedActivityForResult();
        assertEquals(EditAddressCityActivity.class.getName(), cityStart.intent.getComponent().getClassName());

        EditAddressCityActivity city =
                Robolectric.buildActivity(EditAddressCityActivity.class, cityStart.intent).setup().get();
        final ListView cities = city.findViewById(R.id.address_listView);
        await(() -> cities.getAdapter().getCount() > 0);
        row(cities, 1).performClick();
        Intent picked = shadowOf(city).getResultIntent();
        assertEquals("徐汇区", ((CityBean) picked.getSerializableExtra("city_name")).getName());

        // Replaying the city result must finish the province screen and pass the same bean on
        // under city_name; its id is checked rather than its name.
        shadowOf(province).receiveResult(cityStart.intent, Activity.RESULT_OK, picked);
        assertTrue(province.isFinishing());
        assertEquals(3104, ((CityBean) shadowOf(province).getResultIntent()
                .getSerializableExtra("city_name")).getId());
    }

    @Test
    public void nicknameEditorReturnsTheEditedValue() {
        EditorModelTag tag = new EditorModelTag();
        tag.setKey("昵称");
        tag.setValue("老王");
        // The tag travels under the key editor_modle, spelled as the editor reads it, and the
        // editor prefills its field from the tag's value.
        Intent intent = new Intent().putExtra("editor_modle", tag);
        EditorOpertionActivity editor = Robolectric.buildActivity(EditorOpertionActivity.class, intent).setup().get();
        TextView edit = editor.findViewById(R.id.poco_text_edit);
        assertEquals("老王", edit.getText().toString());

        edit.setText("小王");
        // The right button is expected to set RESULT_OK and put the field's current text, not the
        // prefilled value, under edit_value.
        editor.findViewById(R.id.right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("小王", shadowOf(editor).getResultIntent().getStringExtra("edit_value"));
    }
}
