/*
 * Tests the command-line app in two ways: by running main with System.out captured and checking
 * the printed lines, and by calling encryptText and decryptText directly. Encrypt output must be
 * one line whose Base64 decodes to 128 bytes, and decrypt must return the original text. A command
 * with no text must print usage, and both altered ciphertext and overlong text must fail.
 */
package com.talsaria.o2o;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class RSAEncryptionAppTest
{
	/**
	 * The finally block restores System.out even if main throws, so later tests print normally.
	 */
	private static String run(String... args)
	{
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try
		{
			RSAEncryptionApp.main(args);
		}
		finally
		{
			System.setOut(original);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void encryptPrintsBase64OfOneKeyLengthBlock()
	{
		String[] lines = run("encrypt", "hello").split("\\R");
		assertEquals(1, lines.length);
		assertTrue(lines[0].startsWith("encrypted value: "));
		assertEquals(128, Base64.getDecoder().decode(lines[0].substring("encrypted value: ".length())).length);
	}

	@Test
	void decryptPrintsTheEncryptedText() throws Exception
	{
		// Non-ASCII characters check that multi-byte text survives the round trip.
		String text = "héllo wörld";
		String cipherText = new RSAEncryptionApp().encryptText(text);
		// strip drops the trailing line break before the comparison.
		assertEquals("decrypted value: " + text, run("decrypt", cipherText).strip());
	}

	@Test
	void commandWithoutTextPrintsUsage()
	{
		String out = run("encrypt");
		assertTrue(out.contains("1. encrypt <text_to_encrypt>"));
		assertFalse(out.contains("encrypted value"));
	}

	@Test
	void alteredCipherTextAndOverlongTextFail() throws Exception
	{
		RSAEncryptionApp app = new RSAEncryptionApp();
		// A first Base64 character of '/' makes the value larger than the key's modulus.
		String altered = "/" + app.encryptText("hello").substring(1);
		assertThrows(Exception.class, () -> app.decryptText(altered));
		// Because run returns here, main reports the failure without passing the exception on.
		assertFalse(run("decrypt", altered).contains("decrypted value"));
		// 118 one-byte characters are more than a single 128-byte block accepts.
		assertThrows(Exception.class, () -> app.encryptText("x".repeat(118)));
	}
}
