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
public class MineFragmentLayoutBindingImpl extends MineFragmentLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the slot in the bindings array that the constructor casts. Slot 0 is the
    // root, so numbering starts at 1 and must stay in step with the casts below.
    sViewsWithIds.put(R.id.refresh, 1);
    sViewsWithIds.put(R.id.tv_set, 2);
    sViewsWithIds.put(R.id.iv_head, 3);
    sViewsWithIds.put(R.id.iv_head_top, 4);
    sViewsWithIds.put(R.id.user_name, 5);
    sViewsWithIds.put(R.id.vip_tag, 6);
    sViewsWithIds.put(R.id.tv_phone, 7);
    sViewsWithIds.put(R.id.tv_edit_info, 8);
    sViewsWithIds.put(R.id.tv_zd_count, 9);
    sViewsWithIds.put(R.id.tv_yj_count, 10);
    sViewsWithIds.put(R.id.tv_jf_count, 11);
    sViewsWithIds.put(R.id.rv_vip, 12);
    sViewsWithIds.put(R.id.no_vip_card, 13);
    sViewsWithIds.put(R.id.vip_card, 14);
    sViewsWithIds.put(R.id.iv_vip, 15);
    sViewsWithIds.put(R.id.vip_name, 16);
    sViewsWithIds.put(R.id.vip_tag1, 17);
    sViewsWithIds.put(R.id.vip_time, 18);
    sViewsWithIds.put(R.id.vip_buy, 19);
    sViewsWithIds.put(R.id.vip_sj, 20);
    sViewsWithIds.put(R.id.svip_buy, 21);
    sViewsWithIds.put(R.id.v_sign, 22);
    sViewsWithIds.put(R.id.cl_ruxi, 23);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Every bit is set so that a new instance reports pending bindings even before invalidateAll
   * runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public MineFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 24 is the array size: the root at slot 0 plus the 23 views in slots 1 to 23.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }
  private MineFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[23]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.LinearLayout) bindings[13]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
        , (android.view.View) bindings[12]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[19]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.TextView) bindings[18]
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
    // This layout declares no variables, so no id is taken.
    return false;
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
