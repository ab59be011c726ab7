/*
 * Edits the class-name and picture values of a module or functionality as two more label and field
 * rows added to the form built by the parent panel. initiateUI lays the rows out, update fills the
 * fields from an observable notification, and updateData copies the field text back into the
 * object; in each of these the parent's version runs first. Widgets are created lazily by their
 * getters, so every access goes through the getter.
 */
package net.torlatix.client.sadminv2.gestionmodules;

import java.awt.GridBagConstraints;
import java.util.Observable;

import javax.swing.JLabel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCFunctionality;
import net.torlatix.bdc.objects.derived.BDCModule;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class A3DFunctInformations extends A3DThemeInformations {

	private static final long serialVersionUID = 2098054662390630958L;

	protected JLabel pictureLabel = null;

	protected JLabel classNameLabel = null;

	protected A3DTextField pictureField = null;

	protected A3DTextField classNameField = null;

	@Override
	protected void initiateUI() {
		super.initiateUI();
		// Labels go in column 0 with no fill and a west anchor, and fields go in column 1, filling
		// horizontally with weight 1.0, so only the fields widen. Class name takes row 1 and
		// picture takes row 2.
		this.add(this.getClassNameLabel(), A3DUtils.createGridBagConstraint(0,
				1, 10, 50, 10, 50, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0.0, 0.0));
		this.add(this.getClassNameField(), A3DUtils.createGridBagConstraint(1,
				1, 10, 0, 10, 50, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST, 1.0, 0.0));
		this.add(this.getPictureLabel(), A3DUtils.createGridBagConstraint(0, 2,
				10, 50, 10, 50, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0.0, 0.0));
		this.add(this.getPictureField(), A3DUtils.createGridBagConstraint(1, 2,
				10, 0, 10, 50, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST, 1.0, 0.0));
	}

	/**
	 * Only ObjGenericItemObsCont arguments are handled; anything else is ignored and nothing is
	 * repainted. The parent update runs first. The fields are then filled only for a BDCModule or
	 * BDCFunctionality match, and the matched object is read as a BDCFunctionality in both cases.
	 */
	public void update(Observable o, Object arg) {
		if (arg instanceof ObjGenericItemObsCont) {
			super.update(o, arg);
			ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) arg;
			if (ctn.getMatchedClass().equals(BDCModule.class)
					|| ctn.getMatchedClass().equals(BDCFunctionality.class)) {
				this.getClassNameField().setText(
						((BDCFunctionality) ctn.getMatchedObject())
								.getMftClass());
				this.getPictureField().setText(
						((BDCFunctionality) ctn.getMatchedObject())
								.getMftPicture());
				// For a module, the picture and description rows are shown. For a plain
				// functionality both rows are hidden and only the class name stays visible,
				// although the picture text was still set above.
				boolean isModule = ctn.getMatchedClass().equals(
						BDCModule.class);
				this.getPictureLabel().setVisible(isModule);
				this.getPictureField().setVisible(isModule);
				this.getDescriptionLabel().setVisible(isModule);
				this.getDescriptionField().setVisible(isModule);
			}
			this.repaint();
		}
	}

	/**
	 * The parent's values are written first. Class and picture are then copied as typed, and the
	 * picture text is copied even when its row is hidden.
	 */
	protected void updateData(BDCFunctionality currFunc) {
		super.updateData(currFunc);
		currFunc.setMftClass(this.getClassNameField().getText());
		currFunc.setMftPicture(this.getPictureField().getText());
	}

	/**
	 * The field is created once and flagged as necessary before the common properties are applied.
	 * The other three getters follow the same lazy pattern.
	 */
	public A3DTextField getPictureField() {
		if (this.pictureField == null) {
			this.pictureField = A3DTextField.createA3DStringTextField();
			this.pictureField.setNecessary(true);
			this.setCommonProperties(pictureField);
		}
		return this.pictureField;
	}

	public JLabel getPictureLabel() {
		if (this.pictureLabel == null) {
			this.pictureLabel = new JLabel(Resources.getString(
					"net.torlatix.client.sadminv2.gestionmodules.picture"));
		}
		return this.pictureLabel;
	}

	public JLabel getClassNameLabel() {
		if (this.classNameLabel == null) {
			this.classNameLabel = new JLabel(Resources
					.getString("net.torlatix.client.sadminv2.gestionmodules.class"));
		}
		return this.classNameLabel;
	}

	public A3DTextField getClassNameField() {
		if (this.classNameField == null) {
			this.classNameField = A3DTextField.createA3DStringTextField();
			this.classNameField.setNecessary(true);
			this.setCommonProperties(classNameField);
		}
		return this.classNameField;
	}

}
