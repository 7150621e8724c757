/*
 * Shows a paged box of app tiles over its activity. The page count comes from the arguments, and
 * the hosting activity must implement PageProvider: it is cast in onAttach and told which page is
 * being viewed. Setup waits for the pager's first layout, where BoxLayoutListener builds the
 * adapter from the measured width, wires the indicator and posts the entrance animation. Every
 * dismissal, by a tap on the main layout or through handleBack, plays an exit animation whose end
 * listener finishes the activity. Both animations start from the intent's source bounds when
 * present, and otherwise fade and scale in place.
 */
package com.obvanex.gameo.appbox.ui.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.obvanex.gameo.appbox.data.PageProvider;
import com.obvanex.gameo.events.LayoutHelper;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.fragments.infinite.TrackedFragment;
import com.obvanex.gameo.utils.DimensionUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class AppBoxMainFragment extends TrackedFragment
{
    /**
     * Argument key for the page count, written by newInstance and read in onCreate.
     */
    private static final String KEY_NUM_PAGES = "com.obvanex.gameo.ARG_NUMBER_OF_PAGES";

    ViewPager viewPager;
    CirclePageIndicator circleIndicator;
    PageProvider feedHelper;
    /**
     * Stays 0 without arguments; with 0 the adapter has no pages and setupPageIndicator does
     * nothing.
     */
    int pageCount = 0;
    View container;

    public AppBoxMainFragment()
    {
        // Required empty public constructor
    }

    /**
     * The count travels in the argument bundle, so the framework can recreate the fragment through
     * the empty constructor.
     */
    public static AppBoxMainFragment newInstance(int pages)
    {
        AppBoxMainFragment fragment = new AppBoxMainFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_NUM_PAGES, pages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            pageCount = getArguments().getInt(KEY_NUM_PAGES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_app_box_main, container, false);

        this.viewPager = (ViewPager) view.findViewById(R.id.appBoxMain_viewPager);
        this.circleIndicator = (CirclePageIndicator) view.findViewById(R.id.appBoxMain_circleIndicator);
        this.container = view.findViewById(R.id.appBoxMain_container);

        // We don't want to the dismiss the dialog on a simple click on the whole fragment.
        // only on mainLayout
        View mainLayout = view.findViewById(R.id.appBoxMain_mainLayout);
        View moreBtn = view.findViewById(R.id.appBoxMain_moreView);

        // Runs before the first layout pass, so changing the layout params is enough without
        // another layout request.
        applyFixedWidth(view);

        mainLayout.setOnClickListener(new DismissClickListener(this));
        moreBtn.setOnClickListener(new MoreClickListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The adapter needs the pager's measured width, which exists only after layout, so wiring
        // is deferred to the next layout of the pager.
        LayoutHelper.onNextLayout(this.viewPager, new BoxLayoutListener(this));
    }

    @Override
    protected String getScreenName()
    {
        return "appbox";
    }

    @Override
    protected boolean isManualTracking()
    {
        return false;
    }

    /**
     * Page count and width are fixed at construction; each page fragment receives its index and
     * the full pager width to size its grid cells.
     */
    static class AppBoxPagerAdapter extends FragmentStatePagerAdapter
    {
        private int pageCount;
        private int pageWidth;
        public AppBoxPagerAdapter(FragmentManager fm, int pageCount, int fullPageWidth)
        {
            super(fm);
            this.pageCount = pageCount;
            this.pageWidth = fullPageWidth;
        }

        @Override
        public Fragment getItem(int position)
        {
            return AppBoxPageFragment.newInstance(position, pageWidth);
        }

        @Override
        public int getCount()
        {
            return this.pageCount;
        }
    }

    /**
     * Does nothing once the fragment is detached. With skipTransition true,
     * overridePendingTransition(0, 0) suppresses the window animation, so only the box's own exit
     * animation is seen.
     */
    void finishActivity(boolean skipTransition)
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.finish();

            if (skipTransition)
                activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Only starts the exit animation; the activity is finished later by HideAnimationListener when
     * that animation ends.
     */
    final void close()
    {
        animateOut();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A host that is not a PageProvider fails at attach time with a message naming the
        // activity, instead of failing later on first use.
        try {
            this.feedHelper = (PageProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IAppBoxFeedHelper");
        }
    }

    /**
     * With no pages nothing is registered and no page-0 view is reported.
     */
    void setupPageIndicator(CirclePageIndicator circleIndicator)
    {
        if (pageCount > 0)
        {
            circleIndicator.setOnPageChangeListener(new PageChangeListener(this));

            // the indicator is listening to the viewPager swipes and we need to handle those ourselves
            // first page is not viewed by onPageSelected so we have to initialize our view on 0 page
            feedHelper.onPageViewed(0);
        }
    }

    /**
     * getSourceBounds is the screen rectangle of whatever launched the activity, or null, and it
     * picks between the animation from the source and the plain fade-scale.
     */
    final void animateIn()
    {
        Activity activity = getActivity();
        Rect srcBounds = activity.getIntent().getSourceBounds();

        AnimatorSet animatorSet = srcBounds != null ? buildEnterAnimation(srcBounds) : buildFadeScaleAnimation();
        animatorSet.start();
    }

    /**
     * Starts the box centred on the source rectangle at 0.3 scale and moves it to its end
     * position. The status bar height is subtracted so the screen-based source y lines up with the
     * container's position.
     */
    private AnimatorSet buildEnterAnimation(Rect srcRect)
    {
        FragmentActivity activity = getActivity();
        int statusBarHeight = DimensionUtils.getStatusBarHeight(activity);

        float centerX = srcRect.centerX();
        // Integer division, e.g. source centreX 300 and width 401 give 401/2 = 200, so startX =
        // 100.
        float startX = centerX - container.getWidth() / 2;

        float centerY = srcRect.centerY();
        float startY = centerY - container.getHeight() / 2 - statusBarHeight;

        // Each side is chosen by comparing the source centre with half the screen size.
        boolean isUpperSide = srcRect.centerY() < DimensionUtils.getScreenHeight(activity) / 2;
        boolean isLeftSide = srcRect.centerX() < DimensionUtils.getScreenWidth(activity) / 2;
        boolean setXOfSide = activity.getResources().getBoolean(R.bool.appBox_setBoxXFromSource);
        boolean setYOfSide = activity.getResources().getBoolean(R.bool.appBox_setBoxYFromSource);

        // With the flag set, the box aligns to the source's near edge. For example, on a 1080-wide
        // screen a source spanning 900..1000 lies on the right, so a 600-wide box gets endX = 1000
        // - 600 = 400. Without the flag the laid-out x is kept.
        float endX = setXOfSide ? (isLeftSide ? srcRect.left : srcRect.right - container.getWidth()) : ViewHelper.getX(container);
        float endY = setYOfSide ? (isUpperSide ? srcRect.top : srcRect.bottom - container.getHeight()) - statusBarHeight : ViewHelper.getY(container);

        AnimatorSet set = new AnimatorSet();
        // Movement ends at 200 ms and the fade at 300 ms, while the scale overshoots to 1.05 and
        // settles at 1.0 over 500 ms.
        set.playTogether(
                ObjectAnimator.ofFloat(container, "x", startX, endX).setDuration(200L),
                ObjectAnimator.ofFloat(container, "y", startY, endY).setDuration(200L),
                ObjectAnimator.ofFloat(container, "alpha", 0f, 1f).setDuration(300L),
                ObjectAnimator.ofFloat(container, "scaleX", 0.3f, 1.05f, 1.0f).setDuration(500L),
                ObjectAnimator.ofFloat(container, "scaleY", 0.3f, 1.05f, 1.0f).setDuration(500L)
        );

        return set;
    }

    /**
     * Used when no source bounds exist: the box grows and fades in at its laid-out position.
     */
    private AnimatorSet buildFadeScaleAnimation()
    {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(container, "alpha", 0f, 1f).setDuration(300L),
                ObjectAnimator.ofFloat(container, "scaleX", 0.3f, 1.05f, 1.0f).setDuration(500L),
                ObjectAnimator.ofFloat(container, "scaleY", 0.3f, 1.05f, 1.0f).setDuration(500L)
        );

        return set;
    }

    private void animateOut()
    {
        Activity activity = getActivity();
        Rect srcBounds = activity.getIntent().getSourceBounds();

        // Chooses the same way as animateIn, so the box shrinks back toward the source it came
        // from.
        AnimatorSet set = srcBounds != null ? buildExitAnimation(srcBounds) : buildFadeOutAnimation();

        set.addListener(new HideAnimationListener(this));
        // Setting the set's duration overrides every child's duration, so the whole exit lasts 150
        // ms.
        set.setDuration(150L).start();
    }

    private AnimatorSet buildExitAnimation(Rect srcRect)
    {
        View rootView = getView();
        // Marks the root disabled and unfocusable while the exit plays; only this source-bounds
        // path does so.
        rootView.setEnabled(false);
        rootView.setFocusable(false);

        float centerX = srcRect.centerX();
        float destX = centerX - container.getWidth() / 2;

        float centerY = srcRect.centerY();
        float destY = centerY - container.getHeight() / 2 - DimensionUtils.getStatusBarHeight(getActivity());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(container, "x", destX),
                ObjectAnimator.ofFloat(container, "y", destY),
                ObjectAnimator.ofFloat(container, "scaleX", 1f, 0.3f),
                ObjectAnimator.ofFloat(container, "scaleY", 1f, 0.3f),
                ObjectAnimator.ofFloat(container, "alpha", 1f, 0f)
        );

        return set;
    }

    private AnimatorSet buildFadeOutAnimation()
    {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(container, "scaleX", 1f, 0.3f),
                ObjectAnimator.ofFloat(container, "scaleY", 1f, 0.3f),
                ObjectAnimator.ofFloat(container, "alpha", 1f, 0f)
        );

        return set;
    }

    /**
     * Gives back navigation the same animated close as a tap on the main layout.
     */
    public void handleBack()
    {
        close();
    }

    private void applyFixedWidth(View rootView)
    {
        // The float dimension is truncated to whole pixels, and a value of 0 or less leaves the
        // layout's own width in place.
        int fixedWidth = (int) getResources().getDimension(R.dimen.appBox_fixed_with);
        if (fixedWidth > 0)
        {
            LinearLayout container = (LinearLayout)rootView.findViewById(R.id.appBoxMain_container);
            container.getLayoutParams().width = fixedWidth;
        }
    }
}
