/*
 * Subclass of the support library FileProvider that adds no members of its own.
 */
package com.dradatro.android.imageshare;

import android.support.v4.content.FileProvider;

public final class ImageShareFileProvider extends FileProvider
{
}
