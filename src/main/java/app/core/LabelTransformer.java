/*
 * Maps one LabelPair to another, given an Android Context.
 */
package app.core;

import android.content.Context;

public interface LabelTransformer {
    public LabelPair transform(LabelPair pair, Context context);
}
