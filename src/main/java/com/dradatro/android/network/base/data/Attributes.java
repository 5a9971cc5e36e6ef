package com.dradatro.android.network.base.data;

/**
 * Base of the attributes of a JSON:API resource; each resource type has its own subclass.
 */
public class Attributes {
}
