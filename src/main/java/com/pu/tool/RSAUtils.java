/*
 * Generates 2048-bit RSA key pairs, exports them as Base64 text, and encrypts or decrypts data of
 * any length. Public keys are read as X.509 and private keys as PKCS#8 encodings, and both
 * directions run through one loop that processes the data in fixed-size blocks and concatenates
 * the results.
 */
package com.pu.tool;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAUtils {
	private static final String PUBLIC_KEY = "RSAPublicKey";
	private static final String PRIVATE_KEY = "RSAPrivateKey";

	public static Map<String, Object> genKeyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keyPair = generator.generateKeyPair();
		// Map.of gives an immutable map, and the two getters below read it by these fixed names.
		return Map.of(PUBLIC_KEY, keyPair.getPublic(), PRIVATE_KEY, keyPair.getPrivate());
	}

	public static String getPublicKey(Map<String, Object> keyMap) {
		return Base64Utils.encode(((Key) keyMap.get(PUBLIC_KEY)).getEncoded());
	}

	public static String getPrivateKey(Map<String, Object> keyMap) {
		return Base64Utils.encode(((Key) keyMap.get(PRIVATE_KEY)).getEncoded());
	}

	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
		// PKCS#1 padding takes 11 bytes, so a 2048-bit key holds at most 245 plaintext bytes per
		// block.
		return doFinal(Cipher.ENCRYPT_MODE, key, data, 11);
	}

	public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey)));
		// Each ciphertext block fills the whole modulus, so nothing is subtracted.
		return doFinal(Cipher.DECRYPT_MODE, key, encryptedData, 0);
	}

	// A block is the key's size in bytes, less the padding when encrypting.
	private static byte[] doFinal(int mode, Key key, byte[] data, int padding) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		// With a 2048-bit key, encryption gives 256 - 11 = 245, so 500 bytes become blocks of 245,
		// 245 and 10 and yield 768 ciphertext bytes.
		int block = ((RSAKey) key).getModulus().bitLength() / 8 - padding;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}

}
