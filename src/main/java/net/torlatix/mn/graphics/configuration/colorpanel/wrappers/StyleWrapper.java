package net.torlatix.mn.graphics.configuration.colorpanel.wrappers;

import net.torlatix.mi.graphics.shared.ObjectWrapper;

/**
 * A style row of the engine's colour setup: its name and its priority (its rank among the styles).
 */
public class StyleWrapper extends ObjectWrapper {

	private String styleName;

	/**
	 * 0 until setStylePriority is called.
	 */
	private int stylePriority;

	public StyleWrapper(String styleName) {
		super();
		this.styleName = styleName;
	}

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public int getStylePriority() {
		return stylePriority;
	}

	public void setStylePriority(int stylePriority) {
		this.stylePriority = stylePriority;
	}

	/** Style rows show nothing in the type, condition, colour and elevation columns. */
	public String getEmpty() {
		return null;
	}

	@Override
	public String getObjectName() {
		return styleName;
	}

	@Override
	public StyleWrapper clone() {
		// The clone copies both the name and the priority, so it ranks the same as the original.
		StyleWrapper res = new StyleWrapper(styleName);
		res.setStylePriority(stylePriority);
		return res;
	}
}
