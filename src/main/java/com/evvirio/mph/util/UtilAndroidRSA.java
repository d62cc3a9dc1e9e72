/*
 * Encrypts text with an RSA public key and decrypts it with a private key, both given as Base64
 * strings, through one shared instance. Each method decodes its key, then run() feeds the data
 * through a new Cipher block by block and joins the outputs. Any failure is rethrown as
 * IllegalStateException with the cause attached.
 */
package com.evvirio.mph.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA for the requests and replies: RSA/ECB/PKCS1Padding over UTF-8 text, in 117-byte blocks
 * for a 1024-bit key (128-byte blocks back), the result in Base64. Keys are Base64 text (X.509
 * public, PKCS#8 private); white space in them is ignored.
 */
public class UtilAndroidRSA {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static UtilAndroidRSA instance;

	public static synchronized UtilAndroidRSA getInstance() {
		if (instance == null) {
			instance = new UtilAndroidRSA();
		}
		return instance;
	}

	public String encryptByPublicKey(String publicKey, String plain) {
		try {
			Key key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(decodeKey(publicKey)));
			// 117 is the most PKCS#1 v1.5 padding lets a 1024-bit key encrypt at once (128 minus
			// 11); each block encrypts to 128 bytes, so 300 bytes of text give 3 blocks and 384
			// bytes of cipher text.
			return Base64.getEncoder().encodeToString(
					run(Cipher.ENCRYPT_MODE, key, plain.getBytes(StandardCharsets.UTF_8), 117));
		} catch (Exception e) {
			throw new IllegalStateException("RSA encryption failed", e);
		}
	}

	public String decryptByPrivateKey(String privateKey, String cipherText) {
		try {
			Key key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(decodeKey(privateKey)));
			// The MIME decoder ignores line breaks and other non-Base64 characters in the reply.
			byte[] data = Base64.getMimeDecoder().decode(cipherText.trim());
			// Cipher text is cut into 128-byte blocks, the size of one encrypted block under a
			// 1024-bit key.
			return new String(run(Cipher.DECRYPT_MODE, key, data, 128), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("RSA decryption failed", e);
		}
	}

	private static byte[] decodeKey(String key) {
		// White space is stripped first because the basic decoder rejects it.
		return Base64.getDecoder().decode(key.replaceAll("\\s", ""));
	}

	private static byte[] run(int mode, Key key, byte[] data, int block) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The last block may be shorter: 300 bytes in 117-byte steps give 117, 117 and 66.
		for (int i = 0; i < data.length; i += block) {
			// doFinal resets the cipher after each block, so every block is a separate RSA
			// operation with the same key.
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}
}
