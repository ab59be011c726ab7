package com.obtevio.jmejtree.util;

/**
 * A custom Type safe enum implementation. This is an enhanced enum that can use
 * switch statements. <br>
 * This enum is used for identifying the different {@linkplain RenderState}'s
 * that can be applied to a geometry within the system.
 */
public enum E_RenderState {

	RS_BLEND("Blend State", 0 ),
	RS_FOG("Fog State", 1 ),
	RS_LIGHT("Light State", 2),
	RS_MATERIAL("Material State", 3),
	RS_SHADE("Shade State", 4),
	RS_TEXTURE("Texture State", 5),
	RS_WIREFRAME("Wireframe State", 6),
	RS_ZBUFFER("Z-Buffer State", 7),
	RS_CULL("Cull State", 8),
	RS_VERTEX_PROGRAM("Vertex Program State", 9),
	RS_FRAGMENT_PROGRAM("Fragment Program State", 10),
	RS_STENCIL("Stencil State",11),
    RS_GLSL_SHADER_OBJECTS("GLSL Shader Objects State", 12),
	RS_COLORMASK_STATE("Color Mask State",13),
	RS_CLIP("Clip State",14);

	private String name;
	private int value;

	E_RenderState( String name , int value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Matches the display name such as "Blend State", not the constant name, ignoring case.
	 * Returns null when nothing matches.
	 */
	public static E_RenderState getConstant(String s) {
		for ( E_RenderState state : values() ) {
			if ( state.toString().compareToIgnoreCase(s) == 0 ) return state;
		}
		return null;
	}
	
	/**
	 * Matches the assigned value rather than the ordinal. If two constants shared a value, the
	 * first declared would win. An unknown value gives null.
	 */
	public static E_RenderState getConstant(int i) {
		for ( E_RenderState state : values() ) {
			if ( state.getType() == i) return state;
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
	
	public int getType() {
		return value;
	}

}
