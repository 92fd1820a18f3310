package com.cybevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cybevia.R;

/**
 * Holds one final reference per view with an id in activity_user_set_main, plus the onClick
 * variable. Subclasses read the views from the inflated layout and supply setOnClick.
 */
public abstract class ActivityUserSetMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView setExit;

  @NonNull
  public final TextView setHide;

  @NonNull
  public final Toolbar setToolbar;

  @NonNull
  public final LinearLayout setUpdate;

  @NonNull
  public final TextView setUpdateCode;

  @NonNull
  public final TextView setUpdateTips;

  @NonNull
  public final TextView setUser;

  @NonNull
  public final TextView setZhuxiao;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView vInfo;

  @NonNull
  public final TextView vPwd;

  /**
   * Backing field for the onClick variable. getOnClick returns it as stored, which is null until
   * setOnClick is called.
   */
  @Bindable
  protected View.OnClickListener mOnClick;

  protected ActivityUserSetMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView setExit, TextView setHide, Toolbar setToolbar, LinearLayout setUpdate,
      TextView setUpdateCode, TextView setUpdateTips, TextView setUser, TextView setZhuxiao,
      TextView tvAddress, TextView tvEmail, TextView vInfo, TextView vPwd) {
    // The superclass must be set up first because it keeps the root view and the count of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.setExit = setExit;
    this.setHide = setHide;
    this.setToolbar = setToolbar;
    this.setUpdate = setUpdate;
    this.setUpdateCode = setUpdateCode;
    this.setUpdateTips = setUpdateTips;
    this.setUser = setUser;
    this.setZhuxiao = setZhuxiao;
    this.tvAddress = tvAddress;
    this.tvEmail = tvEmail;
    this.vInfo = vInfo;
    this.vPwd = vPwd;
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
  public static ActivityUserSetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserSetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // not added to it.
    return ViewDataBinding.<ActivityUserSetMainBinding>inflateInternal(inflater, R.layout.activity_user_set_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserSetMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserSetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root gets no parent layout params, and the caller must add
    // it to a container.
    return ViewDataBinding.<ActivityUserSetMainBinding>inflateInternal(inflater, R.layout.activity_user_set_main, null, false, component);
  }

  /**
   * The view must be a root inflated from activity_user_set_main.
   */
  public static ActivityUserSetMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserSetMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to this binding type.
    return (ActivityUserSetMainBinding)bind(component, view, R.layout.activity_user_set_main);
  }
}
