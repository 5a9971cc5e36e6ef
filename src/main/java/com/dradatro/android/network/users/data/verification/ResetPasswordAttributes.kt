/*
 * Holds the attributes of a password reset, built only through the companion's factory methods
 * because the constructor is private. A request step sets email or phone alone, and a confirm step
 * adds password, passwordConfirm and token. Unset fields stay null. Because every field uses
 * nullSafe = false, those nulls go to the named adapter rather than being handled by Gson.
 */
package com.dradatro.android.network.users.data.verification

import com.google.gson.annotations.JsonAdapter
import com.dradatro.android.network.base.data.Attributes
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterString

data class ResetPasswordAttributes private constructor(
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterString::class)
    var email: String? = null,
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterString::class)
    var phone: String? = null,
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterString::class)
    var password: String? = null,
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterString::class)
    var passwordConfirm: String? = null,
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterString::class)
    var token: String? = null
) : Attributes() {

    companion object {

        /**
         * Sets only the email; the other four fields stay null.
         */
        fun getRequestPasswordResetByEmail(email: String): ResetPasswordAttributes {
            return ResetPasswordAttributes(email = email)
        }

        /**
         * Sets only the phone, leaving email, password, passwordConfirm and token null.
         */
        fun getRequestPasswordResetByPhone(phone: String): ResetPasswordAttributes {
            return ResetPasswordAttributes(phone = phone)
        }

        /**
         * Leaves phone null, so the confirm request is keyed by email.
         */
        fun getConfirmPasswordByEmail(
            email: String,
            password: String,
            passwordConfirm: String,
            token: String
        ): ResetPasswordAttributes {
            return ResetPasswordAttributes(
                email = email,
                password = password,
                passwordConfirm = passwordConfirm,
                token = token
            )
        }

        /**
         * Mirrors the email variant, with email left null instead of phone.
         */
        fun getConfirmPasswordByPhone(
            phone: String,
            password: String,
            passwordConfirm: String,
            token: String
        ): ResetPasswordAttributes {
            return ResetPasswordAttributes(
                phone = phone,
                password = password,
                passwordConfirm = passwordConfirm,
                token = token
            )
        }
    }
}
