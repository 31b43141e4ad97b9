/*
 * Wraps JDK RSA operations around keys passed as Base64 text. Private keys are parsed as PKCS#8
 * and public keys as X.509, then each key is used once in a Cipher or a Signature. initKey returns
 * a generated key pair in a map under two private names. getPublicKey and getPrivateKey turn those
 * map entries into the Base64 strings the other methods accept. decrypt takes a JSON array of
 * Base64 chunks, decrypts each with the public key, joins the results and URL-decodes them.
 */
package com.ixlavik.zenvidex.unifylogin.tools.assetloader;

import org.apache.commons.codec.binary.Base64;

import java.net.URLDecoder;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;

public class RSACrypt {

	public static final String KEY_ALGORITHM = "RSA";

	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
	
	private static final String PUBLIC_KEY = "RSAPublicKey";
	
	private static final String PRIVATE_KEY = "RSAPrivateKey";
	/**
	 * Decodes the Base64 PKCS#8 key text and encrypts data in a single doFinal. The cipher is
	 * requested by the bare name "RSA", so the provider's default mode and padding apply, and
	 * input longer than one RSA block makes doFinal throw.
	 */
	public static byte[] encryptByPrivateKey(byte[] data, String privateKey)
			throws Exception {
		byte[] keyBytes = new Base64().decode(privateKey);
		
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey privateKey2 = keyFactory.generatePrivate(pkcs8KeySpec);
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, privateKey2);
		return cipher.doFinal(data);
	}

	/**
	 * Does the same as encryptByPrivateKey, except that the key text is read as an X.509 public
	 * key.
	 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKey)
			throws Exception {
		byte[] keyBytes = new Base64().decode(publicKey);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicKey2 = keyFactory.generatePublic(x509KeySpec);
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, publicKey2);
		return cipher.doFinal(data);
	}

	/**
	 * Reverses the encryption methods that use the provider's default "RSA" transformation, so the
	 * padding must match what produced data.
	 */
	public static byte[] decryptByPrivateKey(byte[] data, String privateKey)
			throws Exception {
		byte[] keyBytes = new Base64().decode(privateKey);
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey privateKey2 = keyFactory.generatePrivate(pkcs8KeySpec);
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, privateKey2);
		return cipher.doFinal(data);
	}

	public static byte[] decryptByPublicKey(byte[] data, String publicKey)
			throws Exception {
		byte[] keyBytes = new Base64().decode(publicKey);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicKey2 = keyFactory.generatePublic(x509KeySpec);
		// Unlike the other cipher methods, this one names its mode and padding explicitly, so each
		// input block must have been produced with PKCS#1 v1.5 padding.
		Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, publicKey2);
		return cipher.doFinal(data);
	}
	
	/**
	 * Expects data as a JSON array of Base64 strings, each holding one RSA block. For example, a
	 * two-element array gives two decrypted byte runs, each turned into text with the platform
	 * charset and appended in array order. Any parse, key or cipher failure prints a stack trace
	 * and returns null instead of throwing.
	 */
	public static String decrypt(String publicKey, String data){
		try {
			JSONArray dataArray = new JSONArray(data);
			StringBuffer result = new StringBuffer();
			int size = dataArray.length();
			for (int i = 0; i < size; i++) {
				String temp = dataArray.getString(i);
				byte[] bodybyte = decryptByPublicKey(new Base64()
						.decode(temp), publicKey);
				result.append(new String(bodybyte));
			}
			// URL decoding runs after the chunks are joined, so a percent escape split across two
			// chunks still decodes. This one-argument form uses the platform default encoding.
			return URLDecoder.decode(result.toString());		
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the PKCS#8 encoding of the private key from an initKey map as Base64, the format
	 * that encryptByPrivateKey, decryptByPrivateKey and sign take back. A map without that entry
	 * causes a NullPointerException.
	 */
	public static String getPrivateKey(Map<String, Object> keyMap)
			throws Exception {
		Key key = (Key) keyMap.get(PRIVATE_KEY);
		return new Base64().encodeToString(key.getEncoded());
	}

	/**
	 * Returns the X.509 encoding of the public key from an initKey map as Base64, for use with the
	 * public-key methods and verify.
	 */
	public static String getPublicKey(Map<String, Object> keyMap)
			throws Exception {
		Key key = (Key) keyMap.get(PUBLIC_KEY);
		return new Base64().encodeToString(key.getEncoded());
	}

	/**
	 * Generates a new 1024-bit pair on every call. The map holds key objects, not strings, so
	 * callers need the two getters to get Base64 text.
	 */
	public static Map<String, Object> initKey() throws Exception {
		KeyPairGenerator keyPairGen = KeyPairGenerator
				.getInstance(KEY_ALGORITHM);
		keyPairGen.initialize(1024);
		KeyPair keyPair = keyPairGen.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		Map<String, Object> keyMap = new HashMap<String, Object>(2);
		keyMap.put(PUBLIC_KEY, publicKey);
		keyMap.put(PRIVATE_KEY, privateKey);
		return keyMap;
	}

	/**
	 * Signs data with SIGNATURE_ALGORITHM and returns the signature as Base64, which verify
	 * decodes before checking.
	 */
	public static String sign(byte[] data, String privateKey) throws Exception {
		byte[] keyBytes = new Base64().decode(privateKey);
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey privateKey2 = keyFactory.generatePrivate(pkcs8KeySpec);
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initSign(privateKey2);
		signature.update(data);
		return new Base64().encodeToString(signature.sign());
	}

	/**
	 * Returns false when the signature does not match the data. Malformed key text or a failed key
	 * parse throws instead.
	 */
	public static boolean verify(byte[] data, String publicKey, String sign)
			throws Exception {
		byte[] keyBytes = new Base64().decode(publicKey);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicKey2 = keyFactory.generatePublic(keySpec);
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(publicKey2);
		signature.update(data);
		return signature.verify(new Base64().decode(sign));
	}

}
