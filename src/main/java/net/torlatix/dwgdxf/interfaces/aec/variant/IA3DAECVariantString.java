/*
 * Variant whose value is read as a Java String.
 */
package net.torlatix.dwgdxf.interfaces.aec.variant;

public interface IA3DAECVariantString extends IA3DAECVariant {

	public String getValue();
	
	
	
	
}
