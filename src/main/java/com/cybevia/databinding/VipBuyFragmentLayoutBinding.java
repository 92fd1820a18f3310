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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevia.R;
import com.cybevia.view.MarqueeTextView;
import com.cybevia.view.NoticeTextView;

/**
 * Holds one final reference per view of vip_buy_fragment_layout that the purchase screen uses,
 * plus the click variable, which the tagged coupon, pay-method, line, upload and pay views call.
 */
public abstract class VipBuyFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPay;

  @NonNull
  public final ImageView cbAli;

  @NonNull
  public final ImageView cbWx;

  @NonNull
  public final ImageView cbZd;

  @NonNull
  public final ImageView oneTagIcon;

  @NonNull
  public final RecyclerView rvChannel;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvQy;

  @NonNull
  public final LinearLayout tagIcon;

  @NonNull
  public final ImageView tagIcon1;

  @NonNull
  public final ImageView threeTagIcon;

  @NonNull
  public final TextView topTag;

  @NonNull
  public final TextView tvAliLine;

  @NonNull
  public final TextView tvCoupon;

  @NonNull
  public final MarqueeTextView tvNotice;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvVipName;

  @NonNull
  public final TextView tvWxLine;

  @NonNull
  public final TextView tvYh;

  @NonNull
  public final ImageView twoTagIcon;

  @NonNull
  public final LinearLayout vCoupon;

  @NonNull
  public final TextView vZd;

  @NonNull
  public final ConstraintLayout vipCard;

  @NonNull
  public final NoticeTextView vipNotice;

  /**
   * Backing field for the click variable. getClick returns it as stored, which is null until
   * setClick is called.
   */
  @Bindable
  protected View.OnClickListener mClick;

  protected VipBuyFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPay, ImageView cbAli, ImageView cbWx, ImageView cbZd, ImageView oneTagIcon,
      RecyclerView rvChannel, RecyclerView rvList, RecyclerView rvQy, LinearLayout tagIcon,
      ImageView tagIcon1, ImageView threeTagIcon, TextView topTag, TextView tvAliLine,
      TextView tvCoupon, MarqueeTextView tvNotice, TextView tvTips1, TextView tvVipName,
      TextView tvWxLine, TextView tvYh, ImageView twoTagIcon, LinearLayout vCoupon, TextView vZd,
      ConstraintLayout vipCard, NoticeTextView vipNotice) {
    // The superclass must be set up first because it keeps the root view and the count of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPay = btnPay;
    this.cbAli = cbAli;
    this.cbWx = cbWx;
    this.cbZd = cbZd;
    this.oneTagIcon = oneTagIcon;
    this.rvChannel = rvChannel;
    this.rvList = rvList;
    this.rvQy = rvQy;
    this.tagIcon = tagIcon;
    this.tagIcon1 = tagIcon1;
    this.threeTagIcon = threeTagIcon;
    this.topTag = topTag;
    this.tvAliLine = tvAliLine;
    this.tvCoupon = tvCoupon;
    this.tvNotice = tvNotice;
    this.tvTips1 = tvTips1;
    this.tvVipName = tvVipName;
    this.tvWxLine = tvWxLine;
    this.tvYh = tvYh;
    this.twoTagIcon = twoTagIcon;
    this.vCoupon = vCoupon;
    this.vZd = vZd;
    this.vipCard = vipCard;
    this.vipNotice = vipNotice;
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
  public static VipBuyFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VipBuyFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // not added to it.
    return ViewDataBinding.<VipBuyFragmentLayoutBinding>inflateInternal(inflater, R.layout.vip_buy_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VipBuyFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VipBuyFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root gets no parent layout params, and the caller must add
    // it to a container.
    return ViewDataBinding.<VipBuyFragmentLayoutBinding>inflateInternal(inflater, R.layout.vip_buy_fragment_layout, null, false, component);
  }

  /**
   * The view must be a root inflated from vip_buy_fragment_layout.
   */
  public static VipBuyFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VipBuyFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to this binding type.
    return (VipBuyFragmentLayoutBinding)bind(component, view, R.layout.vip_buy_fragment_layout);
  }
}
