/*
 * Runs the shared JcsImpl stream routine with the "DESede" algorithm name, so any key passed in
 * must be a valid DESede key.
 */
package de.calrovio.melrerix.jca;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;

public class DES extends JcsImpl {

    public byte[] EncryptStream(byte[] aKey, InputStream in,
            OutputStream out) throws IOException
    {

        // A null aKey yields a random DESede key, which is returned to the caller.
        return super.cryptStream(Cipher.ENCRYPT_MODE, aKey, in, out, "DESede");

    }

    public byte[] DecryptStream(byte aKey[], InputStream in,
            OutputStream out) throws IOException
    {
        return super.cryptStream(Cipher.DECRYPT_MODE, aKey, in, out, "DESede");

    }
}
