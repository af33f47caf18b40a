/*
 * Runs the shared JcsImpl stream routine with the "Blowfish" algorithm name, with one method per
 * cipher mode.
 */
package de.calrovio.melrerix.jca;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;

/**
 * 
 * Creating a Cipher object to working with the Blowfish algorithm
 * 
 */
public class Blowfish extends JcsImpl {

    public Blowfish() {

    }

    public byte[] EncryptStream(byte[] aKey, InputStream in, OutputStream out)
            throws IOException {
        // A null aKey makes cryptStream generate a random Blowfish key; the returned array is the
        // key needed to decrypt the output.
        return super.cryptStream(Cipher.ENCRYPT_MODE, aKey, in, out, "Blowfish");

    }

    public byte[] DecryptStream(byte aKey[], InputStream in, OutputStream out)
            throws IOException {
        return super.cryptStream(Cipher.DECRYPT_MODE, aKey, in, out, "Blowfish");

    }

}
