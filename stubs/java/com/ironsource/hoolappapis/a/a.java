/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 * It reads the catalog from the server whose base URL format init is given (the stub server
 * here), and answers from what it read. Asked to cache, init keeps the reference tables and
 * their server in the app's files, and a later process answers from them until its own init
 * has read them anew.
 */
package com.ironsource.hoolappapis.a;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ironsource.hoolappapis.api.callback.ApiCallback;
import com.ironsource.hoolappapis.objects.ApiObject;
import com.ironsource.hoolappapis.objects.ApiResultPage;
import com.ironsource.hoolappapis.objects.d;
import com.ironsource.hoolappapis.objects.f;
import com.ironsource.hoolappapis.objects.g;
import com.ironsource.hoolappapis.objects.mapping.enums.PaidType;
import com.ironsource.hoolappapis.requests.BaseHoolappAPIRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The catalog API: init reads the reference tables; each query downloads the app catalog, filters,
 * sorts and pages it on one worker thread, in the order the calls came, and answers on the main
 * thread. A page index counts pages (0, 1, 2 ...) of at most limit apps; a holder id is the id
 * of the chart or category whose apps are asked for. Apps come sorted by rating, a chart's in
 * its order; the sortBy and order parameters are not used here.
 */
public class a {
    private static final String TAG = "HoolappApi";
    /** The file in the app's files dir that holds the reference tables init kept. */
    private static final String KEPT_TABLES = "hoolapp_reference_tables.json";
    private static a instance;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "hoolapp-api");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile CatalogReader reader;
    private volatile com.ironsource.hoolappapis.b.a.a initListener;

    private a() {
    }

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** Registers the listener that init tells (the last one registered). */
    public void a(com.ironsource.hoolappapis.b.a.a listener) {
        initListener = listener;
    }

    /**
     * Reads the reference tables named (the charts table "Charts", the categories table "Cats")
     * from baseUrlFormat (a MessageFormat whose {0} takes a table's name), keeps them when
     * cacheCatalog is set, then tells the listener. The locale and logRequests parameters are not
     * used here.
     */
    public void a(Context context, String baseUrlFormat, String locale, final boolean cacheCatalog,
            final String[] tables, boolean logRequests) {
        final CatalogReader newReader = new CatalogReader(baseUrlFormat);
        final File kept = new File(context.getFilesDir(), KEPT_TABLES);
        submit(new BaseHoolappAPIRequest<d>() {
            @Override
            protected d load() throws Exception {
                d data = newReader.readReferenceData(tables);
                if (cacheCatalog) {
                    try {
                        Files.write(kept.toPath(), newReader.toKept().toString().getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        Log.w(TAG, "reference tables not kept: " + e);
                    }
                }
                synchronized (com.ironsource.hoolappapis.a.a.this) {
                    reader = newReader;
                }
                return data;
            }

            @Override
            protected void onResult(d result) {
                if (initListener != null) {
                    initListener.a();
                }
            }

            @Override
            protected void onError() {
                Log.w(TAG, "init failed: " + error);
                if (initListener != null) {
                    initListener.a(String.valueOf(error));
                }
            }
        });
    }

    /**
     * The reference data (charts, categories) of the last successful init, before one the kept
     * data; else empty.
     */
    public d b() {
        CatalogReader current = current();
        return current != null ? current.referenceData() : new d(new g[0], new f[0]);
    }

    /**
     * Apps by package name, sorted by rating, one page (all when limit is null);
     * the result also names the packages that the catalog lacks.
     */
    public BaseHoolappAPIRequest.a a(Integer categoryHolderId, Integer limit, Integer[] pageStart, String sortBy,
            String order, String[] fields, String[] packageNames,
            final com.ironsource.hoolappapis.b.a.c<com.ironsource.hoolappapis.c.a> callback) {
        final CatalogReader.Query query = query(limit, pageStart, fields);
        query.categoryId = categoryHolderId;
        query.packages = new LinkedHashSet<>(Arrays.asList(packageNames));
        return submit(new BaseHoolappAPIRequest<com.ironsource.hoolappapis.c.a>() {
            @Override
            protected com.ironsource.hoolappapis.c.a load() throws Exception {
                return reader().findPackages(query);
            }

            @Override
            protected void onResult(com.ironsource.hoolappapis.c.a result) {
                callback.a(result);
            }

            @Override
            protected void onError() {
                callback.a();
            }
        });
    }

    /** Apps of a category holder, of the paid type (null for both), sorted by rating. */
    public <K extends ApiObject> BaseHoolappAPIRequest.a a(Integer categoryHolderId, int limit, Integer[] pageStart,
            String sortBy, String order, PaidType paidType, String[] fields,
            ApiCallback<List<ApiResultPage<K>>> callback) {
        CatalogReader.Query query = query(limit, pageStart, fields);
        query.categoryId = categoryHolderId;
        query.paidType = paidType;
        return page(query, callback);
    }

    /** Apps of a chart, of the paid type (null for both), in the chart's order. */
    public <K extends ApiObject> BaseHoolappAPIRequest.a b(Integer chartHolderId, int limit, Integer[] pageStart,
            String sortBy, String order, PaidType paidType, String[] fields,
            ApiCallback<List<ApiResultPage<K>>> callback) {
        CatalogReader.Query query = query(limit, pageStart, fields);
        query.chartId = chartHolderId;
        query.paidType = paidType;
        return page(query, callback);
    }

    /**
     * Apps whose name or developer holds the text, in a category of the type given (null for all),
     * sorted by rating. The returned handle's a() cancels the search.
     */
    public BaseHoolappAPIRequest.a a(int page, int limit, Integer categoryHolderId, String sortBy, String order,
            String[] fields, String text, Integer categoryTypeFilter,
            ApiCallback<List<ApiResultPage<com.ironsource.hoolappapis.objects.a>>> callback) {
        CatalogReader.Query query = query(limit, new Integer[] { page }, fields);
        query.categoryId = categoryHolderId;
        query.text = text;
        query.categoryType = categoryTypeFilter;
        return page(query, callback);
    }

    /** Apps, other than the package itself, that share a category with it, sorted by rating. */
    public BaseHoolappAPIRequest.a c(String packageName, int limit, Integer[] pageStart, String[] fields,
            ApiCallback<List<ApiResultPage<com.ironsource.hoolappapis.objects.a>>> callback) {
        CatalogReader.Query query = query(limit, pageStart, fields);
        query.similarTo = packageName;
        return page(query, callback);
    }

    private static CatalogReader.Query query(Integer limit, Integer[] pageStart, String[] fields) {
        CatalogReader.Query query = new CatalogReader.Query();
        query.limit = limit;
        query.pageStart = pageStart;
        query.fields = fields;
        return query;
    }

    /** Runs the query; its answer is a list holding the one page asked for. */
    private <K extends ApiObject> BaseHoolappAPIRequest.a page(final CatalogReader.Query query,
            final ApiCallback<List<ApiResultPage<K>>> callback) {
        return submit(new BaseHoolappAPIRequest<List<ApiResultPage<K>>>() {
            @Override
            protected List<ApiResultPage<K>> load() throws Exception {
                List<ApiResultPage<K>> pages = new ArrayList<>(1);
                pages.add(new ApiResultPage<K>(reader().select(query)));
                return pages;
            }

            @Override
            protected void onResult(List<ApiResultPage<K>> result) {
                callback.onSuccess(result);
            }

            @Override
            protected void onError() {
                callback.onFailure();
            }
        });
    }

    private CatalogReader reader() {
        CatalogReader current = current();
        if (current == null) {
            throw new IllegalStateException("init has not read the reference tables");
        }
        return current;
    }

    /** The reader of this process's init; before one, that of the tables an earlier init kept, if any. */
    private synchronized CatalogReader current() {
        Application app = reader == null ? ActivityThread.currentApplication() : null;
        File kept = app == null ? null : new File(app.getFilesDir(), KEPT_TABLES);
        if (kept != null && kept.exists()) {
            try {
                reader = CatalogReader.fromKept(new JSONObject(new String(Files.readAllBytes(kept.toPath()),
                        StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                Log.w(TAG, "kept tables unreadable: " + e);
            }
        }
        return reader;
    }

    private BaseHoolappAPIRequest.a submit(BaseHoolappAPIRequest<?> request) {
        WORKER.execute(request);
        return request.getHandle();
    }
}
