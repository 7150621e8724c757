package com.obvanex.gameo.search;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.ui.views.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The end rule that the search and grid screens' paging (SearchScreenTest, GridScreensTest) does not show. */
public class LoadMoreListViewTest extends AppTestCase {

	private final int[] asked = new int[1];
	private ArrayAdapter<String> rows;

	/** The rows change and the list lays them out, its end in sight: how often it has asked. */
	private int askedAfterLayout() {
		rows.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		return asked[0];
	}

	@Test
	public void theEndAsksOnceAndNotWhileLoadingOrFailed() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LoadMoreListView list = new LoadMoreListView(host, null);
		host.setContentView(list);
		list.setOnLoadMoreListener(() -> asked[0]++);
		rows = new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(rows);

		assertEquals("an empty list has no end to reach", 0, askedAfterLayout());
		rows.add("first");
		assertEquals(1, askedAfterLayout());
		assertEquals("still loading", 1, askedAfterLayout());

		list.onLoadMoreFailed();
		assertEquals("a failure waits for the retry", 1, askedAfterLayout());
	}
}
