package com.cybevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.cybevia.R;
import com.cybevia.view.ExpandTextView;
import com.cybevia.viewmodel.music.DramaDetailModel;

/**
 * Holds one final reference per view with an id in drama_details_v3_layout, plus two bindable
 * variables, click and model. Subclasses read the views from the inflated layout and implement
 * both setters.
 */
public abstract class DramaDetailsV3LayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnCollect;

  @NonNull
  public final LinearLayout btnComment;

  @NonNull
  public final LinearLayout btnLike;

  @NonNull
  public final LinearLayout btnPlay;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final RecyclerView rvBot;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final RecyclerView rvLike;

  @NonNull
  public final RecyclerView rvSeries;

  @NonNull
  public final RecyclerView rvTag;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBotMore;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvCommentHot;

  @NonNull
  public final TextView tvCommentTime;

  @NonNull
  public final ExpandTextView tvContent;

  @NonNull
  public final TextView tvDownHaibao;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final ImageView tvLikeMore;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvRuxi;

  @NonNull
  public final SuperTextView tvState;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final SuperTextView tvVip;

  @NonNull
  public final LinearLayout v1;

  @NonNull
  public final FrameLayout vBot;

  @NonNull
  public final LinearLayout vCommentMore;

  @NonNull
  public final ConstraintLayout vLike;

  @NonNull
  public final ConstraintLayout vSeries;

  @NonNull
  public final View vTab1;

  @NonNull
  public final View vTab2;

  @NonNull
  public final ConstraintLayout vTitle;

  /**
   * Backing field for the click variable. It is null until setClick stores a listener.
   */
  @Bindable
  protected View.OnClickListener mClick;

  /**
   * Backing field for the model variable. getModel returns it as stored, which is null until
   * setModel is called.
   */
  @Bindable
  protected DramaDetailModel mModel;

  protected DramaDetailsV3LayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnCollect, LinearLayout btnComment, LinearLayout btnLike,
      LinearLayout btnPlay, ImageView ivBg, ImageView ivCollect, ImageView ivShare,
      RecyclerView rvBot, RecyclerView rvComment, RecyclerView rvLike, RecyclerView rvSeries,
      RecyclerView rvTag, Toolbar toolbar, TextView tvBotMore, TextView tvComment,
      TextView tvCommentCount, TextView tvCommentHot, TextView tvCommentTime,
      ExpandTextView tvContent, TextView tvDownHaibao, TextView tvLike, ImageView tvLikeMore,
      TextView tvMore, TextView tvRuxi, SuperTextView tvState, TextView tvTitle, TextView tvTotal,
      SuperTextView tvVip, LinearLayout v1, FrameLayout vBot, LinearLayout vCommentMore,
      ConstraintLayout vLike, ConstraintLayout vSeries, View vTab1, View vTab2,
      ConstraintLayout vTitle) {
    // The superclass must be set up first because it keeps the root view and the count of observed
    // fields that later rebinds depend on.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCollect = btnCollect;
    this.btnComment = btnComment;
    this.btnLike = btnLike;
    this.btnPlay = btnPlay;
    this.ivBg = ivBg;
    this.ivCollect = ivCollect;
    this.ivShare = ivShare;
    this.rvBot = rvBot;
    this.rvComment = rvComment;
    this.rvLike = rvLike;
    this.rvSeries = rvSeries;
    this.rvTag = rvTag;
    this.toolbar = toolbar;
    this.tvBotMore = tvBotMore;
    this.tvComment = tvComment;
    this.tvCommentCount = tvCommentCount;
    this.tvCommentHot = tvCommentHot;
    this.tvCommentTime = tvCommentTime;
    this.tvContent = tvContent;
    this.tvDownHaibao = tvDownHaibao;
    this.tvLike = tvLike;
    this.tvLikeMore = tvLikeMore;
    this.tvMore = tvMore;
    this.tvRuxi = tvRuxi;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.tvVip = tvVip;
    this.v1 = v1;
    this.vBot = vBot;
    this.vCommentMore = vCommentMore;
    this.vLike = vLike;
    this.vSeries = vSeries;
    this.vTab1 = vTab1;
    this.vTab2 = vTab2;
    this.vTitle = vTitle;
  }

  /**
   * Implementations store the listener. Null is allowed.
   */
  public abstract void setClick(@Nullable View.OnClickListener click);

  @Nullable
  public View.OnClickListener getClick() {
    return mClick;
  }

  /**
   * Implementations store the model. Null is allowed, so anything that reads it must cope with no
   * model.
   */
  public abstract void setModel(@Nullable DramaDetailModel model);

  @Nullable
  public DramaDetailModel getModel() {
    return mModel;
  }

  @NonNull
  public static DramaDetailsV3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DramaDetailsV3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // not added to it.
    return ViewDataBinding.<DramaDetailsV3LayoutBinding>inflateInternal(inflater, R.layout.drama_details_v3_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DramaDetailsV3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DramaDetailsV3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root gets no parent layout params, and the caller must add
    // it to a container.
    return ViewDataBinding.<DramaDetailsV3LayoutBinding>inflateInternal(inflater, R.layout.drama_details_v3_layout, null, false, component);
  }

  /**
   * The view must be a root inflated from drama_details_v3_layout.
   */
  public static DramaDetailsV3LayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DramaDetailsV3LayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to this binding type.
    return (DramaDetailsV3LayoutBinding)bind(component, view, R.layout.drama_details_v3_layout);
  }
}
