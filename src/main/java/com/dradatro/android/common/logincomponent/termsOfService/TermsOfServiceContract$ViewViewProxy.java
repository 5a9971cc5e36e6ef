/*
 * View proxy for the terms-of-service screen: each setter call is wrapped as a small command
 * object holding the boolean and passed to the inherited dispatch. A command's execute later casts
 * its target to TermsOfServiceContract.View and calls the same setter with the stored value. Both
 * command types report type 0 and are not persistent; how dispatch uses these values is up to
 * ViewProxy.
 */
package com.dradatro.android.common.logincomponent.termsOfService;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import core.BaseView;

public class TermsOfServiceContract$ViewViewProxy extends ViewProxy implements TermsOfServiceContract.View {
    @Override   // com.dradatro.android.mvp.view.proxy.ViewProxy
    public final BaseView getView() {
        // The proxy returns itself, so a caller asking for the BaseView receives this proxy rather
        // than an underlying view.
        return this;
    }

    @Override   // com.dradatro.android.common.logincomponent.termsOfService.TermsOfServiceContract$View
    public final void setTermsAccepted(boolean accepted) {
        // The byte argument only selects the package-visible constructor; its value is ignored.
        this.dispatch(new TermsOfServiceContract$ViewViewProxy.SetTermsAcceptedCommand(accepted, ((byte)0)));
    }

    @Override   // com.dradatro.android.common.logincomponent.termsOfService.TermsOfServiceContract$View
    public final void setNewsletterAccepted(boolean accepted) {
        this.dispatch(new TermsOfServiceContract$ViewViewProxy.SetNewsletterAcceptedCommand(accepted, ((byte)0)));
    }


    static final class SetNewsletterAcceptedCommand implements ViewProxy.Command {
        private final boolean accepted;


        /**
         * A target that is not a TermsOfServiceContract.View makes the cast throw
         * ClassCastException.
         */
        @Override  
        public final void execute(Object view) {
            ((TermsOfServiceContract.View)view).setNewsletterAccepted(this.accepted);
        }

        /**
         * Package-visible entry point that forwards to the private constructor; the byte is never
         * read.
         */
        SetNewsletterAcceptedCommand(boolean accepted, byte unused) {
            this(accepted);
        }

        private SetNewsletterAcceptedCommand(boolean accepted) {
            super();
            this.accepted = accepted;
        }

        /**
         * Same type value as SetTermsAcceptedCommand.
         */
        @Override  
        public final int getType() {
            return 0;
        }

        @Override  
        public final boolean isPersistent() {
            return false;
        }
    }

    static final class SetTermsAcceptedCommand implements ViewProxy.Command {
        private final boolean accepted;


        @Override  
        public final void execute(Object view) {
            ((TermsOfServiceContract.View)view).setTermsAccepted(this.accepted);
        }

        SetTermsAcceptedCommand(boolean accepted, byte unused) {
            this(accepted);
        }

        private SetTermsAcceptedCommand(boolean accepted) {
            super();
            this.accepted = accepted;
        }

        @Override  
        public final int getType() {
            return 0;
        }

        @Override  
        public final boolean isPersistent() {
            return false;
        }
    }

}
