package com.dradatro.android.network.base.data;

/**
 * Base of a JSON:API meta object; a structure that reads meta content uses its own subclass.
 */
public class Meta {
}
