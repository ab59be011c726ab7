/*
 * Attribute definition that exposes a default value, a tag and a prompt, plus a link back to the
 * attribute that points to it.
 */
package net.torlatix.dwgdxf.interfaces.entity;

public interface IA3DDbAttributeDefinition extends IA3DDbEntity {
	
	
	public String getDefaultValue();

	public String getTag();

	public String getPrompt();
	
	public IA3DDbAttribute getAssociatedA3dAtt();
	
	
	
}
