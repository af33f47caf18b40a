/*
 * Drives the EnCrypt, DeCrypt and KeyGen command-line programs through Console.run and checks the
 * files or Base64 text they produce. Each test gets a fresh three-rotor binary key file with 17
 * notches and 5000 seeded random bytes in plain.bin, both in a temporary folder. The cases cover
 * key files, passphrase keys and bitmap keys, Base64 input and output, and default output names.
 * They also cover image and text document types and the messages printed for bad arguments.
 */
package de.calrovio.melrerix.run;

import static de.calrovio.melrerix.run.Console.printed;
import static de.calrovio.melrerix.run.Console.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.calrovio.melrerix.factory.KeyFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnCryptDeCryptTest {

	@TempDir
	Path dir;

	/**
	 * key holds the path of the key file, not its bytes; data holds the clear bytes written to
	 * plain.
	 */
	private String key;
	private byte[] data;
	private Path plain;

	@BeforeEach
	void setUp() throws Exception {
		key = dir.resolve("k.key").toString();
		KeyFactory.generateBinaryKey(key, 3, 17);
		data = new byte[5000];
		// The fixed seed 7 gives the same input on every run.
		new Random(7).nextBytes(data);
		plain = dir.resolve("plain.bin");
		Files.write(plain, data);
	}

	private byte[] read(String name) throws Exception {
		return Files.readAllBytes(dir.resolve(name));
	}

	@Test
	void anyFileWithFileKey() throws Exception {
		run(EnCrypt::main, "-keytype:FILE", "-key:" + key, "-in:" + plain, "-out:" + dir.resolve("x.enc"));
		assertFalse(Arrays.equals(data, read("x.enc")));
		// without -keytype the key is read as type FILE
		run(DeCrypt::main, "-key:" + key, "-in:" + dir.resolve("x.enc"), "-out:" + dir.resolve("x.dec"));
		assertArrayEquals(data, read("x.dec"));
	}

	@Test
	void passphraseKeyAndWrongPassphrase() throws Exception {
		String ckey = dir.resolve("kc.key").toString();
		KeyFactory.generateCryptedBinaryKey(ckey, 3, 17, "pw");
		// The same passphrase that encrypted the key is given to both runs.
		run(EnCrypt::main, "-key:" + ckey, "-phrase:pw", "-in:" + plain, "-out:" + dir.resolve("x.enc"));
		run(DeCrypt::main, "-key:" + ckey, "-phrase:pw", "-in:" + dir.resolve("x.enc"), "-out:" + dir.resolve("x.dec"));
		assertArrayEquals(data, read("x.dec"));

		// With a wrong phrase the key reads as invalid, so DeCrypt prints an error and must not
		// create the output file.
		String out = run(DeCrypt::main, "-key:" + ckey, "-phrase:qq", "-in:" + dir.resolve("x.enc"),
				"-out:" + dir.resolve("y.dec"));
		assertTrue(out.contains("ERROR Key Invalid. Can not Decrypt File"));
		assertFalse(Files.exists(dir.resolve("y.dec")));
	}

	@Test
	void keyBitmapAsBase64AndAsFile() throws Exception {
		// A Base64 image key needs a passphrase. KeyGen prints the bitmap in a Key="..."-- line,
		// and printed pulls out that value.
		String bitmap = printed("Key", run(KeyGen::main, "-type:IMAGE", "-in:GEN", "-out64", "-phrase:pw"));
		run(EnCrypt::main, "-keytype:IMAGE", "-key64:" + bitmap, "-phrase:pw", "-in:" + plain,
				"-out:" + dir.resolve("x.enc"));
		Path bmp = dir.resolve("key.bmp");
		// The same bitmap written as a file must decrypt what its Base64 form encrypted.
		Files.write(bmp, Base64.getDecoder().decode(bitmap));
		run(DeCrypt::main, "-keytype:IMAGE", "-key:" + bmp, "-phrase:pw", "-in:" + dir.resolve("x.enc"),
				"-out:" + dir.resolve("x.dec"));
		assertArrayEquals(data, read("x.dec"));

		Path plainBmp = dir.resolve("p.bmp");
		// Without -out64, KeyGen writes the key bitmap to the given path plus ".key", which is the
		// name the next runs use.
		run(KeyGen::main, "-type:IMAGE", "-in:GEN", "-out:" + plainBmp);
		run(EnCrypt::main, "-keytype:IMAGE", "-key:" + plainBmp + ".key", "-in:" + plain, "-out:" + dir.resolve("y.enc"));
		run(DeCrypt::main, "-keytype:IMAGE", "-key:" + plainBmp + ".key", "-in:" + dir.resolve("y.enc"),
				"-out:" + dir.resolve("y.dec"));
		assertArrayEquals(data, read("y.dec"));
	}

	@Test
	void defaultOutputNameBesideTheSource() throws Exception {
		// With no -out, EnCrypt writes enc_ plus the source name in the source's folder, and
		// DeCrypt adds dec_ in the same way.
		Path sub = Files.createDirectory(dir.resolve("sub"));
		Files.write(sub.resolve("plain.txt"), data);
		run(EnCrypt::main, "-key:" + key, "-in:" + sub.resolve("plain.txt"));
		assertTrue(Files.exists(sub.resolve("enc_plain.txt")));
		run(DeCrypt::main, "-key:" + key, "-in:" + sub.resolve("enc_plain.txt"));
		assertArrayEquals(data, Files.readAllBytes(sub.resolve("dec_enc_plain.txt")));
	}

	@Test
	void base64InputKeyAndOutput() throws Exception {
		String key64 = Base64.getEncoder().encodeToString(read("k.key"));
		// With -in64 and -out64 no file is involved, and the result is printed in a Result="..."--
		// line.
		String enc = printed("Result", run(EnCrypt::main, "-keytype:FILE", "-key64:" + key64,
				"-in64:" + Base64.getEncoder().encodeToString(data), "-out64"));
		String dec = printed("Result", run(DeCrypt::main, "-keytype:FILE", "-key64:" + key64, "-in64:" + enc));
		assertArrayEquals(data, Base64.getDecoder().decode(dec));

		// a source file with -out64 and no -out: the result goes to the default file
		String out = run(EnCrypt::main, "-key:" + key, "-in:" + plain, "-out64");
		// The result goes to a file, so no Result line is printed. The file must match the Base64
		// run, since the key and input are the same.
		assertNull(printed("Result", out));
		assertEquals(enc, Base64.getEncoder().encodeToString(read("enc_plain.bin")));
	}

	@Test
	void documentPayloads() throws Exception {
		// GIF gets the indexed image and the other formats the RGB one, and both carry the same
		// gradient.
		BufferedImage rgb = new BufferedImage(40, 30, BufferedImage.TYPE_3BYTE_BGR);
		BufferedImage indexed = new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_INDEXED);
		for (int y = 0; y < 30; y++)
			for (int x = 0; x < 40; x++) {
				rgb.setRGB(x, y, (x * 6) << 16 | (y * 8) << 8 | (x + y) * 3);
				indexed.setRGB(x, y, (x * 6) << 16 | (y * 8) << 8 | (x + y) * 3);
			}
		for (String type : new String[] { "bmp", "png", "gif", "jpg" }) {
			File in = dir.resolve("img." + type).toFile();
			ImageIO.write("gif".equals(type) ? indexed : rgb, type, in);
			File enc = dir.resolve("enc." + type).toFile();
			File dec = dir.resolve("dec." + type).toFile();
			// -doctype makes both tools treat the input as an image of that type.
			run(EnCrypt::main, "-key:" + key, "-doctype:" + type.toUpperCase(), "-in:" + in, "-out:" + enc);
			run(DeCrypt::main, "-key:" + key, "-doctype:" + type.toUpperCase(), "-in:" + enc, "-out:" + dec);
			BufferedImage original = ImageIO.read(in);
			BufferedImage decrypted = ImageIO.read(dec);
			assertNotNull(decrypted, type);
			// For BMP and GIF the encrypted file must still load as an image, with pixels that
			// differ from the original.
			if ("bmp".equals(type) || "gif".equals(type)) {
				BufferedImage encrypted = ImageIO.read(enc);
				assertNotNull(encrypted, type);
				assertFalse(samePixels(original, encrypted), type);
			}
			if ("gif".equals(type) || "jpg".equals(type)) {
				// the encrypted image alone, with no clear copy after it
				String bytes = new String(Files.readAllBytes(enc.toPath()), StandardCharsets.ISO_8859_1);
				// GIF files begin with GIF8 and JPEG with FF D8 FF. Equal first and last positions
				// mean the header occurs at most once.
				String header = "gif".equals(type) ? "GIF8" : "\u00ff\u00d8\u00ff";
				assertEquals(bytes.indexOf(header), bytes.lastIndexOf(header), type);
			}
			if ("png".equals(type)) {
				// every chunk carries the CRC32 of its id and its current content
				ByteBuffer png = ByteBuffer.wrap(Files.readAllBytes(dec.toPath()));
				// Chunks start at byte 8, after the signature, and each has 4 length bytes, 4 id
				// bytes, its data and a 4-byte CRC, so the next chunk starts length + 12 bytes on.
				// The CRC covers id and data and is compared as an unsigned value.
				for (int pos = 8; pos < png.limit(); pos += png.getInt(pos) + 12) {
					CRC32 crc = new CRC32();
					crc.update(png.array(), pos + 4, png.getInt(pos) + 4);
					assertEquals(crc.getValue(), png.getInt(pos + png.getInt(pos) + 8) & 0xffffffffL, type);
				}
			}
			if ("jpg".equals(type)) {
				// JPEG is lossy: only the type and the size come back
				assertEquals(original.getWidth(), decrypted.getWidth());
			} else {
				assertTrue(samePixels(original, decrypted), type);
			}
		}

		// Text with CRLF line ends must come back byte for byte.
		Path txt = dir.resolve("text.txt");
		Files.write(txt, "Some text\r\nto hide".getBytes());
		run(EnCrypt::main, "-key:" + key, "-doctype:TXT", "-in:" + txt, "-out:" + dir.resolve("enc.txt"));
		assertFalse(Arrays.equals(read("text.txt"), read("enc.txt")));
		run(DeCrypt::main, "-key:" + key, "-doctype:TXT", "-in:" + dir.resolve("enc.txt"), "-out:" + dir.resolve("dec.txt"));
		assertArrayEquals(read("text.txt"), read("dec.txt"));
	}

	/**
	 * Compares the ARGB value of every pixel before comparing sizes, so b must be at least as
	 * large as a.
	 */
	private static boolean samePixels(BufferedImage a, BufferedImage b) {
		for (int y = 0; y < a.getHeight(); y++)
			for (int x = 0; x < a.getWidth(); x++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					return false;
		return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight();
	}

	@Test
	void helpAndArgumentChecks() throws Exception {
		assertTrue(run(EnCrypt::main, "-help").contains("Calrovio Melrerix Encrpt Help"));
		assertTrue(run(DeCrypt::main, "-help").contains("Calrovio Melrerix Decrpt Help"));
		// Each bad call prints a message instead of throwing.
		String noKey = run(EnCrypt::main, "-in:" + plain);
		assertTrue(noKey.contains("Key not specified. Can not Crypt Data"));
		assertTrue(run(DeCrypt::main, "-key:" + key).contains("No source specified. Can not Crypt Data"));
		// A Base64 image key is refused without -phrase.
		assertTrue(run(EnCrypt::main, "-keytype:IMAGE", "-key64:AAAA", "-in:" + plain)
				.contains("Passphrase is mandantory for Base64 input key type IMAGE"));
		// None of the refused runs may leave a default output file beside the source.
		assertFalse(Files.exists(dir.resolve("enc_plain.bin")));
		// plain.bin holds random bytes, so it is rejected as a GIF source.
		assertTrue(run(EnCrypt::main, "-key:" + key, "-doctype:GIF", "-in:" + plain, "-out:" + dir.resolve("x.gif"))
				.contains("ERROR. Source File File is not of valid Type"));
		assertTrue(run(EnCrypt::main, "-key:" + key, "-doctype:PNG", "-in:" + dir.resolve("nofile.png"), "-out:" + dir.resolve("x.png"))
				.contains("ERROR SourceFile not Found. Can not Encrypt File"));
	}
}
