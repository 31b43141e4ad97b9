/*
 * Encrypts strings with AES into upper-case hex and decrypts them back. encrypt and decrypt both
 * build a 128-bit key in generateKey by seeding SHA1PRNG with the key string's bytes. They then
 * run AES/CBC/PKCS5Padding with an IV of block-size zero bytes and convert between bytes and text
 * with bytesToHex and hexToBytes. aesEncrypt and aesDecrypt do the same cipher step on raw key
 * bytes but pass exceptions to the caller.
 */
package com.zalrivio.lib.internal;

import android.os.Build;

import com.zalrivio.lib.utils.LogUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtils {
	
	public static final String TAG = "AESUtils";
    /**
     * Any failure is printed and leaves encoded null, which bytesToHex turns into an empty string.
     * Padding adds 1 to 16 bytes, so 5 input bytes become one 16-byte block (32 hex characters),
     * while exactly 16 bytes become 32 bytes (64 hex characters).
     */
    private static String encrypt(String key, String serverKey) {
        byte[] encoded = null;
		try {
			// Both the key string and the plaintext use the platform default charset, so a round
			// trip needs the same charset on both sides.
			byte[] raw = generateKey(key.getBytes());
	        byte[] clear = serverKey.getBytes();
	        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	        // The IV is getBlockSize() bytes, 16 for AES, all zero; decrypt builds the identical
	        // IV, and the two must match for decryption to succeed.
	        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
	        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
	        encoded = cipher.doFinal(clear);
	        String encodeString = new String(encoded);
	        LogUtil.d(TAG, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
        return bytesToHex(encoded);
    }

    /**
     * Reverses encrypt by passing the hex through hexToBytes and rebuilding the text in the
     * default charset. A wrong key can surface as a padding failure and a bad hex pair as
     * NumberFormatException; both are printed and give null.
     */
    private static String decrypt(String key, String encoded) {
        byte[] decrypted = null;
		try {
			byte[] raw = generateKey(key.getBytes());
	        byte[] enc = hexToBytes(encoded);
	        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
	        cipher.init(Cipher.DECRYPT_MODE, skeySpec,ivParameterSpec);
	        decrypted = cipher.doFinal(enc);
	        
	        return new String(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }

    /**
     * Derives a 128-bit AES key from the given seed.
     */
    private static byte[] generateKey(byte[] seed) throws NoSuchAlgorithmException,
            NoSuchProviderException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        // On API 17 and above SHA1PRNG is requested from the provider named "Crypto"; if it is
        // absent, NoSuchProviderException is thrown and caught by encrypt or decrypt.
        if (Build.VERSION.SDK_INT >= 17) {
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        // decrypt can only undo encrypt if the same seed yields the same key bytes here.
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    private static byte[] aesEncrypt(byte[] raw, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        //Instance of Cipher for Encrpty
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES accepts only 16-, 24- or 32-byte keys; any other raw length makes init throw
        // InvalidKeyException.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(clear);
    }

    private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(encrypted);
    }

    private static String toHex(String serverKey) {
        return bytesToHex(serverKey.getBytes());
    }

    private static String fromHex(String hex) {
        return new String(hexToBytes(hex));
    }

    /**
     * length is floored, so "0A1" gives the single byte 0x0A. Each pair parses as 0 to 255 and
     * byteValue wraps it, so "FF" becomes -1; a non-hex pair throws NumberFormatException.
     */
    private static byte[] hexToBytes(String hex) {
        int length = hex.length() / 2;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuffer result = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(result, bytes[i]);
        }

        return result.toString();
    }

    /**
     * The sign-extending shift is masked back to 4 bits, so for b = -1 both indexes are 15 and the
     * output is "FF"; 0x2A gives "2A".
     */
    private static void appendHexByte(StringBuffer result, byte b) {
        final String HEX = "0123456789ABCDEF";
        result.append(HEX.charAt((b >> 4) & 0x0F)).append(HEX.charAt(b & 0xF));
    }

}
