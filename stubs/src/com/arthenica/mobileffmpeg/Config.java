/** Stand-in for mobile-ffmpeg (not served here): the return codes of an execution. */
package com.arthenica.mobileffmpeg;

/**
 * Return codes passed to {@link ExecuteCallback}. Any other code is a failure.
 */
public final class Config {

    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private Config() {
    }
}
