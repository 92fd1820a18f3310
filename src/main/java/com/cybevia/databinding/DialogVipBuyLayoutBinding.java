package com.cybevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevia.R;

/**
 * Holds the plan list and the pay button of dialog_vip_buy_layout. The layout declares no
 * variables.
 */
public abstract class DialogVipBuyLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPay;

  @NonNull
  public final RecyclerView rvList;

  protected DialogVipBuyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPay, RecyclerView rvList) {
    // The superclass must be set up first because it keeps the root view and the count of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPay = btnPay;
    this.rvList = rvList;
  }

  @NonNull
  public static DialogVipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // not added to it.
    return ViewDataBinding.<DialogVipBuyLayoutBinding>inflateInternal(inflater, R.layout.dialog_vip_buy_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root gets no parent layout params, and the caller must add
    // it to a container.
    return ViewDataBinding.<DialogVipBuyLayoutBinding>inflateInternal(inflater, R.layout.dialog_vip_buy_layout, null, false, component);
  }

  /**
   * The view must be a root inflated from dialog_vip_buy_layout.
   */
  public static DialogVipBuyLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogVipBuyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to this binding type.
    return (DialogVipBuyLayoutBinding)bind(component, view, R.layout.dialog_vip_buy_layout);
  }
}
