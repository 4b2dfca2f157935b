package com.dorridex.cpt.widget;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    
    /**
     * Gets text. Analogous to Adapter's getView() except that it must return
     * the label for the item rather than the actual view.
     * 
     * @param index wheel item index
     * @return wheel item text
     */
    String getItem(int index);
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * 
     * @return the maximum item length
     */
    int getMaximumLength();
}
