/*
 * Follows a student who opens school 301 with the certificate check flag set. The certificate
 * appears in a popup window, and signing it marks his school_students row accepted and shows the
 * share buttons. Pressing share starts ShareSchoolCertifyActivity, and the test builds that screen
 * from the started intent to check the number and the drawn card picture. Signing changes the
 * store, so unsign resets accepted_status after the test.
 */
package cn.garmevio.photo.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.Screens;
import cn.garmevio.photo.ui.school.activity.PrivateSchoolActivity;
import cn.garmevio.photo.ui.school.activity.ShareSchoolCertifyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.StubServer;

/** A student who opens his school from a link is shown his certificate to sign, then shares it. */
@RunWith(RobolectricTestRunner.class)
public class SchoolCertifyTest {

    /** The store lives once per JVM: a later opening of the school would find the certificate signed. */
    @After
    public void unsign() {
        // Resets the same row, student_id 401, that the sign step writes to.
        StubServer.store().find("school_students", "student_id", "401").addProperty("accepted_status", "");
    }

    @Test
    public void studentSignsHisCertificateAndSharesIt() {
        SchoolTestSupport.startAs(SchoolTestSupport.STUDENT);
        Intent intent = new Intent().putExtra(PrivateSchoolActivity.IN_SCHOOL_ID, 301)
                .putExtra(PrivateSchoolActivity.IS_CHECK_SCHOOL_CERTIFY, true);
        PrivateSchoolActivity school = Robolectric.buildActivity(PrivateSchoolActivity.class, intent).setup().get();
        Screens.idle(1, 2000);

        // The certificate card is the content of the latest popup window the application showed,
        // so it is reached without a reference from the activity.
        View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("No.1", ((TextView) card.findViewById(R.id.tv_certify_num)).getText().toString());
        // Signing must write accepted to the row and make the button container visible.
        card.findViewById(R.id.btn_sign).performClick();
        Screens.idle(1, 2000);
        assertEquals("accepted", Store.str(StubServer.store().find("school_students", "student_id", "401"), "accepted_status"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.llt_btn_container).getVisibility());

        card.findViewById(R.id.btn_share).performClick();
        // The share screen is built from the intent the school activity started, so the
        // certificate number reaches it through that intent.
        Intent share = shadowOf(school).getNextStartedActivity();
        ShareSchoolCertifyActivity shareScreen = Robolectric.buildActivity(ShareSchoolCertifyActivity.class, share).setup().get();
        assertEquals("No.1", ((TextView) shareScreen.findViewById(R.id.tv_certify_num)).getText().toString());

        // 200 ms after it is filled, the certificate's views are drawn into the card, 72:87 in the room above the tips.
        Screens.idle(2, 300);
        // After drawing, the content layout is gone and the picture replaces it. Its drawable is
        // taller than half the view, the view is taller than the tips, and its width is 72/87 of
        // its height to within one pixel, for example 870 high gives 720 wide.
        ImageView picture = shareScreen.findViewById(R.id.iv_card);
        assertEquals(View.GONE, shareScreen.findViewById(R.id.rlt_certify_content).getVisibility());
        assertTrue(picture.getDrawable().getIntrinsicHeight() > picture.getHeight() / 2);
        assertTrue(picture.getHeight() > shareScreen.findViewById(R.id.tv_tips).getHeight());
        assertEquals(picture.getHeight() * 72 / 87, picture.getWidth(), 1);
    }
}
