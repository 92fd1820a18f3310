/*
 * One page of results that is itself the list of rows, plus its page number, success flag and
 * message. A null collection leaves it empty, as in every failure result.
 */
package com.cybevia.owner;

import com.cybevia.bean.RadioDramaBean;

import java.util.ArrayList;
import java.util.Collection;

/** One page of More results together with its outcome. */
public final class MoreResult extends ArrayList<RadioDramaBean> {
    public final int page;
    public final boolean success;
    public final String message;

    MoreResult(int page, boolean success, String message, Collection<RadioDramaBean> rows) {
        this.page = page;
        this.success = success;
        this.message = message;
        if (rows != null) {
            addAll(rows);
        }
    }
}
