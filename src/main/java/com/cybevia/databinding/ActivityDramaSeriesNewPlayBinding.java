package com.cybevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevia.R;

/**
 * Holds one final reference per view with an id in activity_drama_series_new_play. The layout
 * declares no variables.
 */
public abstract class ActivityDramaSeriesNewPlayBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final RecyclerView rvSeries;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvLikes;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvUploadQuestion;

  protected ActivityDramaSeriesNewPlayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnPlay, RecyclerView rvSeries, SeekBar seekBar,
      Toolbar toolbar, TextView tvCollect, TextView tvLikes, TextView tvTime, TextView tvTotal,
      TextView tvUploadQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlay = btnPlay;
    this.rvSeries = rvSeries;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
    this.tvCollect = tvCollect;
    this.tvLikes = tvLikes;
    this.tvTime = tvTime;
    this.tvTotal = tvTotal;
    this.tvUploadQuestion = tvUploadQuestion;
  }

  @NonNull
  public static ActivityDramaSeriesNewPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDramaSeriesNewPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDramaSeriesNewPlayBinding>inflateInternal(inflater, R.layout.activity_drama_series_new_play, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDramaSeriesNewPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDramaSeriesNewPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDramaSeriesNewPlayBinding>inflateInternal(inflater, R.layout.activity_drama_series_new_play, null, false, component);
  }

  public static ActivityDramaSeriesNewPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDramaSeriesNewPlayBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDramaSeriesNewPlayBinding)bind(component, view, R.layout.activity_drama_series_new_play);
  }
}
