/*
 * Checks how the single-field edit screen returns its value: an edited nickname is cut to 16
 * characters and then trimmed, an empty nickname is refused with a toast, and an empty summary is
 * returned as it is. The model's key sets which rule applies.
 */
package cn.garmevio.photo.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.EditorModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditNickNameActivityTest {

    /**
     * Opens the edit screen with an EditorModel whose key names the field and whose value fills
     * the box, under the extra name "editor_modle" spelled as it stands.
     */
    private static EditNickNameActivity open(String key, String value) {
        EditorModel model = new EditorModel();
        model.setKey(key);
        model.setValue(value);
        Intent intent = new Intent().putExtra("editor_modle", model);
        return Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
    }

    @Test
    public void editedNicknameIsCutTo16AndReturnedTrimmed() {
        EditNickNameActivity activity = open("昵称", "山野行者");
        EditText edit = activity.findViewById(R.id.poco_text_edit);
        assertEquals("山野行者", edit.getText().toString());
        // Two leading spaces plus 24 characters. The first 16 characters, spaces included, keep 14
        // once trimmed, which is the value expected below.
        edit.setText("  晨雾里的山谷与河流，还有远处的村庄  ");
        activity.findViewById(R.id.right_btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result travels in the "edit_value" extra with RESULT_OK.
        assertEquals("晨雾里的山谷与河流，还有远处", shadowOf(activity).getResultIntent().getStringExtra("edit_value"));
    }

    @Test
    public void emptyNicknameIsRefusedButEmptySummaryIsKept() {
        EditNickNameActivity nick = open("昵称", "山野行者");
        ((EditText) nick.findViewById(R.id.poco_text_edit)).setText("   ");
        nick.findViewById(R.id.right_btn).performClick();
        // A refused value keeps the screen open.
        assertFalse(nick.isFinishing());
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // The same empty input under a different key is accepted, so the emptiness rule applies to
        // the nickname only.
        EditNickNameActivity summary = open("简介", "用脚步丈量风景");
        ((EditText) summary.findViewById(R.id.poco_text_edit)).setText("");
        summary.findViewById(R.id.right_btn).performClick();
        assertTrue(summary.isFinishing());
        // The empty summary comes back as an empty string, not as a missing extra.
        assertEquals("", shadowOf(summary).getResultIntent().getStringExtra("edit_value"));
    }
}
