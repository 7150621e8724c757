/*
 * Downloads a JSON document, lets the subclass validate it, and keeps it in a per-app preference
 * store along with the time of the last good download. init prepares the manager and records the
 * url and interval. load and refresh drive fetches, and checkRefresh skips the network while the
 * last download is newer than refreshIntervalMs, in which case it marks READY and notifies
 * listeners. fetchJson either uses a FetchTask or requests inline, and both routes end in
 * handleResponse. handleResponse caches valid bodies and passes failed requests to onLoadError.
 * Failures travel as Response objects rather than exceptions.
 */
package com.obvanex.gameo.base;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.obvanex.gameo.utils.Connectivity;
import com.obvanex.gameo.utils.IoUtils;
import com.obvanex.gameo.utils.Logger;
import com.obvanex.gameo.utils.prefs.PreferenceStore;
import com.ironsource.hoolappapis.d.e;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public abstract class RemoteJsonManager extends ListenableManager {

    /**
     * Preference key holding the epoch milliseconds of the last download that passed validateJson.
     * checkRefresh reads it as -1 when it is absent.
     */
    private static final String PREF_NAME_LAST_TIME_DOWNLOADED_MS    = "com.obvanex.gameo.PREF_NAME_LAST_TIME_DOWNLOADED_MS";

    private String jsonUrl;
    private PreferenceStore cache;
    /**
     * Minimum age in milliseconds of the last good download before checkRefresh fetches again.
     */
    protected long refreshIntervalMs;

    protected RemoteJsonManager() {
        super();
    }

    /**
     * Acts only in READY, so a manager that is still preparing or was never initialised drops the
     * request. Passing true to checkRefresh moves the manager back to PREPARING before it decides
     * whether to fetch.
     */
    public void refresh() {
        if(Logger.isEnabled(getLogFlag())) {
            Logger.log("state:" + getState().name());
        }
        if(getState() != EState.READY) {
            if(Logger.isEnabled(getLogFlag())) {
                Logger.log("not in READY state. discard refresh request");
            }
            return;
        }
        checkRefresh(true);
    }

    /**
     * If a preparation is running, this only registers the listener. From any other state it marks
     * PREPARING and fetches without consulting refreshIntervalMs. The listener is added before
     * fetchJson so that it is registered even if the fetch completes inline. Because the state is
     * already PREPARING at that point, addListener gives no immediate onReady.
     */
    public void load(Listener listener) {
        boolean isCurrentlyPreparing = getState() == EState.PREPARING;
        Logger.log("isCurrentlyPreparing:" + isCurrentlyPreparing, getLogFlag());
        if(isCurrentlyPreparing) {
            Logger.log("currently preparing. just add listener", getLogFlag());
            addListener(listener);
        } else {
            setState(EState.PREPARING);
            addListener(listener);
            fetchJson();
        }
    }

    protected abstract String getCacheName();

    /**
     * Must run before refresh, load or readCachedJson, which use the cache and url set here. The
     * store name joins the package name and getCacheName, so package com.example with cache name
     * config gives com.example.config.
     */
    protected final void init(Context context, String jsonUrl, long refreshIntervalMs) {
        String cacheName = buildCacheKey(context);
        // Captured before prepareManagerIfPossible, because a first call moves the state out of
        // NOT_INIT.
        boolean repeated = getState() != EState.NOT_INIT;
        this.cache = new PreferenceStore(context, cacheName);
        this.jsonUrl = jsonUrl;
        this.refreshIntervalMs = refreshIntervalMs;
        // prepareManager runs only from NOT_INIT, so a repeated init replaces the cache and url
        // but does not prepare again: it refreshes, so a retried start downloads what is due (a
        // failed download always is).
        super.prepareManagerIfPossible();
        if(repeated) {
            refresh();
        }
    }

    /**
     * Returns null when nothing has been cached under getCacheName.
     */
    protected String readCachedJson() {
        String json = cache.getString(getCacheName(), null);
        if(Logger.isEnabled(getLogFlag())) {
            Logger.log("we have a cached json:" + !TextUtils.isEmpty(json));
        }
        return json;
    }

    /**
     * A missing download time reads as -1, which makes the delta about the current epoch time, so
     * any realistic interval forces a fetch. For example, with an interval of 3600000 and a last
     * download 1000000 ms ago, the network is skipped and the manager goes straight to READY.
     */
    protected void checkRefresh(boolean setPreparingState) {
        if(Logger.isEnabled(getLogFlag())) {
            Logger.log("setPreparingState:" + setPreparingState);
        }

        if(setPreparingState) {
            setState(EState.PREPARING);
        }

        long lastTimeDownloadedMs = cache.getLong(PREF_NAME_LAST_TIME_DOWNLOADED_MS, -1L);
        long deltaSinceMs = System.currentTimeMillis() - lastTimeDownloadedMs;
        // The comparison is strict, so a delta exactly equal to the interval still counts as
        // fresh. The fetch branch leaves the state unchanged here, and handleResponse does not set
        // READY either.
        if(deltaSinceMs > refreshIntervalMs) {
            fetchJson();
        } else {
            Logger.log("No need to fetch JSON from server, delta: " + deltaSinceMs + " ms", getLogFlag());
            setState(EState.READY);
            notifyReady();
        }
    }

    /**
     * When e.a() returns true, a new FetchTask is passed to e.a with jsonUrl as its only
     * parameter. Otherwise requestJson and handleResponse run on the calling thread, which waits
     * on the network meanwhile.
     */
    protected void fetchJson() {
        Logger.trace(getLogFlag());
        if(e.a()) {
            FetchTask task = new FetchTask();
            e.a(task, new String[]{jsonUrl});
        } else {
            Response response = requestJson(jsonUrl);
            handleResponse(response);
        }
    }

    protected abstract boolean validateJson(String json);

    /**
     * Empty or null bodies are never written, so an earlier cached copy survives them.
     */
    private void cacheJson(String json) {
        if(!TextUtils.isEmpty(json)) {
            cache.putString(getCacheName(), json);
        }
    }

    private String buildCacheKey(Context context) {
        return MessageFormat.format("{0}.{1}", context.getPackageName(), getCacheName());
    }

    /**
     * Body and timestamp are stored only when the request succeeded and validateJson accepts it. A
     * rejected body is dropped without any callback, while a failed request goes to onLoadError.
     */
    private void handleResponse(Response response) {
        String responseStr = response.getBody();
        if(Logger.isEnabled(getLogFlag())) {
            Logger.log("responseStr:" + responseStr);
        }

        if(response.isSuccess()) {
            if(validateJson(responseStr)) {
                cacheJson(responseStr);
                cache.putLong(PREF_NAME_LAST_TIME_DOWNLOADED_MS, System.currentTimeMillis());
            }
        } else {
            onLoadError(response.getError());
        }
    }

    /**
     * Every outcome becomes a Response. Lack of connectivity, a non-200 status, a missing entity,
     * an empty body or any exception each becomes a LoadError with a short message. Only a
     * non-empty body with status 200 counts as a success.
     */
    private Response requestJson(String jsonUrl) {
        if(Logger.isEnabled(getLogFlag())) {
            Logger.log("executed get request, url:" + jsonUrl);
        }
        Response response;
        if(!Connectivity.isConnected()) {
            response = new Response(new LoadError("No network connection"));
        } else {
            BasicHttpParams params = new BasicHttpParams();
            // Connecting and each socket read wait at most 15000 ms apiece.
            HttpConnectionParams.setConnectionTimeout( params, 15000 );
            HttpConnectionParams.setSoTimeout( params, 15000 );
            HttpClient client = new DefaultHttpClient(params);
            HttpGet get = new HttpGet(jsonUrl);

            HashMap<String,String> headers = getHeaders();
            // Subclass headers are added in map iteration order, so getHeaders must return a
            // non-null map.
            for(Map.Entry<String,String> header : headers.entrySet()) {
                if(Logger.isEnabled(getLogFlag())) {
                    Logger.log("adding header:" + header.getKey() + ": " + header.getValue());
                }
                get.addHeader(header.getKey(), header.getValue());
            }

            try {
                HttpResponse httpResponse = client.execute(get);
                HttpEntity resultEntity = httpResponse.getEntity();
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                if(statusCode != HttpStatus.SC_OK) {
                    response = new Response(new LoadError("Status Code:" + statusCode));
                } else if(resultEntity == null) {
                    response = new Response(new LoadError("Entity result is null"));
                } else {
                    InputStream in = resultEntity.getContent();
                    String output = IoUtils.readString(in);
                    in.close();
                    if(TextUtils.isEmpty(output)) {
                        response = new Response(new LoadError("Result is null or empty"));
                    } else {
                        response = new Response(output);
                    }
                }
            } catch(Exception ex) {
                ex.printStackTrace();
                // The message is the exception's simple class name plus its message when present.
                // An IOException with message x, for example, gives "IOException: x".
                String errorMessage = ex.getClass().getSimpleName();
                if(ex.getMessage() != null) {
                    errorMessage += ": " + ex.getMessage();
                }
                response = new Response(new LoadError(errorMessage));
            }
        }
        return response;
    }

    protected abstract HashMap<String, String> getHeaders();

    protected abstract void onLoadError(LoadError error);

    /**
     * Holds either an error or a body. isSuccess looks only at the error, so a Response built from
     * a body counts as success whatever that body is.
     */
    public class Response {

        private LoadError e;
        private String body;

        public Response(LoadError e) {
            this.e = e;
        }

        public Response(String body) {
            this.body = body;
        }

        public LoadError getError() {
            return e;
        }

        public String getBody() {
            return body;
        }

        public boolean isSuccess() {
            return e == null;
        }

    }

    /**
     * Runs requestJson in doInBackground and hands the result to handleResponse from
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    private class FetchTask extends AsyncTask<String, Void, Response> {

        @Override
        protected Response doInBackground(String... jsonUrlList) {
            return fetchInBackground(jsonUrlList);
        }

        @Override
        protected void onPostExecute(Response response) {
            deliverResult(response);
        }

        protected Response fetchInBackground(String... jsonUrlList) {
            Response response = null;
            // An empty url array only logs an error and yields a null response.
            if(jsonUrlList.length == 0) {
                Logger.log(Log.ERROR, "Json url is empty!!!");
            } else {
                String jsonUrl = jsonUrlList[0];
                response = requestJson(jsonUrl);
            }
            return response;
        }

        protected void deliverResult(Response response) {
            handleResponse(response);
        }
    }

}
