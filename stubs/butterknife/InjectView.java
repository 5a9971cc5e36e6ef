// Stand-in for ButterKnife's InjectView annotation (the older API, served by no registry beside the
// ButterKnife 8 library that this build takes): marks a field that a generated X$$ViewInjector fills.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectView {
    /** The id of the view to inject. */
    int value();
}
