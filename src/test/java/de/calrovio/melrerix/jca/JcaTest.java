/*
 * Round-trips a short text through the AES, DES and Blowfish wrappers. Encrypting with a null key
 * returns a newly made key, and that key must decrypt the output back to the input.
 */
package de.calrovio.melrerix.jca;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class JcaTest {

	@Test
	void streamsComeBackWithTheReturnedRandomKey() throws Exception {
		byte[] data = "The quick brown fox jumps over the lazy dog, twice over.".getBytes();
		for (JcsImpl cipher : new JcsImpl[] { new AES(), new DES(), new Blowfish() }) {
			ByteArrayOutputStream enc = new ByteArrayOutputStream();
			// A null key makes the cipher create one and return it; the caller has to keep it to
			// decrypt.
			byte[] key = cipher.EncryptStream(null, new ByteArrayInputStream(data), enc);
			assertNotNull(key);
			assertFalse(Arrays.equals(data, enc.toByteArray()));
			ByteArrayOutputStream dec = new ByteArrayOutputStream();
			cipher.DecryptStream(key, new ByteArrayInputStream(enc.toByteArray()), dec);
			assertArrayEquals(data, dec.toByteArray(), cipher.getClass().getSimpleName());
		}
		// A two-byte key is too short for AES, and the wrapper reports this as IOException.
		assertThrows(IOException.class, () -> new AES().EncryptStream(new byte[2], new ByteArrayInputStream(data), new ByteArrayOutputStream()));
	}
}
