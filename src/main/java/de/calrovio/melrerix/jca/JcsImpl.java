package de.calrovio.melrerix.jca;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Subclasses only choose the algorithm name. Both methods return the key that was actually used.
 */
public abstract class JcsImpl {

    public abstract byte[] EncryptStream(byte[] aKey, InputStream in,
            OutputStream out) throws IOException;

    public abstract byte[] DecryptStream(byte[] aKey, InputStream in,
            OutputStream out) throws IOException;

    /**
     * Returns aKey, or the generated key when aKey was null; the caller must keep it to decrypt.
     * The 10 MB buffer is allocated on every call, and out is not closed here.
     */
    public static byte[] cryptStream(int cryptmode, byte[] aKey,
            InputStream in, OutputStream out, String algorithm)
            throws IOException
    {
        // read the inputstream on 10mb packs
        byte[] buf = new byte[10485760];

        // The checked JCA exceptions are wrapped in IOException, so callers only handle one
        // exception type.
        try {
            // If aKey is null use a random key
            if (aKey == null) {
                // get the key generator for the algorithm
                KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
                // get the key
                aKey = keyGenerator.generateKey().getEncoded();
            }

            // transform the key byte array to a valid key object
            Key k = new SecretKeySpec(aKey, algorithm);

            // Create the Cipher object, and initialize it according to the mode.
            Cipher c = Cipher.getInstance(algorithm);
            c.init(cryptmode, k);

            // Create the CipherInputStream
            CipherInputStream cin = new CipherInputStream(in, c);

            // start reading from inputstream, execute the cipher through cin on the package
            // and write the result to the outputstream
            int read = cin.read(buf);

            // The loop ends only on -1, so a read that returns 0 just writes nothing and
            // continues.
            while (read != -1) {
                out.write(buf, 0, read);
                read = cin.read(buf);
            }

            // Closing cin also closes the caller's in stream.
            cin.close();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } catch (NoSuchPaddingException e) {
            throw new IOException(e);
        } catch (InvalidKeyException e) {
            throw new IOException(e);
        }

        return aKey;
    }
}
