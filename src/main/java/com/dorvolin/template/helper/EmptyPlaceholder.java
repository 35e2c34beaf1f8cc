/*
 * Declares an empty public class that has no fields or methods.
 */
package com.dorvolin.template.helper;

public class EmptyPlaceholder {
}
