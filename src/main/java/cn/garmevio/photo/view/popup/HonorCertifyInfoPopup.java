/*
 * Popup built on BasePopupWindow that shows certification text in a scrollable view, with a close
 * icon that dismisses it.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;

import razerdp.basepopup.BasePopupWindow;

public class HonorCertifyInfoPopup extends BasePopupWindow implements PopupWindow.OnDismissListener{

    private  TextView mTvContent;

    /**
     * 适配Context
     *
     * @param context
     */
    public HonorCertifyInfoPopup(Context context) {
        super(context);
    }

    public void setText(String text){
        // mTvContent is set only in onCreateContentView, so it is null and this call fails until
        // that method has run.
        mTvContent.setText(text);
    }

    @Override
    public View onCreateContentView() {
        View root =  createPopupById(R.layout.popup_honor_certify_info);

        mTvContent = root.findViewById(R.id.tv_certify_info);
        // Lets text longer than the view scroll inside it instead of being cut off.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        root.findViewById(R.id.iv_popup_certify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();
            }
        });
        return root;
    }
}
