/*
 * Base Swing panel for editing an attribute's default value, with a static factory that picks a
 * concrete subclass from the attribute's type string. The constructor runs defineType, initGUI and
 * initEvent in that order. Each subclass therefore sets its type code, then builds its widgets,
 * then wires listeners to them. Subclasses report edits through three notification methods that
 * fan out to registered observers. The many empty hooks let callers configure any panel without
 * checking its kind.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.interfaces.IAbstractDefaultValuePanel;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.interfaces.IAbstractDefaultValuePanelObserver;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DGTPUtils;

public abstract class AbstractDefaultValuePanel extends JPanel implements IAbstractDefaultValuePanel {

	private static final long serialVersionUID = 1942145852289499727L;

	/**
	 * Whether a value is required. Among the panels here, only the boolean panel reads this field;
	 * the others forward the flag to their own widget.
	 */
	protected boolean necessary = false;

	/**
	 * Stays null until the first addObserver, which is why every notification method checks for
	 * null first.
	 */
	protected List<IAbstractDefaultValuePanelObserver> lstObserver;

	protected String oldValue;

	/**
	 * Short type code assigned by defineType, for example "BOO" or "INT".
	 */
	protected String type;


	/**
	 * These three methods run from the constructor, so subclass overrides execute before the
	 * subclass's own field initializers. A subclass field assigned in initGUI must have no
	 * initializer, or that initializer would reset it afterwards.
	 */
	public AbstractDefaultValuePanel() {
		defineType();
		initGUI();
		initEvent();
	}


	public void initGUI() {
		setLayout(new BorderLayout());
		setToolTipText("Valeur par d\u00e9faut de l'attribut");
	}

	public abstract void initEvent();

	public String getType() {
		return type;
	}

	protected abstract void defineType();

	public abstract void setDefaultValue(String value);

	public abstract String getDefaultValue();

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	public void collapseGlassPane() {
	};

	public boolean isDate() {
		return false;
	}

	public boolean isMail() {
		return false;
	}

	public boolean isInteger() {
		return false;
	}

	public boolean isReel() {
		return false;
	}

	public boolean isBoolean() {
		return false;
	}

	public boolean isMultipleChoice() {
		return false;
	}

	public boolean isEnumeration() {
		return false;
	}

	public boolean isFilterEnumeration() {
		return false;
	}

	public boolean isText() {
		return false;
	}

	public boolean isUrl() {
		return false;
	}

	/**
	 * The type string is first turned into an integer code by A3DGTPUtils.getTypeAsInt. Each
	 * recognised code yields a fresh panel, and any other code returns null, which callers must
	 * handle.
	 */
	public static AbstractDefaultValuePanel createDefaultValueFactoryPanel(String typeAttribut) {
		int type = A3DGTPUtils.getTypeAsInt(typeAttribut);

		switch (type) {
		case 5:
			return new IntegerDefaultValuePanel();
		case 11:
			return new TextAreaDefaultValuePanel();
		case 7:
			return new MultipleChoiceDefaultValuePanel();
		case 6:
			return new EnumerationDefaultValuePanel();
		case 10:
			return new RealDefaultValuePanel();
		case 4:
			return new MailDefaultValuePanel();
		case 12:
			return new UrlDefaultValuePanel();
		case 2:
			return new DateDefaultValuePanel();
		case 1:
			return new BooleanDefaultValuePanel();
		}

		return null;
	}

	/**
	 * Sent only when a subclass accepts a value as the new default; field panels skip it while
	 * their text is invalid.
	 */
	protected void manageCommonDefaultValueChange(String defaultValue) {
		if (lstObserver != null) {
			for (IAbstractDefaultValuePanelObserver obj : lstObserver) {
				obj.onChangeDefaultValue(defaultValue);
			}
		}
	}

	protected void manageCommonValueChange(String value) {
		if (lstObserver != null) {
			for (IAbstractDefaultValuePanelObserver obj : lstObserver) {
				obj.onChangeValue(value);
			}
		}
	}

	/**
	 * Field panels send this on every caret update, even when the text has not changed.
	 */
	protected void manageCommonForceValueChange(String value) {
		if (lstObserver != null) {
			for (IAbstractDefaultValuePanelObserver obj : lstObserver) {
				obj.onForceChangeValue(value);
			}
		}
	}

	/**
	 * Null and already registered observers are ignored, so each observer hears each event once.
	 */
	public void addObserver(IAbstractDefaultValuePanelObserver obs) {
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new ArrayList<IAbstractDefaultValuePanelObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	public void removeObserver(IAbstractDefaultValuePanelObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}

	public abstract boolean isValidForSave();

	/**
	 * These empty hooks give every panel a no-op default, so callers may pass bounds, scale,
	 * constraints or enum lists to any panel. Only the kinds that use them override them, such as
	 * the integer bounds and the list enum values.
	 */
	@Override
	public void setMaxLength(int maxLength) {

	}

	/**
	 * Goes through setValue(null), so whichever subclass overrides setValue or setDefaultValue
	 * decides what clearing means.
	 */
	public void clearValue() {
		setValue(null);
	}

	public void setValue(String value) {
		setDefaultValue(value);

	}

	public String getValue() {
		return getDefaultValue();
	}

	public void setAttributeType(IGTPAttributeType attributeType) {
	}

	public void setConstraint(IGTPConstraint constraint) {

	}

	@Override
	public void updateListEnumValues(List<IGTPEnumValue> listEnumValues) {

	}

	@Override
	public void disableScale() {

	}

	@Override
	public void disableBorneMax() {

	}

	@Override
	public void disableBorneMin() {

	}

	@Override
	public void setBorneMax(String borneMax) {

	}

	@Override
	public void setBorneMin(String borneMin) {

	}

	@Override
	public void setScale(String scale) {

	}

	@Override
	public void disableVerification() {

	}

	@Override
	public void enableVerification() {

	}

}
