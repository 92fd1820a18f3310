package com.cybevia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cybevia.R;

/**
 * The only expression in this layout is the click listener, set on every tagged view.
 */
public class VipBuyFragmentLayoutBindingImpl extends VipBuyFragmentLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 8 are the tagged views the listener is set on; the views below are found by
    // id into the slots after them.
    sViewsWithIds.put(R.id.vip_card, 9);
    sViewsWithIds.put(R.id.tv_vip_name, 10);
    sViewsWithIds.put(R.id.tv_tips1, 11);
    sViewsWithIds.put(R.id.top_tag, 12);
    sViewsWithIds.put(R.id.tag_icon, 13);
    sViewsWithIds.put(R.id.one_tag_icon, 14);
    sViewsWithIds.put(R.id.two_tag_icon, 15);
    sViewsWithIds.put(R.id.three_tag_icon, 16);
    sViewsWithIds.put(R.id.tv_notice, 17);
    sViewsWithIds.put(R.id.rv_list, 18);
    sViewsWithIds.put(R.id.tag_icon1, 19);
    sViewsWithIds.put(R.id.tv_coupon, 20);
    sViewsWithIds.put(R.id.tv_yh, 21);
    sViewsWithIds.put(R.id.tv_ali_line, 22);
    sViewsWithIds.put(R.id.cb_ali, 23);
    sViewsWithIds.put(R.id.cb_wx, 24);
    sViewsWithIds.put(R.id.v_zd, 25);
    sViewsWithIds.put(R.id.cb_zd, 26);
    sViewsWithIds.put(R.id.rv_channel, 27);
    sViewsWithIds.put(R.id.rv_qy, 28);
    sViewsWithIds.put(R.id.vip_notice, 29);
    sViewsWithIds.put(R.id.btn_pay, 30);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.LinearLayout mboundView4;
  @NonNull
  private final android.widget.LinearLayout mboundView6;
  @NonNull
  private final android.widget.LinearLayout mboundView7;
  @NonNull
  private final android.widget.FrameLayout mboundView8;
  @Nullable
  private OnClickListenerImpl mClickListener;

  /**
   * Every bit is set so that a new instance reports pending bindings even before invalidateAll
   * runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public VipBuyFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 31 is the array size: the root at slot 0 plus the 30 views in slots 1 to 30.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }
  private VipBuyFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[30]
        , (android.widget.ImageView) bindings[23]
        , (android.widget.ImageView) bindings[24]
        , (android.widget.ImageView) bindings[26]
        , (android.widget.ImageView) bindings[14]
        , (androidx.recyclerview.widget.RecyclerView) bindings[27]
        , (androidx.recyclerview.widget.RecyclerView) bindings[18]
        , (androidx.recyclerview.widget.RecyclerView) bindings[28]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[20]
        , (com.cybevia.view.MarqueeTextView) bindings[17]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[21]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[25]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (com.cybevia.view.NoticeTextView) bindings[29]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tags that mapBindings read. setRootTag then marks the root as belonging to this
    // binding.
    this.mboundView0.setTag(null);
    this.vCoupon.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.LinearLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.tvWxLine.setTag(null);
    this.mboundView6 = (android.widget.LinearLayout) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (android.widget.LinearLayout) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView8 = (android.widget.FrameLayout) bindings[8];
    this.mboundView8.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 1 alone (0x2) falls inside the 0x3 mask, so it is enough to rerun the block.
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
    // Any id other than click returns false, telling the caller the variable is not part of this
    // layout.
    boolean variableSet = true;
    // 1 is the generated id of the "click" variable
    if (1 == variableId) {
      setClick((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClick(@Nullable android.view.View.OnClickListener Click) {
    this.mClick = Click;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed here, so a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener click = mClick;
    OnClickListenerImpl clickListenerImpl = null;

    // 0x3 covers flags 0 and 1: the listener changed, or everything was invalidated.
    if ((dirtyFlags & 0x3L) != 0) {
      if (click != null) {
        // read click::onClick
        mClickListener = (mClickListener == null) ? new OnClickListenerImpl() : mClickListener;
        clickListenerImpl = mClickListener.setValue(click);
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      // api target 1

      this.mboundView2.setOnClickListener(clickListenerImpl);
      this.mboundView3.setOnClickListener(clickListenerImpl);
      this.mboundView4.setOnClickListener(clickListenerImpl);
      this.mboundView6.setOnClickListener(clickListenerImpl);
      this.mboundView7.setOnClickListener(clickListenerImpl);
      this.mboundView8.setOnClickListener(clickListenerImpl);
      this.tvWxLine.setOnClickListener(clickListenerImpl);
      this.vCoupon.setOnClickListener(clickListenerImpl);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private android.view.View.OnClickListener value;
    public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // value is non-null whenever this wrapper is attached, because setValue returns the
      // wrapper only for a non-null listener.
      value.onClick(arg0);
    }
  }
  /* flag mapping
      flag 0 (0x1L): click
      flag 1 (0x2L): null
  flag mapping end*/
}
