/*
 * Connects a SearchActivity and its RequestHomeModel to a SearchFlow, which issues search tickets.
 * The flow posts delayed work on the main looper and calls back through the sink, either to set
 * the page and keyword and dispatch a search or to re-render the cached first page. The static
 * helpers work from the model alone: capture reads the flow's current ticket, bindJob hands the
 * flow a runnable that cancels a coroutine job, and success and failure finish a ticket and set
 * the next page number.
 */
package com.cybevia.owner;

import android.os.Handler;
import android.os.Looper;

import com.cybevia.network.ListDataUiState;
import com.cybevia.ui.drama.SearchActivity;
import com.cybevia.viewmodel.request.RequestHomeModel;

import java.lang.ref.WeakReference;

import kotlinx.coroutines.Job;

public final class SearchController {
    /**
     * The activity is held weakly. When the sink finds it gone, finishing or destroyed, it
     * disposes the whole controller instead of dispatching.
     */
    private final WeakReference<SearchActivity> activity;
    private final RequestHomeModel model;
    private final SearchFlow flow;
    /**
     * Holds the last successful refresh result for the current query and is replayed by
     * reuseFirstPage. It is cleared on a query change, on refresh and on dispose.
     */
    private ListDataUiState firstPage;

    public SearchController(SearchActivity activity, RequestHomeModel model) {
        this.activity = new WeakReference<>(activity);
        this.model = model;
        Handler handler = new Handler(Looper.getMainLooper());
        this.flow = new SearchFlow(new SearchFlow.Scheduler() {
            @Override public void post(Runnable task, long delayMillis) {
                handler.postDelayed(task, delayMillis);
            }

            @Override public void remove(Runnable task) {
                handler.removeCallbacks(task);
            }
        }, new SearchFlow.Sink() {
            @Override public void request(SearchFlow.Ticket ticket) {
                SearchActivity current = SearchController.this.activity.get();
                if (current == null || current.isFinishing() || current.isDestroyed()) {
                    SearchController.this.dispose();
                    return;
                }
                SearchController.this.model.setDramaAllListNo(ticket.page);
                current.setKeyWord(ticket.query);
                current.ownerSearchDispatch(ticket.refresh);
            }

            @Override public void reuseFirstPage() {
                SearchActivity current = SearchController.this.activity.get();
                if (current == null || SearchController.this.firstPage == null) return;
                current.ownerSearchRender(SearchController.this.firstPage);
            }
        });
        // The flow is stored on the model so that capture, success and failure can reach it.
        model.ownerSearchFlow = flow;
    }

    public void changed(String text) {
        // Results are reset only when the text differs from the flow's current query, and this
        // happens before the flow sees the change.
        if (!flow.query().equals(text)) {
            firstPage = null;
            SearchActivity current = activity.get();
            if (current != null) current.ownerSearchResetResults();
        }
        flow.changed(text);
    }

    public void submit(String text) {
        if (!flow.query().equals(text)) firstPage = null;
        flow.submit(text);
    }

    public void request(String query, boolean refresh) {
        if (refresh) {
            firstPage = null;
            flow.refresh(query);
        } else {
            flow.loadMore(query);
        }
    }

    public boolean record(ListDataUiState state) {
        // Returns false once disposed or while the query is empty. Only a state that is both
        // successful and a refresh is cached.
        if (flow.isDisposed() || flow.query().isEmpty()) return false;
        if (state.isSuccess() && state.isRefresh()) firstPage = state;
        return true;
    }

    public void dispose() {
        flow.dispose();
        firstPage = null;
        activity.clear();
    }

    public static SearchFlow.Ticket capture(RequestHomeModel model) {
        return model.ownerSearchFlow == null ? null : model.ownerSearchFlow.current();
    }

    public static void bindJob(SearchFlow.Ticket ticket, final Job job) {
        if (ticket != null && job != null) ticket.owner.attach(ticket, new Runnable() {
            @Override public void run() {
                job.cancel(null);
            }
        });
    }

    public static int requestPage(SearchFlow.Ticket ticket, int fallback) {
        return ticket == null ? fallback : ticket.page;
    }

    public static boolean success(RequestHomeModel model, SearchFlow.Ticket ticket, boolean keepCurrent) {
        // Without a ticket, the page advances by one only when the model has no flow, so page 2
        // becomes 3. With a ticket, the flow must accept the finish, and the page is set to
        // ticket.page + 1.
        if (ticket == null) {
            if (model.ownerSearchFlow != null) return false;
            model.setDramaAllListNo(model.getDramaAllListNo() + 1);
            return true;
        }
        if (!ticket.owner.finish(ticket, true, keepCurrent)) return false;
        model.setDramaAllListNo(ticket.page + 1);
        return true;
    }

    public static boolean failure(RequestHomeModel model, SearchFlow.Ticket ticket) {
        // This mirrors success: a null ticket counts only when no flow is attached to the model.
        return ticket == null ? model.ownerSearchFlow == null
                : ticket.owner.finish(ticket, false, false);
    }
}
