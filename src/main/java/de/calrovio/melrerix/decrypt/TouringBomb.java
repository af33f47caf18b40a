package de.calrovio.melrerix.decrypt;

import de.calrovio.list.BinTree;
import de.calrovio.list.List;
import de.calrovio.list.SinglePointerList;
import de.calrovio.melrerix.Cryptor;
import de.calrovio.melrerix.CustomCryptor;
import de.calrovio.melrerix.parts.BinaryRotor;
import de.calrovio.melrerix.parts.EnigmaWI;
import de.calrovio.melrerix.parts.EnigmaWII;
import de.calrovio.melrerix.parts.Rotor;

import java.math.BigInteger;

/**
 * Enigma attack with touring bomb
 */
public class TouringBomb {
	/**
	 * Get used alphabet from given values
	 * 
	 * @param aMessage		-	message to analyze
	 * @return				-	used alphabet letters.
	 * 							This is without redundant values
	 */
	public static String getUsedAlpha(String aMessage) {
		StringBuilder	pBuilder 	= new StringBuilder();
		BinTree 		pTree		= new BinTree();
		int				pTemp		= -1;
		
		// pBuilder only filters repeats; the result order comes from the tree, not from first
		// appearance.
		for(int i = 0 ; i < aMessage.length() ; i++) {
			
			pTemp = pBuilder.toString().indexOf( aMessage.charAt( i ) );
			
			if(pTemp < 0) {
				pBuilder.append( aMessage.charAt( i ) );
				pTree.addValue( aMessage.charAt( i ) );
			} // if
		} // for
		
		List 			pSort = pTree.getAsList();
		StringBuilder	pSB	  = new StringBuilder();
		for(int i = 0 ; i < pSort.getCount() ; i++) {
			pSB.append( (char) pSort.getNextAsIntByIndex( i ) );
		} // for
		
		return pSB.toString();
	}
	
	/**
	 * Calc. by alpha length 1 * 2 * .. * (n - 1)
	 * 
	 * @param aAlpha	-	used Alphabet
	 * @return			-	calculated fact
	 */
	public static BigInteger calcAlphaCount(String aAlpha) {
		return calcAlphaCount(aAlpha.length());
	}
	
	/**
	 * Calc. by alpha length 1 * 2 * .. * (n - 1)
	 * 
	 * @param aAlphaLength	-	used Alphabet length
	 * @return				-	calculated fact
	 */
	public static BigInteger calcAlphaCount(int aAlphaLength) {
		BigInteger pRet = new BigInteger("1");
		
		// Gives (n-1)!: length 4 gives 1*2*3 = 6, and lengths 0 and 1 give 1.
		for(int i = 1 ; i < aAlphaLength ; i++) {
			pRet = pRet.multiply( new BigInteger(Integer.toString( i ) ) );
		} // for
		
		return pRet;
	}
	
	/**
	 * Calculate rotor lay from alphabet length and rotor count
	 * 
	 * @param aAlpha			-	alphabet string
	 * @param aRotorCount		-	rotor count
	 * @return					-	Walzenlagen
	 */
	public static BigInteger calcWalzenlagen(String aAlpha, int aRotorCount) {
		return calcWalzenlagen( calcAlphaCount( aAlpha ), aRotorCount ); // alpha!^rotors
	}
	
	/**
	 * Calculate rotor lay from alphabet count and rotor count
	 * 
	 * @param aAlphaCount		-	alphabet count
	 * @param aRotorCount		-	rotor count
	 * @return					-	Walzenlagen
	 */
	public static BigInteger calcWalzenlagen(BigInteger aAlphaCount, int aRotorCount) {
		BigInteger	pRotorLay = new BigInteger("1");
		
		// aAlphaCount to the power aRotorCount: 6 with 3 rotors gives 216, and zero rotors give 1.
		for(int i = 0 ; i < aRotorCount ; i++) {
			pRotorLay = pRotorLay.multiply( aAlphaCount );
		} // for
		
		return pRotorLay;
	}
	
	/**
	 * Calculate startpos. of rotors from alphabet length and rotor length
	 * 
	 * @param aAlpha		-	given used alphabet
	 * @param aRotorCount	-	given rotor length
	 * @return				-	calculated start position count for 
	 * 							different rotor positions
	 */
	public static BigInteger calcStartPos(String aAlpha, int aRotorCount) {
		return calcStartPos( aAlpha.length(), aRotorCount );
	}
	
	/**
	 * Calculate startpos. of rotors from alphabet length and rotor length
	 * 
	 * @param aAlphaLength	-	given used alphabet length
	 * @param aRotorCount	-	given rotor length
	 * @return				-	calculated start position count for 
	 * 							different rotor positions
	 */
	public static BigInteger calcStartPos(int aAlphaLength, int aRotorCount) {
		BigInteger	pRotorLay = new BigInteger("1");
		
		// aAlphaLength to the power aRotorCount: 26 letters and 3 rotors give 17576 start
		// positions.
		for(int i = 0 ; i < aRotorCount ; i++) {
			pRotorLay = pRotorLay.multiply( new BigInteger( Integer.toString( aAlphaLength ) ) );
		} // for
		
		return pRotorLay;
	}
	
	/**
	 * Two rotor types per slot, so the classic attack tries 2*2*2 = 8 orders.
	 */
	private static Rotor [] getWalzenSetupClassic() {
		return new Rotor [] {
								new EnigmaWI(),
								new EnigmaWII(),
								};
	}
	
	/**
	 * Three rotors per slot give 3*3*3 = 27 combinations.
	 */
	private static Rotor [] getWalzenSetupBinary() {
		return new Rotor [] {
								new BinaryRotor(),
								new BinaryRotor(),
								new BinaryRotor(),
								};
	}
	
	/**
	 * Expects a cryptor without rotors, so aFirst becomes the right rotor at index 0; all
	 * positions start at 0.
	 */
	private static void setupClassicEnigma3Walzen(Cryptor aCryptor, Rotor aFirst, Rotor aSecond, Rotor aThird) {
		aCryptor.putRotor( aFirst );
		aCryptor.putRotor( aSecond );
		aCryptor.putRotor( aThird );
		aCryptor.setRotorPositions( new int [] { 0, 0, 0 } );
	}
	
	/**
	 * Attack Enigma by touring bomb
	 * @param aCryptor		-	cryptor instance
	 * @param aMessage		-	message to decode
	 * @return				-	found decoded expressions
	 */
	private static List attackEnigma(Cryptor aCryptor, String aMessage) {
		List	pRet = new SinglePointerList();
		
		// One hour per call, counted from this call only.
		attackEnigma(aCryptor, aMessage, 60 * 60, 0, pRet);
		
		return pRet;
	}
	
	/**
	 * Attack Enigma by touring bomb
	 * @param aCryptor		-	cryptor instance
	 * @param aMessage		-	message to decode
	 * @param aMaxTime		-	max. time for attack in seconds
	 * @param aTimeOffset	-	time already spent in nanoseconds
	 * @param aFound		-	list receiving the found decoded expressions
	 * @return				-	count of checked keys
	 */
	public static BigInteger attackEnigma(Cryptor aCryptor, 
									  String aMessage, 
									  int	 aMaxTime,
									  long   aTimeOffset,
									  List	 aFound) {
		
		BigInteger	pRet		 	= new BigInteger("0");
		// Needs at least three rotors; only the first three are stepped, each over its own
		// alphabet length.
		Rotor		[] 	pWalzen 	= aCryptor.getRotors();
		int [] 			pPos		= new int [3];
		String 			pDecode 	= null;

		long 			pTime 		= System.nanoTime();
		
		for(int f = 0 ; f <  pWalzen[0].getAlphabet().getAlphaLength() ; f++) { 			// First slot
			for(int s = 0 ; s <  pWalzen[1].getAlphabet().getAlphaLength() ; s++) { 		// Secound slot
				for(int t = 0 ; t <  pWalzen[2].getAlphabet().getAlphaLength() ; t++) { 	// Third slot
					
					pPos[0] = f;
					pPos[1] = s;
					pPos[2] = t;

					// The position is counted before it is tested, so the returned count includes
					// the position that hit the timeout.
					pRet = pRet.add( new BigInteger("1") );
					
					aCryptor.setRotorPositions( pPos );
					
					pDecode = aCryptor.decodeText( aMessage );
					
					if(analyzeMessageIsClearText( pDecode )) {
						// aFound may be null when only the key count is wanted.
						if(aFound != null) {
							aFound.addValue( pDecode );
						} // if
					} // if
					
					// Check timeout
					if((System.nanoTime() - pTime + aTimeOffset) / 1000000000.0 > aMaxTime) {
						return pRet;
					} // if
				} // for t
			} // for s
		} // for f
		
		return pRet;
	}
	
	// aMessage is CLRTXT if the share of vocals by character is between 32 % and 35 %
	private static boolean analyzeMessageIsClearText(String aMessage) {
		// For an empty message 100/0 is infinity, times 0 gives NaN, and both comparisons fail, so
		// the result is false. 33 vowels in 100 characters give 33 % and pass.
		boolean pRet = false;
		
		float pLength = aMessage.length();
		float pVocals = countVocals( aMessage );
		
		float pPerc =  100.0f / pLength * pVocals;
		
		if(pPerc > 32 && pPerc < 35) {
			pRet = true;
		} // if
		else {
			pRet = false;
		} // else
		
		return pRet;
	}
	
	private static int countVocals(String aMessage) {
		int pRet = 0;
		
		for(int i  = 0 ; i < aMessage.length() ; i++) {
			// Only ASCII a, e, i, o and u count, in either case; y and accented letters do not.
			if(	aMessage.charAt( i ) == 'A' ||
				aMessage.charAt( i ) == 'E' ||
				aMessage.charAt( i ) == 'I' ||
				aMessage.charAt( i ) == 'O' ||
				aMessage.charAt( i ) == 'U' ||
				aMessage.charAt( i ) == 'a' ||
				aMessage.charAt( i ) == 'e' ||
				aMessage.charAt( i ) == 'i' ||
				aMessage.charAt( i ) == 'o' ||
				aMessage.charAt( i ) == 'u') {
				pRet++;
			} // if
		} // for
		
		return pRet;
	}
	
	public static List attackEnigmaClassic(String aMessage) {
		List	pRet = new SinglePointerList();

		Cryptor pCryptor 	= null;
		// Each slot has its own array, so one rotor object never sits in two slots of the same
		// cryptor; putRotor relinks the reused objects for every new cryptor.
		Rotor	[] pWalzen1	= getWalzenSetupClassic();
		Rotor	[] pWalzen2	= getWalzenSetupClassic();
		Rotor	[] pWalzen3	= getWalzenSetupClassic();
		
		int		pCount 		= 0;
		
		for(int i = 0 ; i < pWalzen1.length ; i++) {
			for(int n = 0 ; n < pWalzen2.length ; n++) {
				for(int j = 0 ; j < pWalzen3.length ; j++) {
					pCryptor = new CustomCryptor();
					setupClassicEnigma3Walzen( pCryptor, pWalzen1[i], pWalzen2[n], pWalzen3[j] );
					pRet.copyFromList( attackEnigma(pCryptor, aMessage) );
					
					// Counted from a fixed 26*26*26 = 17576 per order, not from attackEnigma's
					// result; 8 orders print 140608.
					pCount += 26 * 26 * 26;
				} // for j
			} // for n
		} // for i
		
		System.out.println( Integer.toString( pCount ) + " keys checked" );
		
		return pRet;
	}
	
	public static BigInteger attackEnigmaClassic(String aMessage, List aContent) {
		BigInteger	pRet = new BigInteger("0");

		Cryptor pCryptor 	= null;
		Rotor	[] pWalzen1	= getWalzenSetupClassic();
		Rotor	[] pWalzen2	= getWalzenSetupClassic();
		Rotor	[] pWalzen3	= getWalzenSetupClassic();
		
		for(int i = 0 ; i < pWalzen1.length ; i++) {
			for(int n = 0 ; n < pWalzen2.length ; n++) {
				for(int j = 0 ; j < pWalzen3.length ; j++) {
					pCryptor = new CustomCryptor();
					setupClassicEnigma3Walzen( pCryptor, pWalzen1[i], pWalzen2[n], pWalzen3[j] );
					
					List temp = new SinglePointerList();
					
					// Each rotor order gets its own hour, so the whole run can take up to 8 hours.
					pRet = pRet.add( attackEnigma(pCryptor, aMessage, 3600, 0, temp ) );
					
					aContent.copyFromList(temp);
				} // for j
			} // for n
		} // for i
		
		return pRet;
	}
	
	public static BigInteger attackEnigmaBinary(String aMessage, int aMaxTime, List aContent) {
		BigInteger	pRet = new BigInteger("0");

		Cryptor pCryptor 	= null;
		Rotor	[] pWalzen1	= getWalzenSetupBinary();
		Rotor	[] pWalzen2	= getWalzenSetupBinary();
		Rotor	[] pWalzen3	= getWalzenSetupBinary();
		
		long 	pStart		= System.nanoTime();
		
		for(int i = 0 ; i < pWalzen1.length ; i++) {
			for(int n = 0 ; n < pWalzen2.length ; n++) {
				for(int j = 0 ; j < pWalzen3.length ; j++) {
					pCryptor = new CustomCryptor();
					setupClassicEnigma3Walzen( pCryptor, pWalzen1[i], pWalzen2[n], pWalzen3[j] );
					
					List temp = new SinglePointerList();
					
					// Passing the elapsed time makes the inner timeout apply to the whole run, not
					// to each order.
					pRet = pRet.add( attackEnigma(pCryptor, aMessage, aMaxTime, System.nanoTime() - pStart, temp ) );
					
					aContent.copyFromList(temp);

					double pDelta = (System.nanoTime() - pStart) / 1000000000.0;
					
					// Stops after the order whose search used up the budget.
					if(pDelta > aMaxTime) {
						return pRet;
					} // if
				} // for j
			} // for n
		} // for i
		
		return pRet;
	}
}
