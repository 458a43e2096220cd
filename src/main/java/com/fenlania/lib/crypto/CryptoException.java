/*
 * Checked error from Cryptor.decrypt, carrying a message and, for library failures, the underlying
 * cause.
 */
package com.fenlania.lib.crypto;

/**
 * Data that is not in the expected format, or was not sealed with this password.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
