/*
 * Subclass of TermsActivity that carries only a static, empty Companion holder; the public marker
 * constructor just delegates to the private one.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ClusterViewCompanion extends TermsActivity {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
