/*
 * Launches the photo viewer with an intent carrying a sample blog item and a user id, both built
 * in setUp. The item holds five original URLs and five thumbnail URLs, with entry i of each list
 * naming the same photo. After launch, setUp collects the pager, title, back and more buttons,
 * reply, vote and group buttons, and top and bottom bars. testIsNull asserts each of those was
 * found, and testActivity only pauses. tearDown finishes the activity.
 */
package cn.garmevio.photo.test;

import android.content.Intent;
import android.os.SystemClock;
import android.test.InstrumentationTestCase;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.attention.BlogNetInfomation;
import cn.garmevio.photo.cursor.view.HackyViewPager;
import cn.garmevio.photo.cursor.window.ExifPopup;
import cn.garmevio.photo.cursor.window.ReportPopup;
import cn.garmevio.photo.cursor.window.SharePopup;
import cn.garmevio.photo.cursor.window.TitlePopup;
import cn.garmevio.photo.viewPhoto.ViewPagerActivity;

import java.util.ArrayList;

public class TestViewPagerActivity extends InstrumentationTestCase {
    private ExifPopup exifPopup;
    private SharePopup sharePopup;
    private ReportPopup reportPopup;
    private TitlePopup titlePopup;
    private ImageButton mReplyBtn, mVoteBtn, mGroupBtn, mBackBtn;
    private ImageView mMoreBtn;
    private HackyViewPager mViewPager;
    private TextView mNumberTv;
    private RelativeLayout mTopBar,mBottomBar;
    ViewPagerActivity testAct;
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        testAct.finish();
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        Intent intent = new Intent ();
        intent.setClassName("cn.garmevio.photo", ViewPagerActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //启动activity需要传的参数
        BlogNetInfomation item_blog=new BlogNetInfomation();
        // These fixed ids and the time are stored on the item and reach the activity inside the
        // item_blog extra put below.
        item_blog.setActId(35662474);
        item_blog.setUserId(54355835);
        item_blog.setNickname("示例摄影师");
        item_blog.setTime(1437026220);
        item_blog.setAvatar("http://avatar.example/5435/54355835_64.jpg?20150717");

        ArrayList<String> photosOriginUrls=new ArrayList();
        photosOriginUrls.add("http://images.example/mypoco/myphoto/20150716/13/5435583520150716135450089.jpg?801x1024_120");
        photosOriginUrls.add("http://images.example/mypoco/myphoto/20150716/13/543558352015071613551001.jpg?801x1024_120");
        photosOriginUrls.add("http://images.example/mypoco/myphoto/20150716/13/5435583520150716135527015.jpg?1024x655_120");
        photosOriginUrls.add("http://images.example/mypoco/myphoto/20150716/13/5435583520150716135557012.jpg?801x1024_120");
        photosOriginUrls.add("http://images.example/mypoco/myphoto/20150716/13/5435583520150716135435074.jpg?750x349_120");
        item_blog.setPhotosOriginUrls(photosOriginUrls);

        // This list parallels the originals in the same order, each file name carrying a _165
        // suffix, so the two lists must stay the same length.
        ArrayList<String> photosThumsUrls=new ArrayList();
        photosThumsUrls.add("http://images.example/mypoco/myphoto/20150716/13/5435583520150716135450089_165.jpg?801x1024_120");
        photosThumsUrls.add("http://images.example/mypoco/myphoto/20150716/13/543558352015071613551001_165.jpg?801x1024_120");
        photosThumsUrls.add("http://images.example/mypoco/myphoto/20150716/13/5435583520150716135527015_165.jpg?1024x655_120");
        photosThumsUrls.add("http://images.example/mypoco/myphoto/20150716/13/5435583520150716135557012_165.jpg?801x1024_120");
        photosThumsUrls.add("http://images.example/mypoco/myphoto/20150716/13/5435583520150716135435074_165.jpg?750x349_120");
        item_blog.setPhotosThumsUrls(photosThumsUrls);
        item_blog.setLiked(false);
        // This putExtra overload only compiles because BlogNetInfomation is Serializable or
        // Parcelable. The key item_blog is the name the extra travels under.
        intent.putExtra("item_blog",item_blog);
        int user_id=39889418;
        // This is passed as an int extra, separate from the user id stored on the item, and its
        // value differs from that one.
        intent.putExtra("user_id",user_id);

        // The launch blocks until the activity has started, so the layout lookups below see its
        // views.
        testAct = (ViewPagerActivity)getInstrumentation().startActivitySync(intent);
        // A missing id yields null rather than an exception here, which testIsNull then reports
        // for that field.
        mViewPager = (HackyViewPager)testAct.findViewById(R.id.viewpager);
        mNumberTv = (TextView)testAct.findViewById(R.id.title_tv);
        //返回键
        mBackBtn = (ImageButton)testAct.findViewById(R.id.left_btn);
        mMoreBtn = (ImageView)testAct.findViewById(R.id.right_btn);


        mReplyBtn = (ImageButton)testAct.findViewById(R.id.replyBtn);
        mVoteBtn = (ImageButton)testAct.findViewById(R.id.voteBtn);
        mGroupBtn = (ImageButton)testAct.findViewById(R.id.groupBtn);

        mTopBar=(RelativeLayout)testAct.findViewById(R.id.topbar);
        mBottomBar=(RelativeLayout)testAct.findViewById(R.id.bottombar);

    }

    public void testActivity() throws Exception{
        Log.v("testActivity", "test the Activity");
        // Only keeps the viewer on screen for three seconds before tearDown; nothing is asserted.
        SystemClock.sleep(3000);
    }

    public void testIsNull() throws Exception{
        // Each assertion fails if setUp's lookup for that view returned null.
        assertNotNull(mViewPager);
        assertNotNull(mNumberTv);
        assertNotNull(mBackBtn);
        assertNotNull(mMoreBtn);
        assertNotNull(mReplyBtn);
        assertNotNull(mVoteBtn);
        assertNotNull(mGroupBtn);
        assertNotNull(mTopBar);
        assertNotNull(mBottomBar);
    }


}
