/*
 * Variant whose value is read as a Java boolean.
 */
package net.torlatix.dwgdxf.interfaces.aec.variant;

public interface IA3DAECVariantBool  extends IA3DAECVariant {
	
	public boolean getValue();

	
	
	
}
