/*
 * Builds an in-memory 8-bit indexed BMP image filled with random data. The constructor sets the
 * size, rounding the width up to a multiple of 4, and then fills a 256-entry color table and the
 * pixel indices with random values. getBytes writes the file header, the info header, the color
 * table and the pixels in that order, with each multi-byte field little-endian.
 */
package de.calrovio.melrerix.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

public class SimpleRandomBitmap
{
	private static final String bfType		= "BM";
	private static final int bfReserved		= 0;
	private static final int biSize			= 40;
	private static final int biCompression	= 0;
	private static final int biClrImportant	= 0;
	private static final int biPlanes		= 1;
	private static final int biBitCount	= 8;
	private static final int biXPelsPerMeter= 0;
	private static final int biYPelsPerMeter= 0;
	private static final int biClrUsed		= 256;

	/**
	 * The 14-byte file header and the 40-byte info header make 54 bytes, and 256 four-byte entries
	 * add 1024, so pixel data starts at byte 1078.
	 */
	private static final int bfOffBits		= 54+4*biClrUsed; // headers plus color table
	
	// size of complete file
	private int bfSize()
	{
		// For example, a 10 by 3 image is stored 12 wide, so the pixels take 36 bytes and the file
		// is 1078 + 36 = 1114 bytes.
		return bfOffBits + biSizeImage();
	}
	
	/**
	 * BMP rows are padded to four bytes, and with one byte per pixel a width that is a multiple of
	 * 4 needs no padding.
	 */
	private int biWidth = 1;		// keep it %4
	private int biHeight = 1;
	private byte[] colTable = new byte[4*biClrUsed];
	private byte[] picBuffer = new byte[biWidth*biHeight];
	
	public SimpleRandomBitmap(int width, int height)
	{
		// The size has to be set before generatePicture, which fills the buffer allocated here in
		// place of the 1-by-1 initial one.
		setImageSize(width, height);
		
		generateColorTable();
		generatePicture();
	}
	
	private int biSizeImage()
	{
		return picBuffer.length;
	}
	
	private void generateColorTable()
	{
		Random rnd = new Random();
		for(int i = 0; i < colTable.length; i += 4)
		{
			colTable[i] = (byte) rnd.nextInt(256);
			colTable[i+1] = (byte) rnd.nextInt(256); 
			colTable[i+2] =(byte) rnd.nextInt(256); 
			// Each entry is blue, green and red, followed by a reserved zero byte.
			colTable[i+3] = 0;
		}		
	}
	
	/**
	 * Rounds v up to the next multiple of 4.
	 * @param v
	 * @return
	 */
	private int getNextDivBy4(int v)
	{
		while((v % 4) != 0) v++;
		return v;
	}
	
	private void setbiHeight(int height)
	{
		biHeight = height;
	}
	
	private void setbiWidth(int width)
	{
		biWidth = getNextDivBy4(width);	
	}
	
	private void setImageSize(int width, int height)
	{
		setbiHeight(height);
		setbiWidth(width);
		
		picBuffer = new byte[biWidth*biHeight];
	}
	
	private void generatePicture()
	{
		Random rnd = new Random();
		
		for(int i = 0; i < picBuffer.length; i++ )
		{		
			picBuffer[i] = (byte) rnd.nextInt(256);
		}
		
	}
	
	public byte[] getBytes()
	{
		ByteArrayOutputStream aos = new ByteArrayOutputStream();
		try 
		{
			aos.write(bfType.getBytes());
			aos.write(getUnsignedIntToArray(bfSize()));
			// This one 4-byte zero covers both 2-byte reserved fields of the file header.
			aos.write(getUnsignedIntToArray(bfReserved));
			aos.write(getUnsignedIntToArray(bfOffBits));

			aos.write(getUnsignedIntToArray(biSize));
			aos.write(getIntToArray(biWidth));
			aos.write(getIntToArray(biHeight));
			aos.write(getShortToArray(biPlanes));
			aos.write(getShortToArray(biBitCount));
			aos.write(getUnsignedIntToArray(biCompression));
			aos.write(getUnsignedIntToArray(biSizeImage()));
			aos.write(getIntToArray(biXPelsPerMeter));
			aos.write(getIntToArray(biYPelsPerMeter));
			aos.write(getUnsignedIntToArray(biClrUsed));
			aos.write(getUnsignedIntToArray(biClrImportant));
	
			aos.write(colTable);
			aos.write(picBuffer);
			
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return aos.toByteArray();
	}
	
	private byte[] getIntToArray(int value)
	{
		byte[] b = new byte[4];
		b[3] = (byte)((value >> 24) & 0xFF);
		b[2] = (byte)((value >> 16) & 0xFF);
		b[1] = (byte)((value >> 8) & 0xFF);
		b[0] = (byte)(value & 0xFF);
		return b;
	}
	
	private byte[] getShortToArray(int value)
	{
		byte[] b = new byte[2];
		b[1] = (byte)((value >> 8) & 0xFF);
		b[0] = (byte)(value & 0xFF);
		return b;
	}
	
	private byte[] getUnsignedIntToArray(int unsignedValue)
	{
		// Masking keeps the low 32 bits, so the bytes match getIntToArray; for example, 1078 is
		// written as 0x36, 0x04, 0, 0.
		long value = unsignedValue & 0x00000000ffffffffL; 
		byte[] b = new byte[4];
		b[3] = (byte)((value >> 24) & 0xFF);
		b[2] = (byte)((value >> 16) & 0xFF);
		b[1] = (byte)((value >> 8) & 0xFF);
		b[0] = (byte)(value & 0xFF);
		return b;
	}	
}
