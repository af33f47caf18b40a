/*
 * Holds byte constants: five HT_ codes numbered 0 to 4 and two MB_ marker bytes.
 */
package de.calrovio.stegano;

public class StegTypes {

	public static final byte HT_UNKNOWN=0x00;
	public static final byte HT_FRONT=0x01;
	public static final byte HT_CENTER=0x02;
	public static final byte HT_END=0x03;
	public static final byte HT_SPREAD=0x04;
	
	public static final byte MB_FIRST=0x79;
	public static final byte MB_END=-0x0F;
	
}
