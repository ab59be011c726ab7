/*
 * Entity subtype with no members beyond the base entity interface.
 */
package net.torlatix.dwgdxf.interfaces.entity;

public interface IA3DDbEntityGeneric extends IA3DDbEntity {

	
	
	
}
