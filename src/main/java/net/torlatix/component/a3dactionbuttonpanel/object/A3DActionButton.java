/*
 * Holds the settings of one action button as plain strings: display name, small and large icon,
 * help text and the name of its event method, plus an int mode for a normal or toggle button. Both
 * constructors and all setters store values as given, with no null checks or validation.
 */
package net.torlatix.component.a3dactionbuttonpanel.object;

public class A3DActionButton 
{
	/**
	 * The mode values are plain ints, and neither the constructor nor setButtonMode rejects values
	 * other than 0 and 1.
	 */
	public static final int NORMAL_BUTTON = 0;
	public static final int TOGGLE_BUTTON = 1;
	private String name					   = null;
	private String icone 					= null;
	private String bigIcone 				= null;
	private String aide	 					= null;
	private String eventMethode 			= null;
	private int    buttonMode				= NORMAL_BUTTON;
	
	public A3DActionButton(String name, String icone, String bigIcone, String aide, String eventMethode)
	{
		this.name = name;
		this.icone = icone;
		this.bigIcone = bigIcone;
		this.aide = aide;
		this.eventMethode = eventMethode;
		// Fixed to NORMAL_BUTTON; use the six-argument constructor for a toggle button.
		this.buttonMode = NORMAL_BUTTON;
	}
	
	public A3DActionButton(String name, String icone, String bigIcone, String aide, String eventMethode, int mode)
	{
		this.name = name;
		this.icone = icone;
		this.bigIcone = bigIcone;
		this.aide = aide;
		this.eventMethode = eventMethode;
		this.buttonMode = mode;
	}
	
	/**
	 * Returns the name so that Swing lists and combo boxes show the button's name; it returns null
	 * if no name was set.
	 */
	@Override
	public String toString()
	{
		return this.getName();
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setAide(String aide) {
		this.aide = aide;
	}

	public void setIcone(String icone) {
		this.icone = icone;
	}

	public void setBigIcone(String bigIcone) {
		this.bigIcone = bigIcone;
	}

	public void setEventMethode(String eventMethode) {
		this.eventMethode = eventMethode;
	}

	public void setButtonMode(int buttonMode) {
		this.buttonMode = buttonMode;
	}

	public String getName() {
		return name;
	}

	public String getAide() {
		return aide;
	}

	public String getIcone() {
		return icone;
	}

	public String getBigIcone() {
		return bigIcone;
	}

	/**
	 * The method name is kept only as a string here; nothing in this class checks that it exists.
	 */
	public String getEventMethode() {
		return eventMethode;
	}

	public int getButtonMode() {
		return buttonMode;
	}
}
