package de.calrovio.melrerix.factory;

import de.calrovio.list.BinTree;
import de.calrovio.list.List;
import de.calrovio.list.SinglePointerList;
import de.calrovio.melrerix.documents.CryptBMP;
import de.calrovio.melrerix.documents.CryptImage;
import de.calrovio.melrerix.exceptions.CouldNotReadValidKey;
import de.calrovio.melrerix.exceptions.IllegalType;
import de.calrovio.melrerix.exceptions.KeyException;
import de.calrovio.melrerix.keycrypt.KeyCryptor;
import de.calrovio.melrerix.tools.ByteArrayTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * A {@link KeyFactory} to generate new keys for encryption/decryption.
 *
 */
public class KeyFactory {

    /**
     * Basic separator character.
     */
    private static final String COMMA = ",";

    /**
     * Generates a completely random key and returns it as raw byte array.
     *
     * @param rotorCount
     * Count of rotors in this key.
     * @param complexity
     * Complexity of the notches in this key.
     * @return A new generated binary key.
     */
    public static byte[] generateBinaryKey(final int rotorCount, final int complexity) {
        // Rotors are concatenated, and each one starts with "WW{". So any key with at least one
        // rotor passes byteArrayIsValidKey. A rotorCount of zero or less yields an empty array.
        byte[] key = new byte[0];
        for (int i = 0; i < rotorCount; i++) {
            key = ByteArrayTool.mergeByteArray(key, generateBinaryRotor(complexity));
        }
        return key;
    }

    /**
     * Helper for generateEscapedKey
     *
     * @param c
     * Character to escape.
     * @return The escaped character.
     */
    private static String getEscaped(final char c) {
        // This escapes one character so the key can sit inside a single- or double-quoted literal.
        // All other characters pass through unchanged.
        String newChar;
        switch (c) {
        case '\\':
            newChar = "\\\\";
            break;
        case '"':
            newChar = "\\\"";
            break;
        case '\'':
            newChar = "\\'";
            break;
        default:
            newChar = Character.toString(c);
            break;
        }
        return newChar;

    }

    /**
     * Escapes quotes and backslashes in the given string.
     *
     * @param string
     * Text to escape.
     * @return The escaped text.
     */
    private static String escape(final String string) {
        StringBuilder newString;
        newString = new StringBuilder();
        // Each input character is escaped exactly once, so a backslash added for a quote is never
        // doubled.
        for (int i = 0; i < string.length(); i++) {
            newString.append(getEscaped(string.charAt(i)));
        }
        return newString.toString();
    }

    /**
     * Generates a random rotor.
     *
     * @param alpha
     * Alphabet which should be used.
     * @param complexity
     * Complexity of the notches in this rotor.
     * @return The generated rotor as string config.
     */
    private static String generateRotor(final String alpha, final int complexity) {
        String rotor;
        String alphaEnc, notches;
        Random rnd;

        // The encoded alphabet is a shuffle of alpha, so both hold the same characters and have
        // the same length.
        alphaEnc = generateEncodedAlpha(alpha);
        // The start position is drawn from 0 to alpha.length() - 1. An empty alphabet makes
        // nextInt throw IllegalArgumentException.
        rnd = new SecureRandom();
        notches = generateNotchPos(complexity, alpha.length());

        // The text layout is WW{CC[clear]CCEE[enc]EESS[start]SSKK[notches]KK}WW.
        // generateBinaryRotor writes the same markers in the same order.
        rotor = "WW{";

        // clear char
        rotor = rotor + "CC[" + alpha + "]CC";
        // enc char
        rotor = rotor + "EE[" + alphaEnc + "]EE";
        // start pos
        rotor = rotor + "SS[" + rnd.nextInt(alpha.length()) + "]SS";
        // notches
        rotor = rotor + "KK[" + notches + "]KK";

        rotor = rotor + "}WW";
        return rotor;
    }

    /**
     * Generate a create a binary rotor.
     *
     * @param complexity
     * Complexity of the notches in this rotor.
     * @return A generated binary rotor.
     */
    private static byte[] generateBinaryRotor(final int complexity) {
        byte[] rotor;
        byte[] alpha, alphaEnc;
        int uncompressedRotorSize, nextAppending, startPos;
        String notches;
        Random rnd;

        rnd = new SecureRandom();

        // The clear alphabet holds every byte value once, so alpha.length is always 256 and start
        // positions range from 0 to 255.
        alpha = generateFullBinaryAlpha();
        alphaEnc = generateEncodedBinaryAlpha(alpha);
        notches = generateNotchPos(complexity, alpha.length);
        startPos = rnd.nextInt(alpha.length);

        // 30 bytes for the five 6-byte delimiters
        uncompressedRotorSize = alpha.length + alphaEnc.length + notches.length()
                + Integer.toString(startPos).length() + 30;

        // Worked size: with notches "3,17" and start 42 the array holds 256 + 256 + 4 + 2 + 30 =
        // 548 bytes. The count assumes one byte per character from getBytes. That holds for these
        // ASCII markers and digits in an ASCII-compatible default charset.
        rotor = new byte[uncompressedRotorSize];
        // Each copy continues at the offset returned by the previous one. Reusing a stale offset
        // would make fields overwrite each other.
        nextAppending = 0;

        // clear char
        nextAppending = ByteArrayTool.copyByteArray("WW{CC[".getBytes(), rotor, nextAppending);
        nextAppending = ByteArrayTool.copyByteArray(alpha, rotor, nextAppending);
        // enc char
        nextAppending = ByteArrayTool.copyByteArray("]CCEE[".getBytes(), rotor, nextAppending);
        nextAppending = ByteArrayTool.copyByteArray(alphaEnc, rotor, nextAppending);
        // start pos
        nextAppending = ByteArrayTool.copyByteArray("]EESS[".getBytes(), rotor, nextAppending);
        nextAppending = ByteArrayTool.copyByteArray(Integer.toString(startPos).getBytes(), rotor, nextAppending);
        // notches
        nextAppending = ByteArrayTool.copyByteArray("]SSKK[".getBytes(), rotor, nextAppending);
        nextAppending = ByteArrayTool.copyByteArray(notches.getBytes(), rotor, nextAppending);

        // end of rotor
        ByteArrayTool.copyByteArray("]KK}WW".getBytes(), rotor, nextAppending);

        // The closing marker ends exactly at the end of the array, so no padding bytes remain.
        return rotor;
    }

    /**
     * Generate a String representation of multiple notches, separated by
     * commas.
     *
     * @param complexity
     * Count of the notches.
     * @param alphaLen
     * Length of the alphabet, upper bound of the notch positions.
     * @return Generated notch configuration.
     */
    private static String generateNotchPos(final int complexity, final int alphaLen) {
        int i;
        StringBuilder nots;
        Random rnd;

        nots = new StringBuilder();
        rnd = new SecureRandom();

        // With at least as many notches as positions, every position from 1 to alphaLen becomes a
        // notch. For example, alphaLen 4 gives "1,2,3,4". The random branch draws only from 1 to
        // alphaLen - 1.
        if (complexity >= alphaLen) {
            for (i = 1; i < alphaLen; i++) {
                nots.append(i);
                nots.append(COMMA);
            }
            nots.append(alphaLen);
        } else {
            // temporary BinTree
            BinTree tNotches;
            tNotches = new BinTree(true);
            // Draws continue until the tree holds complexity values. Each value lies between 1 and
            // alphaLen - 1, never 0.
            while (tNotches.getCount() < complexity) {
                tNotches.addValue(rnd.nextInt(alphaLen - 1) + 1);
            }
            // The tree's values are joined with commas, with no trailing comma after the last one.
            List finalList = tNotches.getAsList();
            for (i = 0; i < (finalList.getCount() - 1); i = i + 1) {
                nots.append(finalList.getByIndex(i).getValueAsString());
                nots.append(COMMA);
            }
            nots.append(finalList.getLastAsString());
        }
        return nots.toString();
    }

    /**
     * Generate an encoded alphabet of a given alphabet. The encoded alphabet
     * has exact the same size as the unencrypted.
     *
     * @param alpha
     * Alphabet.
     * @return The encoded alphabet.
     */
    private static String generateEncodedAlpha(final String alpha) {
        Random rnd;
        StringBuilder inAl, alphaEnc;
        int delPos;
        char outChar;
        rnd = new SecureRandom();
        inAl = new StringBuilder();
        alphaEnc = new StringBuilder();
        inAl.append(alpha);
        // Removing a random remaining character each round builds a random permutation. Every
        // character keeps its count, so "abc" may become "cab".
        while (inAl.length() > 0) {
            delPos = rnd.nextInt(inAl.length());
            outChar = inAl.charAt(delPos);
            inAl.deleteCharAt(delPos);
            alphaEnc.append(outChar);
        }
        return alphaEnc.toString();
    }

    /**
     * Remove double character in a string.
     *
     * @param text
     * Text.
     * @return The text with unique characters.
     */
    private static String killDuplicates(final String text) {
        String nText;
        char cChar;
        int cCharPos;
        nText = text;
        cCharPos = 0;
        while (cCharPos < nText.length()) {
            cChar = nText.charAt(cCharPos);
            // When a character occurs again later, its first occurrence is removed and the same
            // position is checked again. So only the last occurrence of each character stays, and
            // "abca" becomes "bca".
            if (nText.indexOf(cChar) != nText.lastIndexOf(cChar)) {
                // Pattern.quote makes characters such as '.' or '$' match literally. The
                // replacement is empty, so it needs no quoting.
                nText = nText.replaceFirst(Pattern.quote(Character.toString(cChar)), "");
            } else {
                cCharPos++;
            }
        }
        return nText;
    }

    /**
     * Generate a text with the given length, all values are printable values
     * and no doubles.
     *
     * @param length
     * Length where the text should have.
     * @return The generated text.
     */
    private static String generateAlphaString(final int length) {
        StringBuilder alphStr;
        char newChar;
        char max;
        max = 255;
        // Candidates run from newChar to max inclusive. Below 255 the start is 255 - length. For
        // length 26 that would be 229, which is above 60, so the range moves to 146 through 172.
        if (length < 255) {
            newChar = (char) (255 - length);
            if (newChar > 60 && length <= 172) {
                // keep the range below 172 for short alphabets that fit into it
                max = 172;
                newChar = (char) (172 - length);
            }
        } else {
            // From length 255 on, all non-control characters from 1 to 255 are used, whatever the
            // length.
            newChar = 1;
        }

        alphStr = new StringBuilder();
        // ISO control characters (0 to 31 and 127 to 159) are skipped, so the result can be
        // shorter than length. char is 16 bits wide, so stepping past 255 ends the loop.
        for (; newChar <= max; newChar++) {
            if (!Character.isISOControl(newChar)) {
                alphStr.append(newChar);
            }
        }
        return killDuplicates(alphStr.toString());
    }

    /**
     * Generate a 256 byte long full alphabet.
     *
     * @return The generated full alphabet.
     */
    private static byte[] generateFullBinaryAlpha() {
        byte[] alphabet;
        int bytePos;
        alphabet = new byte[256];
        // The cast wraps 128 to 255 into negative bytes, so the array holds each of the 256 byte
        // values once, in order.
        for (bytePos = 0; bytePos < alphabet.length; bytePos++) {
            alphabet[bytePos] = (byte) bytePos;
        }
        return alphabet;

    }

    /**
     * Generate a 256 byte long encoded alphabet db based on a given alphabet.
     *
     * @param alpha
     * Alphabet.
     * @return The encoded alphabet db.
     */
    private static byte[] generateEncodedBinaryAlpha(final byte[] alpha) {
        Random rnd;
        SinglePointerList inAl;
        byte[] alphaEnc;
        int delPos, alphInPos;
        byte outChar;

        rnd = new SecureRandom();
        alphaEnc = new byte[alpha.length];

        inAl = new SinglePointerList();
        inAl.copyFromArray(alpha);
        alphInPos = 0;
        // This is the same removal shuffle as generateEncodedAlpha, run on a list. The result is a
        // permutation of alpha's bytes.
        while (inAl.getCount() > 0) {
            delPos = rnd.nextInt(inAl.getCount());
            outChar = (byte) inAl.getNextAsIntByIndex(delPos);
            inAl.delete(delPos);
            alphaEnc[alphInPos] = outChar;
            alphInPos++;
        }
        return alphaEnc;
    }

    /**
     * Generate a random key with given complexity and length and return it as
     * plain text.
     *
     * @param rotorCount
     * Count of the generated rotors.
     * @param alphCount
     * Count of the unencrypted alphabet.
     * @param notchCount
     * The count of notches.
     * @return A generated key.
     */
    public static String generateKey(final int rotorCount, final int alphCount, final int notchCount) {
        // alphCount only shapes the generated alphabet. See generateAlphaString for the length
        // actually produced.
        return generateKey(rotorCount, generateAlphaString(alphCount), notchCount);
    }

    /**
     * Generate a random key with given complexity and unencrypted alphabet
     * and return it as plain text.
     *
     * @param rotorCount
     * Count of the generated rotors.
     * @param alpha
     * The alphabet.
     * @param notchCount
     * The count of notches.
     * @return A generated key.
     */
    public static String generateKey(final int rotorCount, final String alpha, final int notchCount) {
        String rotor;
        StringBuilder key;
        key = new StringBuilder();
        // Every rotor gets its own shuffle, start position and notches, but all rotors share the
        // same clear alphabet.
        for (int i = 0; i < rotorCount; i++) {
            rotor = generateRotor(alpha, notchCount);
            key.append(rotor);
        }
        return key.toString();
    }

    /**
     * Simple escaping for the text version of the given key.
     *
     * @param rotorCount
     * Count of the generated rotors.
     * @param alpha
     * The unencrypted alphabet.
     * @param notchCount
     * The count of notches.
     * @return The escaped key.
     */
    public static String generateEscapedKey(final int rotorCount, final String alpha, final int notchCount) {
        // Escaping runs on the finished key and only adds backslashes.
        return escape(generateKey(rotorCount, alpha, notchCount));
    }

    /**
     * Simple escaping for the text version of the given key.
     *
     * @param rotorCount
     * Count of the generated rotors.
     * @param alphaCount
     * Count of the unencrypted alphabet.
     * @param notchCount
     * The count of notches.
     * @return The escaped key.
     */
    public static String generateEscapedKey(final int rotorCount, final int alphaCount, final int notchCount) {
        return generateEscapedKey(rotorCount, generateAlphaString(alphaCount), notchCount);
    }

    /**
     * Generate a random binary key with given complexity and write it into
     * the given file.
     *
     * @param filePath
     * The filepath to the destination file.
     * @param rotorCount
     * Count of the generated rotors.
     * @param notchCount
     * The count of notches.
     * @throws java.io.IOException
     * If file could not be written.
     */
    public static void generateBinaryKey(final String filePath, final int rotorCount, final int notchCount) throws IOException {
        writeKeyToFile(generateBinaryKey(rotorCount, notchCount), filePath);
    }

    /**
     * Generate a random binary key with given complexity, encrypt it with the
     * given passphrase and return it as raw byte array.
     *
     * @param rotorCount
     * Count of the generated rotors.
     * @param notchCount
     * The count of notches.
     * @param passphrase
     * Clear text password.
     * @return A generated key.
     */
    public static byte[] generateCryptedBinaryKey(final int rotorCount, final int notchCount, final String passphrase) {
        return KeyCryptor.cryptByPassphrase(generateBinaryKey(rotorCount, notchCount), passphrase);
    }

    /**
     * Generate a random binary key with given complexity, encrypt it with the
     * given passphrase and write it into the given file.
     *
     * @param filePath
     * The filepath to the destination file.
     * @param rotorCount
     * Count of the generated rotors.
     * @param notchCount
     * The count of notches.
     * @param passphrase
     * Clear text password.
     * @throws java.io.IOException
     * If file could not be written.
     */
    public static void generateCryptedBinaryKey(final String filePath, final int rotorCount, final int notchCount, final String passphrase) throws IOException {
        writeKeyToFile(generateCryptedBinaryKey(rotorCount, notchCount, passphrase), filePath);
    }

    /**
     * Generate a random binary key with given complexity, embed it into the
     * bitmap at the given path with given passphrase by the
     * {@link CryptBMP}-Machine and save the result as filePath + ".key".
     *
     * @param filePath
     * The filepath to the source bitmap.
     * @param rotorCount
     * Count of the generated rotors.
     * @param notchCount
     * The count of notches.
     * @param passphrase
     * Clear text password.
     * @throws java.io.IOException
     * If file could not be read or written.
     * @throws IllegalType
     * When the file is not a supported bitmap-file type.
     * @throws KeyException
     * When the key could not be written into the image.
     */
    public static void generateCryptedBinaryKeyIntoBitmap(final String filePath, final int rotorCount, final int notchCount, final String passphrase) throws IOException, IllegalType, KeyException {
        writeKeyToFile(generateCryptedBinaryKeyIntoBitmapBytes(filePath, rotorCount, notchCount, passphrase), filePath + ".key");
    }

    /**
     * Generates a new raw key with given complexity and embeds it with the
     * given passphrase into the bitmap at the given path, which is not changed.
     *
     * @param filePath
     * The filepath to the source bitmap.
     * @param rotorCount
     * Count of the generated rotors.
     * @param notchCount
     * The count of notches.
     * @param passphrase
     * Clear text password.
     * @return Byte array of a file which contains the encrypted key.
     * @throws java.io.IOException
     * If file could not be read.
     * @throws IllegalType
     * When the file is not a supported bitmap-file type.
     * @throws KeyException
     * When the key could not be written into the image.
     */
    public static byte[] generateCryptedBinaryKeyIntoBitmapBytes(final String filePath, final int rotorCount, final int notchCount, final String passphrase) throws IOException, IllegalType, KeyException {
        final CryptBMP image;

        image = new CryptBMP();
        image.loadFromFile(filePath);
        // The offset 150 and the passphrase-derived spread must be used again when reading, as
        // readCryptedBinaryKeyFromBitmap does.
        image.writeKeyToImage(generateBinaryKey(rotorCount, notchCount), 150, getSpreadFrommPassphrase(passphrase), passphrase);
        return image.getBytes();
    }

    /**
     *
     * Generates a new raw key with given complexity and embeds it with the
     * given passphrase into a random bitmap.
     *
     * @param rotorCount
     * Count of the generated rotors.
     * @param notchCount
     * The count of notches.
     * @param passphrase
     * Clear text password.
     * @return Byte array of a file which contains the encrypted key.
     * @throws IllegalType
     * When the image type is not supported.
     * @throws KeyException
     * When the key could not be written into the image.
     */
    public static byte[] generateCryptedBinaryKeyIntoRandomBitmap(final int rotorCount, final int notchCount, final String passphrase) throws IllegalType, KeyException {
        byte[] randomImage, keyFile;
        final int spread, imageSize;
        final CryptBMP image;

        // Reading must derive the spread from the same passphrase. A null passphrase gives 255.
        spread = getSpreadFrommPassphrase(passphrase);
        keyFile = generateBinaryKey(rotorCount, notchCount);
        // The side length is the square root of (key length times spread, plus 150, plus 16), with
        // a margin of 20 added. One 548-byte rotor with spread 255 gives sqrt(139906) ≈ 374, so
        // the image is 394 by 394.
        imageSize = (int) (Math.sqrt(keyFile.length * spread + 150 + 16))
                + 20;

        /*
         * now create a new image and write the key into it
         */
        image = new CryptBMP();
        randomImage = ImageFactory.generateRandomImage(imageSize);
        image.setBytes(randomImage);
        image.writeKeyToImage(keyFile, 150, spread, passphrase);
        return image.getBytes();
    }

    /**
     * Generate a random raw byte array and embed it as random bitmap.
     *
     * @param rotorCount
     * Count of the generated rotors.
     * @param notchCount
     * The count of notches.
     * @return A file that contains the random generated bitmap.
     * @throws IllegalType
     * When the image type is not supported.
     * @throws KeyException
     * When the key could not be written into the image.
     */
    public static byte[] generateBinaryKeyIntoRandomBitmap(final int rotorCount, final int notchCount) throws IllegalType, KeyException {
        byte[] randomImage, keyFile;
        final int imageSize;
        final CryptBMP image;

        keyFile = generateBinaryKey(rotorCount, notchCount);
        // This uses the same sizing with the fixed spread 255 that a null passphrase would give.
        imageSize = (int) (Math.sqrt(keyFile.length * 255 + 150 + 16))
                + 20;

        /*
         * now create a new image and write the key into it
         */
        image = new CryptBMP();
        randomImage = ImageFactory.generateRandomImage(imageSize);
        image.setBytes(randomImage);
        // A null passphrase with spread 255 matches the defaults of
        // readBinaryKeyFromBitmap(String).
        image.writeKeyToImage(keyFile, 150, 255, null);
        return image.getBytes();
    }

    /**
     * Generate a random binary key, embed it without passphrase into the
     * bitmap at the given path and save the result as filePath + ".key".
     *
     * @param filePath
     * The filepath to the source bitmap.
     * @param rotorCount
     * Count of the generated rotors.
     * @param notchCount
     * The count of notches.
     * @throws java.io.IOException
     * If file could not be read or written.
     * @throws IllegalType
     * When the file is not a supported bitmap-file type.
     * @throws KeyException
     * When the key could not be written into the image.
     */
    public static void generateBinaryKeyIntoBitmap(final String filePath, final int rotorCount, final int notchCount) throws IOException, IllegalType, KeyException {
        // Passing null selects spread 255, so readBinaryKeyFromBitmap(String) with its defaults
        // reads this file back.
        generateCryptedBinaryKeyIntoBitmap(filePath, rotorCount, notchCount, null);
    }

    /**
     * Write the given byte array into the given filepath.
     *
     * @param binKey
     * Byte array.
     * @param filePath
     * Path to the destination file.
     * @throws java.io.IOException
     * If file could not be written.
     */
    private static void writeKeyToFile(final byte[] binKey, final String filePath) throws IOException {
        final FileOutputStream f;

        // An existing file is truncated, not appended to.
        f = new FileOutputStream(filePath, false);

        try {
            f.write(binKey);
        } finally {
            f.close();
        }
    }

    /**
     * Check whether or not the given raw byte array is a valid key, i.e.
     * starts with "WW{".
     *
     * @param checkKey
     * Key.
     * @return Whether or not the key is a valid.
     */
    public static boolean byteArrayIsValidKey(final byte[] checkKey) {
        // 87, 87 and 123 are the ASCII codes of "WW{". Arrays shorter than three bytes throw
        // ArrayIndexOutOfBoundsException instead of returning false.
        return (checkKey[0] == 87)
                && (checkKey[1] == 87)
                && (checkKey[2] == 123);
    }

    /**
     * Reads the key from an file and returns it as byte array.
     *
     * @param fileWithKey
     * File that contains the key, can not be a bitmap-file, use
     * {@link #readBinaryKeyFromBitmap(java.lang.String)} instead.
     * @return Byte array of the key.
     * @throws java.io.IOException
     * When there was an error at reading the file.
     * @throws CouldNotReadValidKey
     * When there was no valid key inside the file.
     */
    public static byte[] readBinaryKeyFromFile(final String fileWithKey) throws IOException, CouldNotReadValidKey {
        byte[] readKey;
        int keyLen;
        FileInputStream f;
        File keyFile;

        keyFile = new File(fileWithKey);
        // The whole file is read as one key, with its length cast to int.
        keyLen = (int) keyFile.length();
        readKey = new byte[keyLen];
        f = new FileInputStream(fileWithKey);

        try {
            f.read(readKey);
            // A plain key file must start with "WW{". The finally block still closes the stream
            // when CouldNotReadValidKey is thrown.
            if (!byteArrayIsValidKey(readKey)) {
                throw new CouldNotReadValidKey(new String(readKey));
            }
        } finally {
            f.close();
        }

        return readKey;
    }

    /**
     * Reads the key from an file and returns it as byte array.
     *
     * @param fileWithKey
     * File that contains the key, can not be a bitmap-file, use
     * {@link #readBinaryKeyFromBitmap(java.lang.String)} instead.
     * @param passphrase
     * Clear text passphrase.
     * @return Byte array of the key.
     * @throws java.io.IOException
     * When there was an error at reading the file.
     * @throws CouldNotReadValidKey
     * When there was no valid key inside the file.
     */
    public static byte[] readBinaryKeyFromFile(final String fileWithKey, final String passphrase) throws IOException, CouldNotReadValidKey {
        byte[] readKey, decReadKey;
        int keyLen;
        FileInputStream f;
        File keyFile;

        keyFile = new File(fileWithKey);
        keyLen = (int) keyFile.length();
        readKey = new byte[keyLen];
        f = new FileInputStream(fileWithKey);

        try {
            f.read(readKey);
            // The file holds encrypted bytes, and only the decrypted result is checked for "WW{".
            decReadKey = KeyCryptor.deCryptByPassphrase(readKey, passphrase);

            if (!byteArrayIsValidKey(decReadKey)) {
                throw new CouldNotReadValidKey(new String(decReadKey));
            }
        } finally {
            f.close();
        }

        return decReadKey;
    }

    /**
     * Reads the key from an file which can contain a bitmap and returns it as
     * byte array.
     *
     * @param fileWithKey
     * A bitmap file, maybe it contains a key.
     * @return Byte array of the key which was in the given file without any
     * restriction.
     * @throws java.io.IOException
     * When there was an error at reading the file.
     * @throws IllegalType
     * When the file is not a supported bitmap-file type.
     * @throws KeyException
     * When {@link CryptBMP} cant compute the given file or object.
     */
    public static byte[] readBinaryKeyFromBitmap(final String fileWithKey) throws IOException, IllegalType, KeyException {
        // 150 and 255 are the values the writers use when no passphrase is given.
        return readBinaryKeyFromBitmap(fileWithKey, 150, 255);
    }

    /**
     * Reads the key from an file which can contain a bitmap and returns it as
     * byte array.
     *
     * @param fileWithKey
     * A bitmap file, maybe it contains a key.
     * @param colAddDistance
     * The distance between the start of the key-headers and the
     * start of the data.
     * @param spread
     * The maximal spread of the key-data
     * @return Byte array of the key which was in the given file without any
     * restriction.
     * @throws java.io.IOException
     * When there was an error at reading the file.
     * @throws IllegalType
     * When the file is not a supported bitmap-file type.
     * @throws KeyException
     * When {@link CryptBMP} cant compute the given file or object.
     */
    public static byte[] readBinaryKeyFromBitmap(final String fileWithKey, final int colAddDistance, final int spread) throws IOException, IllegalType, KeyException {
        final CryptBMP image;

        image = new CryptBMP();
        image.loadFromFile(fileWithKey);
        return image.readKeyFromImage(colAddDistance, spread);
    }

    /**
     * Derives a number of at most 256 from the CRC32 of the given passphrase
     * (255 without passphrase), this is used to spread the crypted data.
     *
     * @param passphrase
     * Clear text passphrase, may be null.
     * @return spread value
     */
    private static int getSpreadFrommPassphrase(final String passphrase) {
        int spread;
        long crctest;
        final CRC32 crcTool;
        // Without a passphrase the spread is 255, matching the writers and readers that pass null.
        spread = 255;
        if (passphrase != null) {

            crcTool = new CRC32();
            crcTool.update(passphrase.getBytes());
            crctest = crcTool.getValue();
            // Dividing by 3 until the value is at most 256 keeps the result between 0 and 256. A
            // CRC above 256 ends between 85 and 256. For example, 1000 becomes 333, then 111.
            while (crctest > 256L) {
                crctest /= 3L;
            }
            spread = (int) crctest;

        }
        return spread;
    }

    /**
     * Reads the key from an file which should contain a crypted bitmap and
     * returns it as byte array.
     *
     * @param fileWithKey
     * A bitmap file, which contains a crypted key.
     * @param passphrase
     * The password which is needed to decrypt the key.
     * @return Byte array of the key which was in the given file.
     * @throws java.io.IOException
     * When there was an error at reading the file.
     * @throws IllegalType
     * When the file is not a supported bitmap-file type.
     * @throws KeyException
     * When {@link CryptBMP} cant compute the given file or object.
     */
    public static byte[] readCryptedBinaryKeyFromBitmap(final String fileWithKey, final String passphrase) throws IOException, IllegalType, KeyException {

        byte[] encKey, keyFile;
        final int spread;

        spread = getSpreadFrommPassphrase(passphrase);
        // The spread must equal the one used when writing, so the same passphrase is required.
        encKey = readBinaryKeyFromBitmap(fileWithKey, 150, spread);
        // No "WW{" check is made on the result here.
        keyFile = KeyCryptor.deCryptByPassphrase(encKey, passphrase);

        return keyFile;
    }

    /**
     * Reads the key from an {@link CryptImage} as byte array, if the given
     * image does not contain a valid key an {@link KeyException} is thrown.
     *
     * @param fileWithKey
     * The {@link CryptImage} with the encrypted key
     * @param passphrase
     * The encryption passphrase
     * @return A byte array with the key read from the image
     * @throws java.io.IOException
     * When there was an error at reading the image.
     * @throws IllegalType
     * When the image type is not supported.
     * @throws KeyException
     * When {@link CryptImage} cant compute the given file or object.
     */
    public static byte[] readCryptedBinaryKeyFromImage(final CryptImage fileWithKey, final String passphrase) throws IOException, IllegalType, KeyException {
        byte[] keyFile;
        final int spread;

        spread = getSpreadFrommPassphrase(passphrase);
        // This reads with the fixed offset 150 and the passphrase-derived spread, and returns the
        // bytes as read from the image.
        keyFile = fileWithKey.readKeyFromImage(150, spread);

        return keyFile;
    }
}
