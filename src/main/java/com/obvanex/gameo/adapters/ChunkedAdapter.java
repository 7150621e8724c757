/*
 * Base for adapters that show arrays as fixed-width rows by splitting them into ArrayItem chunks
 * that all share one view type.
 */
package com.obvanex.gameo.adapters;

import android.app.Activity;

import com.obvanex.gameo.adapters.typed.ArrayItem;

import java.util.ArrayList;
import java.util.Arrays;

abstract public class ChunkedAdapter<T> extends SubscribedAdapter {

	public ChunkedAdapter(Activity activity) {
		super(activity);
	}

	protected ArrayList<ArrayItem<T>> chunk(T[] array, int chunkSize, int viewType) {
		ArrayList<ArrayItem<T>> chunked = new ArrayList<>();
		ArrayItem<T> item;
		for (int i=0; i<array.length; i+=chunkSize) {
			item = new ArrayItem<>(viewType);
			// Example: 7 elements with chunkSize 3 give ranges [0,3), [3,6) and [6,7); an empty
			// array gives an empty list.
			item.setValues(Arrays.copyOfRange(array,
					i,
					i + chunkSize > array.length ? array.length : i + chunkSize));
			chunked.add(item);
		}
		return chunked;
	}

}
