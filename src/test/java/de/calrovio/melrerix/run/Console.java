package de.calrovio.melrerix.run;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a program's main method as its user would and returns what it printed.
 */
public final class Console {

	public interface Main {
		void main(String[] args) throws Exception;
	}

	/**
	 * System.out is swapped for the whole JVM and restored in finally, even when main throws.
	 * Output from any other thread in that time is captured too.
	 */
	public static String run(Main program, String... args) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes sure everything printed is in the buffer when it is read.
		System.setOut(new PrintStream(out, true));
		try {
			program.main(args);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	/** The Base64 value the tools print as Key="..."-- or Result="..."--, or null. */
	public static String printed(String name, String output) {
		// The name goes into the pattern unescaped and must hold no regex metacharacters. Only the
		// first match is returned.
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"--").matcher(output);
		return m.find() ? m.group(1) : null;
	}
}
