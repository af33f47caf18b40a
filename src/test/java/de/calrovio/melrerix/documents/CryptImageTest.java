/*
 * Checks that CryptBMP, CryptPNG and CryptGIF hide a string in an image and return it after a save
 * and a reload into a new object. A file written without a message must read as EMPTY. Test images
 * are drawn and written with ImageIO into a temporary folder. The loaders must reject a file of
 * another type, a truncated PNG and a Base64 file that holds a PNG.
 */
package de.calrovio.melrerix.documents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import de.calrovio.melrerix.exceptions.FileIsNotABMP;
import de.calrovio.melrerix.exceptions.FileIsNotAPNG;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CryptImageTest {

	@TempDir
	Path dir;

	/**
	 * GIF needs an indexed image, so only that type uses TYPE_BYTE_INDEXED. Pixels form a
	 * gradient, with red rising with x and blue with y, so the picture is not one colour.
	 */
	private String image(String type) throws Exception {
		BufferedImage img = new BufferedImage(60, 40,
				"gif".equals(type) ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_3BYTE_BGR);
		for (int y = 0; y < 40; y++)
			for (int x = 0; x < 60; x++)
				img.setRGB(x, y, x * 4 << 16 | y * 6);
		Path file = dir.resolve("img." + type);
		ImageIO.write(img, type, file.toFile());
		return file.toString();
	}

	@Test
	void stringHiddenInEachModeComesBack() throws Exception {
		String text = "hidden message 42";
		String[] types = { "bmp", "png", "gif" };
		for (String type : types) {
			String file = image(type);
			// Each of the four modes is saved to its own file and read by a fresh object, so the
			// text must come from the file and not from object state.
			for (byte mode = 1; mode <= 4; mode++) {
				CryptImage img = newImage(type);
				img.loadFromFile(file);
				img.writeStringToImage(text, mode);
				String saved = dir.resolve("saved" + mode + "." + type).toString();
				img.saveToFile(saved);
				CryptImage back = newImage(type);
				back.loadFromFile(saved);
				assertEquals(text, back.readStringFromImage(), type + " mode " + mode);
			}
			CryptImage empty = newImage(type);
			empty.loadFromFile(file);
			assertEquals("EMPTY", empty.readStringFromImage(), type);
		}
	}

	/**
	 * Picks the handler by extension; anything other than bmp or png gets a GIF handler.
	 */
	private static CryptImage newImage(String type) {
		return "bmp".equals(type) ? new CryptBMP() : "png".equals(type) ? new CryptPNG() : new CryptGIF();
	}

	@Test
	void typeChecks() throws Exception {
		String png = image("png");
		String bmp = image("bmp");
		assertThrows(FileIsNotABMP.class, () -> new CryptBMP().loadFromFile(png));
		assertThrows(FileIsNotAPNG.class, () -> new CryptPNG().loadFromFile(bmp));
		byte[] whole = Files.readAllBytes(dir.resolve("img.png"));
		Path noEnd = dir.resolve("noend.png");
		// Cutting 12 bytes removes the closing IEND chunk, which has no data. The load must end in
		// IOException, and the timeout turns an endless read into a failure instead of a hang.
		Files.write(noEnd, Arrays.copyOf(whole, whole.length - 12));
		assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> assertThrows(IOException.class, () -> new CryptPNG().loadFromFile(noEnd.toString())));

		Path base64 = dir.resolve("png.b64");
		// Base64 text with a trailing CRLF; the content is a PNG, so the BMP loader must still
		// refuse it.
		Files.write(base64, (Base64.getEncoder().encodeToString(Files.readAllBytes(dir.resolve("img.png"))) + "\r\n")
				.getBytes());
		assertThrows(FileIsNotABMP.class, () -> new CryptBMP().loadFromBase64File(base64.toString()));
	}
}
