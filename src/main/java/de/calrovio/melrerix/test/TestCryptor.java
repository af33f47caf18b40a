/*
 * Round-trips a text through a cryptor: it encodes, then decodes from the same reset rotor state,
 * and prints ok or ERROR depending on whether the original text came back.
 */
package de.calrovio.melrerix.test;

import de.calrovio.melrerix.Cryptor;

public class TestCryptor
{
	public static final void check(String testname, Cryptor cryptor, String testdata)
	{
		System.out.println(testname+": start..");
		
		cryptor.resetRotorPositions();
		String encoded = cryptor.encodeText(testdata);
		cryptor.resetRotorPositions();
		String decoded = cryptor.decodeText(encoded);
		
		boolean isok = decoded.equals(testdata);
		System.out.println("result: "+(isok?"ok":"ERROR"));
		
		System.out.println(testname+": DONE.");
	}
}
