/*
 * Bottom popup with a text field for naming a new album, plus a cancel button and a create button.
 * The name is limited to MAX_LENGTH characters while typing and is checked again on create. The
 * request then goes to CreateAlbumViewModel with the logged-in user id. The caller's Handler is
 * passed to that view model in initUI, so the result of the request reaches the code that created
 * this popup.
 */
package cn.garmevio.photo.ui.collect;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.collect.viewmodel.CreateAlbumViewModel;
import cn.garmevio.photo.ui.login.LoginManager;

public class CreateAlbumPopup extends PopupWindow implements View.OnClickListener{

    /**
     * Used both for the typing filter and for the check and message on create.
     */
    public static final int MAX_LENGTH = 16;

    private Context mContext;

    private Handler mHandler;

    private EditText mEditText;

    private OnCreateAlbumListener mListener;

    private CreateAlbumViewModel mCreateAlbumViewModel;


    /**
     * Defaults to full width and content height.
     */
    public CreateAlbumPopup(Context context, Handler handler) {
        this(context, handler, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public CreateAlbumPopup(Context context, Handler handler, int width, int height) {
        super(context);

        this.mContext = context;

        this.mHandler = handler;

        // Focusable is needed for the field to take text; with outside touch on, a tap outside the
        // popup dismisses it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(width);
        setHeight(height);

        // A non-null background lets touches outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflated without a parent, so the root layout's own size settings are not applied; the
        // width and height set above decide the popup's size.
        setContentView(inflater.inflate(
                R.layout.popup_create_album, null));

        initUI();

    }

    private void initUI(){

        getContentView().findViewById(R.id.cancel_btn).setOnClickListener(this);

        getContentView().findViewById(R.id.create_btn).setOnClickListener(this);


        mEditText = getContentView().findViewById(R.id.editText);
        mEditText.requestFocus();

        // Gets the caller's Handler, so the outcome of createAlbum is posted to whoever created
        // this popup.
        mCreateAlbumViewModel = new CreateAlbumViewModel(mContext, mHandler);

        // With INPUT_METHOD_NEEDED and ADJUST_RESIZE the keyboard opens with the popup and resizes
        // it, instead of covering the field.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * The field is cleared on every show, so a name typed before a dismiss is not kept.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        mEditText.setText("");
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard when it is hidden, but it would close a keyboard that
        // is already open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }


    public void setOnCreateAlbumListener(OnCreateAlbumListener listener){
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.cancel_btn) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            dismiss();

        } else if (id == R.id.create_btn) {
            // An empty name shows a toast and sends nothing.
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

            // The album is created for the logged-in uid; the empty string and the 0 are passed
            // unchanged for every album made here.
            String uid = LoginManager.sharedManager().loginUid();


            mCreateAlbumViewModel.createAlbum(albumName, "", 0, uid);

        }

    }

    /**
     * Only hides the cursor; it does not dismiss the popup.
     */
    public void destroy(){
        mEditText.setCursorVisible(false);

    }


    public interface OnCreateAlbumListener{
        void didCreateAlbum(String albumName, int albumId);
    }
}
