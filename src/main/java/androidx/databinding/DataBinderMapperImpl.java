/*
 * Turns a layout id plus its inflated root view into the matching binding object, and turns a root
 * tag string back into a layout id. getDataBinder first picks the case by layout id, then requires
 * the view's tag to be exactly "layout/<layout name>_0" before constructing the binding, so a view
 * inflated from a different layout is refused. getLayoutId switches on the tag's hash and confirms
 * the match with equals. convertBrIdToString reads from a one-entry key table.
 */
package androidx.databinding;

import android.view.View;

import cn.garmevio.photo.databinding.ActivityModulePocoPayBindingImpl;
import cn.garmevio.photo.databinding.ActivitySchoolIssueBindingImpl;
import cn.garmevio.photo.databinding.DialogModuleReplyListBindingImpl;
import cn.garmevio.photo.databinding.FragmentModuelSchoolMainBindingImpl;
import cn.garmevio.photo.databinding.FragmentModuelSelfSchoolBindingImpl;
import cn.garmevio.photo.databinding.ItemCourseBindingImpl;

/**
 * Maps the six layouts of this module to their binding classes in both directions: from layout id
 * to binding, and from root tag to layout id.
 */
@SuppressWarnings("unchecked")
class DataBinderMapperImpl extends DataBinderMapper {
  
  public DataBinderMapperImpl() {
  }

  /**
   * Returns null for a layout id with no case here, but for a listed id it throws instead of
   * returning null when the tag is missing or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    switch(layoutId) {
      case cn.garmevio.photo.R.layout.activity_module_poco_pay: {
      final Object tag = view.getTag();
      // A missing tag is rejected before any comparison, so every listed layout needs a tagged
      // root view.
      if (tag == null) throw new RuntimeException("view must have a tag");
      // Calling equals on the literal keeps a non-String tag from throwing here; it just fails the
      // match and reaches the exception below.
      if ("layout/activity_module_poco_pay_0".equals(tag))
        return new ActivityModulePocoPayBindingImpl(component, view);
      throw new IllegalArgumentException("The tag for activity_module_poco_pay is invalid. Received: " + tag);
      }
      case cn.garmevio.photo.R.layout.activity_school_issue: {
      final Object tag = view.getTag();
      if (tag == null) throw new RuntimeException("view must have a tag");
      if ("layout/activity_school_issue_0".equals(tag))
        return new ActivitySchoolIssueBindingImpl(component, view);
      throw new IllegalArgumentException("The tag for activity_school_issue is invalid. Received: " + tag);
      }
      case cn.garmevio.photo.R.layout.dialog_module_reply_list: {
      final Object tag = view.getTag();
      if (tag == null) throw new RuntimeException("view must have a tag");
      if ("layout/dialog_module_reply_list_0".equals(tag))
        return new DialogModuleReplyListBindingImpl(component, view);
      throw new IllegalArgumentException("The tag for dialog_module_reply_list is invalid. Received: " + tag);
      }
      case cn.garmevio.photo.R.layout.fragment_moduel_school_main: {
      final Object tag = view.getTag();
      if (tag == null) throw new RuntimeException("view must have a tag");
      if ("layout/fragment_moduel_school_main_0".equals(tag))
        return new FragmentModuelSchoolMainBindingImpl(component, view);
      throw new IllegalArgumentException("The tag for fragment_moduel_school_main is invalid. Received: " + tag);
      }
      case cn.garmevio.photo.R.layout.fragment_moduel_self_school: {
      final Object tag = view.getTag();
      if (tag == null) throw new RuntimeException("view must have a tag");
      if ("layout/fragment_moduel_self_school_0".equals(tag))
        return new FragmentModuelSelfSchoolBindingImpl(component, view);
      throw new IllegalArgumentException("The tag for fragment_moduel_self_school is invalid. Received: " + tag);
      }
      case cn.garmevio.photo.R.layout.item_course: {
      final Object tag = view.getTag();
      if (tag == null) throw new RuntimeException("view must have a tag");
      if ("layout/item_course_0".equals(tag))
        return new ItemCourseBindingImpl(component, view);
      throw new IllegalArgumentException("The tag for item_course is invalid. Received: " + tag);
      }
    }
    // Reached only for layout ids with no case above, letting the caller treat the layout as
    // unknown to this mapper.
    return null;
  }

  /**
   * The multi-root form has no cases, so it returns null for every layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Hashing first narrows the six known tags to one case in a single switch, and equals then rules
   * out any other string with the same hash. For example, "layout/item_course_0" reaches its case
   * and returns R.layout.item_course, while a different string sharing that hash breaks out and
   * ends at return 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null and unmatched tags both yield 0, which callers must read as no layout.
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -798229869: {
        if(tag.equals("layout/item_course_0")) {
          return cn.garmevio.photo.R.layout.item_course;
        }
        break;
      }
      case -532176166: {
        if(tag.equals("layout/fragment_moduel_school_main_0")) {
          return cn.garmevio.photo.R.layout.fragment_moduel_school_main;
        }
        break;
      }
      case 191018557: {
        if(tag.equals("layout/fragment_moduel_self_school_0")) {
          return cn.garmevio.photo.R.layout.fragment_moduel_self_school;
        }
        break;
      }
      case 1301750730: {
        if(tag.equals("layout/activity_school_issue_0")) {
          return cn.garmevio.photo.R.layout.activity_school_issue;
        }
        break;
      }
      case 1892431949: {
        if(tag.equals("layout/activity_module_poco_pay_0")) {
          return cn.garmevio.photo.R.layout.activity_module_poco_pay;
        }
        break;
      }
      case 2031801157: {
        if(tag.equals("layout/dialog_module_reply_list_0")) {
          return cn.garmevio.photo.R.layout.dialog_module_reply_list;
        }
        break;
      }
    }
    return 0;
  }

  /**
   * The bounds check keeps out-of-range ids from throwing; with a single key, id 0 yields "_all"
   * and ids -1 or 1 yield null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[localId];
  }

  /**
   * The array index is the local id passed to convertBrIdToString; only "_all" at index 0 is
   * present.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
      "_all"    };
  }
}
