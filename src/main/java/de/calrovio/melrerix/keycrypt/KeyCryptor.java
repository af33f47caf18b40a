package de.calrovio.melrerix.keycrypt;

/**
 * The following class provides a simple object to crypt or dec.
 * the alphabet by a passphrase. The passphrase is used as key,
 * to crypt an alphabet.
 * 
 */
public class KeyCryptor {

	/**
	 * Crypt a given alphabet by a given passphrase.
	 */
	public static final byte[] cryptByPassphrase(byte[] aChars, String aPassphrase) {
		// Each byte gets the next passphrase byte added, and the passphrase repeats. For example
		// 'd' (100) + '2' (50) = 150, which is stored as -106.
		byte[] buf = new byte[aChars.length];
		// getBytes uses the platform charset, so both sides need the same charset. An empty
		// passphrase throws unless aChars is empty.
		byte[] pf = aPassphrase.getBytes();
		int pfpos = 0;

		for (int ii = 0; ii < aChars.length; ii++) {
			// take the first letter
			byte act1 = aChars[ii];
			// take the first software key char
			int act2 = pf[pfpos++];

			// create a crypted value.
			int encval = act1 + act2;

			// if the new value is bigger than the limit
			// take a step back for creating a valid value
			if (encval > 127)
				buf[ii] = (byte) (encval - 256);
			else
				buf[ii] = (byte) encval;
			// if the software key position is bigger than length
			// set the position back to start.
			if (pfpos >= aPassphrase.length())
				pfpos = 0;
		}

		// return the crypted alphabet
		return buf;
	}

	/**
	 * Decrypt a given alphabet by a given passphrase.
	 */
	public static final byte[] deCryptByPassphrase(byte[] aChars,
			String aPassphrase) {
		// This reverses cryptByPassphrase with the same passphrase. For example -106 - '2' (50) =
		// -156, plus 256 gives 100 ('d').
		byte[] buf = new byte[aChars.length];
		// Create the byte array from the Passphrase
		byte[] pf = aPassphrase.getBytes();
		int pfpos = 0;

		
		for (int ii = 0; ii < aChars.length; ii++) {
			// take the first letter
			byte act1 = aChars[ii];
			// take the encryption key char.
			int act2 = pf[pfpos++];

			// perform the reverse operation to crypt
			int encval = act1 - act2;

			// if the new value is smaller than the limit
			// take a step on for creating a valid value
			if (encval < -128)
				buf[ii] = (byte) (encval + 256);
			else
				buf[ii] = (byte) encval;
			// If the software key position is bigger than length
			// set him to start.
			if (pfpos >= aPassphrase.length())
				pfpos = 0;
		}

		// return the decrypted alphabet
		return buf;
	}

}
