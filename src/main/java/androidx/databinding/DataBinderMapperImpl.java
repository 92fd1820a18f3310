package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.cybevia.databinding.ActivityDramaSeriesNewPlayBindingImpl;
import com.cybevia.databinding.ActivityForgetMainBindingImpl;
import com.cybevia.databinding.ActivityLoginMainBindingImpl;
import com.cybevia.databinding.ActivitySignBindingImpl;
import com.cybevia.databinding.ActivityUserSetMainBindingImpl;
import com.cybevia.databinding.ActivityWelfareRecordBindingImpl;
import com.cybevia.databinding.DramaDetailsV3LayoutBindingImpl;
import com.cybevia.databinding.DialogVipBuyLayoutBindingImpl;
import com.cybevia.databinding.DramaSearchLayoutBindingImpl;
import com.cybevia.databinding.FragmentHomeChildBindingImpl;
import com.cybevia.databinding.FragmentListenBindingImpl;
import com.cybevia.databinding.HomeMoreDefaultLayoutBindingImpl;
import com.cybevia.databinding.MineFragmentLayoutBindingImpl;
import com.cybevia.databinding.VipBuyFragmentLayoutBindingImpl;

import java.lang.IllegalArgumentException;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;

/**
 * DataBindingUtil creates this class by name. It maps each binding layout of the app to its
 * BindingImpl, checking the root tag "layout/<name>_0" that the layout carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYFORGETMAIN = 1;
  private static final int LAYOUT_ACTIVITYLOGINMAIN = 2;
  private static final int LAYOUT_ACTIVITYSIGN = 3;
  private static final int LAYOUT_ACTIVITYUSERSETMAIN = 4;
  private static final int LAYOUT_ACTIVITYWELFARERECORD = 5;
  private static final int LAYOUT_DRAMADETAILSV3LAYOUT = 6;
  private static final int LAYOUT_DRAMASEARCHLAYOUT = 7;
  private static final int LAYOUT_HOMEMOREDEFAULTLAYOUT = 8;
  private static final int LAYOUT_VIPBUYFRAGMENTLAYOUT = 9;

  private static final int LAYOUT_MINEFRAGMENTLAYOUT = 31;
  private static final int LAYOUT_DIALOGVIPBUYLAYOUT = 32;

  private static final int LAYOUT_ACTIVITYDRAMASERIESNEWPLAY = 41;

  private static final int LAYOUT_FRAGMENTHOMECHILD = 51;
  private static final int LAYOUT_FRAGMENTLISTEN = 52;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.fragment_home_child, LAYOUT_FRAGMENTHOMECHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.fragment_listen, LAYOUT_FRAGMENTLISTEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.activity_drama_series_new_play, LAYOUT_ACTIVITYDRAMASERIESNEWPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.activity_forget_main, LAYOUT_ACTIVITYFORGETMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.activity_login_main, LAYOUT_ACTIVITYLOGINMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.activity_sign, LAYOUT_ACTIVITYSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.activity_user_set_main, LAYOUT_ACTIVITYUSERSETMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.activity_welfare_record, LAYOUT_ACTIVITYWELFARERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.drama_details_v3_layout, LAYOUT_DRAMADETAILSV3LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.drama_search_layout, LAYOUT_DRAMASEARCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.home_more_default_layout, LAYOUT_HOMEMOREDEFAULTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.vip_buy_fragment_layout, LAYOUT_VIPBUYFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.mine_fragment_layout, LAYOUT_MINEFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cybevia.R.layout.dialog_vip_buy_layout, LAYOUT_DIALOGVIPBUYLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // 0 means the layout is not a binding layout of this app.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTHOMECHILD: {
          if ("layout/fragment_home_child_0".equals(tag)) {
            return new FragmentHomeChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_child is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLISTEN: {
          if ("layout/fragment_listen_0".equals(tag)) {
            return new FragmentListenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_listen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRAMASERIESNEWPLAY: {
          if ("layout/activity_drama_series_new_play_0".equals(tag)) {
            return new ActivityDramaSeriesNewPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drama_series_new_play is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEFRAGMENTLAYOUT: {
          if ("layout/mine_fragment_layout_0".equals(tag)) {
            return new MineFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVIPBUYLAYOUT: {
          if ("layout/dialog_vip_buy_layout_0".equals(tag)) {
            return new DialogVipBuyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_vip_buy_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETMAIN: {
          if ("layout/activity_forget_main_0".equals(tag)) {
            return new ActivityForgetMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINMAIN: {
          if ("layout/activity_login_main_0".equals(tag)) {
            return new ActivityLoginMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGN: {
          if ("layout/activity_sign_0".equals(tag)) {
            return new ActivitySignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERSETMAIN: {
          if ("layout/activity_user_set_main_0".equals(tag)) {
            return new ActivityUserSetMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_set_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELFARERECORD: {
          if ("layout/activity_welfare_record_0".equals(tag)) {
            return new ActivityWelfareRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welfare_record is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAMADETAILSV3LAYOUT: {
          if ("layout/drama_details_v3_layout_0".equals(tag)) {
            return new DramaDetailsV3LayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drama_details_v3_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAMASEARCHLAYOUT: {
          if ("layout/drama_search_layout_0".equals(tag)) {
            return new DramaSearchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drama_search_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEMOREDEFAULTLAYOUT: {
          if ("layout/home_more_default_layout_0".equals(tag)) {
            return new HomeMoreDefaultLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_more_default_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPBUYFRAGMENTLAYOUT: {
          if ("layout/vip_buy_fragment_layout_0".equals(tag)) {
            return new VipBuyFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_buy_fragment_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No binding layout has a merge root, so there is never more than one root view to bind.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/fragment_home_child_0":
        return com.cybevia.R.layout.fragment_home_child;
      case "layout/fragment_listen_0":
        return com.cybevia.R.layout.fragment_listen;
      case "layout/activity_drama_series_new_play_0":
        return com.cybevia.R.layout.activity_drama_series_new_play;
      case "layout/mine_fragment_layout_0":
        return com.cybevia.R.layout.mine_fragment_layout;
      case "layout/dialog_vip_buy_layout_0":
        return com.cybevia.R.layout.dialog_vip_buy_layout;
      case "layout/activity_forget_main_0":
        return com.cybevia.R.layout.activity_forget_main;
      case "layout/activity_login_main_0":
        return com.cybevia.R.layout.activity_login_main;
      case "layout/activity_sign_0":
        return com.cybevia.R.layout.activity_sign;
      case "layout/activity_user_set_main_0":
        return com.cybevia.R.layout.activity_user_set_main;
      case "layout/activity_welfare_record_0":
        return com.cybevia.R.layout.activity_welfare_record;
      case "layout/drama_details_v3_layout_0":
        return com.cybevia.R.layout.drama_details_v3_layout;
      case "layout/drama_search_layout_0":
        return com.cybevia.R.layout.drama_search_layout;
      case "layout/home_more_default_layout_0":
        return com.cybevia.R.layout.home_more_default_layout;
      case "layout/vip_buy_fragment_layout_0":
        return com.cybevia.R.layout.vip_buy_fragment_layout;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[localId];
  }

  private static class InnerBrLookup {
    // Indexed by the bindable variable ids the bindings pass (click=1, model=2, onClick=3).
    static final String[] sKeys = new String[]{"_all", "click", "model", "onClick"};
  }
}
