/*
 * Builds a grid screen with one tab for one package. newInstance stores the package name in the
 * arguments, and createAdapter reads it back to build a pager adapter whose only page is a
 * SimilarAppsFragment titled with the similar-games string. That page keeps the package name and
 * title in its own arguments. requestApps, given an offset and a size, sends them to the catalog
 * call together with the package name, the requested fields and the inherited loader.
 */
package com.obvanex.gameo.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.fragments.infinite.AppGridFragment;
import com.obvanex.gameo.ui.fragments.infinite.PlainAppListFragment;
import com.ironsource.hoolappapis.objects.a;

import java.text.MessageFormat;

/**
 * Grid with one tab: the catalog's apps that share a category with the given package.
 */
public class SimilarGamesFragment extends AppGridFragment {
    public static SimilarGamesFragment newInstance(final String packageName) {
        Bundle args = new Bundle();
        args.putString("com.obvanex.gameo.ARG_PACKAGE_NAME", packageName);

        SimilarGamesFragment result = new SimilarGamesFragment();
        result.setArguments(args);

        return result;
    }

    @Override
    protected AppGridPagerAdapter<?> createAdapter() {
        // Reads the package name under the key newInstance wrote, so the two keys must stay the
        // same.
        return new SimilarAppsAdapter(this.getFragmentManager(), this.getArguments().getString("com.obvanex.gameo.ARG_PACKAGE_NAME"));
    }

    protected static class SimilarAppsAdapter extends AppGridPagerAdapter<SimilarAppsFragment> {
        public SimilarAppsAdapter(final FragmentManager fm, final String packageName) {
            super(fm);

            // The tab title is resolved once here from the application's resources and then
            // travels in the page's arguments.
            String title = MainApplication.getAppContext().getResources().getString(R.string.userGames_similarGames);
            this.addItem(SimilarAppsFragment.newInstance(packageName, title));
        }
    }

    /**
     * Paged list of the apps similar to one package.
     */
    public static class SimilarAppsFragment extends PlainAppListFragment<a> {
        /**
         * Both values go into the arguments, so a fragment the framework recreates still has them.
         */
        public static SimilarAppsFragment newInstance(final String packageName, final String title) {
            Bundle args = new Bundle();
            args.putString("com.obvanex.gameo.ARG_PACKAGE_NAME", packageName);
            args.putString("com.obvanex.gameo.ARG_TITLE", title);

            SimilarAppsFragment result = new SimilarAppsFragment();
            result.setArguments(args);

            return result;
        }

        @Override
        protected void requestApps(final Integer offset, final int size) {
            String packageName = this.getArguments().getString("com.obvanex.gameo.ARG_PACKAGE_NAME");

            // offset is the index of the page asked for, passed as a one-element array.
            com.ironsource.hoolappapis.a.a.a().c(packageName, size, new Integer[]{offset}, this.getRequestedFields(), this.loader);
        }

        /**
         * The tab's label is the title passed to newInstance.
         */
        @Override
        public String getTitle() {
            return this.getArguments().getString("com.obvanex.gameo.ARG_TITLE");
        }

        @Override
        public String getScreenName() {
            // Doubled quotes are literal in MessageFormat: infinity grid - similar - 'com.example'.
            return MessageFormat.format("infinity grid - similar - ''{0}''",
                    this.getArguments().getString("com.obvanex.gameo.ARG_PACKAGE_NAME"));
        }
    }
}
