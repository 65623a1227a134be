package com.solvotro.efyapp.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest used to sign requests.
 */
public class Decryptions {

	/**
	 * The SHA-1 digest of the text's UTF-8 bytes as lower-case hex; callers upper-case it.
	 */
	public static String sha1(String text) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// %02x keeps the leading zero, so byte 0x0a gives "0a", not "a", and a 20-byte digest
			// always gives 40 hex digits.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
