/*
 * Variant whose value is read as a Java double.
 */
package net.torlatix.dwgdxf.interfaces.aec.variant;

public interface IA3DAECVariantReal extends IA3DAECVariant {
	
	public double getValue();

	
	
	
}
