package de.calrovio.melrerix.documents;

/**
 * GIF Classes can crypt GIFs
 * </br>
 *
 */
public class CryptGIF extends CryptBufferedImage {		

	/* (non-Javadoc)
	 * @see de.calrovio.melrerix.documents.CryptBufferedImage#getTypeString()
	 */
	@Override
	protected String getTypeString() {
		// Format name given to ImageIO.
		return "gif";
	}
}
