/*
 * Checks the two header bytes and the length first. It then verifies the trailing HMAC over
 * everything before it, using a key derived from the HMAC salt. Only after that does it decrypt
 * the ciphertext, with a second key derived from the encryption salt.
 */
package com.fenlania.lib.crypto;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the RNCryptor version 3 password format: version byte 3, options byte 1, 8-byte encryption
 * salt, 8-byte HMAC salt, 16-byte IV, AES-256-CBC ciphertext (PKCS#7 padding), then the
 * HMAC-SHA256 of all before it. Both 32-byte keys come from the password by PBKDF2-HMAC-SHA1.
 */
public class PasswordCryptor implements Cryptor {
    private static final int SALT = 8;
    private static final int IV = 16;
    /**
     * 2 + 8 + 8 + 16 = 34 bytes come before the ciphertext; with the 32-byte HMAC, the shortest
     * input accepted is 66 bytes.
     */
    private static final int HEADER = 2 + SALT + SALT + IV;
    private static final int HMAC = 32;

    /**
     * PBKDF2 round count. It must equal the count the data was sealed with, or both keys differ
     * and the HMAC check fails.
     */
    private final int iterations;

    public PasswordCryptor(int iterations) {
        this.iterations = iterations;
    }

    @Override
    public byte[] decrypt(byte[] data, char[] password) throws CryptoException {
        if (data == null || data.length < HEADER + HMAC || data[0] != 3 || data[1] != 1) {
            throw new CryptoException("Not version 3 password data");
        }
        int end = data.length - HMAC;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The HMAC key comes from the second salt, at offset 2 + SALT = 10.
            mac.init(new SecretKeySpec(key(password, data, 2 + SALT), "HmacSHA256"));
            mac.update(data, 0, end);
            // MessageDigest.isEqual takes the same time wherever the bytes differ. Checking before
            // decryption means altered data never reaches the cipher.
            if (!MessageDigest.isEqual(mac.doFinal(), Arrays.copyOfRange(data, end, data.length))) {
                throw new CryptoException("HMAC does not match");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The AES key comes from the first salt, at offset 2. The IV starts at 2 + 16 = 18 and
            // spans 16 bytes, ending at HEADER.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(password, data, 2), "AES"),
                    new IvParameterSpec(data, 2 + 2 * SALT, IV));
            // Ciphertext runs from byte 34 up to the HMAC. The JCE name PKCS5Padding does PKCS#7
            // padding for AES's 16-byte blocks.
            return cipher.doFinal(data, HEADER, end - HEADER);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Could not decrypt", e);
        }
    }

    private byte[] key(char[] password, byte[] data, int saltOffset) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password, Arrays.copyOfRange(data, saltOffset, saltOffset + SALT),
                iterations, 256);
        // Asking for 256 bits makes each derived key 32 bytes, the size of an AES-256 key.
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }
}
