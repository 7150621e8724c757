/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * The reference data that init read: the charts and the categories. A holder id is the chart's or
 * the category's own id: the app lists of a chart or a category are "held" by it.
 */
public class d {
    private final g[] charts;
    private final f[] categories;

    public d(g[] charts, f[] categories) {
        this.charts = charts;
        this.categories = categories;
    }

    /** The charts with the given ids, in the order of the ids; unknown ids are left out. */
    public g[] a(Integer... ids) {
        List<g> found = new ArrayList<>();
        for (Integer id : ids) {
            for (g chart : charts) {
                if (id != null && String.valueOf(id).equals(chart.i())) {
                    found.add(chart);
                }
            }
        }
        return found.toArray(new g[found.size()]);
    }

    /** The categories held by the holder id: the category with that id, if the table has it. */
    public f[] b(int holderId) {
        List<f> found = new ArrayList<>();
        for (f category : categories) {
            if (String.valueOf(holderId).equals(category.i())) {
                found.add(category);
            }
        }
        return found.toArray(new f[found.size()]);
    }
}
