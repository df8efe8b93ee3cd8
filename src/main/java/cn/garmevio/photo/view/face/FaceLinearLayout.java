/*
 * An emoji panel for a keyboard-switching panel layout: a grid of emoji characters above a bar
 * with delete and send buttons. Clicking an emoji inserts its character into the attached EditText
 * at the cursor and then tells the listener. Delete removes one code point before the cursor and
 * then tells the listener, and send only tells the listener. The EditText and listener can be
 * attached after construction, because every click checks them for null.
 */
package cn.garmevio.photo.view.face;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.garmevio.photo.data.model.send.ChatEmoji;

import java.util.List;

/**
 * 表情面板（随键盘切换）：点表情插入输入框并回调，底部有删除和发送
 */
public class FaceLinearLayout extends KPSwitchPanelLinearLayout {

    public interface OnCorpusSelectedListener {
        void onCorpusSelected(ChatEmoji emoji);

        void onCorpusSend();

        void onCorpusDeleted();
    }

    private EditText mEditText;
    private OnCorpusSelectedListener mListener;
    private GridView mGridView;

    public FaceLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public FaceLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaceLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors call this, so the grid and the button bar exist as soon as the view
     * is created.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        // If the table is not loaded yet, this reads emoji.json on the thread that constructs the
        // view.
        final List<ChatEmoji> emojis = FaceConversionUtil.getInstace().getEmojis(context);
        // characters is built in the same order as emojis, so one grid position indexes both.
        String[] characters = new String[emojis.size()];
        for (int i = 0; i < characters.length; i++) {
            characters[i] = emojis.get(i).getCharacter();
        }
        mGridView = new GridView(context);
        mGridView.setNumColumns(8);
        mGridView.setGravity(Gravity.CENTER);
        // Uses the platform one-line list item layout, whose root is a TextView; the cast in
        // getView relies on that.
        mGridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, characters) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                // 22 is in scaled pixels, because setTextSize(float) uses sp.
                view.setTextSize(22);
                return view;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatEmoji emoji = emojis.get(position);
                if (mEditText != null) {
                    // getSelectionStart() returns -1 when there is no cursor, so it is clamped to
                    // 0 and the emoji goes at the start. With a range selected, the emoji is
                    // inserted at the range start without replacing the range.
                    int start = Math.max(0, mEditText.getSelectionStart());
                    mEditText.getText().insert(start, emoji.getCharacter());
                }
                if (mListener != null) {
                    mListener.onCorpusSelected(emoji);
                }
            }
        });
        // A height of 0 with weight 1 lets the grid take all the height left over after the button
        // bar.
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        TextView delete = button(context, "删除");
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified even when nothing was deleted.
                deleteBeforeCursor();
                if (mListener != null) {
                    mListener.onCorpusDeleted();
                }
            }
        });
        TextView send = button(context, "发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCorpusSend();
                }
            }
        });
        bar.addView(delete);
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#333333"));
        // 12 dp on the left and right and half of that on top and bottom, truncated to whole
        // pixels.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        return button;
    }

    /**
     * 删除光标前的一个字符（表情按码点整体删除）
     */
    private void deleteBeforeCursor() {
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        // Uses the selection start, so with a range selected only the code point before it is
        // removed.
        int end = mEditText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        // Steps back one code point rather than one char, so a surrogate-pair emoji is removed
        // whole: in "a😀" with the cursor at 3, start becomes 1.
        int start = Character.offsetByCodePoints(text, end, -1);
        text.delete(start, end);
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        mListener = listener;
    }
}
