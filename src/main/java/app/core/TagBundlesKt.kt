/*
 * Converts a map of tag values into a Pushwoosh TagsBundle, choosing the typed builder call from
 * each value's runtime type.
 */
package app.core

import com.pushwoosh.tags.TagsBundle
import java.util.Date

/**
 * Public entry point that makes the caller choose remove explicitly; the internal builder defaults
 * it to true.
 */
fun toTagsBundle(map: Map<String, Any?>?, remove: Boolean): TagsBundle =
        buildTagsBundle(map, remove)

/**
 * A null map yields an empty bundle; a value of any type not matched below throws
 * IllegalArgumentException.
 */
internal fun buildTagsBundle(map: Map<String, Any?>?, remove: Boolean = true): TagsBundle {
    val builder = TagsBundle.Builder()
    map?.forEach {
        val value = it.value
        when (value) {
            // With remove true, null and empty string values become null entries for their keys;
            // otherwise they are skipped, so {a="", b=3} with remove false yields only b=3.
            null -> if (remove) builder.putString(it.key, null)
            is String -> {
                if (value.isNotEmpty()) {
                    builder.putString(it.key, value)
                } else if (remove) {
                    builder.putString(it.key, null)
                }
            }
            is Int -> builder.putInt(it.key, value)
            is Long -> builder.putLong(it.key, value)
            is Boolean -> builder.putBoolean(it.key, value)
            is Date -> builder.putDate(it.key, value)
            is List<*> -> builder.putList(it.key, value as List<String>?)
            else -> throw IllegalArgumentException("Illegal argument ${value::class.java} type," + " only String, List<String>, Number, Boolean or Date is allowed!")
        }
    }
    return builder.build()
}
