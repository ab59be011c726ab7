/*
 * Holds a GUID's four parts as public fields, all zero initially.
 */
package net.torlatix.utils;

public class Guid
{
	public long		data1	= 0;
	public int		data2	= 0;
	public int		data3	= 0;
	public short[]	data4	= new short[8];
}
