/*
 * Command-line RSA tool that encrypts a text argument with the embedded public key and decrypts a
 * Base64 argument with the embedded private key. main builds one instance, picks the direction
 * from the first argument and prints the result. Each public call rebuilds its key from the Base64
 * constants, then reinitialises the single shared Cipher before use. Plaintext is handled as UTF-8
 * bytes and ciphertext as Base64 text.
 */
package com.talsaria.o2o;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA encryption & decryption.
 */
public class RSAEncryptionApp
{
	/**
	 * Joined with the mode and padding into the transformation "RSA/ECB/PKCS1Padding", and also
	 * names the KeyFactory algorithm.
	 */
	private static final String ENCRYPTION_ALGORITHM = "RSA";
	private static final String ENCRYPTION_MODE = "ECB";
	private static final String ENCRYPTION_PADDING = "PKCS1Padding";
	/**
	 * Base64 of an X.509 SubjectPublicKeyInfo encoding, which getPublicKey parses with
	 * X509EncodedKeySpec.
	 */
	private static final String PUBLIC_KEY =
			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDTvoXmRlITlnVBNk4yrTkt/PtD9aMtGpv6shWQYMQzCEC9bumG6sB0X19p0rcdM7/NS+KU3xsHIwWYjYcwDXM0rW+MqsXpfRX+y/7S8IBorpbfMmE5sLgenDbDdu7E2A20Qf5Nd6BqZobZSn79W0jw/Fk3XAukAf9ZeqhaqZftqQIDAQAB";
	/**
	 * Base64 of a PKCS#8 encoding, which getPrivateKey parses with PKCS8EncodedKeySpec.
	 */
	private static final String PRIVATE_KEY =
			"MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgWKXsPOOET+waFKFjQJiNE6GfMxJU15+3I5ab1ik/qjMMUuoGRMIE6j6IqafYYpH5uOaa2kg71S8rKoHhswKAiHinFLgjBer0mjeop3Tx4V/gXkxEeadd3bLTailM8cChL32zJWLxZC/q32eQckufdXsf1zRLQ1ZWinE8OX/8w4yRsyz+5qTqABCUXCxKNZtmHbvaOVCi3coLFm8BRZ6SfNeDftXIHeapg6/cVWd1elq7LMJ0DMNzNBvIuT2cXxQ8I/ZyZxPdk9Qv/ARmf4CHzCwMRxKeoC8+yDB0w2nVd89cKUljTe+lMM6p9J7qiZaPEpl0PWLkt5JUlFdGhgps5Bzo63O3KjGNsZN2OeRRZAOUJvC9C4rah6Fb26USvQZWjF5rJVRu172RzUcaqiRw7vtq9GJoe2k1oEyqn5IYupWnIFTY05t5MwgoPxsNaZGv0eTjAS6sq7+F/QMLB3I3hWr6+TKNuRZRaSsVtAL8BVmSWpfFTsmeOnAs0bIHgEAIeYAqsjIPrONhdCfrPN83hPDRfQkXITEuMOlwqleaWu5KPJr0x1/mCq+3aUbqy8kmeffDz5ebnisOyRUUardAd9r4izDpIqC3WyCblZmW3QQjESzDzvVXXOHJDX5IZoSAMnBaqVXux9XAS7KCpZsLLE4FtKJwj5V4U1mjat4DBSgoz7KPQWWe+VDdf/A1IWuTdL8OsObetGdkyOKLQnCnT5N4Vnp6g7aKpOy30/fwFnYTFWj5xGeiifT0f2L8WF/HHfrc+y9geDg+ZJjY1cftoVF9QyWkhm9UIJO6K3";
	/**
	 * Both directions share this cipher, and each use calls init first, so its mode is whatever
	 * the last call set.
	 */
	private final Cipher cipher;

	public RSAEncryptionApp() throws NoSuchPaddingException, NoSuchAlgorithmException
	{
		// Fails here, before any key is parsed, if no provider supports the transformation.
		cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM + "/" + ENCRYPTION_MODE + "/" + ENCRYPTION_PADDING);
	}

	private PrivateKey getPrivateKey() throws Exception
	{
		PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(
				Base64.getDecoder().decode(PRIVATE_KEY));
		KeyFactory kf = KeyFactory.getInstance(ENCRYPTION_ALGORITHM);
		// Throws InvalidKeySpecException if the decoded bytes are not an RSA PKCS#8 key; bad
		// Base64 fails earlier with IllegalArgumentException.
		return kf.generatePrivate(privateKeySpec);
	}

	private PublicKey getPublicKey() throws Exception
	{
		X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(
				Base64.getDecoder().decode(PUBLIC_KEY));
		KeyFactory kf = KeyFactory.getInstance(ENCRYPTION_ALGORITHM);
		return kf.generatePublic(publicKeySpec);
	}

	private String encryptText(final String msg, final Key key) throws Exception
	{
		// With PKCS#1 v1.5 padding, one doFinal accepts at most the modulus length minus 11 bytes,
		// so longer UTF-8 input throws instead of being split into blocks.
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder()
				.encodeToString(cipher.doFinal(msg.getBytes(StandardCharsets.UTF_8)));
	}

	private String decryptText(final String msg, final Key key) throws Exception
	{
		cipher.init(Cipher.DECRYPT_MODE, key);
		// The input must be Base64 in the form encryptText produces; a wrong key or altered
		// ciphertext makes doFinal throw BadPaddingException.
		return new String(cipher.doFinal(Base64.getDecoder().decode(msg)), StandardCharsets.UTF_8);
	}

	public String encryptText(final String msg) throws Exception
	{
		return this.encryptText(msg, getPublicKey());
	}

	public String decryptText(final String msg) throws Exception
	{
		return this.decryptText(msg, getPrivateKey());
	}

	public static void main(String[] args)
	{
		try
		{
			RSAEncryptionApp app = new RSAEncryptionApp();
			// Arguments after the second are ignored, and a value containing spaces must be quoted
			// so it arrives whole in args[1].
			if (args.length >= 2 && "encrypt".equals(args[0]))
			{
				System.out.println("encrypted value: " + app.encryptText(args[1]));
			}
			else if (args.length >= 2 && "decrypt".equals(args[0]))
			{
				System.out.println("decrypted value: " + app.decryptText(args[1]));
			}
			else
			{
				System.out.println("support only 2 commands below");
				System.out.println("1. encrypt <text_to_encrypt>");
				System.out.println("2. decrypt <text_to_decrypt>");
			}
		}
		catch (Exception e)
		{
			// Every failure is only printed here, so main still returns normally.
			e.printStackTrace();
		}
	}

}
