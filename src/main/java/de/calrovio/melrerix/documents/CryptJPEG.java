package de.calrovio.melrerix.documents;

/**
 * JPEG Classes can crypt JPEGs
 * </br>
 *
 */
public class CryptJPEG extends CryptBufferedImage {
		
	/* (non-Javadoc)
	 * @see de.calrovio.melrerix.documents.CryptBufferedImage#getTypeString()
	 */
	@Override
	protected String getTypeString() {
		// Format name given to ImageIO.
		return "jpg";
	}

}
