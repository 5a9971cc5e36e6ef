package app.core;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention keeps this visible to reflection; it applies to methods only.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeepLinkLogin {
    /**
     * The DeepLinkLoginType of the annotated method.
     * @return a DeepLinkLoginType instance.
     */
    DeepLinkLoginType loginType();
}
