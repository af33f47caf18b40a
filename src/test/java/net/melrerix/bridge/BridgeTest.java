/*
 * Tests the bridge layer, which passes keys and data to the binary cryptor as Base64 strings. It
 * checks TestKeyGen's printed output, key generation, and the round trip of plain text and of
 * Base64-encoded bytes.
 */
package net.melrerix.bridge;

import static de.calrovio.melrerix.run.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.calrovio.melrerix.factory.KeyFactory;
import net.melrerix.bridge.run.TestKeyGen;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class BridgeTest {

	@Test
	void testKeyGenRoundTrip() throws Exception {
		// Output is split on any line break, and the last of the three lines must be the decrypted
		// test123.
		String[] lines = run(TestKeyGen::main).trim().split("\\R");
		assertEquals(3, lines.length);
		assertEquals("test123", lines[2]);
	}

	@Test
	void plainKeyWithAndWithoutBase64Text() {
		// The key comes back as Base64, and its decoded bytes must form a valid binary key.
		String key = KeyBridge.generateKey("", 3, 4);
		assertTrue(KeyFactory.byteArrayIsValidKey(Base64.getDecoder().decode(key)));
		String enc = BinaryCryptprBridge.encrypt(key, "", "test123", false);
		assertNotEquals("test123", new String(Base64.getDecoder().decode(enc)));
		assertEquals("test123", BinaryCryptprBridge.decrypt(key, "", enc, false));

		String bytes64 = Base64.getEncoder().encodeToString(new byte[] { 0, -1, 7, -128 });
		// With true the text is taken as Base64 bytes, so values such as 0 and -128 come back
		// exactly.
		String enc64 = BinaryCryptprBridge.encrypt(key, "", bytes64, true);
		assertEquals(bytes64, BinaryCryptprBridge.decrypt(key, "", enc64, true));
	}
}
