/*
 * Holds the url and name attributes of a shareable background.
 */
package com.dradatro.android.network.photos.data.background

import com.dradatro.android.network.base.data.Attributes

data class ShareableBackgroundAttributes(
    val url: String,
    val name: String
)
 : Attributes()
