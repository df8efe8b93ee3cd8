/*
 * Binds the dialog_module_reply_list layout and holds twenty-three views as final fields. These
 * include an edit box, several image buttons, a refresh layout around a custom recycler view, and
 * switch, container and panel views from the effective.android panel library. Static inflate and
 * bind methods pass this layout's ID to the data-binding runtime. A concrete subclass finds the
 * views and passes them into the protected constructor.
 */
package cn.garmevio.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.recyclerview.SmartRecyclerView;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

@SuppressWarnings("unchecked")
public abstract class DialogModuleReplyListBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEmotionBtn;

  @NonNull
  public final ImageView ivFastMsgBtn;

  @NonNull
  public final ImageView ivSendMsg;

  /**
   * panelAddition and panelEmotion share the PanelView type, so only the field name tells them
   * apart.
   */
  @NonNull
  public final PanelView panelAddition;

  /**
   * Typed as the library's PanelContainer, so its own API can be used without a cast.
   */
  @NonNull
  public final PanelContainer panelContainer;

  @NonNull
  public final PanelView panelEmotion;

  /**
   * Typed as PanelSwitchLayout from the panel library rather than a framework layout.
   */
  @NonNull
  public final PanelSwitchLayout panelSwitchLayout;

  @NonNull
  public final ImageView pocoDicussEmotion;

  @NonNull
  public final ImageView pocoFastMessage;

  @NonNull
  public final ImageView pocoHitDel;

  /**
   * Uses the app's SmartRecyclerView type, not a plain RecyclerView, so its extra methods are
   * available.
   */
  @NonNull
  public final SmartRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rltBottomContainer;

  /**
   * A RelativeContentContainer from the panel library, not a plain RelativeLayout like the other
   * rlt fields.
   */
  @NonNull
  public final RelativeContentContainer rltContentView;

  @NonNull
  public final RelativeLayout rltHidePanelContainer;

  @NonNull
  public final RelativeLayout rltShowPanelContainer;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final TextView textView;

  /**
   * Unlike the neighbouring text fields, this one is typed as the app's StringEscapeTextView.
   */
  @NonNull
  public final StringEscapeTextView tvMsgTips;

  @NonNull
  public final TextView tvReplyTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Typed as plain View, so only View methods can be called on it without a cast.
   */
  @NonNull
  public final View vHidePanel;

  /**
   * All twenty-three views follow alphabetical order of field name, from editText to vHidePanel,
   * and a subclass must pass them in exactly this order.
   */
  protected DialogModuleReplyListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editText, ImageView ivClose, ImageView ivEmotionBtn,
      ImageView ivFastMsgBtn, ImageView ivSendMsg, PanelView panelAddition,
      PanelContainer panelContainer, PanelView panelEmotion, PanelSwitchLayout panelSwitchLayout,
      ImageView pocoDicussEmotion, ImageView pocoFastMessage, ImageView pocoHitDel,
      SmartRecyclerView recyclerView, RelativeLayout rltBottomContainer,
      RelativeContentContainer rltContentView, RelativeLayout rltHidePanelContainer,
      RelativeLayout rltShowPanelContainer, SmartRefreshLayout srlRefresh, TextView textView,
      StringEscapeTextView tvMsgTips, TextView tvReplyTitle, TextView tvType, View vHidePanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.ivClose = ivClose;
    this.ivEmotionBtn = ivEmotionBtn;
    this.ivFastMsgBtn = ivFastMsgBtn;
    this.ivSendMsg = ivSendMsg;
    this.panelAddition = panelAddition;
    this.panelContainer = panelContainer;
    this.panelEmotion = panelEmotion;
    this.panelSwitchLayout = panelSwitchLayout;
    this.pocoDicussEmotion = pocoDicussEmotion;
    this.pocoFastMessage = pocoFastMessage;
    this.pocoHitDel = pocoHitDel;
    this.recyclerView = recyclerView;
    this.rltBottomContainer = rltBottomContainer;
    this.rltContentView = rltContentView;
    this.rltHidePanelContainer = rltHidePanelContainer;
    this.rltShowPanelContainer = rltShowPanelContainer;
    this.srlRefresh = srlRefresh;
    this.textView = textView;
    this.tvMsgTips = tvMsgTips;
    this.tvReplyTitle = tvReplyTitle;
    this.tvType = tvType;
    this.vHidePanel = vHidePanel;
  }

  @NonNull
  public static DialogModuleReplyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the deprecated four-argument form is not needed for
    // normal use.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogModuleReplyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout; with attachToRoot true the result is added to root, and otherwise root
    // only gives layout params.
    return ViewDataBinding.<DialogModuleReplyListBinding>inflateInternal(inflater, R.layout.dialog_module_reply_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogModuleReplyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogModuleReplyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the returned root view itself.
    return ViewDataBinding.<DialogModuleReplyListBinding>inflateInternal(inflater, R.layout.dialog_module_reply_list, null, false, component);
  }

  public static DialogModuleReplyListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogModuleReplyListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be this layout's root; the base result is cast to this binding type.
    return (DialogModuleReplyListBinding)bind(component, view, R.layout.dialog_module_reply_list);
  }
}
