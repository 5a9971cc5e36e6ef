/*
 * Exception carrying an ErrorReason for why checking whether a user exists failed, including the
 * user not existing.
 */
package com.dradatro.android.login.passwordlogin;

import kotlin.jvm.internal.Intrinsics;

public final class CheckUserExistException extends Exception {
    private final ErrorReason error;

    public enum ErrorReason {
        SERVER_ISSUE,
        NO_INTERNET,
        GENERIC_ISSUE,
        USER_NOT_EXISTING
    }

    public CheckUserExistException(ErrorReason errorReason) {
        super();
        // Kotlin's check throws for a null reason, so getError never returns null.
        Intrinsics.checkParameterIsNotNull(errorReason, "error");
        this.error = errorReason;
    }

    public final ErrorReason getError() {
        return this.error;
    }
}
