/*
 * Declares an empty public class that has no fields or methods.
 */
package com.dorvolin.sdk.util;

public class EmptyStub {

}
