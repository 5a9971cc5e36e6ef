/*
 * A SublineIconButton with three int constants for its raised look, checked through the RaisedType
 * annotation. The constructors only forward to the superclass.
 */
package com.dradatro.android.ui.components.button;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.AttributeSet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.core.SublineIconButton;

/**
 * The app's button: a SublineIconButton whose look is one of the raised types.
 */
public class RtButton extends SublineIconButton {

    /**
     * These values 0 to 2 are the only ones RaisedType accepts.
     */
    public static final int RAISED = 0;
    public static final int FLAT = 1;
    public static final int ICON_ONLY = 2;

    /**
     * SOURCE retention means lint checks the allowed values at build time, and nothing checks them
     * at run time.
     */
    @IntDef({RAISED, FLAT, ICON_ONLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RaisedType {
    }

    public RtButton(Context context) {
        super(context);
    }

    public RtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
