// Stand-in for the hidden platform interface com.android.internal.util.Predicate, gone after API 29.
// Fresco 0.12.0 refers to it, so Fresco.initialize throws NoClassDefFoundError on SDK 35 without it.
package com.android.internal.util;

public interface Predicate<T> {
	boolean apply(T t);
}
