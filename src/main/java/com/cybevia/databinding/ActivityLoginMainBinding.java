package com.cybevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.cybevia.R;

/**
 * Holds one final reference per view with an id in activity_login_main, so each reference is fixed
 * for the life of the binding. Subclasses read the views from the inflated layout and supply
 * setOnClick.
 */
public abstract class ActivityLoginMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnType1;

  @NonNull
  public final TextView btnType2;

  @NonNull
  public final TextView btnType3;

  @NonNull
  public final ConstraintLayout clPwd;

  @NonNull
  public final EditText etImageCode;

  @NonNull
  public final ImageView ivCheckPwd;

  @NonNull
  public final ImageView ivImageCode;

  @NonNull
  public final TextView loginAgreement;

  @NonNull
  public final CheckBox loginCheck;

  @NonNull
  public final EditText loginCode;

  @NonNull
  public final TextView loginGet;

  @NonNull
  public final EditText loginInvite;

  @NonNull
  public final EditText loginPhone;

  @NonNull
  public final EditText loginPhone1;

  @NonNull
  public final EditText loginPwd;

  @NonNull
  public final LinearLayout loginQq;

  @NonNull
  public final TextView loginSubmit;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final Toolbar loginToolbar;

  @NonNull
  public final TextView loginVersion;

  @NonNull
  public final LinearLayout loginWx;

  @NonNull
  public final TextView toForget;

  @NonNull
  public final TextView toRegister;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final SuperTextView tvCopy;

  @NonNull
  public final TextView tvH5;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvPwdLogin;

  @NonNull
  public final TextView tvSetPwd;

  @NonNull
  public final LinearLayout vCodeType;

  @NonNull
  public final LinearLayout vPwdType;

  @NonNull
  public final LinearLayout vQuickType;

  /**
   * Backing field for the onClick variable. getOnClick returns it as stored, which is null until
   * setOnClick is called.
   */
  @Bindable
  protected View.OnClickListener mOnClick;

  protected ActivityLoginMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnType1, TextView btnType2, TextView btnType3, ConstraintLayout clPwd,
      EditText etImageCode, ImageView ivCheckPwd, ImageView ivImageCode, TextView loginAgreement,
      CheckBox loginCheck, EditText loginCode, TextView loginGet, EditText loginInvite,
      EditText loginPhone, EditText loginPhone1, EditText loginPwd, LinearLayout loginQq,
      TextView loginSubmit, TextView loginTitle, Toolbar loginToolbar, TextView loginVersion,
      LinearLayout loginWx, TextView toForget, TextView toRegister, TextView tv1,
      SuperTextView tvCopy, TextView tvH5, TextView tvInvite, TextView tvPwdLogin,
      TextView tvSetPwd, LinearLayout vCodeType, LinearLayout vPwdType, LinearLayout vQuickType) {
    // The superclass must be set up first because it keeps the root view and the count of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnType1 = btnType1;
    this.btnType2 = btnType2;
    this.btnType3 = btnType3;
    this.clPwd = clPwd;
    this.etImageCode = etImageCode;
    this.ivCheckPwd = ivCheckPwd;
    this.ivImageCode = ivImageCode;
    this.loginAgreement = loginAgreement;
    this.loginCheck = loginCheck;
    this.loginCode = loginCode;
    this.loginGet = loginGet;
    this.loginInvite = loginInvite;
    this.loginPhone = loginPhone;
    this.loginPhone1 = loginPhone1;
    this.loginPwd = loginPwd;
    this.loginQq = loginQq;
    this.loginSubmit = loginSubmit;
    this.loginTitle = loginTitle;
    this.loginToolbar = loginToolbar;
    this.loginVersion = loginVersion;
    this.loginWx = loginWx;
    this.toForget = toForget;
    this.toRegister = toRegister;
    this.tv1 = tv1;
    this.tvCopy = tvCopy;
    this.tvH5 = tvH5;
    this.tvInvite = tvInvite;
    this.tvPwdLogin = tvPwdLogin;
    this.tvSetPwd = tvSetPwd;
    this.vCodeType = vCodeType;
    this.vPwdType = vPwdType;
    this.vQuickType = vQuickType;
  }

  /**
   * Implementations store the listener. Null is allowed and means no listener.
   */
  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ActivityLoginMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // not added to it.
    return ViewDataBinding.<ActivityLoginMainBinding>inflateInternal(inflater, R.layout.activity_login_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root gets no parent layout params, and the caller must add
    // it to a container.
    return ViewDataBinding.<ActivityLoginMainBinding>inflateInternal(inflater, R.layout.activity_login_main, null, false, component);
  }

  /**
   * The view must be a root inflated from activity_login_main.
   */
  public static ActivityLoginMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to this binding type.
    return (ActivityLoginMainBinding)bind(component, view, R.layout.activity_login_main);
  }
}
