/*
 * Represents one PNG chunk, either read from a stream as length, id, content and checksum or built
 * from an id and content, and turns it back into bytes with getChunkBytes. Each chunk keeps its
 * content in two forms: the stored form and an uncompressed view. setContent fills the view from
 * the stored form, and setUnzippedContent fills the stored form from the view, so the two stay
 * paired. Both also set the length and recompute the CRC32 over the id and the stored content. The
 * type must be set before either setter runs, because the type decides whether the content is
 * inflated or deflated.
 */
package de.calrovio.melrerix.documents;

import de.calrovio.melrerix.tools.ByteArrayTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class PNGChunk
{
	/**
	 * Runs a default Deflater in 1024-byte pieces until it is finished; finish() must come first
	 * or finished() would never become true. On IOException it returns the input unchanged.
	 */
	private static byte[] zip(byte[] uncomp)
	{

		Deflater compBuffer = new Deflater();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] ret = null, buf = new byte[1024];
		int count = 0;

		try
		{
			compBuffer.setInput(uncomp);
			compBuffer.finish();
			while (!compBuffer.finished())
			{
				count = compBuffer.deflate(buf);
				out.write(buf, 0, count);
			}
			out.close();
			compBuffer.end();
			ret = out.toByteArray();
		} catch (IOException e)
		{
			System.out.println("!!! Problems zipping Content");
			ret = uncomp;
		}
		return ret;
	}
	
	/**
	 * Inflates in 1024-byte pieces; on IOException or DataFormatException it returns the
	 * compressed input unchanged, so callers cannot tell a failure from a successful result.
	 */
	private static byte[] unzip(byte[] comp)
	{
		Inflater deCompBuffer = new Inflater();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] ret = null, buf = new byte[1024];
		int count = 0;

		try
		{
			deCompBuffer.setInput(comp, 0, comp.length);

			while (!deCompBuffer.finished())
			{
				count = deCompBuffer.inflate(buf);
				// With no output and no further input or dictionary, the loop would never end, so
				// truncated data is turned into an error instead.
				if (count == 0 && (deCompBuffer.needsInput() || deCompBuffer.needsDictionary()))
				{
					throw new DataFormatException("Incomplete compressed data");
				}
				out.write(buf, 0, count);
			}

			out.close();

			ret = out.toByteArray();
		} catch (IOException e)
		{
			System.out.println("!!! Problems un-zipping Content");
			ret = comp;
		} catch (DataFormatException e)
		{
			System.out.println("!!! Problems un-zipping Content");
			ret = comp;
		} finally
		{
			// The inflater is released on every path, including the error paths.
			deCompBuffer.end();
		}
		return ret;
	}
	
	/**
	 * Reused for every content change; updateChecksum resets it each time.
	 */
	private final CRC32 fChecksum;
	/**
	 * After setContent or setUnzippedContent it equals the stored content length.
	 */
	private long fLength = 0;
	private byte[] fIdSeq = null;
	/**
	 * Stays TYPE_UINI (-1) until a constructor sets it.
	 */
	private int fType = -1;
	
	/**
	 * TYPE_rIDAT is what setUpType assigns for the IDAT id; only the isBMP constructor assigns
	 * TYPE_IDAT.
	 */
	public final static int TYPE_UINI = -1, TYPE_UNKN = 0, TYPE_IHDR = 1,
			TYPE_PLTE = 2, TYPE_IDAT = 3, TYPE_IEND = 4, TYPE_tRNS = 5,
			TYPE_cHRM = 6, TYPE_gAMA = 7, TYPE_iCCP = 8, TYPE_sBIT = 9,
			TYPE_sRGB = 10, TYPE_tEXt = 11, TYPE_zTXt = 12, TYPE_iTXt = 13,
			TYPE_bKGD = 14, TYPE_hIST = 15, TYPE_pHYs = 16, TYPE_sPLT = 17,
			TYPE_tIME = 18, TYPE_rIDAT = 19;

	/**
	 * Four-byte chunk ids that setUpType compares the read id against.
	 */
	public final static byte[] IHDR_SEQ =
	{ 0x49, 0x48, 0x44, 0x52 };
	public final static byte[] PLTE_SEQ =
	{ 0x50, 0x4c, 0x54, 0x45 };
	public final static byte[] IDAT_SEQ =
	{ 0x49, 0x44, 0x41, 0x54 };
	public final static byte[] IEND_SEQ =
	{ 0x49, 0x45, 0x4e, 0x44 };

	public final static byte[] tRNS_SEQ =
	{ 0x74, 0x52, 0x4e, 0x53 };
	public final static byte[] cHRM_SEQ =
	{ 0x63, 0x48, 0x52, 0x4d };
	public final static byte[] gAMA_SEQ =
	{ 0x67, 0x41, 0x4d, 0x41 };
	public final static byte[] iCCP_SEQ =
	{ 0x69, 0x43, 0x43, 0x50 };
	public final static byte[] sBIT_SEQ =
	{ 0x73, 0x42, 0x49, 0x54 };
	public final static byte[] sRGB_SEQ =
	{ 0x73, 0x52, 0x47, 0x42 };

	public final static byte[] tEXt_SEQ =
	{ 0x74, 0x45, 0x58, 0x74 };
	public final static byte[] zTXt_SEQ =
	{ 0x7a, 0x54, 0x58, 0x74 };
	public final static byte[] iTXt_SEQ =
	{ 0x69, 0x54, 0x58, 0x74 };

	public final static byte[] bKGD_SEQ =
	{ 0x62, 0x4b, 0x47, 0x44 };
	public final static byte[] hIST_SEQ =
	{ 0x68, 0x49, 0x53, 0x54 };
	public final static byte[] pHYs_SEQ =
	{ 0x70, 0x48, 0x59, 0x73 };
	public final static byte[] sPLT_SEQ =
	{ 0x73, 0x50, 0x4c, 0x54 };
	public final static byte[] tIME_SEQ =
	{ 0x74, 0x49, 0x4d, 0x45 };
	
	

	/**
	 * For non-zippable types this is the same array as fContent.
	 */
	private byte[] fUncompressedContent = null;

	/**
	 * The content in stored form, exactly as getChunkBytes writes it.
	 */
	private byte[] fContent = null;

	/**
	 * Reads in stream order: length, id, content, then the stored checksum, which is discarded.
	 */
	public PNGChunk(ByteArrayInputStream inS) throws IOException
	{
		this.fChecksum = new CRC32();

		byte[] lengthBytes = new byte[4], seqBytes = new byte[4], content = null;

		int tempLength = 0;

		// Data that ends before the IEND chunk has no further chunk to read.
		if (inS.read(lengthBytes) < 4)
		{
			throw new IOException("PNG data ends before IEND");
		}

		tempLength = ByteArrayTool.getInt(lengthBytes, 0);

		inS.read(seqBytes);

		// available() here counts the content plus the trailing checksum, so a claimed length of
		// 13 with 10 bytes left fails before any array is allocated.
		if (tempLength < 0 || tempLength > inS.available())
		{
			throw new IOException("Invalid chunk length: " + tempLength);
		}
		content = new byte[tempLength];

		inS.read(content);

		// the stored checksum is skipped; it is recomputed below
		inS.read(lengthBytes);

		// setUpType must run before setContent, because isZippable reads fType.
		this.fLength = tempLength;
		this.fIdSeq = seqBytes;
		this.setUpType(seqBytes);
		this.setContent(content);
	}

	/**
	 * Builds a chunk from raw parts; setContent computes the checksum over sequ then content.
	 */
	public PNGChunk(byte[] sequ, byte[] content, boolean isBMP)
	{
		this.fChecksum = new CRC32();

		// Overwritten by setContent, which sets it from the content length again.
		this.fLength = content.length;
		this.fIdSeq = sequ;

		// BMP content is always treated as zippable image data
		if(isBMP)
		{
			this.fType = TYPE_IDAT;
		}else
		{
			this.setUpType(sequ);
		}

		this.setContent(content);
	}

	/**
	 * An id read from a stream as IDAT gets TYPE_rIDAT, so this returns false for such chunks and
	 * their content is not inflated.
	 */
	protected boolean isZippable()
	{
		return ((this.fType == TYPE_IDAT) || (this.fType == TYPE_zTXt));
	}

	protected boolean isEncrytable()
	{
		return ((this.fType == TYPE_IDAT) || (this.fType == TYPE_tEXt)
				|| (this.fType == TYPE_zTXt) || (this.fType == TYPE_iTXt));
	}

	/**
	 * Stores stored-form content, derives the uncompressed view and recomputes the checksum.
	 */
	protected void setContent(byte[] content)
	{
		this.fContent = content;

		if (this.isZippable())
		{
			// If inflating fails, the view holds the still-compressed bytes.
			this.fUncompressedContent = unzip(this.fContent);
		} else
		{
			this.fUncompressedContent = this.fContent;
		}

		this.fLength = this.fContent.length;
		this.updateChecksum();
	}

	/**
	 * Inverse of setContent: takes uncompressed data, rebuilds the stored form and recomputes the
	 * checksum.
	 */
	protected void setUnzippedContent(byte[] content)
	{
		this.fUncompressedContent = content;

		if (this.isZippable())
		{
			// If deflating fails, the stored form holds the uncompressed bytes.
			this.fContent = zip(this.fUncompressedContent);
		} else
		{
			this.fContent = this.fUncompressedContent;
		}

		this.fLength = this.fContent.length;
		this.updateChecksum();
	}

	/**
	 * The CRC covers the id bytes then the stored content, never the length field.
	 */
	private void updateChecksum()
	{
		this.fChecksum.reset();
		this.fChecksum.update(this.fIdSeq);
		this.fChecksum.update(this.fContent);
	}

	/**
	 * Compares the id against each known sequence in turn; an id that matches none of them gets
	 * TYPE_UNKN.
	 */
	private void setUpType(byte[] idseq)
	{
		if (ByteArrayTool.byteArrayEquals(idseq, IHDR_SEQ))
		{
			this.fType = TYPE_IHDR;
		} else if (ByteArrayTool.byteArrayEquals(idseq, PLTE_SEQ))
		{
			this.fType = TYPE_PLTE;
		} else if (ByteArrayTool.byteArrayEquals(idseq, IDAT_SEQ))
		{
			// Read IDAT chunks get TYPE_rIDAT, not TYPE_IDAT, so the zip and encrypt checks skip
			// them.
			this.fType = TYPE_rIDAT;
		} else if (ByteArrayTool.byteArrayEquals(idseq, IEND_SEQ))
		{
			this.fType = TYPE_IEND;
		} else if (ByteArrayTool.byteArrayEquals(idseq, tRNS_SEQ))
		{
			this.fType = TYPE_tRNS;
		} else if (ByteArrayTool.byteArrayEquals(idseq, cHRM_SEQ))
		{
			this.fType = TYPE_cHRM;
		} else if (ByteArrayTool.byteArrayEquals(idseq, gAMA_SEQ))
		{
			this.fType = TYPE_gAMA;
		} else if (ByteArrayTool.byteArrayEquals(idseq, iCCP_SEQ))
		{
			this.fType = TYPE_iCCP;
		} else if (ByteArrayTool.byteArrayEquals(idseq, sBIT_SEQ))
		{
			this.fType = TYPE_sBIT;
		} else if (ByteArrayTool.byteArrayEquals(idseq, sRGB_SEQ))
		{
			this.fType = TYPE_sRGB;
		} else if (ByteArrayTool.byteArrayEquals(idseq, tEXt_SEQ))
		{
			this.fType = TYPE_tEXt;
		} else if (ByteArrayTool.byteArrayEquals(idseq, zTXt_SEQ))
		{
			this.fType = TYPE_zTXt;
		} else if (ByteArrayTool.byteArrayEquals(idseq, iTXt_SEQ))
		{
			this.fType = TYPE_iTXt;
		} else if (ByteArrayTool.byteArrayEquals(idseq, bKGD_SEQ))
		{
			this.fType = TYPE_bKGD;
		} else if (ByteArrayTool.byteArrayEquals(idseq, hIST_SEQ))
		{
			this.fType = TYPE_hIST;
		} else if (ByteArrayTool.byteArrayEquals(idseq, pHYs_SEQ))
		{
			this.fType = TYPE_pHYs;
		} else if (ByteArrayTool.byteArrayEquals(idseq, sPLT_SEQ))
		{
			this.fType = TYPE_sPLT;
		} else if (ByteArrayTool.byteArrayEquals(idseq, tIME_SEQ))
		{
			this.fType = TYPE_tIME;
		} else
		{
			this.fType = TYPE_UNKN;
		}
	}

	public long getLength()
	{
		return fLength;
	}

	/**
	 * Splits the length into big-endian bytes, for example 300 gives {0x00, 0x00, 0x01, 0x2C};
	 * bits above 32 are dropped.
	 */
	public byte[] get4ByteLength()
	{
		byte[] byteArray = new byte[4];

		byteArray[0] = (byte) ((fLength >> 24) & 0xFF);
		byteArray[1] = (byte) ((fLength >> 16) & 0xFF);
		byteArray[2] = (byte) ((fLength >>  8) & 0xFF);
		byteArray[3] = (byte) ((fLength >>  0) & 0xFF);

	
		return byteArray;
	}

	/**
	 * Returns the held array itself, so writing to it changes the id without updating the
	 * checksum.
	 */
	public byte[] getIdSeq()
	{
		return fIdSeq;
	}

	public int getType()
	{
		return fType;
	}

	public byte[] getContent()
	{
		return fContent;
	}

	protected byte[] getUncompressedContent()
	{
		return fUncompressedContent;
	}

	/**
	 * The CRC32 value sits in the low 32 bits of the long.
	 */
	public long getChecksum()
	{
		return fChecksum.getValue();
	}

	/**
	 * Same big-endian split as get4ByteLength, taken from the current CRC value.
	 */
	public byte[] get4ByteChecksum()
	{
		long checksum = this.fChecksum.getValue();

		byte[] ret =
		{ (byte) ((checksum >> 24) & 0xFF), (byte) ((checksum >> 16) & 0xFF),
				(byte) ((checksum >> 8) & 0xFF),
				(byte) (checksum & 0xFF) };

		return ret;
	}

	/**
	 * Writes length, id, content and checksum, which gives 12 + length bytes; an IOException is
	 * only printed, and the bytes written so far are still returned.
	 */
	public byte[] getChunkBytes()
	{
		ByteArrayOutputStream baOutS = new ByteArrayOutputStream();

		try
		{
			baOutS.write(this.get4ByteLength());
			baOutS.write(this.getIdSeq());
			baOutS.write(this.getContent());
			baOutS.write(this.get4ByteChecksum());
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return baOutS.toByteArray();
	}
}
