package com.selvidor.utils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Derives a key from a seed the way the old "SHA1PRNG" SecureRandom of the removed Crypto
 * provider did when seeded with it, so text encrypted with such keys stays readable: the output
 * stream is SHA-1(seed || counter) for counter = 0, 1, ... as 8-byte big-endian numbers.
 * Insecure by design; only for reading/writing data tied to that scheme.
 */
public class InsecureSHA1PRNGKeyDerivator {

    public static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) throws Exception {
        byte[] key = new byte[keySizeInBytes];
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        int offset = 0;
        for (long counter = 0; offset < key.length; counter++) {
            sha1.update(seed);
            sha1.update(ByteBuffer.allocate(Long.BYTES).putLong(counter).array());
            byte[] block = sha1.digest();
            int n = Math.min(block.length, key.length - offset);
            System.arraycopy(block, 0, key, offset, n);
            offset += n;
        }
        return key;
    }
}
