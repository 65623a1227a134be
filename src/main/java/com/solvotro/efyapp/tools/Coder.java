package com.solvotro.efyapp.tools;

import android.util.Base64;

/**
 * Base64 for CryptoUtil's cipher text, on one line.
 */
public class Coder {

	/**
	 * NO_WRAP keeps the text on one line, and decoding with DEFAULT accepts it.
	 */
	public byte[] base64Encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public byte[] base64Decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
