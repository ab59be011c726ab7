/*
 * Adds or removes one WrappingMaterial layer around a material; the mode fixed at construction
 * decides which.
 */
package net.torlatix.viewer3d.engine.appearance.swapper;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.appearance.material.WrappingMaterial;

public class WrappingSwapper implements IMaterialSwapper {
	public final static int WRAPPER_MODE=0;
	public final static int UNWRAPPER_MODE=1;
	
	private int mode;
	
	public WrappingSwapper(int mode) {
		this.mode=mode;
	}
	
	
	/**
	 * In WRAPPER_MODE an already wrapped material is rewrapped around its inner material rather
	 * than nested, so wrapping W(a,b) with c gives W(c,b). In UNWRAPPER_MODE a wrapper yields its
	 * inner material; a plain material yields the replacement if it is non-null, else itself. A
	 * mode other than 0 or 1 returns null.
	 */
	public Material swap(Material oldMaterial, Material newMaterial) {
		Material result=null;
		
		switch(mode) {
			case WRAPPER_MODE:
				if(oldMaterial instanceof WrappingMaterial) {
					WrappingMaterial material=(WrappingMaterial)oldMaterial;
					result=new WrappingMaterial(newMaterial,material.getWrappedMaterial());
				}
				else {
					result=new WrappingMaterial(newMaterial,oldMaterial);
				}
			break;
			
			case UNWRAPPER_MODE:
				if(oldMaterial instanceof WrappingMaterial) {
					WrappingMaterial material=(WrappingMaterial)oldMaterial;
					result=material.getWrappedMaterial();
				}
				else {
					if(newMaterial!=null) {
						result=newMaterial;
					}
					else {
						result=oldMaterial;
					}
				}
			break;
		}
		
		return result;
	}	
}
