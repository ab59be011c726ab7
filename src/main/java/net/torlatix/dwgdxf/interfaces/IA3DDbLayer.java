/*
 * Describes a layer: its name, an enable flag, entities by index with integer type codes, 2D and
 * 3D bounding boxes, a call that fills the whole layer, and reference release.
 */
package net.torlatix.dwgdxf.interfaces;

import java.io.Serializable;

import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;

public interface IA3DDbLayer extends Serializable {
	
	public String getLayerName();
	
	public boolean isEnabledLayer();
	
	public void setEnabledLayer(boolean flt);
	
	public int getA3dEntityVectorSize();
	
	public IA3DDbEntity getA3dEntityByIndex(int idx);
	
	public int getA3dEntityTypeByIndex(int idx);
	
	public double[] getBBox2D();
	
	public double[] getBBox3D();
	
	public void fillLayer();
	
	public void cleanReferences();
	
	
}
