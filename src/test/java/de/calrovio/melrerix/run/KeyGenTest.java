/*
 * Runs KeyGen from the command line and checks each form of key it makes. These are binary key
 * files, plain or passphrase-encrypted, keys printed as Base64 and keys hidden in a generated or
 * supplied bitmap. A further case extracts a key from a Base64 bitmap, and the last checks the
 * messages for missing arguments. Every key is read back and checked with KeyFactory and
 * ConfigReader.
 */
package de.calrovio.melrerix.run;

import static de.calrovio.melrerix.run.Console.printed;
import static de.calrovio.melrerix.run.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.calrovio.melrerix.factory.KeyFactory;
import de.calrovio.melrerix.keycrypt.KeyCryptor;
import de.calrovio.melrerix.logic.ConfigReader;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyGenTest {

	@TempDir
	Path dir;

	@Test
	void fileKeyPlainCryptedAndBase64() throws Exception {
		Path plain = dir.resolve("k.key");
		// The -rotors and -notches values must appear in the parsed key.
		run(KeyGen::main, "-type:FILE", "-out:" + plain, "-rotors:2", "-notches:200");
		byte[] key = Files.readAllBytes(plain);
		assertTrue(KeyFactory.byteArrayIsValidKey(key));
		assertEquals(2, ConfigReader.getBinKeyRotorCount(key));
		assertEquals(200, ConfigReader.rotorExtractNotches(key).length);

		Path crypted = dir.resolve("kc.key");
		// The passphrase must not be echoed in the output.
		assertFalse(run(KeyGen::main, "-type:FILE", "-out:" + crypted, "-phrase:s3cret").contains("s3cret"));
		byte[] ckey = Files.readAllBytes(crypted);
		assertFalse(KeyFactory.byteArrayIsValidKey(ckey));
		byte[] clear = KeyCryptor.deCryptByPassphrase(ckey, "s3cret");
		assertTrue(KeyFactory.byteArrayIsValidKey(clear));
		// Without -rotors the key holds three rotors.
		assertEquals(3, ConfigReader.getBinKeyRotorCount(clear));

		// With -out64 and no -out, the key is printed in a Key line instead of being written.
		String out = run(KeyGen::main, "-type:FILE", "-out64");
		assertTrue(KeyFactory.byteArrayIsValidKey(Base64.getDecoder().decode(printed("Key", out))));
	}

	@Test
	void imageKeyInRandomAndOwnBitmap() throws Exception {
		Path bmp = dir.resolve("k.bmp");
		// -in:GEN makes KeyGen draw its own carrier bitmap; the key image is written to the given
		// path with ".key" added.
		run(KeyGen::main, "-type:IMAGE", "-in:GEN", "-out:" + bmp, "-phrase:pw");
		String keyFile = bmp + ".key";
		assertNotNull(ImageIO.read(new java.io.File(keyFile)));
		assertTrue(KeyFactory.byteArrayIsValidKey(KeyFactory.readCryptedBinaryKeyFromBitmap(keyFile, "pw")));

		Path mine = dir.resolve("my.bmp");
		// A blank 800 by 800 bitmap serves as carrier. Without -phrase, the embedded key is read
		// with readBinaryKeyFromBitmap.
		ImageIO.write(new BufferedImage(800, 800, BufferedImage.TYPE_3BYTE_BGR), "bmp", mine.toFile());
		run(KeyGen::main, "-type:IMAGE", "-in:" + mine);
		assertTrue(KeyFactory.byteArrayIsValidKey(KeyFactory.readBinaryKeyFromBitmap(mine + ".key")));

		String inMine = printed("Key", run(KeyGen::main, "-type:IMAGE", "-in:" + mine, "-out64", "-phrase:pw"));
		// The printed image keeps the carrier's 800-pixel width.
		assertEquals(800, ImageIO.read(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(inMine))).getWidth());
	}

	@Test
	void extractFromBase64ArgumentAndFile() throws Exception {
		String bitmap = printed("Key", run(KeyGen::main, "-type:IMAGE", "-in:GEN", "-out64", "-phrase:pw"));
		// EXTRACT reads the Base64 bitmap with the phrase and prints the hidden key. It must be
		// valid and end with the closing }WW of its last rotor token.
		String fromArg = printed("Key",
				run(KeyGen::main, "-type:EXTRACT", "-phrase:pw", "-out64", "-in64:" + bitmap));
		byte[] key = Base64.getDecoder().decode(fromArg);
		assertTrue(KeyFactory.byteArrayIsValidKey(key));
		assertEquals("}WW", new String(key, key.length - 3, 3));

		Path file = dir.resolve("key.b64");
		// The same Base64 text saved in a file with a trailing CRLF must give the same key.
		Files.write(file, (bitmap + "\r\n").getBytes());
		assertEquals(fromArg, printed("Key",
				run(KeyGen::main, "-type:EXTRACT", "-phrase:pw", "-out64", "-in:" + file)));
	}

	@Test
	void argumentChecks() throws Exception {
		// -help with a type prints help for that type, including the default of 17.
		String help = run(KeyGen::main, "-help", "-type:FILE");
		assertTrue(help.contains("Calrovio Melrerix KeyGen Help"));
		assertTrue(help.contains("If not specified it is set to default (17)"));
		// Called with no arguments at all.
		assertTrue(run(KeyGen::main).contains("Key Type not specified. Can not generate Key"));
		assertTrue(run(KeyGen::main, "-type:IMAGE", "-out64").contains("Source Image File Name not specified"));
		// A Base64 image key without a passphrase is refused.
		assertTrue(run(KeyGen::main, "-type:IMAGE", "-in:GEN", "-out64")
				.contains("ERROR: Base64 Image requires a passphrase"));
		// EXTRACT only prints Base64, so it is refused without -out64.
		assertTrue(run(KeyGen::main, "-type:EXTRACT", "-in64:AAAA", "-phrase:pw")
				.contains("Destination must be set to Base 64 for extract command"));
	}
}
