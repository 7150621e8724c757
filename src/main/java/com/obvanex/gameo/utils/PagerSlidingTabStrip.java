package com.obvanex.gameo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanex.gameo.gamebox.R;

/**
 * A scrolling row of tabs, one per page title of a ViewPager. A tap on a tab selects its page, and
 * the selected tab is marked by full-strength text and a line under it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final float UNSELECTED_TAB_ALPHA = 0.6f;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;

	private boolean shouldExpand;
	private int selectedPosition;

	private final Paint indicatorPaint;
	private final int indicatorHeight;
	private final int tabPadding;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Tabs fill the strip's width when expanded; with more than fit, the strip scrolls
		this.setFillViewport(true);
		this.setHorizontalScrollBarEnabled(false);
		this.setWillNotDraw(false);

		this.tabsContainer = new LinearLayout(context);
		this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(this.tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		this.indicatorHeight = (int) DimensionUtils.dpToPx(3.0f);
		this.tabPadding = (int) DimensionUtils.dpToPx(16.0f);

		this.indicatorPaint = new Paint();
		this.indicatorPaint.setColor(context.getResources().getColor(R.color.text_light));
	}

	public ViewGroup getTabsContainer() {
		return this.tabsContainer;
	}

	/**
	 * The listener hears the pager's page changes after the strip has marked its tab.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * Tabs share the strip's width (each at least as wide as its title) instead of keeping their
	 * own widths.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;

		for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
			this.tabsContainer.getChildAt(i).setLayoutParams(this.createTabLayoutParams());
		}
	}

	/**
	 * Builds a tab for each page title of the pager's adapter and follows the pager's page.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PageListener());

		this.tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = (adapter != null) ? adapter.getCount() : 0;

		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(this.getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(this.tabPadding, 0, this.tabPadding, 0);
			tab.setTextColor(this.getResources().getColor(R.color.text_light));
			tab.setOnClickListener(new TabClickListener(i));
			this.tabsContainer.addView(tab, this.createTabLayoutParams());
		}

		this.selectTab(pager.getCurrentItem());
	}

	private LinearLayout.LayoutParams createTabLayoutParams() {
		return this.shouldExpand
				? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	void selectTab(int position) {
		this.selectedPosition = position;

		for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
			View tab = this.tabsContainer.getChildAt(i);
			boolean selected = (i == position);
			tab.setSelected(selected);
			tab.setAlpha(selected ? 1.0f : UNSELECTED_TAB_ALPHA);
		}

		// Bring the selected tab into view, centred where the strip can scroll that far
		View selectedTab = this.tabsContainer.getChildAt(position);
		if (selectedTab != null) {
			this.smoothScrollTo(selectedTab.getLeft() - (this.getWidth() - selectedTab.getWidth()) / 2, 0);
		}

		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		View selectedTab = this.tabsContainer.getChildAt(this.selectedPosition);
		if (selectedTab != null) {
			canvas.drawRect(selectedTab.getLeft(), this.getHeight() - this.indicatorHeight,
					selectedTab.getRight(), this.getHeight(), this.indicatorPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (delegatePageListener != null)
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);

			if (delegatePageListener != null)
				delegatePageListener.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null)
				delegatePageListener.onPageScrollStateChanged(state);
		}
	}

	private class TabClickListener implements View.OnClickListener {

		private final int position;

		TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(this.position);
		}
	}
}
