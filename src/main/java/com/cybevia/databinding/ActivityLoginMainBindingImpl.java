package com.cybevia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cybevia.R;

/**
 * The only expression in this layout is the onClick listener on its clickable views.
 */
public class ActivityLoginMainBindingImpl extends ActivityLoginMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the slot in the bindings array that the constructor casts. Slot 0 is the
    // root FrameLayout, so numbering starts at 1 and must stay in step with the casts below.
    sViewsWithIds.put(R.id.login_toolbar, 1);
    sViewsWithIds.put(R.id.login_title, 2);
    sViewsWithIds.put(R.id.btn_type1, 3);
    sViewsWithIds.put(R.id.btn_type2, 4);
    sViewsWithIds.put(R.id.btn_type3, 5);
    sViewsWithIds.put(R.id.v_code_type, 6);
    sViewsWithIds.put(R.id.login_phone, 7);
    sViewsWithIds.put(R.id.et_image_code, 8);
    sViewsWithIds.put(R.id.iv_image_code, 9);
    sViewsWithIds.put(R.id.login_code, 10);
    sViewsWithIds.put(R.id.login_get, 11);
    sViewsWithIds.put(R.id.login_invite, 12);
    sViewsWithIds.put(R.id.tv_invite, 13);
    sViewsWithIds.put(R.id.tv_1, 14);
    sViewsWithIds.put(R.id.v_pwd_type, 15);
    sViewsWithIds.put(R.id.login_phone1, 16);
    sViewsWithIds.put(R.id.login_pwd, 17);
    sViewsWithIds.put(R.id.iv_check_pwd, 18);
    sViewsWithIds.put(R.id.tv_set_pwd, 19);
    sViewsWithIds.put(R.id.v_quick_type, 20);
    sViewsWithIds.put(R.id.login_qq, 21);
    sViewsWithIds.put(R.id.login_wx, 22);
    sViewsWithIds.put(R.id.login_submit, 23);
    sViewsWithIds.put(R.id.cl_pwd, 24);
    sViewsWithIds.put(R.id.tv_pwd_login, 25);
    sViewsWithIds.put(R.id.to_register, 26);
    sViewsWithIds.put(R.id.to_forget, 27);
    sViewsWithIds.put(R.id.tv_h5, 28);
    sViewsWithIds.put(R.id.tv_copy, 29);
    sViewsWithIds.put(R.id.login_check, 30);
    sViewsWithIds.put(R.id.login_agreement, 31);
    sViewsWithIds.put(R.id.login_version, 32);
  }
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * Every bit is set so that a new instance reports pending bindings even before invalidateAll
   * runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityLoginMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 33 is the array size: the root at slot 0 plus the 32 ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }
  private ActivityLoginMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
        , (android.widget.EditText) bindings[8]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.TextView) bindings[31]
        , (android.widget.CheckBox) bindings[30]
        , (android.widget.EditText) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.EditText) bindings[12]
        , (android.widget.EditText) bindings[7]
        , (android.widget.EditText) bindings[16]
        , (android.widget.EditText) bindings[17]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.widget.TextView) bindings[32]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[14]
        , (com.coorchice.library.SuperTextView) bindings[29]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[19]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[20]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the tag that mapBindings read from the root. setRootTag then marks the root as
    // belonging to this binding.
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
    this.mOnClick = OnClick;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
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
    android.view.View.OnClickListener onClick = mOnClick;
    // 0x3 covers flags 0 and 1: the onClick listener changed, or everything was invalidated.
    if ((dirtyFlags & 0x3L) != 0) {
      // api target 1

      this.btnType1.setOnClickListener(onClick);
      this.btnType2.setOnClickListener(onClick);
      this.btnType3.setOnClickListener(onClick);
      this.ivCheckPwd.setOnClickListener(onClick);
      this.ivImageCode.setOnClickListener(onClick);
      this.loginAgreement.setOnClickListener(onClick);
      this.loginGet.setOnClickListener(onClick);
      this.loginQq.setOnClickListener(onClick);
      this.loginSubmit.setOnClickListener(onClick);
      this.loginWx.setOnClickListener(onClick);
      this.toForget.setOnClickListener(onClick);
      this.toRegister.setOnClickListener(onClick);
      this.tvCopy.setOnClickListener(onClick);
      this.tvPwdLogin.setOnClickListener(onClick);
      this.tvSetPwd.setOnClickListener(onClick);
    }
  }
}
