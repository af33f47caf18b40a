/*
 * Checks the rotor cryptors end to end. KeyFactory makes keys as text, escaped text or bytes, and
 * CryptorFactory turns them into cryptors. Each cryptor must change the text when encoding and
 * restore it when decoding once its rotor positions are reset. Further tests cover lookup by type
 * name, fixed and custom rotors and alphabets, and streams that deliver short reads. They also
 * cover passphrase-encrypted binary keys and the ConfigReader parsers for rotor tokens.
 */
package de.calrovio.melrerix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.calrovio.melrerix.factory.AlphabetFactory;
import de.calrovio.melrerix.factory.CryptorFactory;
import de.calrovio.melrerix.factory.KeyFactory;
import de.calrovio.melrerix.factory.RotorFactory;
import de.calrovio.melrerix.keycrypt.KeyCryptor;
import de.calrovio.melrerix.logic.Alphabet;
import de.calrovio.melrerix.logic.ConfigReader;
import de.calrovio.melrerix.logic.SimpleTestAlphabet;
import de.calrovio.melrerix.parts.EnigmaWI;
import de.calrovio.melrerix.parts.EnigmaWII;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.junit.jupiter.api.Test;

class CryptorTest {

	/**
	 * Encoding moves the rotors, so positions are reset before each direction; without the second
	 * reset, decoding would start where encoding stopped. Asserting that the cipher text differs
	 * catches a cryptor that passes text through unchanged.
	 */
	private static void assertRoundTrip(Cryptor cryptor, String text) {
		cryptor.resetRotorPositions();
		String encoded = cryptor.encodeText(text);
		assertNotEquals(text, encoded);
		cryptor.resetRotorPositions();
		assertEquals(text, cryptor.decodeText(encoded));
	}

	@Test
	void textKeyDrivesACustomCryptor() {
		// The alphabet is the capitals plus space, and the test text uses only those characters.
		String key = KeyFactory.generateKey(3, "ABCDEFGHIJKLMNOPQRSTUVWXYZ ", 5);
		assertRoundTrip(CryptorFactory.newCryptor(key), "HELLO WORLD AND MORE HELLO");

		for (int length : new int[] { 40, 180 }) {
			String generated = KeyFactory.generateKey(2, length, 3);
			// Takes the clear alphabet of the first generated rotor, so the test text holds
			// exactly the letters that key can encode, once reversed and once forward.
			String alpha = ConfigReader.rotorExtractClearChar(ConfigReader.rcExtractRotorConfigs(generated)[0]);
			assertRoundTrip(CryptorFactory.newCryptor(generated), new StringBuilder(alpha).reverse().toString() + alpha);
		}

		// A quote, a backslash and an apostrophe in the alphabet must each appear in the key text
		// escaped with a backslash.
		String escaped = KeyFactory.generateEscapedKey(1, "A\"B\\C'", 2);
		assertTrue(escaped.contains("\\\"") && escaped.contains("\\\\") && escaped.contains("\\'"));
	}

	@Test
	void cryptorsByType() {
		Cryptor one = CryptorFactory.newCryptor("TYPET1W");
		Cryptor two = CryptorFactory.newCryptorByType("TYPET2W");
		// An unknown type name falls back to FullSimple6W.
		Cryptor other = CryptorFactory.newCryptorByType("anything");
		assertTrue(one instanceof TestCryptor1Rotor);
		assertTrue(two instanceof TestCryptor2Rotors);
		assertTrue(other instanceof FullSimple6W);
		assertRoundTrip(one, "ABCDEEDCBA");
		assertRoundTrip(two, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
		assertRoundTrip(other, "Hello World 123, the quick brown fox jumps over the lazy dog!");
	}

	@Test
	void fixedRotorsByTypeAndEnigmaWheels() {
		assertTrue(RotorFactory.newFixedByType("E1W") instanceof EnigmaWI);
		assertTrue(RotorFactory.newFixedByType("E2W") instanceof EnigmaWII);
		assertEquals(5, RotorFactory.newFixedByType("STW").getAlphabet().getAlphaLength());
		// Three rotor names, each braced between WW markers; ConfigReader splits them out to build
		// the cryptor.
		assertRoundTrip(CryptorFactory.newCryptor("WW{E1W}WWWW{E2W}WWWW{E1W}WW"), "ENIGMAMACHINEWITHTHREEWHEELS");

		Cryptor custom = new CustomCryptor();
		// A custom rotor with clear and encoded letters, start position 2 and one notch at 3; the
		// second rotor gives only the two alphabets.
		custom.putRotor(RotorFactory.newCustomRotor("ABCDEF", "FDBACE", 2, new int[] { 3 }));
		custom.putRotor(RotorFactory.newCustomRotor("ABCDEF", "BADCFE"));
		assertRoundTrip(custom, "ABCDEFFEDCBAACE");
	}

	@Test
	void alphabetsHoldDistinctLetters() {
		assertTrue(AlphabetFactory.newFixedByType("STA") instanceof SimpleTestAlphabet);
		Alphabet full = AlphabetFactory.newFixedByType("FULL");
		// Positions are 1-based. Each letter read at pos must map back to that same pos, which
		// fails if a letter occurs twice.
		for (int pos = 1; pos <= full.getAlphaLength(); pos++) {
			assertEquals(pos, full.posOfLetter(full.getCharAtPos(pos)));
		}
		Alphabet custom = AlphabetFactory.newCustomAlpha("XYZ", "ZXY");
		// Y sits at clear position 2 in XYZ, and the encoded alphabet ZXY holds X at position 2.
		assertEquals('X', custom.getEncCharAtPos(custom.posOfLetter('Y')));
	}

	/**
	 * Encrypts 3000 seeded random bytes with a three-rotor binary key and reads them back in
	 * chunks of at most 100 bytes. The stream code must therefore keep reading until it has the
	 * given length.
	 */
	@Test
	void binaryStreamsThatDeliverFewBytesAtATime() throws Exception {
		byte[] data = new byte[3000];
		new Random(3).nextBytes(data);
		byte[] key = KeyFactory.generateBinaryKey(3, 17);
		ByteArrayOutputStream enc = new ByteArrayOutputStream();
		CryptorFactory.newCrytor(key).encodeStream(trickle(data), enc, data.length);
		ByteArrayOutputStream dec = new ByteArrayOutputStream();
		CryptorFactory.newCrytor(key).decodeStream(trickle(enc.toByteArray()), dec, data.length);
		assertArrayEquals(data, dec.toByteArray());
	}

	/**
	 * Wraps the bytes in a stream whose bulk reads return no more than 100 bytes each.
	 */
	private static InputStream trickle(byte[] data) {
		return new FilterInputStream(new ByteArrayInputStream(data)) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 100));
			}
		};
	}

	@Test
	void binaryKeysAndTheirTokens() {
		byte[] key = KeyFactory.generateBinaryKey(2, 3);
		assertTrue(KeyFactory.byteArrayIsValidKey(key));
		// A key encrypted by passphrase no longer passes validation, and decrypting it with the
		// same phrase restores the exact bytes.
		assertFalse(KeyFactory.byteArrayIsValidKey(KeyCryptor.cryptByPassphrase(key, "pw")));
		assertArrayEquals(key, KeyCryptor.deCryptByPassphrase(KeyCryptor.cryptByPassphrase(key, "pw"), "pw"));

		// Rotor blocks are found by byte offsets. The first starts at 0, the next starts three
		// bytes after the previous stop, and the last stops three bytes before the end of the key.
		int[] starts = ConfigReader.getBinKeyRotorStart(key);
		int[] stops = ConfigReader.getBinKeyRotorStops(key);
		assertEquals(2, ConfigReader.getBinKeyRotorCount(key));
		assertEquals(0, starts[0]);
		assertEquals(stops[0] + 3, starts[1]);
		assertEquals(key.length - 3, stops[1]);
		// A binary rotor's clear alphabet has all 256 byte values, and the notch count is the 3
		// passed to generateBinaryKey.
		assertEquals(256, ConfigReader.rotorExtractClearChar(key).length);
		assertEquals(3, ConfigReader.rotorExtractNotches(key).length);

		// Each field sits in brackets between doubled markers: CC clear letters, EE encoded
		// letters, SS start position and KK comma-separated notches.
		String rotor = "CC[ABC]CCEE[CAB]EESS[2]SSKK[1,5,19]KK";
		assertEquals("ABC", ConfigReader.rotorExtractClearChar(rotor));
		assertEquals("CAB", ConfigReader.rotorExtractEncChar(rotor));
		assertEquals(2, ConfigReader.rotorExtractStartPos(rotor));
		assertArrayEquals(new int[] { 1, 5, 19 }, ConfigReader.rotorExtractNotches(rotor));
		// Braced entries come back in order, and a bracketed token inside braces stays whole.
		assertArrayEquals(new String[] { "E1W", "CC[A]CC" }, ConfigReader.rcExtractRotorConfigs("WW{E1W}WWWW{CC[A]CC}WW"));
	}
}
