/*
 * Runs the shared JcsImpl stream routine with the "AES" algorithm name in encrypt or decrypt mode.
 */
package de.calrovio.melrerix.jca;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;

public class AES extends JcsImpl {

    @Override
    public byte[] EncryptStream(byte[] aKey, InputStream in, OutputStream out)
            throws IOException {
        // Returns the key used; a null aKey yields a freshly generated random AES key.
        return super.cryptStream(Cipher.ENCRYPT_MODE, aKey, in, out, "AES");
    }

    @Override
    public byte[] DecryptStream(byte[] aKey, InputStream in, OutputStream out)
            throws IOException {
        return super.cryptStream(Cipher.DECRYPT_MODE, aKey, in, out, "AES");
    }
}
