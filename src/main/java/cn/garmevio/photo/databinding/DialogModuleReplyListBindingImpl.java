/*
 * Concrete binding for the reply list dialog, with no variables or binding expressions.
 * Construction maps the twenty-three ID'd views and the root into one array, reads them out in the
 * parent's alphabetical parameter order, tags the root and requests a rebind. From then on the
 * dirty flag only reports whether a rebind is pending, and executeBindings clears it.
 */
package cn.garmevio.photo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.garmevio.photo.R;

public class DialogModuleReplyListBindingImpl extends DialogModuleReplyListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each of the twenty-three IDs a slot from 1 to 23, in the order listed; slot 0 is
        // the root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_reply_title, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.panel_switch_layout, 3);
        sViewsWithIds.put(R.id.rlt_content_view, 4);
        sViewsWithIds.put(R.id.srl_refresh, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.v_hide_panel, 7);
        sViewsWithIds.put(R.id.rlt_bottom_container, 8);
        sViewsWithIds.put(R.id.rlt_show_panel_container, 9);
        sViewsWithIds.put(R.id.tv_msg_tips, 10);
        sViewsWithIds.put(R.id.tv_type, 11);
        sViewsWithIds.put(R.id.iv_send_msg, 12);
        sViewsWithIds.put(R.id.iv_emotion_btn, 13);
        sViewsWithIds.put(R.id.iv_fast_msg_btn, 14);
        sViewsWithIds.put(R.id.edit_text, 15);
        sViewsWithIds.put(R.id.rlt_hide_panel_container, 16);
        sViewsWithIds.put(R.id.text_view, 17);
        sViewsWithIds.put(R.id.poco_fast_message, 18);
        sViewsWithIds.put(R.id.poco_dicuss_emotion, 19);
        sViewsWithIds.put(R.id.poco_hit_del, 20);
        sViewsWithIds.put(R.id.panel_container, 21);
        sViewsWithIds.put(R.id.panel_emotion, 22);
        sViewsWithIds.put(R.id.panel_addition, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogModuleReplyListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 24 is the twenty-three ID'd views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private DialogModuleReplyListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is taken from the slot its ID maps to: editText is first but comes from
        // bindings[15], because R.id.edit_text maps to 15, and vHidePanel comes last from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (com.effective.android.panel.view.panel.PanelView) bindings[23]
            , (com.effective.android.panel.view.panel.PanelContainer) bindings[21]
            , (com.effective.android.panel.view.panel.PanelView) bindings[22]
            , (com.effective.android.panel.view.PanelSwitchLayout) bindings[3]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (cn.garmevio.photo.view.recyclerview.SmartRecyclerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.effective.android.panel.view.content.RelativeContentContainer) bindings[4]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (cn.garmevio.photo.view.textview.StringEscapeTextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Called last, so the rebind request comes only after every field and the root tag are
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Lowers the all-bits-set starting value to one bit, which is still non-zero, so a
                // rebind stays pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A rebind is pending whenever any flag bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every call reports true, for any ID.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so this always returns false and never triggers a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so executing bindings only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
