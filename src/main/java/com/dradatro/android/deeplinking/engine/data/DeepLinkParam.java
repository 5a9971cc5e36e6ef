package com.dradatro.android.deeplinking.engine.data;

import android.support.annotation.NonNull;

/**
 * A container for all info required to know for the deep link param,
 * at different phases of the deep link handling (initialisation, processing).
 */
public class DeepLinkParam implements Comparable<DeepLinkParam> {

    /**
     * These are the two values for type. isUrlParam() tests only for TYPE_URL_PARAM, so any other
     * value counts as a query param.
     */
    public static final int TYPE_URL_PARAM = 0;
    public static final int TYPE_QUERY_PARAM = 1;

    /**
     * Can be either an {@link #TYPE_URL_PARAM} or an {@link #TYPE_QUERY_PARAM}
     */
    public int type;

    /**
     * The type of the method param in the form {@link String#getClass()}
     */
    public Class methodParameterClass;

    /**
     * If a query param, this is the query param's name in the deep link pattern.
     */
    public String name;

    /**
     * If a query param, it's the position in the list of query params defined in the deep link pattern;
     * if an url param, it's the position when forming the url.
     */
    public int position;

    /**
     * The param value, present only when the deep link is executed (and known).
     */
    public Object value;

    /**
     * value is not set here and stays null until it is assigned later.
     */
    public DeepLinkParam(int type, Class methodParameterClass, String name, int position) {
        this.type = type;
        this.methodParameterClass = methodParameterClass;
        this.name = name;
        this.position = position;
    }

    public boolean isUrlParam() {
        return type == TYPE_URL_PARAM;
    }

    @Override
    public int compareTo(@NonNull DeepLinkParam another) {
        // Orders by position alone, so two params with the same position compare as equal whatever
        // their type or name. For example, positions 2, 0, 1 sort to 0, 1, 2.
        return Integer.compare(position, another.position);
    }
}
