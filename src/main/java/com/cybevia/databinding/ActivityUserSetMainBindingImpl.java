package com.cybevia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cybevia.R;

/**
 * No expression in this layout writes to a view, so a rebind only clears the dirty flags.
 */
public class ActivityUserSetMainBindingImpl extends ActivityUserSetMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the slot in the bindings array that the constructor casts. Slot 0 is the
    // root, so numbering starts at 1 and must stay in step with the casts below.
    sViewsWithIds.put(R.id.set_toolbar, 1);
    sViewsWithIds.put(R.id.v_info, 2);
    sViewsWithIds.put(R.id.v_pwd, 3);
    sViewsWithIds.put(R.id.tv_email, 4);
    sViewsWithIds.put(R.id.tv_address, 5);
    sViewsWithIds.put(R.id.set_user, 6);
    sViewsWithIds.put(R.id.set_hide, 7);
    sViewsWithIds.put(R.id.set_update, 8);
    sViewsWithIds.put(R.id.set_update_code, 9);
    sViewsWithIds.put(R.id.set_update_tips, 10);
    sViewsWithIds.put(R.id.set_zhuxiao, 11);
    sViewsWithIds.put(R.id.set_exit, 12);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Every bit is set so that a new instance reports pending bindings even before invalidateAll
   * runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityUserSetMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 is the array size: the root at slot 0 plus the 12 views in slots 1 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private ActivityUserSetMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[7]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tags that mapBindings read. setRootTag then marks the root as belonging to this
    // binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value is enough for hasPendingBindings to return true.
        mDirtyFlags = 0x2L;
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
    // Any id other than onClick returns false, telling the caller the variable is not part of this
    // layout.
    boolean variableSet = true;
    // 3 is the generated id of the "onClick" variable
    if (3 == variableId) {
      setOnClick((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
    // This only stores the listener. It sets no flag and requests no rebind, so setting it changes
    // nothing on screen by itself.
    this.mOnClick = OnClick;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed here, so a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags under the lock ends the pending state. There is nothing else to apply.
      mDirtyFlags = 0;
    }
  }
}
