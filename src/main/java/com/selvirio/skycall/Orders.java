/*
 * Declares an empty public class with no fields or methods.
 */
package com.selvirio.skycall;

public class Orders {
}
