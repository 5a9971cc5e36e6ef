/*
 * Callback for Pushwoosh tags: onTagsReceived gets the tag bundle, and onError gets the exception.
 */
package app.core;

import com.pushwoosh.tags.TagsBundle;

public interface TagsListener
{

	public void onTagsReceived(TagsBundle tags);
	public void onError(Exception exception);
}
