package com.cybevia.owner;

import android.widget.TextView;

import com.cybevia.bean.PreferentialPriceBean;

/** Helpers for matching a selected product and showing a fixed price preview. */
public final class PricePreviewUi {
    private PricePreviewUi() {}

    /**
     * A null or empty selection never matches, even a price with an empty product id.
     */
    public static boolean matches(String selectedId, PreferentialPriceBean price) {
        return selectedId != null && !selectedId.isEmpty()
                && price != null && selectedId.equals(price.getProductId());
    }

    /**
     * Does nothing for a null view or price. The price text is shown as given.
     */
    public static void showFixed(TextView view, String price) {
        if (view != null && price != null) {
            view.setText("￥" + price);
        }
    }
}
