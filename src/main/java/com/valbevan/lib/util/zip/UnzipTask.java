/*
 * Declares an empty class with no fields or methods.
 */
package com.valbevan.lib.util.zip;

public class UnzipTask {
}
