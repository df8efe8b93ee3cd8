/*
 * Starts the home page activity and looks up its right-hand button in setUp, then clicks that
 * button on the main thread after a three-second pause. tearDown finishes the activity after each
 * test.
 */
package cn.garmevio.photo.test;

import android.content.Intent;
import android.os.SystemClock;
import android.test.InstrumentationTestCase;
import android.util.Log;
import android.widget.ImageView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.homepage.activity.MyHomePageActivity;

public class TestMyHomePageActivity extends InstrumentationTestCase {

    ImageView more;
    MyHomePageActivity sample ;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        Intent intent = new Intent ();
        intent.setClassName("cn.garmevio.photo", MyHomePageActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sample = (MyHomePageActivity)getInstrumentation().startActivitySync(intent);

        // If this id is missing, more is null and the click in testActivity throws
        // NullPointerException on the main thread.
        more = (ImageView)sample.findViewById(R.id.right_btn);
    }

    @Override
    protected void tearDown() throws Exception {
        super. tearDown();
        sample.finish();
    }

    public void testActivity()throws Exception{
        Log.v("testActivity", "test the Activity");
        SystemClock.sleep(3000);
        // runOnMainSync runs the click on the UI thread and waits for it to return, because views
        // must be touched from the thread that owns them.
        getInstrumentation().runOnMainSync(new PerformClick(more));
    }

    /**
     * Wraps the button in a Runnable so its click can be handed to runOnMainSync.
     */
    private class PerformClick implements Runnable {
        ImageView btn;

        public PerformClick(ImageView imageView) {
            btn = imageView;
        }

        public void run() {
            btn.performClick();
        }
    }


}
