/*
 * Variant subtype that adds no accessor beyond the base variant interface.
 */
package net.torlatix.dwgdxf.interfaces.aec.variant;

public interface IA3DAECVariantEmpty extends IA3DAECVariant {
	
	
	
	
	
}
