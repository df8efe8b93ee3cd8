/*
 * Launches the discussion activity through instrumentation before each test and finishes it after,
 * so every test method works on a freshly started instance. setUp starts the activity, then looks
 * up its title, back, edit, emotion, send, list, empty and face views into fields. testIsNull
 * checks that each lookup found a view, while testActivity only keeps the screen up for three
 * seconds.
 */
package cn.garmevio.photo.test;

import android.content.Intent;
import android.os.SystemClock;
import android.test.InstrumentationTestCase;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.homepage.activity.DiscussWorksActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TestDiscussWorksActivity extends InstrumentationTestCase {
    TextView mTitle;
    DiscussWorksActivity testAct;
    ImageView mBack;
    EditText mEditText;
    private ImageButton  mEmodition;
    private TextView mSendBtn;
    private PullToRefreshListView mPullRefreshListView;
    private View mEmptyView;
    private LinearLayout faceView;

    @Override
    protected void tearDown() throws Exception {
        super. tearDown();
        // Finishing after super.tearDown closes the instance this test's setUp launched before the
        // next setUp starts another.
        testAct.finish();
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        Intent intent = new Intent ();
        intent.setClassName("cn.garmevio.photo", DiscussWorksActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivitySync blocks until the activity is created and started, so the findViewById
        // calls below run against its inflated layout.
        testAct = (DiscussWorksActivity)getInstrumentation().startActivitySync(intent);

        // findViewById returns null when the id is absent from the layout, which testIsNull
        // catches; a view of another type would instead fail here with ClassCastException.
        mTitle = (TextView)testAct.findViewById(R.id.title);
        mBack = (ImageView)testAct.findViewById(R.id.back);

        mEditText = (EditText)testAct.findViewById(R.id.poco_discuss_editview);
        mEmodition = (ImageButton )testAct.findViewById(R.id.poco_dicuss_emotion);
        mSendBtn = (TextView)testAct.findViewById(R.id.poco_dicuss_send);
        mPullRefreshListView = (PullToRefreshListView)testAct.findViewById(R.id.poco_reply_pull_listview);
        mEmptyView = testAct.findViewById(R.id.poco_content_null_include);
        faceView = (LinearLayout) testAct.findViewById(R.id.poco_send_face_layout);


    }

    public void testActivity() throws Exception{
        Log.v("testActivity", "test the Activity");
        // No assertion is made; the pause only leaves the launched screen visible before tearDown
        // finishes it.
        SystemClock.sleep(3000);
    }

    public void testIsNull() throws Exception{
        assertNotNull(mTitle);
        assertNotNull(mBack);
        assertNotNull(mEditText);
        assertNotNull(mEmodition);
        assertNotNull(mSendBtn);
        assertNotNull(mPullRefreshListView);
        assertNotNull(mEmptyView);
        assertNotNull(faceView);
    }

}
