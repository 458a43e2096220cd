/*
 * Decryption contract that PasswordCryptor fulfils for the password format.
 */
package com.fenlania.lib.crypto;

/**
 * Decrypts data sealed with a password.
 */
public interface Cryptor {
    byte[] decrypt(byte[] data, char[] password) throws CryptoException;
}
