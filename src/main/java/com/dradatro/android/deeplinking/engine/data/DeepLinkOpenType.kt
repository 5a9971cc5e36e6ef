/*
 * Lists the three ways a deep link can be opened and parses a string into one of them, ignoring
 * case under the English locale.
 */
package com.dradatro.android.deeplinking.engine.data

import java.util.Locale

internal enum class DeepLinkOpenType {
    Walk,

    Push,

    Modal;

    fun isModalOrPush(): Boolean {
        return when (this) {
            Push, Modal -> true
            else -> false
        }
    }

    companion object {
        const val EXTRA_DEEP_LINK_OPEN_TYPE =
            "EXTRA_DEEP_LINK_OPEN_TYPE"

        @JvmStatic
        fun stringToDeepLinkOpenType(openTypeString: String?): DeepLinkOpenType {
            // Null and any unmatched text fall back to Walk. For example, "PUSH" gives Push, while
            // "sheet" gives Walk.
            return when (openTypeString?.lowercase(Locale.ENGLISH)) {
                "modal" -> Modal
                "push" -> Push
                // default behavior, if no open type given
                else -> Walk
            }
        }
    }
}
