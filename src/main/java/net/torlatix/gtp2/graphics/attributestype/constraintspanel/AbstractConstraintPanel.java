/*
 * Base Swing panel for editing an attribute type's constraint: each panel gets a titled border and
 * a GridBagLayout, and holds the workspace, attribute type, constraint and type string for
 * subclasses to fill. Subclasses supply the defineType and initEvent hooks, which the constructor
 * runs around initGUI. The static factory getConstraintPanel turns a type string into a concrete
 * panel through its integer code. The is…Constraint queries all return false here, so an override
 * can report which kind a panel is. Observers are kept in a lazily created list without
 * duplicates.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum.FilterEnumConstraintPanel;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.interfaces.IAbstractConstraintPanelObserver;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.table.TableConstraintPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;

public abstract class AbstractConstraintPanel extends JPanel {

	private static final long			serialVersionUID	= -8440083524399369279L;

	/**
	 * Title shown on the border set in initGUI.
	 */
	private final String				TITLE_CONSTRAINT	= "Contrainte";
	protected IGTPWorkspace				workspace;
	protected IGTPAttributeType			attributeType;
	protected IGTPConstraint			constraint;
	protected String					type;
	/**
	 * Null until the first addObserver call, so code that reads it must allow for null;
	 * removeObserver already does.
	 */
	protected List<IAbstractConstraintPanelObserver>	lstObserver;
	protected boolean disableLabel;

	/**
	 * The hooks run in this order while the object is still being built, before any subclass
	 * constructor body or field initializer, so overrides must not rely on subclass fields.
	 */
	public AbstractConstraintPanel() {
		defineType();
		initGUI();
		initEvent();
	}

	protected void initGUI() {
		setBorder(BorderFactory.createTitledBorder(TITLE_CONSTRAINT));
		setLayout(new GridBagLayout());
	}

	protected abstract void initEvent();

	protected abstract void defineType();

	public IGTPConstraint getConstraint() {
		return this.constraint;
	}

	public String getType() {
		return this.type;
	}

	public void setAttributeType(IGTPAttributeType value) {
	}

	public void setConstraint(IGTPConstraint value) {
		this.constraint = value;
	}

	/**
	 * Returns null for a null or empty string and for any code the switch does not list; otherwise
	 * the integer from A3DGTPUtils.getTypeAsInt picks the panel, for example 13 gives a
	 * TableConstraintPanel and 17 a FilterEnumConstraintPanel. Each call builds a new panel.
	 */
	public static AbstractConstraintPanel getConstraintPanel(String typeAttributType) {
		AbstractConstraintPanel panel = null;
		if (A3DStringUtils.stringNotNullOrEmpty(typeAttributType)) {
			switch (A3DGTPUtils.getTypeAsInt(typeAttributType)) {
				case 5:
					panel = new IntegerConstraintPanel();
					break;
				case 10:
					panel = new RealConstraintPanel();
					break;
				case 3:
					panel = new DureeConstraintPanel();
					break;
				case 11:
					panel = new TextConstraintPanel();
					break;
				case 6:
					panel = new EnumConstraintPanel();
					break;
				case 7:
					panel = new MultipleChoiceConstraintPanel();
					break;
				case 13:
					panel = new TableConstraintPanel();
					break;
				case 17:
					panel = new FilterEnumConstraintPanel();
					break;
			}
		}
		return panel;
	}

	/**
	 * Always true here; a subclass can override it to refuse a save.
	 */
	public boolean isValidForSave() {
		return true;
	}

	/**
	 * The message dialog is shown with no parent component.
	 */
	protected void showMsg(String msg) {
		A3DOptionPane.showMessageDialog(null, msg);
	}

	public boolean isIntegerConstraint() {
		return false;
	}

	public boolean isFloatConstraint() {
		return false;
	}

	public boolean isDureeConstraint() {
		return false;
	}

	public boolean isTableConstraint() {
		return false;
	}

	public boolean isTexteConstraint() {
		return false;
	}

	public boolean isEnumerationConstraint() {
		return false;
	}

	public boolean isMultipleChoiceConstraint() {
		return false;
	}

	public boolean isFilterEnumConstraint() {
		return false;
	}

	public void setA3DAttributeType() {
	}

	public void setFixedAttributType() {
	}

	/**
	 * Only numpad and top-row digits, backspace and delete count.
	 */
	protected boolean isNumericKey(KeyEvent evt) {
		if ((evt.getKeyCode() >= KeyEvent.VK_NUMPAD0 && evt.getKeyCode() <= KeyEvent.VK_NUMPAD9)
				|| (evt.getKeyCode() >= KeyEvent.VK_0 && evt.getKeyCode() <= KeyEvent.VK_9) || evt.getKeyCode() == KeyEvent.VK_BACK_SPACE
				|| evt.getKeyCode() == KeyEvent.VK_DELETE) {
			return true;
		}
		return false;
	}

	/**
	 * Null observers are ignored, and an observer already in the list is not added a second time.
	 */
	public void addObserver(IAbstractConstraintPanelObserver obs) {
		if (obs != null) {
			if (lstObserver == null)
				lstObserver = new ArrayList<IAbstractConstraintPanelObserver>();

			if (!lstObserver.contains(obs))
				lstObserver.add(obs);
		}
	}

	/**
	 * Does nothing if no observer was ever added or obs is not registered.
	 */
	public void removeObserver(IAbstractConstraintPanelObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}

}
