/** Stand-in for mobile-ffmpeg (not served here): the end of an asynchronous execution. */
package com.arthenica.mobileffmpeg;

/**
 * Hears, on the main thread, that an execution has ended and with which return code.
 */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
