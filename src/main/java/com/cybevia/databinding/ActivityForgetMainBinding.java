package com.cybevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cybevia.R;

/**
 * Holds one final reference per view of activity_forget_main that the reset screen uses, plus the
 * click variable, which the tagged input fields and the get-code and submit views call.
 */
public abstract class ActivityForgetMainBinding extends ViewDataBinding {
  @NonNull
  public final EditText loginCode;

  @NonNull
  public final TextView loginGet;

  @NonNull
  public final EditText loginPhone;

  @NonNull
  public final EditText loginPwd;

  @NonNull
  public final EditText loginPwd1;

  @NonNull
  public final Toolbar loginToolbar;

  /**
   * Backing field for the click variable. getClick returns it as stored, which is null until
   * setClick is called.
   */
  @Bindable
  protected View.OnClickListener mClick;

  protected ActivityForgetMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText loginCode, TextView loginGet, EditText loginPhone, EditText loginPwd,
      EditText loginPwd1, Toolbar loginToolbar) {
    // The superclass must be set up first because it keeps the root view and the count of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.loginCode = loginCode;
    this.loginGet = loginGet;
    this.loginPhone = loginPhone;
    this.loginPwd = loginPwd;
    this.loginPwd1 = loginPwd1;
    this.loginToolbar = loginToolbar;
  }

  /**
   * Implementations store the listener. Null is allowed and means no listener.
   */
  public abstract void setClick(@Nullable View.OnClickListener click);

  @Nullable
  public View.OnClickListener getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityForgetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // not added to it.
    return ViewDataBinding.<ActivityForgetMainBinding>inflateInternal(inflater, R.layout.activity_forget_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgetMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root gets no parent layout params, and the caller must add
    // it to a container.
    return ViewDataBinding.<ActivityForgetMainBinding>inflateInternal(inflater, R.layout.activity_forget_main, null, false, component);
  }

  /**
   * The view must be a root inflated from activity_forget_main.
   */
  public static ActivityForgetMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to this binding type.
    return (ActivityForgetMainBinding)bind(component, view, R.layout.activity_forget_main);
  }
}
