/*
 * Runs the built-in rotor self check and the timing tool from the command line and checks what
 * they print and write.
 */
package de.calrovio.melrerix.test;

import static de.calrovio.melrerix.run.Console.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.calrovio.melrerix.exceptions.MelrerixException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelfCheckTest {

	@Test
	void rotorSelfCheck() throws Exception {
		// Tests.main must report "result: ok".
		assertTrue(run(Tests::main).contains("result: ok"));
	}

	@Test
	void timeMeassureDecodesBackToTheFile(@TempDir Path dir) throws Exception {
		// 300000 seeded random bytes named big.zip. TimeMeassure must print both timings and write
		// a decoded copy, big.zip.decded, equal to the input.
		byte[] data = new byte[300000];
		new Random(3).nextBytes(data);
		Files.write(dir.resolve("big.zip"), data);
		String out = run(TimeMeassure::main, dir.toString());
		assertTrue(out.contains("time encoding: ") && out.contains("time decoding: "));
		assertArrayEquals(data, Files.readAllBytes(dir.resolve("big.zip.decded")));

		// With no folder argument it throws MelrerixException.
		assertThrows(MelrerixException.class, () -> TimeMeassure.main(new String[0]));
	}
}
