package com.dradatro.android.network.sample.data.errors;

/**
 * Base of the meta object of a sample error; the error's code decides the subclass.
 */
public class ErrorMeta {
}
