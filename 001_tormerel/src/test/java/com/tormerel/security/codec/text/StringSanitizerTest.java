/*
 * Tests StringSanitizer.sanitizeValue with the admin key. A Base64 value made of a 16-byte IV
 * followed by AES/CBC cipher text decodes to the original UTF-8 text, including non-ASCII
 * characters. Values that do not decrypt come back unchanged with the error flag set.
 */
package com.tormerel.security.codec.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.junit.jupiter.api.Test;

import com.tormerel.security.crypto.keys.CryptoKey;

class StringSanitizerTest {

  @Test
  void decodesValueEncryptedWithKey() throws Exception {
    byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, CryptoKey.WEBOFFICE_ADMIN.getKey(), new IvParameterSpec(iv));
    byte[] encrypted = cipher.doFinal("s3cret pässword".getBytes(StandardCharsets.UTF_8));
    byte[] value = new byte[iv.length + encrypted.length];
    System.arraycopy(iv, 0, value, 0, iv.length);
    System.arraycopy(encrypted, 0, value, iv.length, encrypted.length);

    SanitizeResult result = StringSanitizer.sanitizeValue(Base64.getEncoder().encodeToString(value), CryptoKey.WEBOFFICE_ADMIN);
    assertFalse(result.hasError(), result.getErrorMessage());
    assertEquals("s3cret pässword", result.getValue());
  }

  @Test
  void passesPlainValueThroughWithError() {
    // The inputs are a plain word, text with a space and a well-formed Base64 string that does not
    // decrypt under the key. The last shows that being Base64 alone is not enough to be decoded.
    for (String plain : new String[] {"admin123", "plain password", "QUHJYDKDF6kAEuuMPA6FEXOKB5DOAexVFSvcVcLyUOJ="}) {
      SanitizeResult result = StringSanitizer.sanitizeValue(plain, CryptoKey.WEBOFFICE_ADMIN);
      assertTrue(result.hasError(), plain);
      assertEquals(plain, result.getValue());
    }
  }
}
