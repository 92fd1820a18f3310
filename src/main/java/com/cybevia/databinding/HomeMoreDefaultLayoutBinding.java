package com.cybevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds one final reference per view with an id in home_more_default_layout. The layout declares
 * no variables.
 */
public abstract class HomeMoreDefaultLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvWeekHot;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  protected HomeMoreDefaultLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvWeekHot, SmartRefreshLayout srlRefresh, Toolbar toolbar,
      TextView tvToolbarTitle) {
    // The superclass must be set up first because it keeps the root view and the count of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.rvWeekHot = rvWeekHot;
    this.srlRefresh = srlRefresh;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static HomeMoreDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeMoreDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // not added to it.
    return ViewDataBinding.<HomeMoreDefaultLayoutBinding>inflateInternal(inflater, R.layout.home_more_default_layout, root, attachToRoot, component);
  }

  @NonNull
  public static HomeMoreDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeMoreDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root gets no parent layout params, and the caller must add
    // it to a container.
    return ViewDataBinding.<HomeMoreDefaultLayoutBinding>inflateInternal(inflater, R.layout.home_more_default_layout, null, false, component);
  }

  /**
   * The view must be a root inflated from home_more_default_layout.
   */
  public static HomeMoreDefaultLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeMoreDefaultLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to this binding type.
    return (HomeMoreDefaultLayoutBinding)bind(component, view, R.layout.home_more_default_layout);
  }
}
