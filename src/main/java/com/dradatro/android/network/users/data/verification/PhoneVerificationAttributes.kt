/*
 * Holds a phone verification's attributes: the phone number plus optional timestamps and token,
 * all null by default. Each optional field sets nullSafe = false, so Gson hands null values to the
 * named adapter instead of writing JSON null itself.
 */
package com.dradatro.android.network.users.data.verification

import com.google.gson.annotations.JsonAdapter
import com.dradatro.android.network.base.data.Attributes
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterLong
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterString

data class PhoneVerificationAttributes(
    val phone: String,
    @JsonAdapter(value = ExcludeIfNullAdapterLong::class, nullSafe = false)
    val createdAt: Long? = null,
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterLong::class)
    val sentAt: Long? = null,
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterLong::class)
    val confirmedAt: Long? = null,
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterString::class)
    val token: String? = null
) : Attributes()
