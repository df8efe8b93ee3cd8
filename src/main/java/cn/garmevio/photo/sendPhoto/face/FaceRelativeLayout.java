/*
 * Each of the three constructors runs init, which adds a FaceLinearLayout filling the whole layout
 * and relays its picks and deletes to the listener given to setOnCorpusSelectedListener. The
 * listener is read only when an event fires, so it can be set after construction; while it is
 * null, events are dropped.
 */
package cn.garmevio.photo.sendPhoto.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.garmevio.photo.data.model.send.ChatEmoji;
import cn.garmevio.photo.view.face.FaceLinearLayout;

/**
 * The emoji panel of the older comment and send screens: it holds the app's emoji grid
 * (FaceLinearLayout) and tells its listener which emoji was picked or that delete was pressed.
 */
public class FaceRelativeLayout extends RelativeLayout {

    /**
     * Callers implement this narrower interface, which carries only the emoji picked and a delete
     * press.
     */
    public interface OnCorpusSelectedListener {
        void onCorpusSelected(ChatEmoji emoji);

        void onCorpusDeleted();
    }

    private OnCorpusSelectedListener mListener;

    public FaceRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        FaceLinearLayout panel = new FaceLinearLayout(context);
        panel.setOnCorpusSelectedListener(new FaceLinearLayout.OnCorpusSelectedListener() {
            @Override
            public void onCorpusSelected(ChatEmoji emoji) {
                if (mListener != null) {
                    mListener.onCorpusSelected(emoji);
                }
            }

            // The panel's send event is not passed on, since OnCorpusSelectedListener has no
            // method for it.
            @Override
            public void onCorpusSend() {
            }

            @Override
            public void onCorpusDeleted() {
                if (mListener != null) {
                    mListener.onCorpusDeleted();
                }
            }
        });
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        mListener = listener;
    }
}
