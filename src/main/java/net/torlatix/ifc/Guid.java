/*
 * Plain public holder for a GUID split into four zero-initialised parts.
 */
package net.torlatix.ifc;

public class Guid {

	public long						data1	=	0;
	public int						data2	=	0;
	public int						data3	=	0;
	public short[]					data4	=	new short [8];

	
public Guid()
	{	// Rien a faire
	}
}
