package com.cybevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevia.R;

/**
 * Holds one final reference per view with an id in fragment_home_child. The layout declares no
 * variables.
 */
public abstract class FragmentHomeChildBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clVipTips;

  @NonNull
  public final RecyclerView rvHome;

  @NonNull
  public final TextView tvMemberDateTips;

  @NonNull
  public final TextView tvQuanyi;

  protected FragmentHomeChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clVipTips, RecyclerView rvHome, TextView tvMemberDateTips,
      TextView tvQuanyi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clVipTips = clVipTips;
    this.rvHome = rvHome;
    this.tvMemberDateTips = tvMemberDateTips;
    this.tvQuanyi = tvQuanyi;
  }

  @NonNull
  public static FragmentHomeChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeChildBinding>inflateInternal(inflater, R.layout.fragment_home_child, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeChildBinding>inflateInternal(inflater, R.layout.fragment_home_child, null, false, component);
  }

  public static FragmentHomeChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeChildBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeChildBinding)bind(component, view, R.layout.fragment_home_child);
  }
}
