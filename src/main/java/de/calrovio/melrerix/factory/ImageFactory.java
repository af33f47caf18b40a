package de.calrovio.melrerix.factory;

import de.calrovio.melrerix.tools.SimpleRandomBitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A {@link ImageFactory} to generate image files.
 *
 *
 */
public class ImageFactory {

    /**
     * Generate a new random image as {@link SimpleRandomBitmap}.
     *
     * @param size
     * Height/width of the image.
     * @return Byte array of the bitmap.
     */
    public static byte[] generateRandomImage(final int size) {
        // The bitmap is always square, so size sets both width and height.
        final SimpleRandomBitmap image;
        image = new SimpleRandomBitmap(size, size);
        return image.getBytes();
    }

    /**
     * Generates a new random bitmap with the given size shape and write them
     * into a file.
     *
     * @param size
     * Height/width of the image.
     * @param filePath
     * Path to the new file.
     * @throws IOException
     * When there was a problem with writing the file.
     */
    public static void saveRandomImageToFile(final int size,
            final String filePath) throws IOException {
        final FileOutputStream f;
        // Append is false, so an existing file at filePath is truncated and replaced.
        f = new FileOutputStream(filePath, false);

        try {
            f.write(generateRandomImage(size));
        } finally {
            // Closing in finally releases the file even when write throws.
            f.close();
        }
    }

}
