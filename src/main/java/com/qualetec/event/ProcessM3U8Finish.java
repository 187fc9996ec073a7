/*
 * Data-free event class; only its type can convey anything to a receiver.
 */
package com.qualetec.event;

public class ProcessM3U8Finish {
}
