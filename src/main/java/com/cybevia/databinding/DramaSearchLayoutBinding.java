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
import androidx.recyclerview.widget.RecyclerView;

import com.cybevia.R;
import com.cybevia.view.SearchEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds one final reference per view of drama_search_layout that the search screen uses, plus the
 * click variable, which the tagged class, search, copy and history-delete views call.
 */
public abstract class DramaSearchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SearchEditText edSearch;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvH5;

  @NonNull
  public final LinearLayout vHistory;

  @NonNull
  public final LinearLayout vHot;

  @NonNull
  public final LinearLayout vRecommend;

  /**
   * Backing field for the click variable. getClick returns it as stored, which is null until
   * setClick is called.
   */
  @Bindable
  protected View.OnClickListener mClick;

  protected DramaSearchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchEditText edSearch, SmartRefreshLayout refresh, RecyclerView rvHistory,
      RecyclerView rvHot, RecyclerView rvList, RecyclerView rvRecommend, RecyclerView rvSearch,
      Toolbar toolbar, TextView tvH5, LinearLayout vHistory, LinearLayout vHot,
      LinearLayout vRecommend) {
    // The superclass must be set up first because it keeps the root view and the count of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.edSearch = edSearch;
    this.refresh = refresh;
    this.rvHistory = rvHistory;
    this.rvHot = rvHot;
    this.rvList = rvList;
    this.rvRecommend = rvRecommend;
    this.rvSearch = rvSearch;
    this.toolbar = toolbar;
    this.tvH5 = tvH5;
    this.vHistory = vHistory;
    this.vHot = vHot;
    this.vRecommend = vRecommend;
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
  public static DramaSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DramaSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the returned root view is
    // not added to it.
    return ViewDataBinding.<DramaSearchLayoutBinding>inflateInternal(inflater, R.layout.drama_search_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DramaSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DramaSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root gets no parent layout params, and the caller must add
    // it to a container.
    return ViewDataBinding.<DramaSearchLayoutBinding>inflateInternal(inflater, R.layout.drama_search_layout, null, false, component);
  }

  /**
   * The view must be a root inflated from drama_search_layout.
   */
  public static DramaSearchLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DramaSearchLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to this binding type.
    return (DramaSearchLayoutBinding)bind(component, view, R.layout.drama_search_layout);
  }
}
