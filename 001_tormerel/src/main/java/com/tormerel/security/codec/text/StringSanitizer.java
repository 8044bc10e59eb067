package com.tormerel.security.codec.text;

import com.tormerel.security.crypto.keys.CryptoKey;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Decodes secret values a client sends: Base64 of a 16-byte IV followed by the AES/CBC
 * (PKCS5 padding) encryption of the UTF-8 text with the key CryptoKey names. A value that does
 * not decode comes back unchanged, with the error set.
 */
public final class StringSanitizer {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private StringSanitizer() {
	}

	/**
	 * For a value on one line, as a request parameter carries it.
	 */
	public static SanitizeResult sanitizeValue(String asciiInputBase64, CryptoKey key) {
		return decode(asciiInputBase64, Base64.getDecoder(), key);
	}

	/**
	 * For a text that may be broken into lines: the line breaks are not part of the Base64.
	 */
	public static SanitizeResult sanitizeText(String text, CryptoKey key) {
		return decode(text, Base64.getMimeDecoder(), key);
	}

	private static SanitizeResult decode(String input, Base64.Decoder decoder, CryptoKey key) {
		if (input == null) {
			return new SanitizeResult(null, null);
		}
		try {
			byte[] bytes = decoder.decode(input.trim());
			if (bytes.length <= IV_LENGTH) {
				return new SanitizeResult(input, "value too short to be encrypted");
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key.getKey(), new IvParameterSpec(Arrays.copyOf(bytes, IV_LENGTH)));
			byte[] plain = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
			return new SanitizeResult(new String(plain, StandardCharsets.UTF_8), null);
		} catch (IllegalArgumentException | GeneralSecurityException e) {
			return new SanitizeResult(input, "value not decodable with key " + key + ": " + e.getMessage());
		}
	}
}
