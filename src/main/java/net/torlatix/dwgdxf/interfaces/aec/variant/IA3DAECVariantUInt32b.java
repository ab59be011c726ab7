/*
 * Variant whose value is returned as a Java long.
 */
package net.torlatix.dwgdxf.interfaces.aec.variant;

public interface IA3DAECVariantUInt32b extends IA3DAECVariant {
	
	public long getValue();

	
	
	
}
