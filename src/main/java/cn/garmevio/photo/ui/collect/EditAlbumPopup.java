/*
 * Bottom popup for renaming an existing album: the caller sets the album's topic id and its
 * current title, then calls show. The field opens filled with the current title and fully
 * selected. On confirm, the new name, the id, the user id and the access token go to
 * EditAlbumViewModel together with the app's shared request queue. The caller's Handler is handed
 * to the view model, which uses it to report the outcome of the edit.
 */
package cn.garmevio.photo.ui.collect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.collect.viewmodel.EditAlbumViewModel;
import cn.garmevio.photo.ui.login.LoginManager;

public class EditAlbumPopup extends PopupWindow implements View.OnClickListener{

    public static final int MAX_LENGTH = 16;

    private Context mContext;

    private Handler mHandler;

    private EditText mEditText;

    private OnEditAlbumListener mListener;

    private EditAlbumViewModel mEditAlbumViewModel;

    private Dialog mDialog;

    private String mTitle;

    /**
     * Set through setTopicId before the user confirms; it stays 0 if it is never set.
     */
    private int mTopicId;


    public EditAlbumPopup(Context context, Handler handler) {
        this(context, handler, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public EditAlbumPopup(Context context, Handler handler, int width, int height) {
        super(context);

        this.mContext = context;

        this.mHandler = handler;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());

        LayoutInflater inflater = LayoutInflater.from(mContext);

        setContentView(inflater.inflate(
                R.layout.popup_edit_album, null));

        initUI();

    }

    /**
     * setTopicId and setTitle must be called before show, which reads mTitle, and before create is
     * tapped, which reads mTopicId.
     */
    public void setTopicId(int topicId){
        this.mTopicId = topicId;
    }

    public void setTitle(String title){
        this.mTitle = title;
    }

    private void initUI(){

        ((ImageView)getContentView().findViewById(R.id.cancel_btn)).setOnClickListener(this);

        ((ImageView)getContentView().findViewById(R.id.create_btn)).setOnClickListener(this);


        mEditText = getContentView().findViewById(R.id.editText);

        mEditAlbumViewModel = new EditAlbumViewModel(mContext, mHandler);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // The current title is placed in the field and selected, so typing replaces it; a null
        // title leaves the field empty.
        mEditText.setText(mTitle);
        // The filter is set after the text, so a title longer than MAX_LENGTH is shown in full
        // until it is edited.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mEditText.requestFocus();
        mEditText.selectAll();
        // The keyboard is asked for after 500 ms on the caller's Handler, which gives the popup
        // time to show and the field time to take focus. This needs a non-null Handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        }, 500);
    }



    public void setOnEditAlbumListener(OnEditAlbumListener listener){
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {

        // Cancel hides the keyboard first, using the field's window token, then dismisses the
        // popup.
        if (v.getId() == R.id.cancel_btn) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            dismiss();

        } else if (v.getId() == R.id.create_btn) {
            String albumName = mEditText.getText().toString();

            if (TextUtils.isEmpty(albumName)){
                Toast.makeText(mContext, "不能为空", Toast.LENGTH_SHORT).show();
                return;
            }else {
                if ((albumName).length() > MAX_LENGTH) {
                    Toast.makeText(mContext,
                            String.format("不能多于%d个字", MAX_LENGTH), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }

            // Both the user id and the access token come from the current login; the request goes
            // out through MyApplication's shared queue.
            String uid = LoginManager.sharedManager().loginUid();
            String token = LoginManager.sharedManager().getAccessToken();

            mEditAlbumViewModel.editAlbum(MyApplication.getQueue(), uid, mTopicId, albumName, token);

        }

    }

    /**
     * Receives the new album name and its topic id.
     */
    public interface OnEditAlbumListener{
        void didEditAlbum(String albumName, int topicID);
    }
}
