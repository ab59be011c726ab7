/*
 * Shows an XML setup parameter as one of two short labels and lets the user edit it in a modal
 * setup dialog. setText keeps the raw XML in filterValue and shows "[ PARAMETRE ]" only when that
 * XML has at least one GTP_OBJ_TEMPLATE element. getText returns the raw XML. A permitted click
 * loads the current XML into a reused dialog; once setVisible returns, any XML the dialog produced
 * is written back.
 */
package net.torlatix.component.a3dfield.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.mn.graphics.configuration.A3DEngine3DTextSetupDialog;
import net.torlatix.mn.graphics.configuration.A3DGenericMNSetupDialog;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Defines a field for "Engine+".
 */
public class A3DEngine3DTextSetupField extends A3DStringTextField {
	private static final long serialVersionUID = -7881886008126754901L;
	protected A3DEngine3DTextSetupDialog engineTextSetupDialog = null;
	protected String filterValue = null;

	/**
	 * Initialize text field
	 * @param def default text / label
	 */
	@Override
	protected void initStringTextField(String def) {
		super.initStringTextField(def);
		initEvents();
	}
	
	/**
	 * Initialize events
	 */
	protected void initEvents() {
		if(isAttributeEditionAllowed()) {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					A3DEngine3DTextSetupField.this.mouseClicked(e);
				}
			});
		}
	}
	
	/**
	 * Text without "ROOT" is not parsed and gets "[ NON PARAMETRE ]"; a parse error or a null text
	 * is printed and also yields that label.
	 */
	private String convertXmlStructureToReadableString(String text) {
		String res = "[ NON PARAMETRE ]";
		try {
			if (text.contains("ROOT")) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Refuse DOCTYPE declarations to prevent external entity resolution
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				factory.setExpandEntityReferences(false);
				Document xml = factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
				NodeList objLst = xml.getElementsByTagName("GTP_OBJ_TEMPLATE");
			
				if (objLst != null && objLst.getLength() > 0) {
					res = "[ PARAMETRE ]";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Does nothing, so the parent's editability is never changed through this field.
	 */
	@Override
	public void setEditable(boolean b) {
	}

	@Override
	public void setText(String text) {
		super.setText(convertXmlStructureToReadableString(text));
		// getText returns this raw XML, not the label just displayed.
		filterValue = text;
	}

	@Override
	public String getText() {
		return filterValue;
	}

	public A3DEngine3DTextSetupDialog getMappingSetupDialog() {
		return engineTextSetupDialog;
	}

	private void mouseClicked(MouseEvent e) {
		if(isAttributeEditionAllowed()) {
			// Initialize set-up dialog
			if(engineTextSetupDialog == null){
				engineTextSetupDialog = new A3DEngine3DTextSetupDialog();
			}
			// The state is reset to NORMAL and the filter reloaded on every click, because the
			// same dialog instance is reused.
			engineTextSetupDialog.setCurrentSetupState(A3DGenericMNSetupDialog.SetupState.NORMAL);
			engineTextSetupDialog.initFilter(getText());
			// Display metadata filter set-up dialog
			engineTextSetupDialog.setModal(true);
			engineTextSetupDialog.setVisible(true);
			// Save XML if required
			Document xmlDoc = engineTextSetupDialog.getXmlParameters();
			// A null document leaves the value unchanged; caret listeners are notified either way.
			if(xmlDoc != null){
				setText(A3DXMLUtils.printObjDescription(xmlDoc));
			}
			
			fireCaretUpdate(null);
		}
	}
}
