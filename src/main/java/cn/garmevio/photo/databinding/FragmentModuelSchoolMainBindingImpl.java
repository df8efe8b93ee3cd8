/*
 * Concrete binding for a layout with a root LinearLayout and thirteen id-tagged views; with no
 * variables or observed fields, a rebind only clears the dirty flag. The constructor maps views
 * into slots, hands them to the abstract parent, and marks the binding dirty.
 */
package cn.garmevio.photo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.garmevio.photo.R;

public class FragmentModuelSchoolMainBindingImpl extends FragmentModuelSchoolMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        // Each id maps to its slot in the bindings array; the slots must match the casts passed to
        // super below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.refresh_container, 1);
        sViewsWithIds.put(R.id.rlt_course_container, 2);
        sViewsWithIds.put(R.id.sv_container, 3);
        sViewsWithIds.put(R.id.tab_layout_article, 4);
        sViewsWithIds.put(R.id.tab_layout_course, 5);
        sViewsWithIds.put(R.id.tv1, 6);
        sViewsWithIds.put(R.id.tv_article_more, 7);
        sViewsWithIds.put(R.id.tv_course_more, 8);
        sViewsWithIds.put(R.id.tv_school_more, 9);
        sViewsWithIds.put(R.id.v_block, 10);
        sViewsWithIds.put(R.id.v_gallery, 11);
        sViewsWithIds.put(R.id.vp_article, 12);
        sViewsWithIds.put(R.id.vp_course, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentModuelSchoolMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: 0 is the root view, 1 to 13 the id-tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentModuelSchoolMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, matching the empty onFieldChange switch.
        super(bindingComponent, root, 0
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (cn.garmevio.photo.view.tablayout.SlidingTabLayout) bindings[4]
            , (cn.garmevio.photo.view.tablayout.SlidingTabLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (cn.garmevio.photo.ui.school.view.PrivateSchoolGalleryView) bindings[11]
            , (androidx.viewpager.widget.ViewPager) bindings[12]
            , (androidx.viewpager.widget.ViewPager) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag; setRootTag then stores this binding on the root view so it
        // can be found from it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Narrows the all-bits-set initial flags to 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing; true is returned for every variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole rebind, as there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
