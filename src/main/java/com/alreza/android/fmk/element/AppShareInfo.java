/*
 * Declares a class with no fields or methods.
 */
package com.alreza.android.fmk.element;

public class AppShareInfo {
}
