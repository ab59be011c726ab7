/*
 * Describes a loaded DWG drawing: version strings and geometry loading that can exclude named
 * block references and skip external references. It gives index access to block table records and
 * layers, plus a layer lookup by name. It also offers 2D and 3D bounding boxes, an attribute
 * search by tag and value, and a list of the block references on one layer.
 */
package net.torlatix.dwgdxf.interfaces;

import java.util.List;

import net.torlatix.common.interfaces.IOdaPlanObject;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbAttribute;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbBlockRef;

public interface IOdaPlanObjectDWG extends IOdaPlanObject {
	
	public String getDatabaseVersion();
	
	public String getDatabaseSaveVersion();
	
	public boolean loadGeometries(String[] excludedBlockRef, boolean skipXRefs);
	
	public int getA3d_DbBlockTableRecordVectorSize();
	
	public IA3DDbBlockTableRecord getA3d_DbBlockTableRecordByIndex(int idx);
	
	public int getA3D_DbLayerVectorSize();
	
	public IA3DDbLayer getA3D_DbLayerByIndex(int idx);
	
	public IA3DDbLayer getA3D_DbLayerByName(String layerName);
	
	public double[] getBBox2D();
	
	public double[] getBBox3D();
	
	public IA3DDbAttribute searchAssociatedValue(String tag, String value);
	
	public List<IA3DDbBlockRef> listBlockOfLayer(String layerName);
	
	public boolean getShift();
	
}
