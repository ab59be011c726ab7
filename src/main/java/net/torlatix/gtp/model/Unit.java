/*
 * Holds a unit's code and display name; toString returns the name, so a unit can be listed as
 * text, and NO_UNIT is a code value meaning no unit.
 */
package net.torlatix.gtp.model;

public class Unit {
	
	public static String NO_UNIT = "-1";

	private String code, name;
	
	public Unit() {
		// Both fields start null.
		this(null,null);
	}
	@Override
	protected void finalize() throws Throwable {
		this.code = null;
		this.name = null;
		super.finalize();
	}

	public Unit(String code, String name) {
		setCode(code);
		setName(name);
	}
	
	public String getCode(){
		return this.code;
	}

	public String getName(){
		return this.name;
	}

	public void setCode(String c){
		this.code = c;
	}

	public void setName(String n){
		this.name = n;
	}
	
	@Override
	public String toString(){
		return this.name;
	}
}
