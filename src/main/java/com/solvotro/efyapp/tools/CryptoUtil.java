package com.solvotro.efyapp.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Every call rebuilds the key and cipher from the current key string, so setPrivateKey takes
 * effect on the next call and no cipher state is kept between calls.
 */
public class CryptoUtil {

	public final static String KEY_PASSWORD = "YOUR_KEY_PASSWORD";
	private String argSecretKey = "";

	public static void main(String[] args) {
		CryptoUtil cryptUtil = new CryptoUtil();
		String password = cryptUtil.encryptToBase64("password");
		System.out.println(password);
	}
	
	/**
	 * The default key is 24 characters long: DES uses its first 8 bytes, DESede all 24.
	 */
	public CryptoUtil() { this.argSecretKey = "PLACEHOLDER_SECRET_KEY24"; }
	/**
	 * The key is trimmed at each use, and "null" in any case counts as empty. DES needs at least 8
	 * key bytes and DESede 24, or the methods return null.
	 */
	public void setPrivateKey(String key) { this.argSecretKey = key; }

	/**
	 * Encrypt a String using the DES standard, DES/ECB/PKCS5Padding
	 * transformation, with the current key and return it in Base64 encoded
	 * string format. If the text is null or empty, it will return an empty
	 * string. The text is trimmed before encryption. If the key is null or
	 * blank, or encryption fails, it will return null.
	 * 
	 * @param argText
	 *            Text to be encrypted.
	 * @return Base64 encoded string representation of the encrypted text.
	 */

	public String encryptToBase64(String argText) {
		// Stays null when an exception is caught, so callers can tell a failure from the empty
		// string returned for null or empty input.
		String base64value = null;
		if (argText == null) {
			base64value = "";
		} else {
			try {
				if (argText.length() == 0) {
					base64value = "";
				} else {
					
					String keyvalue = trimString(this.argSecretKey);
					byte keybytes[] = keyvalue.getBytes();
					DESKeySpec keySpec = new DESKeySpec(keybytes);
					javax.crypto.SecretKeyFactory scf = javax.crypto.SecretKeyFactory.getInstance("DES");
					javax.crypto.SecretKey desKey = scf.generateSecret(keySpec);

					javax.crypto.Cipher desCipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
					desCipher.init(Cipher.ENCRYPT_MODE, desKey);

					// Text that trims to empty or to "null" still encrypts, because PKCS5 padding
					// turns 0 bytes into one 8-byte block. Padding always adds 1 to 8 bytes, so 5
					// bytes give 8 and 8 bytes give 16.
					byte[] cleartext = trimString(argText).getBytes();
					byte[] ciphertext = desCipher.doFinal(cleartext);
					com.solvotro.efyapp.tools.Coder cod = new com.solvotro.efyapp.tools.Coder();
					base64value = new String(cod.base64Encode(ciphertext), "UTF-8");
				}
			} catch (Exception exp) {
				System.out.println("error:" + exp.getMessage());
			}
		}
		return base64value;
	}

	/**
	 * Decrypt a Base64 encoded String using the standard, DES/ECB/PKCS5Padding
	 * transformation, with the current key and return the plain text in string
	 * format. If the text is null or empty, it will return an empty string. If
	 * the key is null or blank, or decryption fails, it will return null.
	 * 
	 * @param argBase64
	 *            Base64 encoded string representation of the encrypted text.
	 * @return Plain text format.
	 */

	public String decryptToString(String argBase64) {
		String actualtext = null;
		if (argBase64 == null) { actualtext = ""; } 
		else {
			try {
				if (argBase64.length() == 0) { actualtext = ""; } 
				else {
					String keyvalue = trimString(argSecretKey);
					byte keybytes[] = keyvalue.getBytes();
					DESKeySpec keySpec = new DESKeySpec(keybytes);
					javax.crypto.SecretKeyFactory scf = javax.crypto.SecretKeyFactory.getInstance("DES");
					javax.crypto.SecretKey desKey = scf.generateSecret(keySpec);

					javax.crypto.Cipher desCipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
					com.solvotro.efyapp.tools.Coder cod = new com.solvotro.efyapp.tools.Coder();

					// Input is trimmed before Base64 decoding. A wrong key usually fails the
					// padding check, which returns null.
					byte[] byte64 = cod.base64Decode(trimString(argBase64).getBytes());
					desCipher.init(Cipher.DECRYPT_MODE, desKey);

					byte[] cleartext = desCipher.doFinal(byte64);
					// Output is not trimmed, but encryption trimmed the text, so leading and
					// trailing spaces of the original never come back.
					actualtext = new String(cleartext, "UTF-8");

				}
			} catch (Exception exp) {
				System.out.println("error:" + exp.getMessage());
			}
		}
		return actualtext;
	}

	/**
	 * Encrypt a String using the triple DES standard, DESede/ECB/PKCS5Padding
	 * transformation, with the current key and return it in Base64 encoded
	 * string format. If the text is null or empty, it will return an empty
	 * string. The text is trimmed before encryption. If the key is null or
	 * blank, or encryption fails, it will return null.
	 * 
	 * @param argText
	 *            Text to be encrypted.
	 * @return Base64 encoded string representation of the encrypted text.
	 */

	public String encryptToBase64DESede(String argText) {
		String base64value = null;
		if (argText == null) {
			base64value = "";
		} else {
			try {
				if (argText.length() == 0) {
					base64value = "";
				} else {

					String keyvalue = trimString(argSecretKey);
					byte keybytes[] = keyvalue.getBytes();
					// DESedeKeySpec reads the first 24 key bytes; a shorter key throws and the
					// method returns null.
					DESedeKeySpec keySpec = new DESedeKeySpec(keybytes);
					javax.crypto.SecretKeyFactory scf = javax.crypto.SecretKeyFactory.getInstance("DESede");
					javax.crypto.SecretKey desKey = scf.generateSecret(keySpec);

					javax.crypto.Cipher desCipher = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
					desCipher.init(Cipher.ENCRYPT_MODE, desKey);

					byte[] cleartext = trimString(argText).getBytes();
					byte[] ciphertext = desCipher.doFinal(cleartext);
					com.solvotro.efyapp.tools.Coder cod = new com.solvotro.efyapp.tools.Coder();
					base64value = new String(cod.base64Encode(ciphertext), "UTF-8");
				}
			} catch (Exception exp) {
				System.out.println("error:" + exp.getMessage());
			}
		}
		return base64value;
	}

	/**
	 * Decrypt a Base64 encoded String using the triple DES standard,
	 * DESede/ECB/PKCS5Padding transformation, with the current key and return
	 * the plain text in string format. If the text is null or empty, it will
	 * return an empty string. If the key is null or blank, or decryption
	 * fails, it will return null.
	 * 
	 * @param argBase64
	 *            Base64 encoded string representation of the encrypted text.
	 * @return Plain text format.
	 */

	public String decryptToStringDESede(String argBase64) {
		String actualtext = null;
		if (argBase64 == null) { actualtext = ""; } 
		else {
			try {
				if (argBase64.length() == 0) { actualtext = ""; } 
				else {
					String keyvalue = trimString(argSecretKey);
					byte keybytes[] = keyvalue.getBytes();
					DESedeKeySpec keySpec = new DESedeKeySpec(keybytes);
					javax.crypto.SecretKeyFactory scf = javax.crypto.SecretKeyFactory.getInstance("DESede");
					javax.crypto.SecretKey desKey = scf.generateSecret(keySpec);

					javax.crypto.Cipher desCipher = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
					com.solvotro.efyapp.tools.Coder cod = new com.solvotro.efyapp.tools.Coder();

					byte[] byte64 = cod.base64Decode(trimString(argBase64).getBytes());
					desCipher.init(Cipher.DECRYPT_MODE, desKey);

					byte[] cleartext = desCipher.doFinal(byte64);
					actualtext = new String(cleartext, "UTF-8");

				}
			} catch (Exception exp) {
				System.out.println("error:" + exp.getMessage());
			}
		}
		return actualtext;
	}


	private String trimString(String s) {
		String trimmed;
		if (s == null) {
			trimmed = "";
		} else {
			trimmed = s.trim();
		}
		// Any casing of "null" is treated as empty, for keys and texts alike.
		return trimmed.equalsIgnoreCase("null") ? "" : trimmed;
	}
}
