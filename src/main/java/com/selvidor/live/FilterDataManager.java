package com.selvidor.live;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The colour filters of the live beauty panel. Flutter names a filter by its position in this list
 * (beautyId 0x06000000 + index) or by a part of its resource name.
 */
public class FilterDataManager {
    private static final String FILTER_DIR = "Filter/";
    private static final String[] FILTERS = {"degula", "gaojihui", "lengbaipi", "liangju", "makalong",
            "qiannuan", "touliang", "wenrou", "yangqi", "ziran"};

    private final List<FilterItem> items;

    public FilterDataManager(Context context) {
        List<FilterItem> list = new ArrayList<>(FILTERS.length);
        for (String name : FILTERS) {
            list.add(new FilterItem(FILTER_DIR + name));
        }
        items = Collections.unmodifiableList(list);
    }

    public List<FilterItem> getItems() {
        return items;
    }
}
