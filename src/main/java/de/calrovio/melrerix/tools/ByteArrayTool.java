package de.calrovio.melrerix.tools;

public class ByteArrayTool {

	/**
	 * 
	 * @param a is the source array
	 * @param b is the target array
	 * @param dbeg is the beginning index in the target array
	 */
	public static int copyByteArray(byte[] a,byte[] b, int dbeg)
	{
		// Writes a.length bytes into b starting at dbeg and returns the index just past the last
		// byte written.
		int i = 0, j = dbeg;
		for(; j < a.length+dbeg; i++,j++)
			b[j] = a[i];
		return j;
	}
	
	public static int copyByteArray(byte[] a,byte[] b, int abeg, int len)
	{
		// Reads len bytes from a starting at abeg into b from index 0; returns abeg+len, not the
		// count.
		int i = 0; int j = abeg;
		for(; j < abeg+len; j++,i++)
			b[i] = a[j];
		return j;
	}
	
	/**
	 * Methode zusammenführen zweier Byte-Arrays
	 * 
	 * @param a in any length
	 * @param b in any length
	 * @return a new calculated array: <code> c[] = a[...] + b[...] </code>
	 */
	public static byte[] mergeByteArray(byte[] a, byte[] b)
	{
		// A null array counts as empty, so merging null with null yields a zero-length array.
		int al = 0, bl = 0;
		if(a != null)
			al = a.length;
		if(b != null)
			bl = b.length;
		
		byte[] marray = new byte[al+bl];
		
		int j = 0;
		for(int i = 0; i < al; i++, j++)
			marray[j] = a[i];
		for(int i = 0; i < bl; i++, j++)
			marray[j] = b[i];
		
		return marray;
	}

	public static byte[] pokeByteArrayInByteArray(byte[] data, byte[] target, int beg, int jmp)
	{
		int lendata = 0;
		if(data != null)
			lendata = data.length;

		// Writes every jmp-th slot of target from beg; target must reach beg+(data.length-1)*jmp.
		for(int i = 0; i < lendata; i++, beg += jmp)
			target[beg] = data[i];

		return target;
	}

	/**
	 * Methode zum kopieren von Bytes aus einer Bytefolge an definierter
	 * Position mit vorgebbarer Sprungweite in eine eigene Bytefolge. Das Ende
	 * kann auch mit einem definierten String-Array bestimmt werden
	 * 
	 * @param data ist ein byte-Array
	 * @param terminal ist ein byte-Array für eine Endekennung im data-Array
	 * @param beg ist die Startadresse für die Extraktion
	 * @param jmp ist die Sprungweite zur nächsten anzufahrenden Speicherzelle (fuer alle != 1 ungleich 0)
	 * @return ein kopiertes Teil-Byte-Array
	 */
	public static byte[] peekByteArrayFromByteArray(byte[] data, byte[] terminal, int beg, int jmp)
	{
		// Starts zeroed, so a terminal beginning with zero bytes can match before three real bytes
		// have been read.
		byte[] lastBytes = new byte[3];
		int len = 0;
		if(terminal != null)
		{
			int count = 0;
			boolean direct = false;
			// Only the first three terminal bytes are compared; terminal needs at least three
			// elements.
			for(int i = beg; i < data.length && !direct; i += jmp, count++)
			{
				// sliding window over the last three bytes read
				lastBytes[0] = lastBytes[1];
				lastBytes[1] = lastBytes[2];
				lastBytes[2] = data[i];
				direct = lastBytes[0]==terminal[0] && lastBytes[1]==terminal[1] && lastBytes[2]==terminal[2];
			}
			// count includes the three terminal bytes, which are left out of the result; without a
			// match every byte read is kept.
			len = direct ? count-3 : count;
		}else
			len = data.length-beg;

		byte[] tmp = new byte[len];

		int j = beg;
		for(int i = 0; i < len; i++, j += jmp)
			tmp[i] = data[j];

		return tmp;
	}

	public static String peekStringFromByteArray(byte[] data, int beg, int len, int jmp)
	{
		byte[] tmp = peekByteArrayFromByteArray(data, beg, len, jmp);
		return new String(tmp);
	}

	public static byte[] peekByteArrayFromByteArray(byte[] data, int beg, int len, int jmp)
	{
		byte[] tmp = new byte[len];
		
		int j = beg;
		for(int i = 0; i < len; i++, j += jmp)
			tmp[i] = data[j];

		return tmp;
	}
	
	/**
	 * This method compares two byte-arrays.
	 * 
	 * @param p is byte[]-parameter
	 * @param s is byte[]-parameter
	 * @return result of compare
	 */
	public static boolean byteArrayEquals(byte[] p, byte[] s)
	{
		boolean ok = true;
		// Only s.length bytes are compared: p longer than s with a matching prefix counts as
		// equal, and p shorter throws.
		for(int i = 0; i < s.length; i++)
		{
			if(!ok || p[i]!=s[i])
				ok = false;
		}
		
		return ok;
	}
	
	/*
	 * 
	 * @param data ist ein byte-Array
	 */
	public static boolean equalsAt(byte[] data, int beg, byte[] check)
	{
		boolean ok = false;
		// False rather than an exception when either array is null or check does not fit behind
		// beg.
		if(data != null && check !=null && check.length + beg <= data.length)
		{
			ok = true;
			for(int i = 0; i < check.length; i++)
			{
				ok = ok && data[beg++]==check[i];
			}
		}
		return ok;		
	}
		
	public static void putUnsignedIntToArray(int value, byte[] data, int place)
	{
		// Masking an int with 0xFFFFFFFF leaves it unchanged, so this writes the same bytes as
		// putIntToArray.
		value &= 0xFFFFFFFFl;
		data[place]	   = (byte)((value >> 24) & 0xFF);
		data[place + 1] = (byte)((value >> 16) & 0xFF);
		data[place + 2] = (byte)((value >> 8) & 0xFF);
		data[place + 3] = (byte)(value & 0xFF);
	}
	
	public static void putIntToArray(int value, byte[] data, int place)
	{
		data[place]	   = (byte)((value >> 24) & 0xFF);
		data[place + 1] = (byte)((value >> 16) & 0xFF);
		data[place + 2] = (byte)((value >> 8) & 0xFF);
		data[place + 3] = (byte)(value & 0xFF);
	}

	public static void putShortToArray(int value, byte[] data, int place)
	{
		// Only the low 16 bits are kept, so 65536 is written as zero.
		data[place]	  = (byte)((value >> 8) & 0xFF);
		data[place + 1] = (byte)(value & 0xFF);
	}

	public static int getInt(byte[] data, int place)
	{
		int value = 0;
		// The mask undoes sign extension; without it 0x80 in the first byte would become
		// 0xFFFFFF80 before shifting.
		value |= ((data[place]     )&0xFF) <<24;
		value |= ((data[place + 1] )&0xFF) <<16;
		value |= ((data[place + 2] )&0xFF) <<8;
		value |=  (data[place + 3] )&0xFF;
		return value;
	}
	
	public static void putLongToArray(long value, byte[] data, int place)
	{
		data[place]	   = (byte)((value >> 56) & 0xFF);
		data[place + 1] = (byte)((value >> 48) & 0xFF);
		data[place + 2] = (byte)((value >> 40) & 0xFF);
		data[place + 3] = (byte)((value >> 32) & 0xFF);
		data[place + 4] = (byte)((value >> 24) & 0xFF);
		data[place + 5] = (byte)((value >> 16) & 0xFF);
		data[place + 6] = (byte)((value >> 8) & 0xFF);
		data[place + 7] = (byte)(value & 0xFF);
	}
	
	public static long getLong(byte[] data, int place)
	{
		long value = 0l;
		// Each byte is masked to 0..255 before shifting so negative bytes do not fill the upper
		// bits with ones.
		value |= (((long)data[place]     )&0xFF) <<56;
		value |= (((long)data[place + 1] )&0xFF) <<48;
		value |= (((long)data[place + 2] )&0xFF) <<40;
		value |= (((long)data[place + 3] )&0xFF) <<32;
		value |= (((long)data[place + 4]  )&0xFF) <<24;
		value |= (((long)data[place + 5]  )&0xFF) <<16;
		value |= (((long)data[place + 6] )&0xFF) <<8;
		value |=  ((long)data[place + 7] )&0xFF;
		return value;
	}
	
	public static byte[] intToByteArray(int val) 
	{
		byte[] ret = new byte[4];
		ByteArrayTool.putIntToArray(val, ret, 0);
		return ret;
	}
	
	public static byte[] uIntToByteArray(int val) 
	{
		byte[] ret = new byte[4];
		ByteArrayTool.putUnsignedIntToArray(val, ret, 0);
		return ret;
	}
	
	/**
	 * Integer to byte[2].
	 * 
	 * @param val ist ein Integer [0...65535]
	 * @return byte-Array[2] für Writer
	 */
	public static byte[] shortToByteArray(int val)
	{
		byte[] ret = new byte[2];
		ByteArrayTool.putShortToArray(val, ret, 0);
		return ret;
	}
	
}
