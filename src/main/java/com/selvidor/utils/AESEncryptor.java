/*
 * Encrypts and decrypts strings with AES under a key derived from a seed string, and converts
 * between byte arrays and uppercase hex text. Each public string method derives the key with
 * getRawKey, runs the private byte-level encrypt or decrypt, and hex-encodes or hex-decodes at the
 * edges, so ciphertext travels as hex. The signed variants put the "id" value from ShareFileUtils
 * in front of the plaintext, and on decryption return the rest only when that prefix matches.
 */
package com.selvidor.utils;

import android.os.Build;

import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryptor {

    public final static String SEED = "cuhdes31EDI";
    private static final String HEX = "0123456789ABCDEF";

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        return toHex(result);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey, enc);
        return new String(result);
    }

    public static String encryptSigned(String seed, String cleartext) throws Exception {
        byte[] rawKey = getRawKey(seed.getBytes());
        // The stored id is joined in front of the text before encryption, so decryptSigned can
        // check which user the value belongs to.
        byte[] result = encrypt(rawKey, (ShareFileUtils.getString("id", "") + cleartext).getBytes());
        return toHex(result);
    }

    public static String decryptSigned(String seed, String encrypted) throws Exception {
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey, enc);
        String res = new String(result);
        String userId = ShareFileUtils.getString("id", "");
        // A value encrypted under a different id fails this check and yields "" rather than an
        // exception; cipher errors still throw.
        if (res.startsWith(userId)) {
            return res.replaceFirst(userId, "");
        }
        return "";
    }

    private static byte[] getRawKey(byte[] seed) throws Exception {
        byte[] rawKey;
        // From Android P the key comes from InsecureSHA1PRNGKeyDerivator as 32 bytes (256 /
        // Byte.SIZE); earlier versions get a 16-byte (128-bit) key from a seeded SHA1PRNG, so the
        // two branches give keys of different length for the same seed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // use SHA1PRNG RNG to Derive an Insecure Key
            rawKey = InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(seed, 256 / Byte.SIZE);
        } else {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
            sr.setSeed(seed);
            kgen.init(128, sr);
            SecretKey skey = kgen.generateKey();
            rawKey = skey.getEncoded();
        }
        return rawKey;
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // "AES" with no mode or padding takes the provider's default transformation; decrypt asks
        // for the same string so both sides match.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted)
            throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        // Two hex characters make one byte, so an odd trailing character is ignored; e.g. "0AFF"
        // gives {10, -1}. A non-hex pair throws NumberFormatException.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking with 0x0f drops the sign extension of negative bytes; for b = -1 (0xFF) both
        // nibbles are 15, so "FF" is appended.
        sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
    }

    /**
     * 使用Android上的Provider作为RNG，只供以前的API版本使用
     */
    private static final class CryptoProvider extends Provider {

        protected CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
