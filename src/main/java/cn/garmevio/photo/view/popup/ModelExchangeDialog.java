/*
 * Shows a full-screen, dimmed popup from which the user switches the app between a standard and a
 * test mode, and between release and test servers. The constructor inflates the menu, wires its
 * five buttons to this class, and installs a touch handler that dismisses the popup when a finger
 * lifts outside the panel. Every button click dismisses first and then routes by view id. Mode
 * choices persist through AppStandModelConfig and then tell the listener, server choices only tell
 * the listener, and each choice shows a short toast.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.utils.ToastUtil;

public class ModelExchangeDialog extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    private ModelChangeListener mListener;

    /**
     * Callback the host implements. setReleaseServer receives true for the release server and
     * false for the test server; setStandModler receives true for standard mode and false for test
     * mode.
     */
    public interface ModelChangeListener{
        void setReleaseServer(boolean isOnLine);
        void setStandModler(boolean isStand);
    }

    public ModelExchangeDialog(Context context,ModelChangeListener listener) {
        super(context);
        mListener = listener;
        mContext = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.exchange_model_menu_layout,null,false);
        initView(view);
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 0x66000000 is black with alpha 0x66 (102 of 255, about 40%), so the screen behind shows
        // through dimmed.
        this.setBackgroundDrawable(new ColorDrawable(0x66000000));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel bounds are read on every touch rather than cached, so they follow
                // wherever the panel has been laid out.
                int topBound = view.findViewById(R.id.poco_window).getTop();
                int bottomBound = view.findViewById(R.id.poco_window).getBottom();
                int leftBound = view.findViewById(R.id.poco_window).getLeft();
                int rightBound = view.findViewById(R.id.poco_window).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                // Only the finger lift is tested, so a gesture that starts inside the panel but
                // ends outside it still dismisses.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < topBound || y > bottomBound || x < leftBound || x > rightBound) {
                        dismiss();
                    }
                }

                // Returning true consumes every touch that reaches the root view, including ones
                // inside the panel that no child handled.
                return true;
            }
        });
    }

    private void initView(View view) {
        view.findViewById(R.id.model_stand).setOnClickListener(this);
        view.findViewById(R.id.model_test).setOnClickListener(this);
        view.findViewById(R.id.model_cancel).setOnClickListener(this);
        view.findViewById(R.id.server_release).setOnClickListener(this);
        view.findViewById(R.id.server_test).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the popup for every id, including cancel and any id
        // not listed below.
        dismiss();
        switch (v.getId()){
            case R.id.model_stand:
                setStandModel();
                break;
            case R.id.model_test:
                setTestModel();
                break;
            case R.id.model_cancel:
                ToastUtil.getInstance().showShort("取消");
                break;
            case R.id.server_release:
                setReleaseServer();
                break;
            case R.id.server_test:
                setTestServer();
                break;
        }
    }

    private void setTestServer() {
        mListener.setReleaseServer(false);
        ToastUtil.getInstance().showShort("测试机环境，请重新登录");
    }

    private void setReleaseServer() {
        mListener.setReleaseServer(true);
        ToastUtil.getInstance().showShort("正式机环境，请重新登录");
    }

    private void setTestModel() {
        // The mode is written to config before the listener is told, so a listener that reads the
        // config sees the new value.
        new AppStandModelConfig().setStandModel(false);
        mListener.setStandModler(false);
        ToastUtil.getInstance().showShort("测试模式开启");
    }

    private void setStandModel() {
        new AppStandModelConfig().setStandModel(true);
        mListener.setStandModler(true);
        ToastUtil.getInstance().showShort("正常模式开启");
    }

}
