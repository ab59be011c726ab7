/*
 * Gives type products default attributes: zero lining thickness and depth, no operation type, and
 * an initially empty representation map list.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.type;

import java.util.ArrayList;

public class IfcTypeProduct extends IfcTypeObject
{
    ArrayList<Object> representationMaps = new ArrayList<Object>(1);

    
	public double getLiningThickness()
	{
		return 0.0;
	}

	public double getLiningDepth()
    {
        return 0.0;
    }

	public String getOperationType()
    {
        return null;
    }
}
