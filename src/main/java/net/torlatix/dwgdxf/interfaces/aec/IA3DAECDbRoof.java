/*
 * Marker subtype of the AEC entity interface with no members of its own.
 */
package net.torlatix.dwgdxf.interfaces.aec;

public interface IA3DAECDbRoof extends IA3DAECDbEntity {
	
	
	
}
