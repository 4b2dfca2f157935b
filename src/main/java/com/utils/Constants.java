/*
 * Integer key codes in two pairs, first and second, each with a clockwise and an inverse value.
 */
package com.utils;

public class Constants {
    public final static int KEY_FIRST_CLOCKWISE = 2;
    public final static int KEY_FIRST_INVERSE = 1;
    public final static int KEY_SECOND_CLOCKWISE = 4;
    public final static int KEY_SECOND_INVERSE = 3;
}
