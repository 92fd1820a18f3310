package com.cybevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cybevia.R;

/**
 * Holds one final reference per view with an id in fragment_listen. The layout declares no
 * variables.
 */
public abstract class FragmentListenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivVipBg;

  protected FragmentListenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivVipBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVipBg = ivVipBg;
  }

  @NonNull
  public static FragmentListenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentListenBinding>inflateInternal(inflater, R.layout.fragment_listen, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentListenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentListenBinding>inflateInternal(inflater, R.layout.fragment_listen, null, false, component);
  }

  public static FragmentListenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentListenBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentListenBinding)bind(component, view, R.layout.fragment_listen);
  }
}
