/*
 * Base of the AEC property values: a property name, an integer variant type code, and reference
 * release.
 */
package net.torlatix.dwgdxf.interfaces.aec.variant;

public interface IA3DAECVariant {

	public String getPropertyName();
	
	public int getA3dVariantType();
	
	public void cleanReferences();
	
	
	
	
	
}
