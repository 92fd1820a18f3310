package com.cybevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cybevia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds one final reference per view with an id in mine_fragment_layout: the user card, the
 * balances, the member cards and the entry rows of the my page. The layout declares no variables.
 */
public abstract class MineFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView clRuxi;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivHeadTop;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout noVipCard;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final View rvVip;

  @NonNull
  public final TextView svipBuy;

  @NonNull
  public final TextView tvEditInfo;

  @NonNull
  public final TextView tvJfCount;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSet;

  @NonNull
  public final TextView tvYjCount;

  @NonNull
  public final TextView tvZdCount;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView vSign;

  @NonNull
  public final TextView vipBuy;

  @NonNull
  public final ConstraintLayout vipCard;

  @NonNull
  public final TextView vipName;

  @NonNull
  public final TextView vipSj;

  @NonNull
  public final TextView vipTag;

  @NonNull
  public final ImageView vipTag1;

  @NonNull
  public final TextView vipTime;

  protected MineFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clRuxi, ImageView ivHead, ImageView ivHeadTop, ImageView ivVip,
      LinearLayout noVipCard, SmartRefreshLayout refresh, View rvVip, TextView svipBuy,
      TextView tvEditInfo, TextView tvJfCount, TextView tvPhone, TextView tvSet, TextView tvYjCount,
      TextView tvZdCount, TextView userName, TextView vSign, TextView vipBuy,
      ConstraintLayout vipCard, TextView vipName, TextView vipSj, TextView vipTag,
      ImageView vipTag1, TextView vipTime) {
    // The superclass must be set up first because it keeps the root view and the count of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.clRuxi = clRuxi;
    this.ivHead = ivHead;
    this.ivHeadTop = ivHeadTop;
    this.ivVip = ivVip;
    this.noVipCard = noVipCard;
    this.refresh = refresh;
    this.rvVip = rvVip;
    this.svipBuy = svipBuy;
    this.tvEditInfo = tvEditInfo;
    this.tvJfCount = tvJfCount;
    this.tvPhone = tvPhone;
    this.tvSet = tvSet;
    this.tvYjCount = tvYjCount;
    this.tvZdCount = tvZdCount;
    this.userName = userName;
    this.vSign = vSign;
    this.vipBuy = vipBuy;
    this.vipCard = vipCard;
    this.vipName = vipName;
    this.vipSj = vipSj;
    this.vipTag = vipTag;
    this.vipTag1 = vipTag1;
    this.vipTime = vipTime;
  }

  @NonNull
  public static MineFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MineFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // not added to it.
    return ViewDataBinding.<MineFragmentLayoutBinding>inflateInternal(inflater, R.layout.mine_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MineFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MineFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root gets no parent layout params, and the caller must add
    // it to a container.
    return ViewDataBinding.<MineFragmentLayoutBinding>inflateInternal(inflater, R.layout.mine_fragment_layout, null, false, component);
  }

  /**
   * The view must be a root inflated from mine_fragment_layout.
   */
  public static MineFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MineFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to this binding type.
    return (MineFragmentLayoutBinding)bind(component, view, R.layout.mine_fragment_layout);
  }
}
