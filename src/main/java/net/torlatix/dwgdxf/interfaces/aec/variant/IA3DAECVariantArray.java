/*
 * Variant that holds nested variants, read by index with a type code for each index.
 */
package net.torlatix.dwgdxf.interfaces.aec.variant;

public interface IA3DAECVariantArray extends IA3DAECVariant {

	
	public int getA3dAECVarVectorSize();
	
	public IA3DAECVariant getA3dAECVarByIndex(int idx);
	
	public int getA3dAECVarTypeByIndex(int idx);

	
	
	
	
}
