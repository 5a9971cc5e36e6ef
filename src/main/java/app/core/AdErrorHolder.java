/*
 * Pairs an ad error type with a message and converts the pair to a Facebook AdError. A null or
 * empty message falls back to the type's own description.
 */
package app.core;

import android.text.TextUtils;

import com.facebook.ads.AdError;

public class AdErrorHolder {

	private final AdErrorType errorType;
	private final String errorMessage;

	public AdErrorHolder(final int errorCode, final String optionalErrorMessage) {
		this(AdErrorType.fromCode(errorCode), optionalErrorMessage);
	}

	public AdErrorHolder(final AdErrorType adErrorType, final String optionalErrorMessage) {
		this.errorMessage = (TextUtils.isEmpty(optionalErrorMessage))?adErrorType.getDescription():optionalErrorMessage;
		this.errorType = adErrorType;
	}

	public AdErrorType getErrorType() {
		return errorType;
	}

	public AdError toAdError() {
		if (errorType.isValid()) {
			return new AdError(errorType.getCode(), errorMessage);
		} else {
			// A type that fails isValid is reported as UNKNOWN_ERROR with that type's description,
			// so any custom message is dropped.
			return new AdError(AdErrorType.UNKNOWN_ERROR.getCode(), AdErrorType.UNKNOWN_ERROR.getDescription());
		}
	}

}
