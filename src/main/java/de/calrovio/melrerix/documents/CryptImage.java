package de.calrovio.melrerix.documents;

import de.calrovio.melrerix.exceptions.IllegalConversion;
import de.calrovio.melrerix.exceptions.KeyException;
import de.calrovio.melrerix.keycrypt.KeyCryptor;
import de.calrovio.melrerix.tools.ByteArrayTool;
import de.calrovio.stegano.StegTypes;

/**
 * Image document adding string and key embedding inside the payload.
 */
public abstract class CryptImage extends CryptDoc {
	
	public CryptImage() {
		super();
	}
	
	/**
	 * Can read String from image.
	 * </br>
	 * The String had to be inserted by using {@link #writeStringToImage(String, byte)}
	 * @return String from image or "EMPTY" if none has been stored 
	 */
	public String readStringFromImage() 
			throws IllegalConversion{
		
		byte[] imageMap = getPayload();
		
		// Header layout: bytes 0-1 marker MB_FIRST, MB_END; byte 2 mode; length int from offset 3; data
		// starts at 7.
		int length = ByteArrayTool.getInt(imageMap, 3);		
		if(imageMap[0]==StegTypes.MB_FIRST && imageMap[1]==StegTypes.MB_END) {
			switch(imageMap[2]) {
			case StegTypes.HT_FRONT:	// WRITE AT START
				return ByteArrayTool.peekStringFromByteArray(imageMap, 6+1, length, 1);
			case StegTypes.HT_CENTER: // WRITE AT MIDDLE
				// Centre of the area after the 7 header bytes; e.g. 107 bytes and length 10 gives
				// start 45.
				return ByteArrayTool.peekStringFromByteArray(imageMap, (imageMap.length-7)/2-length/2, length, 1);		
			case StegTypes.HT_END: // WRITE AT END
				return ByteArrayTool.peekStringFromByteArray(imageMap, imageMap.length-length, length, 1);
			case StegTypes.HT_SPREAD:	// WRITE EVERY BYTE AT SPACE
				// Spacing spreads the string over the area after the header; e.g. 107 bytes and
				// length 9 gives step 10.
				return ByteArrayTool.peekStringFromByteArray(imageMap, 6+1, length, (imageMap.length-7)/(length+1));
			default:
				return "EMPTY";									
			}	
		}else return "EMPTY";
		
		
	}
	
	/** 
	 * Writes String to image using different modi as shown in {@link #readStringFromImage()}
	 * */
	public void writeStringToImage(String str, byte mode) 
			throws IllegalConversion{
			
		// Length is in bytes of the platform encoding, not in characters.
		int strlength = str.getBytes().length;				
		int start = 6+1;
		int inter = 1;
		
		byte[] imageMap = getPayload();
		
		// Any mode other than 2-4 keeps start 7 and step 1, as mode 1 does.
		switch(mode) {
			case StegTypes.HT_CENTER: // WRITE AT MIDDLE
				start = (imageMap.length-7)/2-strlength/2;
				break;
			case StegTypes.HT_END: // WRITE AT END
				start = imageMap.length-strlength;
				break;
			case StegTypes.HT_SPREAD:	// WRITE EVERY BYTE AT SPACE
				inter = (imageMap.length-7)/(strlength+1);
				break;			
		}
		
		// Header must be written with the same offsets readStringFromImage checks.
		imageMap[0]=StegTypes.MB_FIRST;
		imageMap[1]=StegTypes.MB_END;
		imageMap[2]=mode;
		ByteArrayTool.putIntToArray(strlength, imageMap, 3);					
		
		setPayload(ByteArrayTool.pokeByteArrayInByteArray(str.getBytes(), imageMap, start, inter));		
	}	
	
	/**
	 * Writes a Key into the Image from Position start with inerstection inter/ could be encrypted by with the password
	 * 
	 * @param basekey
	 * @param start
	 * @param inter
	 * @param password
	 * @throws KeyException
	 */
	public void writeKeyToImage(final byte[] basekey, int start, int inter, String password) 
			throws KeyException{
		
		try {
			byte[] keyheader = "EOK".getBytes();
			byte[] keytowrite;
			byte[] keyimage = getPayload();
			
			// Without a password the raw key is embedded.
			if(password!=null) keytowrite = KeyCryptor.cryptByPassphrase(basekey, password);
			else keytowrite = basekey;
			
			// "EOK" is appended so readKeyFromImage can find where the key ends.
			keytowrite = ByteArrayTool.mergeByteArray(keytowrite, keyheader);
			
			setPayload(ByteArrayTool.pokeByteArrayInByteArray(
					keytowrite, 
					keyimage, 
					start, 
					inter));
			
		} catch (IllegalConversion e) {
			throw new KeyException("Error writing Key");
		}
	}
	
	public byte[] readKeyFromImage(int start, int inter)
			throws KeyException {
		
		try {
			byte[] keyheader = "EOK".getBytes();
			
			// Reads from start with step inter until the "EOK" marker.
			return ByteArrayTool.peekByteArrayFromByteArray(getPayload(), keyheader, start, inter);
			
		} catch (IllegalConversion e) {
			throw new KeyException("Error reading Key");
		}
	}
}
