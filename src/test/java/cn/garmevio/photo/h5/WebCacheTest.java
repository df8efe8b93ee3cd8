/*
 * Exercises LocalCacheManager and WebCacheLoader, which keep a local copy of the web app and
 * record its state in the app_config preferences. The first test unpacks the package bundled in
 * the assets, checks its version is recorded and the first-start check turns false, then has the
 * loader serve the entry page from that copy and nothing for another URL. The second installs the
 * same package as a suggestion and checks that only the recommended version is recorded. The third
 * asks the stub server for start info and waits for the entry URL to be stored.
 */
package cn.garmevio.photo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebResourceResponse;

import cn.garmevio.photo.Screens;
import cn.garmevio.photo.TestServer;
import cn.garmevio.photo.webCache.LocalCacheManager;
import cn.garmevio.photo.webCache.WebCacheLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.lurencun.android.common.InputStreamUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local copy of the web app: unpacked from the app's assets on first start, then served to the WebView. */
@RunWith(RobolectricTestRunner.class)
public class WebCacheTest {

    @Test
    public void firstStartUnpacksTheWebAppAndServesItsEntryPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalCacheManager lm = new LocalCacheManager(context);
        // A fresh application has no unpacked copy, so the first-start check is true.
        assertTrue(lm.isNeedLoadCacheFromAssets());
        assertTrue(lm.dealWithPackageFromAssets());
        // After unpacking, packageVer holds the bundled package's version, and the first-start
        // check below turns false.
        assertEquals("1.0.31", context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getString("packageVer", ""));
        assertTrue(!lm.isNeedLoadCacheFromAssets());

        // updateWebCache is called after unpacking and before load, the order this test needs for
        // the entry page to be found.
        WebCacheLoader.getInstance().updateWebCache(context);
        WebResourceResponse page = WebCacheLoader.getInstance().load("https://m.photo-app.example/photo/app");
        assertEquals("text/html", page.getMimeType());
        assertTrue(InputStreamUtility.toString(page.getData()).contains("PocoWorld.webView.initFinish"));
        // A URL outside the cached app gives null instead of a response.
        assertNull(WebCacheLoader.getInstance().load("https://m.photo-app.example/other"));
    }

    @Test
    public void aSuggestedPackageWaitsAsTheRecommendedVersionInsteadOfReplacingTheLiveOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "suggested.zip");
        // dealWithPackage takes a file path, so the bundled zip is first copied out of the assets
        // into the cache directory.
        try (InputStream in = context.getAssets().open("photoapp.zip"); OutputStream out = new FileOutputStream(zip)) {
            in.transferTo(out);
        }
        // The false second argument installs the package as a suggestion: recommendVer is set and
        // packageVer is never written.
        assertTrue(new LocalCacheManager(context).dealWithPackage(zip.getPath(), false));
        SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        assertEquals("1.0.31", sp.getString("recommendVer", ""));
        assertFalse(sp.contains("packageVer"));
    }

    @Test
    public void theStartInfoIsAskedOfTheServerAndItsEntryKept() throws Exception {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // The request for start info in normal mode completes later, so the test waits until
        // enterUrl has been stored.
        new LocalCacheManager(context).downloadStartInfo("normal");
        Screens.await(() -> sp.contains("enterUrl"));
        assertEquals("https://m.photo-app.example/photo/app", sp.getString("enterUrl", ""));
    }
}
