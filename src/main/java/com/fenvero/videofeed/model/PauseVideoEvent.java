/*
 * A type with no fields, so only its class carries meaning.
 */
package com.fenvero.videofeed.model;

public class PauseVideoEvent {
}
