/*
 * Marker subtype of the AEC entity interface that adds no methods.
 */
package net.torlatix.dwgdxf.interfaces.aec;

public interface IA3DAECDbOpening extends IA3DAECDbEntity {

	
	
	
}
