/*
 * Describes a loaded DXF drawing with a smaller set of calls than the DWG interface: version
 * strings, geometry loading with excluded block references, index access to block table records
 * and layers, and a 2D bounding box.
 */
package net.torlatix.dwgdxf.interfaces;

import net.torlatix.common.interfaces.IOdaPlanObject;

public interface IOdaPlanObjectDXF extends IOdaPlanObject {

	public String getDatabaseVersion();

	public String getDatabaseSaveVersion();
	
	public boolean loadGeometries(String[] excludedBlockRef);
	
	public int getA3d_DbBlockTableRecordVectorSize();
	
	public IA3DDbBlockTableRecord getA3d_DbBlockTableRecordByIndex(int idx);
	
	public int getA3D_DbLayerVectorSize();
	
	public IA3DDbLayer getA3D_DbLayerByIndex(int idx);
	
	public double[] getBBox2D();
	
	public boolean getShift();
	
}
