/*
 * Supplies wheel labels from an array of elements that are each cast to CityEntity, using the
 * entity's name as the label text. Every element that is read must therefore be a CityEntity, or
 * the cast throws.
 */
package com.dorridex.cpt.widget.adapter;

import android.content.Context;

import com.dorridex.cpt.entity.CityEntity;

/**
 * Array Wheel adapter.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
	private final T[] items;
    
	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
    public ArrayWheelAdapter(Context context, T[] items) {
    	super(context);

        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0..length-1, such as -1 or items.length, return null instead of reading
        // the array.
        if (index >= 0 && index < items.length) {
        	
        	CityEntity city = (CityEntity) items[index];
        	
            return (city instanceof CharSequence) ? (CharSequence) city : city.getName();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
