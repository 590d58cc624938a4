package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (not served): why an ad failed to load.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    /**
     * Both values are kept but have no getters, unlike Audience Network's getErrorCode and
     * getErrorMessage.
     */
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
