/*
 * Adapter item that carries an array of values along with the view type given at construction.
 */
package com.obvanex.gameo.adapters.typed;

import com.obvanex.gameo.adapters.AdapterItem;

public class ArrayItem<T> extends AdapterItem {
	
	public ArrayItem(int viewType) {
		super(viewType);
	}
	
	public T[] getValues() {return values;}
	
	public void setValues(T[] values) {this.values = values;}
	
	
	private T[] values;
}
