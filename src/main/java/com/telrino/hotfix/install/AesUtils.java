/*
 * Provides AES-128 encryption in CBC mode with PKCS5 padding, using a zero-filled IV one block
 * long, and hex conversion of the results. The public decrypt and the private encrypt each turn a
 * string key into key bytes through deriveKey, then run a fresh Cipher. Ciphertext travels as a
 * string of uppercase hex digits. encryptBytes and decryptBytes take raw key bytes directly and
 * let the cipher exceptions reach the caller instead of catching them.
 */
package com.telrino.hotfix.install;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings({"unused", "TryFinallyCanBeTryWithResources"})
public final class AesUtils {
    public static final String TAG = "AESUtils";

    // Reverses encrypt: it hex-decodes the input, derives the key the same way, decrypts, and
    // builds a String with the platform default charset. Any failure returns null instead of
    // throwing, such as a null key, a non-hex digit (NumberFormatException) or a wrong key (bad
    // padding).
    public static String decrypt(String key, String encryptedHex) {
        String decrypted;
        try {
            // Output only matches encrypt's if deriveKey gives the same bytes for the same key
            // string, because the key bytes are never stored.
            byte[] rawKey = deriveKey(key.getBytes());
            byte[] encrypted = hexToBytes(encryptedHex);
            SecretKey secretKey = new SecretKeySpec(rawKey, "AES");
            //noinspection GetInstance
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // all-zero IV, one block long
            IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            decrypted = new String(cipher.doFinal(encrypted));
        } catch (Exception e) {
            e.printStackTrace();
            decrypted = null;
        }
        return decrypted;
    }

    // On any failure encrypted stays null, and bytesToHex turns that into an empty string, so
    // callers get "" and never null.
    @SuppressWarnings("SameParameterValue")
    private static String encrypt(String key, String cleartext) {
        byte[] encrypted;
        try {
            byte[] rawKey = deriveKey(key.getBytes());
            byte[] clear = cleartext.getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(rawKey, "AES");
            //noinspection GetInstance
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // all-zero IV, one block long
            IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            encrypted = cipher.doFinal(clear);
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        return bytesToHex(encrypted);
    }

    // Seeds a SHA1PRNG SecureRandom with the given bytes and lets an AES KeyGenerator draw a
    // 128-bit key from it, giving 16 encoded bytes.
    private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        sr = SecureRandom.getInstance("SHA1PRNG");
        // setSeed is called before the generator produces any output, so the key comes from this
        // seed.
        sr.setSeed(seed);
        kgen.init(128, sr); //128 bits
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    // Same cipher setup as encrypt, but the caller passes an already derived 16-byte key.
    private static byte[] encryptBytes(byte[] raw, byte[] clear)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey skeySpec = new SecretKeySpec(raw, "AES");
        //noinspection GetInstance
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // all-zero IV, one block long
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(clear);
    }

    // Decryption counterpart of encryptBytes: the raw key is used as given, and a padding error
    // means the wrong key or corrupt data.
    private static byte[] decryptBytes(byte[] raw, byte[] encrypted)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey skeySpec = new SecretKeySpec(raw, "AES");
        //noinspection GetInstance
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // all-zero IV, one block long
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(encrypted);
    }

    // Hex-encodes a string's default-charset bytes; fromHex below reverses it when both sides use
    // the same charset.
    private static String toHex(String txt) {
        return bytesToHex(txt.getBytes());
    }

    private static String fromHex(String hex) {
        return new String(hexToBytes(hex));
    }


    // Reads two characters per byte and accepts either letter case. With an odd length the last
    // character is dropped, so "0A1" gives one byte 0x0A. Integer.valueOf yields 0–255, and the
    // byte cast wraps it, so "FF" is stored as -1.
    private static byte[] hexToBytes(String hex) {
        int m = 0;

        int byteLen = hex.length() / 2; // 每两个字符描述一个字节
        byte[] ret = new byte[byteLen];

        for (int i = 0; i < byteLen; i++) {
            m = i * 2;
            ret[i] = (byte) Integer.valueOf(hex.substring(m, m + 2), 16).intValue();
        }

        return ret;
    }

    // Gives "" for null, which is how encrypt signals failure.
    private static String bytesToHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHexByte(result, buf[i]);
        }
        return result.toString();
    }

    private final static String HEX = "0123456789ABCDEF";

    // The mask undoes sign extension: for b = -1 (0xFF), b >> 4 is -1, and -1 & 0x0f is 15, giving
    // "FF".
    private static void appendHexByte(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
