/*
 * Builds one page of the box: a GridLayout filled with a view component per item that the hosting
 * PageProvider returns for this page index. The index and the full pager width arrive as
 * arguments. Each cell's width is the pager width minus the grid padding, divided by the column
 * count. Ad items become ad-unit tiles, possibly with a random cover drawable from a resource
 * array, and user games become user tiles. Every item is bound to its wrapper before it is added.
 */
package com.obvanex.gameo.appbox.ui.fragments;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder;
import com.obvanex.gameo.appbox.data.PageProvider;
import com.obvanex.gameo.appbox.ui.views.AppBoxAdUnitViewComponent;
import com.obvanex.gameo.appbox.ui.views.AppBoxUserViewComponent;
import com.obvanex.gameo.appbox.ui.views.BaseAppBoxViewComponent;
import com.obvanex.gameo.database.UserGame;
import com.obvanex.gameo.naming.Named;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.gamebox.R;

import java.util.Random;

public class AppBoxPageFragment extends Fragment
{
    private static final String KEY_PAGE_NUMBER = "com.obvanex.gameo.ARG_PAGE_NUMBER_INDEX";
    private static final String KEY_PAGE_WIDTH = "com.obvanex.gameo.ARG_FULL_PAGE_WIDTH";

    /**
     * Defaults to 0 when arguments are missing.
     */
    private int pageIndex;

    private PageProvider feedHelper;

    public AppBoxPageFragment()
    {
        // Required empty public constructor
    }

    public static AppBoxPageFragment newInstance(int pageNumber, int fullPageWidth)
    {
        AppBoxPageFragment fragment = new AppBoxPageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_NUMBER, pageNumber);
        args.putInt(KEY_PAGE_WIDTH, fullPageWidth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            this.pageIndex = getArguments().getInt(KEY_PAGE_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout with a grid inside
        View view = inflater.inflate(R.layout.fragment_apps_box_page, container, false);

        GridLayout gridLayout = (GridLayout) view.findViewById(R.id.appBoxPage_gridLayout);
        // The grid is filled synchronously here, so the tiles are rebuilt each time the pager
        // recreates this page's view.
        populateGrid(gridLayout);

        return view;
    }

    private void populateGrid(GridLayout gridLayout)
    {
        FragmentActivity context = getActivity();
        int numColumns = context.getResources().getInteger(R.integer.appBox_page_numColumns);
        // Example: width 1000, padding 20 on each side and 4 columns give 960 / 4 = 240 per item;
        // any remainder is dropped.
        int availablePageWidth = getArguments().getInt(KEY_PAGE_WIDTH) - gridLayout.getPaddingLeft() - gridLayout.getPaddingRight();
        int itemWidth = availablePageWidth / numColumns;

        TypedArray coversArray = context.getResources().obtainTypedArray(R.array.appBox_adUnitItem_coverDrawable);
        // An empty array turns covers off, and ad tiles then get a null cover.
        boolean displayCover = coversArray != null && coversArray.length() > 0;

        // Without a provider the grid is left empty.
        if (this.feedHelper != null)
        {
            BaseAppBoxViewComponent item = null;
            for (AppBoxFeedBuilder.AppDataWrapper wrapper : this.feedHelper.getPage(pageIndex))
            {
                Named data = wrapper.getData();
                if (data instanceof AdFeedItem)
                {
                    // Picks a cover uniformly from indices 0 to length - 1, independently for each
                    // ad tile.
                    Drawable cover = displayCover ? coversArray.getDrawable(new Random().nextInt(coversArray.length())) : null;
                    item = new AppBoxAdUnitViewComponent(context, itemWidth, this.feedHelper, cover);
                }
                else if (data instanceof UserGame)
                    item = new AppBoxUserViewComponent(context, itemWidth);

                item.bind(wrapper);

                gridLayout.addView(item);
            }
        }
        // Returns the TypedArray to the resources; it must come after the last getDrawable call.
        coversArray.recycle();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try {
            this.feedHelper = (PageProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IOnAppBoxDataSupplier");
        }
    }
}
