/*
 * Edits a URL attribute as a single-line string field with a link button on the same row. The
 * field comes from an overridden getA3dField that builds a string text field once; the lazily
 * built button passes the field's current text to an A3DUrlDealer and starts it. validateField
 * requires the field to pass its own check before the inherited validation runs.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.fileutils.http.A3DUrlDealer;

/**
 * Implements an attribute editor for URL values.
 */
public class A3DObjectValueUrlField extends A3DObjectValueTextfield {
	private JButton browserButton = null;

	public A3DObjectValueUrlField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
		setAttributTypeHTMLName(getClass().getResource(ImgResources.I_AT_URL));
		// The button is anchored west without stretching, so it keeps its 24x22 preferred size.
		GridBagConstraints nCst2 = A3DUtils.createGridBagConstraint(0, 0, LINE_SPACE, 0, LINE_SPACE, RIGHT_X_SPACE);
		nCst2.anchor = GridBagConstraints.WEST;
		nCst2.fill = GridBagConstraints.NONE;

		addComponentIntoRow(getBrowserButton(), nCst2,false);
    }

	@Override
	protected A3DTextField getA3dField() {
		// Replaces the inherited field with a string field; initiateFieldProperties runs only on
		// this first creation.
		if(a3dField == null)
		{
			a3dField = A3DTextField.createA3DStringTextField();
			initiateFieldProperties();
		}
		return a3dField;
	}

	/**
	 * Initiates a button that opens the link written in the field.
	 * @return  {@link #browserButton} initiated button.
	 */
	private JButton getBrowserButton() {
		if (browserButton == null) {

			browserButton = new JButton(new ImageIcon(getClass().getResource(ImgResources.F_OPEN_LINK)));
			// Flat and not focusable, so clicking it does not take focus away from the text field.
			browserButton.setContentAreaFilled(false);
			browserButton.setFocusable(false);
			browserButton.setBorder(BorderFactory.createEmptyBorder());
			browserButton.setPreferredSize(new Dimension(24, 22));

			browserButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					// The tooltip is rebuilt on every mouse entry from the localized text and the
					// large icon's resource URL.
					browserButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(Resources
						        .getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.browser"), "Browser", getClass()
						        .getResource(ImgResources.F_OPEN_LINK_48x48).toString()));
				}
			});
			browserButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					manageOpenUrlButton();
				}
			});
		}
		return browserButton;
	}

	/**
	 * Handles a click on the browser button: opens the URL written in the field, if any.
	 */
	protected void manageOpenUrlButton() {
		String url = getA3dField().getText();
		// Null or empty text does nothing; otherwise the text goes to the dealer exactly as typed,
		// together with the editor's container panel and event handlers.
		if (A3DStringUtils.stringNotNullOrEmpty(url)) {
			final A3DUrlDealer fetcher = new A3DUrlDealer(url, a3dObjectPropertiesCom, getContainerPanel(), getEnginePanelEvent());
			fetcher.start();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public boolean validateField() {
		// An invalid field returns false without running the inherited validation.
		if(getA3dField().checkFieldValidity()) {

			return super.validateField();
		}
		else
		{
			return false;
		}
	}

}
