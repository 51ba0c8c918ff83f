/* XXTEA 加解密（密钥取 UTF-8 字节补齐/截断为 16 字节，明文末尾带长度），密文以 Base64 传输 */
package com.beldano.sdk.util.xxeta;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts and decrypts strings with XXTEA and carries the ciphertext as Base64. Text becomes
 * UTF-8 bytes packed little-endian into ints, and on encryption the byte length is appended as one
 * extra int, which decryption checks to cut the padding and reject bad input. The key is cut or
 * zero-padded to 16 bytes, giving four ints. The int-array encrypt and decrypt run the same number
 * of rounds in opposite order and share mx as the mixing step.
 */
public class XXTeaUtil {

    private static final int DELTA = 0x9E3779B9;

    public static String encryptToBase64String(String data, String key) {
        byte[] bytes = encrypt(data.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output on a single line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 密文无效时返回 null
     */
    public static String decryptBase64StringToString(String data, String key) {
        byte[] bytes = decrypt(Base64.decode(data, Base64.DEFAULT), key.getBytes(StandardCharsets.UTF_8));
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] encrypt(byte[] data, byte[] key) {
        // Empty input is returned as it is, so an empty string encrypts to an empty string and
        // decrypts back to one. Without this guard, the appended length int would turn it into
        // four bytes.
        if (data.length == 0) return data;
        return toByteArray(encrypt(toIntArray(data, true), toIntArray(fixKey(key), false)), false);
    }

    private static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0) return data;
        return toByteArray(decrypt(toIntArray(data, false), toIntArray(fixKey(key), false)), true);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // & binds tighter than ^, so the key index is (p & 3) ^ e, always in 0..3. Each + binds
        // tighter than the ^ between the two sums.
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // Arrays of fewer than two ints are left unchanged. With the length int appended, any
        // non-empty input has at least two.
        if (n < 1) return v;
        // The round count falls as the array grows. For 5 bytes there are 2 data ints plus the
        // length, so n + 1 = 3 and q = 6 + 17 = 23.
        int p, q = 6 + 52 / (n + 1), z = v[n], y, sum = 0, e;
        while (q-- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            // After the loop p equals n, so the last int is mixed with its own index.
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) return v;
        // sum starts at q * DELTA, so subtracting DELTA once per round reaches exactly 0 after q
        // rounds. Integer overflow wraps the same way in both directions.
        int p, q = 6 + 52 / (n + 1), z, y = v[0], sum = q * DELTA, e;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            // Here p has dropped to 0, matching the index of v[0].
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        // A 16-byte key is used as given. A shorter key is zero-padded and a longer one is cut to
        // its first 16 bytes.
        if (key.length == 16) return key;
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // The byte count is divided by 4 and rounded up, so 5 bytes need 2 ints.
        int n = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into int i/4 at bit offset 8*(i%4). Masking with 0xff stops sign
            // extension of negative bytes.
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            // The stored length must fit within the data ints, leaving at most 3 padding bytes.
            // With 2 data ints n is 8, so m must be 5 to 8; anything else gives null.
            if (m < n - 3 || m > n) return null;
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // The unsigned shift and the cast keep only the low 8 bits, which reverses the packing
            // in toIntArray.
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
