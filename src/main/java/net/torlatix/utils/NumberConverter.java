/*
 * Converts big-endian byte arrays into unsigned numbers. cUnsignedCharArray reuses one static
 * array, so the array it returns is overwritten by the next call with the same length.
 */
package net.torlatix.utils;

public class NumberConverter {
	public static short cUnsignedChar(byte b)
    {
		// For example, -1 gives 255 and -128 gives 128.
		return (b < 0)?(short)(256+b):(short)b;
    }
	
    private static short[] _shortArray = null;
	public static final short[] cUnsignedCharArray(byte[] bytes)
	{
		if (_shortArray == null || _shortArray.length != bytes.length) {
			_shortArray = new short[bytes.length];
		}
		for (int i = 0; i < _shortArray.length; i++) {
			_shortArray[i] = cUnsignedChar( bytes[i] );
		}
		return _shortArray;
	}

    /**
     * Reads the first four bytes big-endian: {1,2,3,4} gives 16909060, with a range of 0 to
     * 4294967295.
     */
    public static final long cUnsignedLong(final byte[] b)
    {
        short[] uca = cUnsignedCharArray(b);
		long n = uca[0];
        n <<= 8;
        n |= (long)uca[1];
        n <<= 8;
        n |= (long)uca[2];
        n <<= 8;
        n |= (long)uca[3];
        uca = null;

        return n;
    }

    /**
     * Reads two bytes big-endian: {0xFF,0xFE} gives 65534.
     */
    public static final int cUnsignedShort(byte[] b)
    {
        short[] uca = cUnsignedCharArray(b);
        int n = uca[0];
        n <<= 8;
        n |= (int)uca[1];
        uca = null;

        return n;
    }

    /**
     * The same layout as cUnsignedLong, but stored in an int, so four 0xFF bytes give -1.
     */
    public static int toInt(final byte[] bytes)
    {
        int n = 0;																	// contient le résultat.

        n =  toUnsignedInt(bytes[0]) << 8;											// conversion non signée et décalage.
        n |= toUnsignedInt(bytes[1]);                                               // conversion non signée et ajout.
        n <<= 8;                                                                    // décalage.
        n |= toUnsignedInt(bytes[2]);                                               // conversion non signée et ajout.
        n <<= 8;                                                                    // décalage.
        n |= toUnsignedInt(bytes[3]);                                               // conversion non signée et ajout.

        return n;
    }

    public static long toLong(byte[] bytes)
    {
    	return ((long)toUnsignedInt(bytes[0]) << 24) | ((long)toUnsignedInt(bytes[1]) << 16) | ((long)toUnsignedInt(bytes[2]) << 8) | (long)toUnsignedInt(bytes[3]);
    }

    public static int toUnsignedInt(byte b)
    {
        return (b < 0)?256+b:(int)b;
    }
}
