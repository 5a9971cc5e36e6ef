/*
 * Gives JavaScript promise-based getters and setters for strings, booleans and ints, backed by a
 * private SharedPreferences file named "content". Every setter goes through putOrRemove, so
 * passing null deletes the key instead of storing a value. Each setter resolves its promise with
 * the value it was given. Getters resolve with the stored value, or with the caller's default when
 * the key is absent.
 */
package com.dradatro.android.content.react.modules

import android.content.Context
import android.content.SharedPreferences
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

internal class StorageModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    private val TAG = "StorageModule"
    private val KEY_SHARED_PREFS_NAME = "content"

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(KEY_SHARED_PREFS_NAME, Context.MODE_PRIVATE)

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun setString(key: String, value: String?, promise: Promise) {
        // The promise resolves right after apply(), which updates memory at once but writes to
        // disk in the background, so resolution does not wait for the write to finish.
        putOrRemove(key, value) { editor, string -> editor.putString(key, string) }
        promise.resolve(value)
    }

    @ReactMethod
    fun setBoolean(key: String, b: Boolean?, promise: Promise) {
        putOrRemove(key, b) { editor, boolean -> editor.putBoolean(key, boolean) }
        promise.resolve(b)
    }

    @ReactMethod
    fun setInt(key: String, integer: Int?, promise: Promise) {
        putOrRemove(key, integer) { editor, int -> editor.putInt(key, int) }
        promise.resolve(integer)
    }

    @ReactMethod
    fun getString(key: String, defaultValue: String, promise: Promise) {
        promise.resolve(sharedPreferences.getString(key, defaultValue))
    }

    @ReactMethod
    fun getBoolean(key: String, defaultValue: Boolean = false, promise: Promise) {
        promise.resolve(sharedPreferences.getBoolean(key, defaultValue))
    }

    @ReactMethod
    fun getInt(key: String, defaultValue: Int = 0, promise: Promise) {
        promise.resolve(sharedPreferences.getInt(key, defaultValue))
    }

    /**
     * Each call makes one edit. For example, setInt("count", null, p) removes "count", so a later
     * getInt("count", 5, p) resolves with 5.
     */
    private fun <T> putOrRemove(
        key: String,
        value: T?,
        put: (SharedPreferences.Editor, T) -> Unit
    ) {
        sharedPreferences.edit().apply {
            when (value) {
                null -> remove(key)
                else -> put(this, value)
            }
            apply()
        }
    }
}
