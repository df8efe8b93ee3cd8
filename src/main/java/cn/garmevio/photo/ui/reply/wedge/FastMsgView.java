/*
 * A quick-reply panel that shows up to five randomly chosen canned messages and copies the one
 * tapped into an attached EditText. At construction it creates a StaticHandler, gives it to a
 * FastMsgViewModel and asks for messages from the cache. When the handler receives the list,
 * setMsg stores it as the pool and fills the five text views. The refresh icon draws a new set
 * from that same pool.
 */
package cn.garmevio.photo.ui.reply.wedge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.FastMsgViewModel;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * 快速回复消息弹窗
 */

public class FastMsgView extends FrameLayout implements View.OnClickListener {

    private TextView tvMsg1, tvMsg2, tvMsg3, tvMsg4, tvMsg5;
    private TextView[] textViews;
    private ImageView ivRefresh;
    /**
     * Created in initView on the thread that builds the view, which is normally the UI thread, so
     * the view model's results are handled there.
     */
    public StaticHandler mHandler;

    private EditText mEtContainer;
    /**
     * The full pool that refresh draws from. It stays null until the first successful result
     * arrives.
     */
    private List<String> msgs;

    private FastMsgViewModel fastMsgViewModel;

    public FastMsgView(Context context) {
        this(context, null);
    }

    public FastMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.popup_fast_reply_msg, this);
        tvMsg1 = (TextView) findViewById(R.id.tv_msg_1);
        tvMsg2 = (TextView) findViewById(R.id.tv_msg_2);
        tvMsg3 = (TextView) findViewById(R.id.tv_msg_3);
        tvMsg4 = (TextView) findViewById(R.id.tv_msg_4);
        tvMsg5 = (TextView) findViewById(R.id.tv_msg_5);
        tvMsg1.setOnClickListener(this);
        tvMsg2.setOnClickListener(this);
        tvMsg3.setOnClickListener(this);
        tvMsg4.setOnClickListener(this);
        tvMsg5.setOnClickListener(this);
        textViews = new TextView[]{tvMsg1, tvMsg2, tvMsg3, tvMsg4, tvMsg5};
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(this);

        // The handler must exist before the view model is built, because the view model posts its
        // cache result to it.
        mHandler = new StaticHandler(this);
        fastMsgViewModel = new FastMsgViewModel(mHandler);
        fastMsgViewModel.fetchComments(BaseCommonViewModel.FROM_CACHE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_msg_1:
            case R.id.tv_msg_2:
            case R.id.tv_msg_3:
            case R.id.tv_msg_4:
            case R.id.tv_msg_5:
                // The tag was set in randomMsg to the same text. setEditText must have been called
                // first, or mEtContainer is still null here.
                String content = (String) v.getTag();
                mEtContainer.setText(content);
                break;
            case R.id.iv_refresh:
                // Before any messages arrive, msgs is null and randomMsg returns without changing
                // anything.
                randomMsg(msgs);
                break;
        }
    }

    public void setEditText(EditText editText) {
        mEtContainer = editText;
    }

    public void setMsg(List<String> msg) {
        msgs = msg;
        randomMsg(msgs);
    }

    public void randomMsg(List<String> msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        // pick up to five distinct messages; fewer if the source has fewer distinct entries
        int count = Math.min(5, new HashSet<>(msg).size());
        Random random = new Random();
        List<String> list = new ArrayList<>();
        // The loop always ends because count never exceeds the number of distinct entries. For
        // ["a","a","b"], count is 2 and the loop stops once both "a" and "b" are picked.
        while (list.size() < count) {
            int pos = random.nextInt(msg.size());
            if (!list.contains(msg.get(pos))) {
                list.add(msg.get(pos));
            }
        }

        // Only the first list.size() views are refilled. With two distinct messages, views three
        // to five keep whatever text they had before.
        for (int i = 0; i < list.size(); i++) {
            String text = list.get(i);
            textViews[i].setTag(text);
            textViews[i].setText(text);
        }
    }

    /**
     * Holds the view only weakly, so a pending message does not keep a detached panel alive.
     * Messages that arrive after the view has been collected are dropped.
     */
    private static class StaticHandler extends Handler{
        private WeakReference<FastMsgView> reference;
        public StaticHandler(FastMsgView v) {
            reference = new WeakReference<>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FastMsgView fastMsgView = reference.get();
            if(fastMsgView == null){
                return;
            }
            switch (msg.what){
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    // The success payload is expected to be a List<String>, and setMsg replaces
                    // the whole pool with it.
                    fastMsgView.setMsg((List<String>) msg.obj);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    ToastUtil.getInstance().showShort("加载失败，请检查网络！");
                    break;
            }
        }
    }
}
