/*
 * Reads rotor settings out of marker-delimited config text, in String and byte-array forms. Each
 * rotor is wrapped in WW{ and }WW. Inside it, CC[..]CC holds the clear chars, EE[..]EE the encoded
 * chars, SS[..]SS the start position and KK[..]KK a comma-separated notch list. Each field getter
 * returns the text between the first opening marker and the first closing marker found, so to read
 * one rotor, pass only that rotor's text, such as an entry from rcExtractRotorConfigs.
 */
package de.calrovio.melrerix.logic;

import de.calrovio.list.SinglePointerList;

/**
 * 
 * The config reader is an easy to use object for reading a melrerix config 
 * file
 * 
 *
 */
public final class ConfigReader {
	private static final String COMMA = ",";

	/**
	 * Splits at each comma and converts every piece through the list, e.g. "3,7,12" yields 3, 7,
	 * 12. The loop runs only while a comma sits after position 0, and the last piece is always
	 * added after the loop.
	 */
	private static int[] extractIntList(String aConstChar) {
		int[] result;
		SinglePointerList sl = new SinglePointerList();
		int commaPos = aConstChar.indexOf(COMMA);
		while (commaPos > 0) {
			commaPos = aConstChar.indexOf(COMMA);
			sl.addValue(aConstChar.substring(0, commaPos));
			aConstChar = aConstChar.substring(++commaPos, aConstChar.length());
			commaPos = aConstChar.indexOf(COMMA);
		}
		sl.addValue(aConstChar);
		result = new int[sl.getCount()];
		for (int ii = 0; ii < sl.getCount(); ii++) {
			result[ii] = sl.getNextAsIntByIndex(ii);
		}
		return result;
	}

	/**
	 * Both markers must be present, with aTo after aFrom. For "SS[5]SS" the start is 0 plus 3 and
	 * the end is 4, giving "5".
	 */
	private static String extractItem(String aConstChar, String aFrom, String aTo) {
		String result;
		int iFrom;
		int iTo;

		iFrom = aConstChar.indexOf(aFrom);
		iFrom = iFrom + aFrom.length();
		iTo = aConstChar.indexOf(aTo);

		result = aConstChar.substring(iFrom, iTo);

		return result;
	}

	/**
	 * Follows the same first-match rule as the String form, using the first found position of each
	 * marker.
	 */
	private static byte[] extractItem(byte[] aConstChar, byte[] aFrom, byte[] aTo) {
		byte[] result;
		int[] iFroms = getTokenPositions(aFrom, aConstChar);
		int[] iTos = getTokenPositions(aTo, aConstChar);
		int ii = iFroms[0] + aFrom.length;
		int res = iTos[0];
		result = new byte[res - ii];

		for ( int jj=0;ii<res;ii++, jj++ ) {
			result[jj] = aConstChar[ii];
		}

		return result;
	}

	/**
	 * Checks every start index where the token still fits, so overlapping matches are all
	 * recorded.
	 */
	private static int[] getTokenPositions(byte[] aToken, byte[] aArr) {
		int[] result;
		SinglePointerList sl = new SinglePointerList();

		for (int ii = 0; ii < aArr.length - aToken.length + 1; ii++) {
			boolean isToken = true;
			for (int jj = 0; jj < aToken.length; jj++) {
				if (aArr[ii + jj] != aToken[jj]) {
					isToken = false;
					break;
				}
			}
			if (isToken) {
				sl.addValue(ii);
			}
		}
		result = sl.getListAsIntArray();
		return result;
	}

	public static int getBinKeyRotorCount(byte[] aConstChar) {
		return getBinKeyRotorStart(aConstChar).length;
	}

	public static int[] getBinKeyRotorStart(byte[] aConstChar) {
		return getTokenPositions("WW{".getBytes(), aConstChar);
	}

	public static int[] getBinKeyRotorStops(byte[] aConstChar) {
		return getTokenPositions("}WW".getBytes(), aConstChar);
	}

	public static String rotorExtractClearChar(String aConstChar) {
		return extractItem(aConstChar, "CC[", "]CC");
	}

	public static byte[] rotorExtractClearChar(byte[] aConstChar) {
		return extractItem(aConstChar, "CC[".getBytes(), "]CC".getBytes());
	}

	public static String rotorExtractEncChar(String aConstChar) {
		return extractItem(aConstChar, "EE[", "]EE");
	}

	public static byte[] rotorExtractEncChar(byte[] aConstChar) {
		return extractItem(aConstChar, "EE[".getBytes(), "]EE".getBytes());
	}

	public static int rotorExtractStartPos(String aConstChar) {
		return Integer.parseInt(extractItem(aConstChar, "SS[", "]SS"));
	}

	public static int rotorExtractStartPos(byte[] aConstChar) {
		byte[] res = extractItem(aConstChar, "SS[".getBytes(), "]SS".getBytes());
		String str = new String(res);
		return Integer.parseInt(str);
	}

	public static int[] rotorExtractNotches(String aConstChar) {
		return extractIntList(extractItem(aConstChar, "KK[", "]KK"));
	}

	public static int[] rotorExtractNotches(byte[] aConstChar) {
		byte[] res = extractItem(aConstChar, "KK[".getBytes(), "]KK".getBytes());
		String str = new String(res);
		return extractIntList(str);
	}

	/**
	 * Collects the text between each WW{ and the following }WW, then searches the remainder;
	 * "WW{a}WWWW{b}WW" yields "a" and "b".
	 */
	public static String[] rcExtractRotorConfigs(String aConstChar) {
		String s = aConstChar;
		SinglePointerList pl = new SinglePointerList();

		int i = s.indexOf("WW{");
		int v = s.indexOf("}WW");

		while (i >= 0) {
			pl.addValue(s.substring(i + 3, v));
			s = s.substring(v + 2, s.length());

			i = s.indexOf("WW{");
			v = s.indexOf("}WW");
		}
		String[] result = new String[pl.getCount()];
		for (int ii = 0; ii < pl.getCount(); ii++) {
			result[ii] = pl.getAsStringByIndex(ii);
		}

		return result;
	}
}
