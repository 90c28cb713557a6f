/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding and carries the ciphertext
 * as an uppercase hex string. encrypt builds a key from the key string's bytes, ciphers the data's
 * bytes and hex-encodes the result. decrypt turns the hex back into bytes before deciphering, so
 * it only accepts output of encrypt made under the same key. Both return null for null data, and
 * they print the stack trace and return null on any failure.
 */
package com.welrefen.hongbaoshuo.app.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {

	/** 算法/模式/填充 **/
	public static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

	/**
	 * 加密
	 * 
	 * @param key
	 *            密钥
	 * @param data
	 *            数据源
	 * @return 加密后的数据，失败时为 null
	 */
	public static String encrypt(String key, String data) {
		if (data == null)
			return null;
		try {
			// DESKeySpec uses the first 8 bytes of the key. A shorter key or a null key throws
			// inside the try and ends as null. String.getBytes uses the platform charset, so both
			// sides must share it.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// key的长度不能够小于8位字节
			SecretKey secretKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// Encryption and decryption must use the same IV, so both methods build it from the
			// same fixed bytes.
			IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			byte[] bytes = cipher.doFinal(data.getBytes());
			return bytesToHex(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解密
	 * 
	 * @param key
	 *            密钥
	 * @param data
	 *            已加密的数据
	 * @return 解密后的数据，失败时为 null
	 */
	public static String decrypt(String key, String data) {
		if (data == null)
			return null;
		try {
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// key的长度不能够小于8位字节
			SecretKey secretKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
			byte[] bytes = cipher.doFinal(hexToBytes(data.getBytes()));
			return new String(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将字节数组转换成16进制字符串
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		// 把数组每一字节换成16进制连成字符串
		for (int i = 0; bytes != null && i < bytes.length; i++) {
			// Java bytes are signed, so -1 is shifted to 255. Values under 16 get a leading zero
			// so that every byte becomes exactly two digits: 10 becomes "0A".
			int digital = bytes[i];
			if (digital < 0) {
				digital += 256;
			}
			if (digital < 16) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(digital));
		}
		return hex.toString().toUpperCase();
	}

	private static byte[] hexToBytes(byte[] data) {
		// Each byte takes two hex characters, so an odd length can't be decoded. A non-hex pair
		// throws NumberFormatException, which decrypt catches.
		if (data.length % 2 != 0)
			throw new IllegalArgumentException();
		byte[] ret = new byte[data.length / 2];
		for (int i = 0; i < data.length; i += 2) {
			// 此处必须是data.length,否则可能出现数组越界的问题
			String str = new String(data, i, 2);
			// The cast wraps values above 127: "FF" parses to 255 and is stored as -1, which
			// undoes bytesToHex.
			ret[i / 2] = (byte) Integer.parseInt(str, 16);
		}
		return ret;
	}

}
