/*
 * Variant subtype with no accessor beyond the base variant interface.
 */
package net.torlatix.dwgdxf.interfaces.aec.variant;

public interface IA3DAECVariantUndefined extends IA3DAECVariant {
	

	
	
}
