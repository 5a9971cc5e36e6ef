// Stand-in for the Pushwoosh SDK': fetching the tags failed.
package com.pushwoosh.exception;

public class GetTagsException extends PushwooshException {
    public GetTagsException(String message) {
        super(message);
    }
}
