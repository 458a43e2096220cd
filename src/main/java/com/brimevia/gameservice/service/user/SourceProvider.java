/*
 * A one-method interface that lets callers supply the source string without tying sign-in to any
 * one fetcher.
 */
package com.brimevia.gameservice.service.user;

/**
 * Gives the advertising id that sign-in sends as the device's source.
 */
public interface SourceProvider {
    String getSource();
}
