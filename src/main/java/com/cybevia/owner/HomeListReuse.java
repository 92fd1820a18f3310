/*
 * Sets up RecyclerViews and a ViewPager2 inside recycled home-screen rows, so that a rebound row
 * keeps its adapter and layout manager instead of getting new ones. Each public adapter method
 * reuses the adapter already on the list when it has the right class, or creates one. It then
 * passes the adapter to attach with a fixed span. scopeMore stores a row's list as a tag on its
 * "more" view, and selectedRank and selectedLabel read it back to find the chosen item.
 * Page-change callbacks are also kept as a pager tag, so the helper keeps one registered at a
 * time.
 */
package com.cybevia.owner;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.cybevia.R;
import com.cybevia.bean.HomeLabelBean;
import com.cybevia.bean.HomeRankList;
import com.cybevia.ui.adapter.BdPointAdapter;
import com.cybevia.ui.adapter.DramaHorizontalAdapter;
import com.cybevia.ui.adapter.DramaVerticalAdapter1;
import com.cybevia.ui.adapter.HomeLabelListTextAdapter;
import com.cybevia.ui.adapter.HomePhbListTextAdapter;

import java.util.Collections;
import java.util.List;

public final class HomeListReuse {
    /**
     * PAGER and TYPE_LIST serve as tag keys; MORE is the id of the view that carries the owner
     * tag.
     */
    private static final int PAGER = R.id.bd_view_pager;
    private static final int MORE = R.id.tv_more;
    private static final int TYPE_LIST = R.id.rv_type_list;

    /**
     * A positive span selects a grid with that many columns; zero or less selects a linear list
     * whose direction comes from horizontal. The layout manager and adapter are replaced only when
     * they differ, so rebinding the same row does not throw away the list's current views.
     */
    private static void attach(RecyclerView recycler,
                               RecyclerView.Adapter<?> adapter, int span,
                               boolean horizontal) {
        RecyclerView.LayoutManager manager;

        manager = recycler.getLayoutManager();
        if (span > 0) {
            if (!(manager instanceof GridLayoutManager)
                    || ((GridLayoutManager) manager).getSpanCount() != span)
                recycler.setLayoutManager(new GridLayoutManager(recycler.getContext(),
                        span));
        } else if (manager == null || manager.getClass() != LinearLayoutManager.class
                || ((LinearLayoutManager) manager).getOrientation() !=
                (horizontal ? RecyclerView.HORIZONTAL :
                        RecyclerView.VERTICAL)) {
            // The exact-class check means a GridLayoutManager, which is itself a
            // LinearLayoutManager subclass, is swapped for a plain linear one when span is 0.
            recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext(),
                    horizontal ? RecyclerView.HORIZONTAL :
                            RecyclerView.VERTICAL, false));
        }
        if (recycler.getAdapter() != adapter)
            recycler.setAdapter(adapter);
        // Declares that adapter changes never alter the list's own size, so item updates need not
        // re-measure the list.
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(true);
    }

    public static DramaHorizontalAdapter horizontal(RecyclerView recycler) {
        DramaHorizontalAdapter adapter = recycler.getAdapter() instanceof
                DramaHorizontalAdapter ?
                (DramaHorizontalAdapter) recycler.getAdapter() :
                new DramaHorizontalAdapter();
        // Three-column grid.
        attach(recycler, adapter, 3, false);
        return adapter;
    }

    public static DramaVerticalAdapter1 vertical(RecyclerView recycler) {
        DramaVerticalAdapter1 adapter = recycler.getAdapter() instanceof
                DramaVerticalAdapter1 ?
                (DramaVerticalAdapter1) recycler.getAdapter() :
                new DramaVerticalAdapter1();
        // The loop walks from the last index down so that removing one decoration does not shift
        // the indices still to be checked. Every GridSpacingItemDecoration is removed so the
        // vertical list gets no grid spacing.
        for (int index = recycler.getItemDecorationCount() - 1; index >= 0;
             index--)
            if (recycler.getItemDecorationAt(index) instanceof
                    GridSpacingItemDecoration)
                recycler.removeItemDecorationAt(index);
        attach(recycler, adapter, 0, false);
        return adapter;
    }

    public static HomeLabelListTextAdapter labels(RecyclerView recycler) {
        HomeLabelListTextAdapter adapter = recycler.getAdapter() instanceof
                HomeLabelListTextAdapter ?
                (HomeLabelListTextAdapter) recycler.getAdapter() :
                new HomeLabelListTextAdapter();
        // Single-row horizontal strip.
        attach(recycler, adapter, 0, true);
        return adapter;
    }

    public static HomePhbListTextAdapter ranks(RecyclerView recycler) {
        HomePhbListTextAdapter adapter = recycler.getAdapter() instanceof
                HomePhbListTextAdapter ?
                (HomePhbListTextAdapter) recycler.getAdapter() :
                new HomePhbListTextAdapter();
        // Four-column grid, as for points.
        attach(recycler, adapter, 4, false);
        return adapter;
    }

    public static BdPointAdapter points(RecyclerView recycler) {
        BdPointAdapter adapter = recycler.getAdapter() instanceof
                BdPointAdapter ?
                (BdPointAdapter) recycler.getAdapter() :
                new BdPointAdapter();
        attach(recycler, adapter, 4, false);
        return adapter;
    }

    /**
     * Records which list this row's more view belongs to, so a handler that only has the view can
     * reach the list's data through rows.
     */
    public static void scopeMore(BaseViewHolder helper, RecyclerView owner) {
        helper.getView(MORE).setTag(TYPE_LIST, owner);
    }

    /**
     * Returns an empty list when the tag is missing or not a RecyclerView, or when its adapter is
     * not a BaseQuickAdapter, so callers can iterate without null checks.
     */
    private static List<?> rows(View more) {
        Object owner;
        RecyclerView.Adapter<?> adapter;

        owner = more.getTag(TYPE_LIST);
        if (!(owner instanceof RecyclerView))
            return Collections.emptyList();
        adapter = ((RecyclerView) owner).getAdapter();
        return adapter instanceof BaseQuickAdapter ?
                ((BaseQuickAdapter<?, ?>) adapter).getData() :
                Collections.emptyList();
    }

    /**
     * Returns the id of the first chosen item, or else the first item's id, or "1" for an empty
     * list. For example, ids a, b, c with only b chosen give b; none chosen gives a. The cast is
     * unchecked, so the tagged list's adapter must hold HomeRankList items.
     */
    public static String selectedRank(View more) {
        String first = "1";
        boolean seen = false;
        for (HomeRankList item : (List<HomeRankList>) rows(more)) {
            if (!seen) {
                seen = true;
                first = item.getRankId();
            }
            if (item.isChoose())
                return item.getRankId();
        }
        return first;
    }

    /**
     * Follows the same rule as selectedRank, for label ids, with 0 as the empty-list result.
     */
    public static long selectedLabel(View more) {
        long first = 0L;
        boolean seen = false;
        for (HomeLabelBean item : (List<HomeLabelBean>) rows(more)) {
            if (!seen) {
                seen = true;
                first = item.getLabelId();
            }
            if (item.isChoose())
                return item.getLabelId();
        }
        return first;
    }

    /**
     * Unregisters the callback stored under the PAGER tag and clears the tag; a pager with no
     * stored callback is left untouched.
     */
    public static void clearPageCallback(ViewPager2 pager) {
        Object previous = pager.getTag(PAGER);
        if (previous instanceof ViewPager2.OnPageChangeCallback) {
            pager.unregisterOnPageChangeCallback(
                    (ViewPager2.OnPageChangeCallback) previous);
            pager.setTag(PAGER, null);
        }
    }

    public static void replacePageCallback(ViewPager2 pager,
                                           ViewPager2.OnPageChangeCallback callback) {
        // Clearing first keeps at most one callback from this helper registered per pager across
        // rebinds.
        clearPageCallback(pager);
        pager.setTag(PAGER, callback);
        pager.registerOnPageChangeCallback(callback);
        // Reports the page already shown, so the callback's state matches the pager at once.
        callback.onPageSelected(pager.getCurrentItem());
    }
}
