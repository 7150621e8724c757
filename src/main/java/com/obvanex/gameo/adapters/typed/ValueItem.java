/*
 * Adapter item that wraps a single typed value; its only constructor always gives subclasses view
 * type zero.
 */
package com.obvanex.gameo.adapters.typed;

import com.obvanex.gameo.adapters.AdapterItem;

public class ValueItem<T> extends AdapterItem {
	
	public T getValue() {return value;}
	
	public void setValue(T value) {this.value = value;}
	
	private T value;
	
	protected ValueItem() {
		super(0);
	}
}
