package com.tormerel.security.crypto.keys;

import javax.crypto.spec.SecretKeySpec;

/**
 * The AES keys the protocol uses to carry secret values. The key material is part of the
 * protocol: the client encrypts with the same 16 bytes.
 */
public enum CryptoKey {

	/** Encrypts the admin passwords a client sends. */
	WEBOFFICE_ADMIN(new byte[] { 0x57, 0x4f, 0x2d, 0x61, 0x64, 0x6d, 0x69, 0x6e, 0x2d, 0x6b, 0x65, 0x79, 0x2d, 0x30, 0x31, 0x21 });

	private final SecretKeySpec key;

	CryptoKey(byte[] material) {
		this.key = new SecretKeySpec(material, "AES");
	}

	public SecretKeySpec getKey() {
		return key;
	}
}
