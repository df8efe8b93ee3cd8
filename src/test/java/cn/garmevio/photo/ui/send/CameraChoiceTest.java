/*
 * Tests the camera choice screens: a brand list, a model list started from a tapped brand, and a
 * search by brand pinyin, all fed from the camera config file the stub server serves. Before each
 * test the parsed camera list held in ShottingToolManager is cleared, the server is started, the
 * config factory fetches the camera file and the test waits until that file has content. A choice
 * comes back as a CameraBean in the result intent. The first test also hands the model screen's
 * result to the brand screen and checks that the brand screen finishes with the same camera.
 */
package cn.garmevio.photo.ui.send;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static cn.garmevio.photo.Screens.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.base.config.ConfigFileName;
import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.data.model.send.ShottingToolBrand;
import cn.garmevio.photo.ui.send.fruzzysearch.SortModel;
import cn.garmevio.photo.ui.send.utils.ShottingToolManager;
import cn.garmevio.photo.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraChoiceTest {

    private Application app;

    @Before
    public void cameraListFetched() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The parsed camera list is JVM-wide: an earlier test's copy would pass the wait for this test's read.
        ReflectionHelpers.setStaticField(ShottingToolManager.class, "cameraJson", null);
        TestServer.start();
        // The fetch writes the file later, so the file length below is the only sign that it has
        // arrived.
        new ConfigFileFactory.Builder(app).setWhichConfigFile(ConfigFileFactory.WHICH_CAMERA).build().updateConfigFile();
        // The cache directory path and "config" are joined as strings with no separator added
        // here.
        File config = new File(StorageUtils.getCacheDirectory(app) + "config", ConfigFileName.SD_CAMERA_FILENAME);
        // Waiting on the file's length, not on its existence, keeps the test from reading a file
        // that is still empty.
        await(() -> config.length() > 0);
    }

    @Test
    public void aBrandThenAModelIsTheChosenCamera() throws Exception {
        ShottingToolActivity tools = Robolectric.buildActivity(ShottingToolActivity.class).setup().get();
        ListView list = tools.findViewById(R.id.poco_shotting_tool_lv);
        // Rows fill once the list is parsed; more than 3 rows is taken as the sign that loading
        // has finished.
        await(() -> list.getAdapter().getCount() > 3);
        int nikon = -1;
        // The list mixes other row types with ShottingToolBrand rows, so the instanceof check
        // skips them; the loop keeps the last row whose Chinese brand is 尼康, and nikon stays -1 if
        // there is none.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ShottingToolBrand && "尼康".equals(((ShottingToolBrand) item).getBrand_cn())) {
                nikon = i;
            }
        }
        // Tapping the brand starts the model screen; its intent is taken so that screen can be
        // built with the extras the brand screen put in.
        list.performItemClick(null, nikon, nikon);
        Intent toModels = shadowOf(tools).getNextStartedActivity();

        CameraTypeActivity models = Robolectric.buildActivity(CameraTypeActivity.class, toModels).setup().get();
        ListView modelList = models.findViewById(R.id.poco_listview);
        // Nikon has two models, and row 1 is Z7, which comes back with brand id 2 and type id 202.
        assertEquals(2, modelList.getAdapter().getCount());
        modelList.performItemClick(null, 1, 1);
        ShadowActivity shadowModels = shadowOf(models);
        CameraBean chosen = (CameraBean) shadowModels.getResultIntent().getSerializableExtra(CameraTypeActivity.OUT_CAMERA_INFO);
        assertEquals("Z7", chosen.getType());
        assertEquals("Nikon", chosen.getBrand_en());
        assertEquals(2, chosen.getBrand_id());
        assertEquals(202, chosen.getType_id());

        // The brand screen must pass the model's result on as its own RESULT_OK answer.
        shadowOf(tools).receiveResult(toModels, Activity.RESULT_OK, shadowModels.getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(tools).getResultCode());
        assertEquals("Z7", ((CameraBean) shadowOf(tools).getResultIntent()
                .getSerializableExtra(CameraTypeActivity.OUT_CAMERA_INFO)).getType());
    }

    @Test
    public void theSearchFindsModelsByPinyinOfTheBrand() throws Exception {
        // Building the brand screen is what starts parsing the camera list; the search screen
        // reads the parsed list, so the test waits for it first.
        Robolectric.buildActivity(ShottingToolActivity.class).setup();
        await(() -> cn.garmevio.photo.ui.send.utils.ShottingToolManager.getCameraJson() != null);
        ShottingToolSearchActivity search = Robolectric.buildActivity(ShottingToolSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.poco_search_edit)).setText("jia");
        search.findViewById(R.id.poco_search_btn).performClick();
        ListView results = search.findViewById(R.id.poco_search_history);
        // The pinyin jia matches 佳能, whose two models are listed.
        await(() -> results.getAdapter().getCount() == 2);
        assertEquals("佳能", ((SortModel) results.getAdapter().getItem(0)).brand_cn);

        // The model picked from the results comes back with its brand's and its own id.
        results.performItemClick(null, 0, 0);
        CameraBean picked = (CameraBean) shadowOf(search).getResultIntent()
                .getSerializableExtra(ShottingToolSearchActivity.OUT_CAMERA_INFO);
        assertEquals(1, picked.getBrand_id());
        // The order of the two Canon models isn't fixed here: EOS R5 must carry type id 102, and
        // the other model 101.
        assertEquals("EOS R5".equals(picked.getType()) ? 102 : 101, picked.getType_id());
    }

    @Test
    public void aLeadingSpaceListsOnlyTheMatchingModels() throws Exception {
        Robolectric.buildActivity(ShottingToolActivity.class).setup();
        await(() -> ShottingToolManager.getCameraJson() != null);
        ShottingToolSearchActivity search = Robolectric.buildActivity(ShottingToolSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.poco_search_edit)).setText(" jia");
        search.findViewById(R.id.poco_search_btn).performClick();
        ListView results = search.findViewById(R.id.poco_search_history);
        // Waits for the first result, then expects the same two models as the plain search, so the
        // leading space must not change the match.
        await(() -> results.getAdapter().getCount() > 0);
        assertEquals(2, results.getAdapter().getCount());
    }
}
