/*
 * Payload and raw bytes are the same array, and any content is accepted as valid.
 */
package de.calrovio.melrerix.documents;

public class CryptTXT extends CryptTextDoc {

	@Override
	protected void setPayload(byte[] payload) {
		setBytes(payload);
		
	}

	@Override
	public byte[] getPayload() {
		return getBytes();
	}

	@Override
	protected boolean isValidBytes(byte[] bytes) {
		return true;
	}
}
