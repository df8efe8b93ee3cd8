/*
 * Wraps a verification-code text box and its "获取验证码" send button. It checks the bound phone number
 * and asks one of two view models for a code, chosen by the type. It then runs a 61-second
 * countdown on the button. The view models report back through a Handler that holds this view only
 * weakly, so a late reply after the view is gone is dropped. isEnable, which is switched through
 * setEnableSendButton or resetSendBtn, and countDowning together decide whether a click sends
 * anything and whether a success message starts the countdown.
 */
package cn.garmevio.photo.view.edittext;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.login.view.BaseInvalidateBlurView;
import cn.garmevio.photo.ui.login.view.PhoneNumInputView;
import cn.garmevio.photo.ui.login.viewmodel.SendFindViewModel;
import cn.garmevio.photo.ui.login.viewmodel.SendRegViewModel;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.RegUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.blur.BlurringView;

import java.lang.ref.WeakReference;

public class VerifyEditLayout extends BaseInvalidateBlurView {

    public static final int TYPE_LOGIN = 0;        //登录验证码
    public static final int TYPE_FORGET_PW = 1;    //忘记密码模块1
    /**
     * TYPE_BIND_PHONE sends the same "mobile_login" request as TYPE_LOGIN; any other value stored
     * by setType makes sendVerify send nothing.
     */
    public static final int TYPE_BIND_PHONE = 2;   //再次绑定手机模块两种类型 目前是一样的

    private RelativeLayout mRltContainer;
    private EditText editText;
    private TextView send;
    private StringBuilder builder = new StringBuilder();
    /**
     * Logical enabled flag: the countdown greys the text but leaves this flag unchanged, so
     * countDowning is what blocks clicks during it.
     */
    private boolean isEnable = false;
    private boolean countDowning = false;
    private EditText enableRuleEt;
    private SendRegViewModel mSendRegVm;
    private SendFindViewModel sendFindViewModel;
    private PhoneNumInputView mPhoneNumInputView;
    /**
     * 61 000 ms rather than 60 000, so integer division of the first remaining times still reads
     * about 60s before dropping.
     */
    private static final long DELAY = 61000;
    private static final long PERIOD = 1000;
    private static int DAFULT_UNABLE_COLOR = Color.parseColor("#ff999999");
    private static int DAFULT_ENABLE_COLOR = Color.parseColor("#ff666666");
    private int mType;


    public VerifyEditLayout(Context context) {
        super(context);
        initView(context);
    }

    public VerifyEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerifyEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 验证码发送成功
     */
    private void sendRegMsgSuccess() {
        startCountDown();
        ToastUtil.getInstance().showShort("验证码获取成功");
    }

    /**
     * 验证码发送失败
     * @param message
     */
    private void sendRegMsgFail(Message message) {
        String msg = (String) message.obj;
        ServerMsgToast.show(msg);
    }


    /**
     * 界面基础数据绑定
     *
     * @param context
     */
    private void initView(Context context) {
        // Field initialisers run before constructor bodies, so mHandler and countDownTimer already
        // exist when this method passes mHandler to the view models.
        LayoutInflater.from(context).inflate(R.layout.verify_edit_layout, VerifyEditLayout.this);
        mRltContainer=(RelativeLayout)findViewById(R.id.rlt_container);
        mBlurringView = (BlurringView) findViewById(R.id.blurview);
        editText = (EditText) findViewById(R.id.verify_edit_text);
        send = (TextView) findViewById(R.id.verify_edit_send);
        send.setOnClickListener(mOnSendClickLis);
        // The button starts disabled, so clicks do nothing until setEnableSendButton(true) or
        // resetSendBtn enables it.
        unableSendButton();
        mSendRegVm = new SendRegViewModel(mHandler);
        sendFindViewModel = new SendFindViewModel(mHandler);
    }

    //设置登陆界面的类型
    public void setType(int type) {
        mType = type;
    }

    public void setEnableRuleEt(EditText enableRuleEt) {
        this.enableRuleEt = enableRuleEt;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setSendOnclickListen(OnClickListener onClick) {
        // Replaces mOnSendClickLis, so after this call a click no longer runs sendVerify.
        send.setOnClickListener(onClick);
    }

    //绑定手机号输入框
    public void bindDataView(PhoneNumInputView phoneNumInput) {
        mPhoneNumInputView = phoneNumInput;
    }

    private OnClickListener mOnSendClickLis = new OnClickListener() {
        @Override
        public void onClick(View v) {
            sendVerify();
        }
    };

    private void sendVerify() {
        // Drops clicks while counting down or while disabled; the analytics call below is skipped
        // too.
        if (isCountDowning() || !isEnable) {
            return;
        }
        // bindDataView must have supplied the phone input before an enabled click, since it is
        // read here without a null check.
        String mobile = mPhoneNumInputView.getText().toString();
        int ziju = mPhoneNumInputView.getZoneNum();
        if(checkEditPhone(mobile)){
            // Moves focus to the code box so the user can type the code while the request is in
            // flight.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
            if (mType == TYPE_LOGIN) {
                mSendRegVm.fetch(mobile, ziju, "mobile_login");
            } else if (mType == TYPE_FORGET_PW) {
                sendFindViewModel.fetch(mobile, ziju);
            } else if (mType == TYPE_BIND_PHONE) {
                mSendRegVm.fetch(mobile, ziju, "mobile_login");
            }
        }


        // Runs for every click that passes the guard, including ones whose phone number fails the
        // check.
        UmengUtils.registeredAccountCode(MyApplication.getCurrentActivity());
    }

    /**
     * 判断手机号是否为空
     * @param phone
     * @return
     */
    private boolean checkEditPhone(String phone) {
        // An empty number is rejected silently; only a non-empty, badly formed number shows the
        // format toast.
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            if (!RegUtils.isMobile(phone)) {
                ToastUtil.getInstance().showShort("手机号格式不正确");
                return false;
            }
            return true;
        }
    }

    public void addTextWatcher(TextWatcher mobilePhoneEdit) {
        editText.addTextChangedListener(mobilePhoneEdit);
    }

    public boolean isCountDowning() {
        return countDowning;
    }

    /**
     * 倒记时开始
     */
    public void startCountDown() {
        // Only an enabled, idle button starts counting, so a success reply that arrives after
        // resetSendBtn has disabled the button starts no timer.
        if (!countDowning && isEnable) {
            countDowning = true;
            send.setTextColor(DAFULT_UNABLE_COLOR);
            // Fixed starting label shown until the timer's first onTick rewrites it.
            String remind = "再次发送(60s)";
            send.setText(remind);
            countDownTimer.start();
        }
    }

    /**
     * 重置发送按钮
     */
    public void resetSendBtn() {
        countDowning = false;
        // With no rule field bound the button is always left disabled.
        if (enableRuleEt == null) {
            setEnableSendButton(false);
            cancelCountDown();
            return;
        }
        // Enables sending only when the rule field has text, e.g. a filled phone box.
        if (enableRuleEt.getText().length() > 0) {
            setEnableSendButton(true);
        } else {
            setEnableSendButton(false);
        }
        cancelCountDown();
    }

    /**
     * 文本框置空,发送按钮重置
     */
    public void reset() {
        editText.setText("");
        resetSendBtn();
    }

    /**
     * 更绑发送按钮状态
     * @param is true 为可点击状态
     */
    public void setEnableSendButton(boolean is) {
        if (is) {
            enableSendButton();
        } else {
            unableSendButton();
        }
    }

    private void enableSendButton() {
        isEnable = true;
        send.setTextColor(DAFULT_ENABLE_COLOR);
        send.setText("获取验证码");
    }

    private void unableSendButton() {
        isEnable = false;
        send.setTextColor(DAFULT_UNABLE_COLOR);
        send.setText("获取验证码");
    }

    private void updateCountDownRemind(long remaintime) {
        if (send == null) {
            return;
        }
        long time = remaintime / 1000;
        // Reuses one builder per tick instead of allocating; e.g. 59 800 ms remaining gives 59 and
        // the label "再次发送(59s)".
        builder.delete(0, builder.length());
        builder.append("再次发送(");
        builder.append(time);
        builder.append("s)");
        send.setText(builder.toString());
    }

    private static class StaticHandler extends Handler {

        private WeakReference<VerifyEditLayout> weakReference;

        public StaticHandler(VerifyEditLayout verifyEditLayout) {
            weakReference = new WeakReference<>(verifyEditLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VerifyEditLayout verifyEditLayout = weakReference.get();
            if(verifyEditLayout == null) {
                return;
            }
            // Message codes 200 and 302 are handled as success, 201 and 303 as failure; any other
            // code is ignored.
            switch (msg.what){
                case 200:
                    verifyEditLayout.sendRegMsgSuccess();
                    break;
                case 201:
                    verifyEditLayout.sendRegMsgFail(msg);
                    break;
                case 303:
                    verifyEditLayout.sendRegMsgFail(msg);
                    break;
                case 302:
                    verifyEditLayout.sendRegMsgSuccess();
                    break;
            }
        }
    }

    /**
     * Shared by both view models; the weak reference lets the layout be collected while requests
     * are pending.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    @Override
    public void setBlurringView(View blurringView) {
        super.setBlurringView(blurringView);
    }

    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(DELAY, PERIOD) {
        @Override
        public void onTick(long millisUntilFinished) {
            updateCountDownRemind(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // When time runs out the button is re-enabled or disabled from the rule field and the
            // label returns to "获取验证码".
            resetSendBtn();
        }
    };

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        countDownTimer.cancel();
    }
}
