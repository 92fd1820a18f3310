package com.cybevia.owner;

/**
 * Pure search page scheduler.
 *
 * <p>The flow does not know about Android, ViewModels, views, credentials, or networking. A host schedules debounce
 * work, executes search pages, and delivers each result back with the {@link Ticket} it received. The flow enforces
 * one active page at a time, first-page reuse, monotonic pages, query isolation, and cancellation.
 */
public final class SearchFlow {
    public interface Scheduler {
        void post(Runnable task, long delayMillis);
        void remove(Runnable task);
    }

    public interface Sink {
        /** Start exactly the page represented by the ticket. */
        void request(Ticket ticket);
        /** Reuse an already loaded page one as a replacement instead of making a redundant request. */
        void reuseFirstPage();
    }

    public static final class Ticket {
        public final SearchFlow owner;
        public final String query;
        public final int page;
        public final boolean refresh;
        /**
         * Set by attach, and cleared by finish or cancelActive so it runs at most once.
         */
        private Runnable cancellation;

        private Ticket(SearchFlow owner, String query, int page) {
            this.owner = owner;
            this.query = query;
            this.page = page;
            refresh = page == 1;
        }
    }

    private final Scheduler scheduler;
    private final Sink sink;
    private String query = "";
    private int nextPage = 1;
    private boolean firstPage;
    private boolean firstPageEmpty;
    private boolean exhausted;
    private Ticket active;
    private Runnable pending;
    private boolean disposed;

    public SearchFlow(Scheduler scheduler, Sink sink) {
        this.scheduler = scheduler;
        this.sink = sink;
    }

    public Ticket current() { return active; }
    public String query() { return query; }
    public boolean isDisposed() { return disposed; }

    public void changed(String value) {
        // Repeating the current query keeps its paging and any running request.
        if (disposed || query.equals(value)) return;
        changeQuery(value);
        // An empty query clears state and cancels work but schedules no search.
        if (query.isEmpty()) return;
        pending = new Runnable() {
            @Override
            public void run() {
                // A runnable that was replaced or removed does nothing even if the scheduler still
                // runs it.
                if (disposed || pending != this) return;
                pending = null;
                start(1);
            }
        };
        // 350 ms debounce before the first page of a typed query.
        scheduler.post(pending, 350L);
    }

    public void submit(String value) {
        if (disposed) return;
        if (!query.equals(value)) changeQuery(value);
        removePending();
        if (query.isEmpty()) return;
        // A first-page request is already authoritative for the current query.
        if (active != null && active.page == 1) return;
        cancelActive();
        if (firstPage) {
            // Keep the loaded list instead of blanking the screen; the host reuses the loaded first page.
            nextPage = 2;
            exhausted = firstPageEmpty;
            sink.reuseFirstPage();
        } else {
            start(1);
        }
    }

    public void refresh(String value) {
        if (disposed) return;
        if (!query.equals(value)) changeQuery(value);
        removePending();
        // A page-1 request already running makes a refresh redundant.
        if (query.isEmpty() || active != null && active.page == 1) return;
        cancelActive();
        // Until the refreshed page 1 succeeds, loadMore stays blocked.
        firstPage = false;
        exhausted = false;
        nextPage = 1;
        start(1);
    }

    public void loadMore(String value) {
        // A later page loads only after a successful page 1, with no debounce or request in
        // flight, and only for the current query.
        if (disposed || !query.equals(value) || pending != null || active != null || !firstPage || exhausted) return;
        start(nextPage);
    }

    public boolean finish(Ticket ticket, boolean success, boolean last) {
        // Cancelled, superseded or foreign tickets return false so the host drops their result.
        if (disposed || ticket == null || active != ticket) return false;
        active = null;
        ticket.cancellation = null;
        if (success) {
            // A failure leaves nextPage unchanged, so the next loadMore retries the same page.
            nextPage = ticket.page + 1;
            exhausted = last;
            if (ticket.refresh) {
                firstPage = true;
                firstPageEmpty = last;
            }
        }
        return true;
    }

    public void attach(Ticket ticket, Runnable cancellation) {
        // A cancellation attached after its ticket stopped being active runs immediately.
        if (disposed || active != ticket) cancellation.run();
        else ticket.cancellation = cancellation;
    }

    public void dispose() {
        if (disposed) return;
        disposed = true;
        removePending();
        cancelActive();
    }

    private void changeQuery(String value) {
        removePending();
        cancelActive();
        query = value;
        firstPage = false;
        firstPageEmpty = false;
        exhausted = false;
        nextPage = 1;
    }

    private void removePending() {
        Runnable runnable = pending;
        pending = null;
        // pending is cleared first, so the runnable sees itself replaced even if it already fired.
        if (runnable != null) scheduler.remove(runnable);
    }

    private void cancelActive() {
        Ticket ticket = active;
        // active is cleared before the cancellation runs, so a finish triggered by it returns
        // false.
        active = null;
        if (ticket == null || ticket.cancellation == null) return;
        Runnable runnable = ticket.cancellation;
        ticket.cancellation = null;
        runnable.run();
    }

    private void start(int page) {
        if (disposed || query.isEmpty()) return;
        active = new Ticket(this, query, page);
        sink.request(active);
    }
}
