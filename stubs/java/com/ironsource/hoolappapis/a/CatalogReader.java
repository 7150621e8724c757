/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.a;

import com.ironsource.hoolappapis.objects.c;
import com.ironsource.hoolappapis.objects.d;
import com.ironsource.hoolappapis.objects.f;
import com.ironsource.hoolappapis.objects.g;
import com.ironsource.hoolappapis.objects.mapping.enums.PaidType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads the catalog from the server: the reference tables (charts, categories) and the app
 * catalog, each a JSON array at the base URL format filled with its name. App rows hold "id",
 * "app_id" (the package), "name", "developer", "icon", "price" (US dollars), "rating",
 * "category" (category ids) and "charts" (chart id to rank). Its queries run on the API's worker thread.
 */
final class CatalogReader {
    static final String CHARTS = "Charts";
    static final String CATEGORIES = "Cats";
    static final String APPS = "apps";

    /** What a query asks for; a null member does not filter. */
    static final class Query {
        Set<String> packages;
        Integer categoryId;
        Integer chartId;
        PaidType paidType;
        String text;
        Integer categoryType;
        String similarTo;
        /** Page size; null puts everything on page 0. */
        Integer limit;
        /** Element 0 is the page index (0, 1, 2 ...); null means page 0. */
        Integer[] pageStart;
        /** The row fields to fill in the returned apps; null fills all. */
        String[] fields;
    }

    private final String baseUrlFormat;
    private JSONObject referenceTables = new JSONObject();
    private d referenceData = new d(new g[0], new f[0]);

    CatalogReader(String baseUrlFormat) {
        this.baseUrlFormat = baseUrlFormat;
    }

    /** Downloads the charts and categories tables among those named; other names are not used here. */
    d readReferenceData(String[] tables) throws IOException, JSONException {
        JSONObject read = new JSONObject();
        for (String table : tables) {
            if (CHARTS.equals(table) || CATEGORIES.equals(table)) {
                read.put(table, download(table));
            }
        }
        return useReferenceTables(read);
    }

    /** Takes the reference tables (table name to rows), as downloaded or as kept by an earlier init. */
    d useReferenceTables(JSONObject read) throws JSONException {
        JSONArray rows = read.optJSONArray(CHARTS);
        g[] charts = new g[rows == null ? 0 : rows.length()];
        for (int i = 0; i < charts.length; i++) {
            JSONObject row = rows.getJSONObject(i);
            charts[i] = new g(row.getString("id"), row.optString("name"));
        }
        rows = read.optJSONArray(CATEGORIES);
        f[] categories = new f[rows == null ? 0 : rows.length()];
        for (int i = 0; i < categories.length; i++) {
            JSONObject row = rows.getJSONObject(i);
            categories[i] = new f(row.getString("id"), row.getInt("type"), row.optString("name"),
                    row.optString("image", null));
        }
        referenceTables = read;
        referenceData = new d(charts, categories);
        return referenceData;
    }

    /** The reference tables read, and where from: what init keeps for a later process. */
    JSONObject toKept() throws JSONException {
        return new JSONObject().put("baseUrlFormat", baseUrlFormat).put("tables", referenceTables);
    }

    /** A reader of the server and the tables that an earlier init kept. */
    static CatalogReader fromKept(JSONObject kept) throws JSONException {
        CatalogReader reader = new CatalogReader(kept.getString("baseUrlFormat"));
        reader.useReferenceTables(kept.getJSONObject("tables"));
        return reader;
    }

    d referenceData() {
        return referenceData;
    }

    /** The apps that match the query, sorted (charts by rank, others by rating), one page of them. */
    com.ironsource.hoolappapis.objects.a[] select(Query query) throws IOException, JSONException {
        return page(filter(query), query);
    }

    /** The apps of the given packages, and the packages that the catalog lacks. */
    com.ironsource.hoolappapis.c.a findPackages(Query query) throws IOException, JSONException {
        List<JSONObject> found = filter(query);
        Set<String> missing = new LinkedHashSet<>(query.packages);
        for (JSONObject row : found) {
            missing.remove(row.optString("app_id"));
        }
        return new com.ironsource.hoolappapis.c.a(Arrays.asList(page(found, query)), new ArrayList<>(missing));
    }

    private List<JSONObject> filter(Query query) throws IOException, JSONException {
        JSONArray apps = download(APPS);
        Set<String> similarCategories = null;
        if (query.similarTo != null) {
            similarCategories = new HashSet<>();
            for (int i = 0; i < apps.length(); i++) {
                if (query.similarTo.equals(apps.getJSONObject(i).optString("app_id"))) {
                    similarCategories.addAll(categoryIds(apps.getJSONObject(i)));
                }
            }
        }
        String text = query.text == null ? null : query.text.toLowerCase(Locale.ROOT);
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject row = apps.getJSONObject(i);
            String packageName = row.optString("app_id");
            Set<String> categories = categoryIds(row);
            JSONObject charts = row.optJSONObject("charts");
            if ((query.packages != null && !query.packages.contains(packageName))
                    || (query.categoryId != null && !categories.contains(String.valueOf(query.categoryId)))
                    || (query.chartId != null && (charts == null || !charts.has(String.valueOf(query.chartId))))
                    || (query.paidType != null && (row.optDouble("price", 0) > 0) != (query.paidType == PaidType.PAID))
                    || (text != null && !row.optString("name").toLowerCase(Locale.ROOT).contains(text)
                            && !row.optString("developer").toLowerCase(Locale.ROOT).contains(text))
                    || (query.categoryType != null && !hasCategoryType(categories, query.categoryType))
                    || (similarCategories != null
                            && (packageName.equals(query.similarTo) || Collections.disjoint(categories, similarCategories)))) {
                continue;
            }
            result.add(row);
        }
        return result;
    }

    private com.ironsource.hoolappapis.objects.a[] page(List<JSONObject> rows, Query query) {
        Collections.sort(rows, ordering(query));
        int page = query.pageStart != null && query.pageStart.length > 0 && query.pageStart[0] != null
                ? query.pageStart[0] : 0;
        int from = query.limit == null ? (page == 0 ? 0 : rows.size()) : Math.min(rows.size(), page * query.limit);
        int to = query.limit == null ? rows.size() : Math.min(rows.size(), from + query.limit);
        Set<String> fields = query.fields == null ? null : new HashSet<>(Arrays.asList(query.fields));
        com.ironsource.hoolappapis.objects.a[] apps = new com.ironsource.hoolappapis.objects.a[Math.max(0, to - from)];
        for (int i = from; i < to; i++) {
            apps[i - from] = toApp(rows.get(i), fields);
        }
        return apps;
    }

    private Comparator<JSONObject> ordering(Query query) {
        if (query.chartId != null) {
            final String chart = String.valueOf(query.chartId);
            return new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject x, JSONObject y) {
                    return Integer.compare(x.optJSONObject("charts").optInt(chart), y.optJSONObject("charts").optInt(chart));
                }
            };
        }
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return Double.compare(y.optDouble("rating", 0), x.optDouble("rating", 0));
            }
        };
    }

    private com.ironsource.hoolappapis.objects.a toApp(JSONObject row, Set<String> fields) {
        List<f> categories = new ArrayList<>();
        for (String id : categoryIds(row)) {
            categories.addAll(Arrays.asList(referenceData.b(Integer.parseInt(id))));
        }
        return new com.ironsource.hoolappapis.objects.a(
                wants(fields, "id") ? row.optString("id", null) : null,
                wants(fields, "app_id") ? row.optString("app_id", null) : null,
                wants(fields, "name") ? row.optString("name", null) : null,
                wants(fields, "icon") ? row.optString("icon", null) : null,
                wants(fields, "rating") && row.has("rating") ? String.valueOf(row.optDouble("rating")) : null,
                wants(fields, "price") ? row.optDouble("price", 0) : null,
                wants(fields, "developer") && row.has("developer") ? new c(row.optString("developer")) : null,
                wants(fields, "category") ? categories.toArray(new f[categories.size()]) : null);
    }

    private static boolean wants(Set<String> fields, String field) {
        return fields == null || fields.contains(field);
    }

    private Set<String> categoryIds(JSONObject row) {
        Set<String> ids = new LinkedHashSet<>();
        JSONArray array = row.optJSONArray("category");
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }

    private boolean hasCategoryType(Set<String> categoryIds, int type) {
        for (String id : categoryIds) {
            for (f category : referenceData.b(Integer.parseInt(id))) {
                if (category.a() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    private JSONArray download(String name) throws IOException, JSONException {
        String url = MessageFormat.format(baseUrlFormat, name);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONArray(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
