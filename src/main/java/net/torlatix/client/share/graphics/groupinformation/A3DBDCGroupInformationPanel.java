/*
 * Shows a scrollable form for editing a BDCCompany's contact details and its activation state, and
 * tracks whether the user has changed anything. A company comes in through update, which fills the
 * nine text fields, resets the change tracking, sets the activation combobox and validates the
 * fields. Key and focus listeners on each field record each field's text when it is first focused,
 * convert typed characters and notify an optional modification listener. updateCompanyData then
 * writes the edited values back into a company. The flag modifiedCompany, the map of first-focus
 * texts, the loading flag and activationState are the state these methods share, so update must
 * run before updateCompanyData or isModifiedCompany give meaningful answers.
 */
package net.torlatix.client.share.graphics.groupinformation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.client.share.event.A3DBDCModificationEvent;
import net.torlatix.component.A3DActivationStateCombobox;
import net.torlatix.component.a3dfield.handler.A3DTextFieldTransfertHandler;
import net.torlatix.component.a3dfield.handler.IA3DTextFieldHandlerInformation;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.event.A3DActivationStateEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * The panel listens to its own widgets. setCommonProperties registers it as key and focus listener
 * on every text field. getA3dActivationStateCombobox registers it for activation events.
 * getFieldTransfertHandler registers it as the handler information of the shared transfer handler.
 */
public class A3DBDCGroupInformationPanel extends JScrollPane implements Observer, FocusListener, KeyListener, A3DActivationStateEvent, IA3DTextFieldHandlerInformation {
	
	private static final Logger		logger								= Logger.getLogger(A3DBDCGroupInformationPanel.class);
	
	private static final long			serialVersionUID					= -4729345891726657199L;
	private JPanel								basicInformationsPanel		= null;
	private JLabel								titleInformations			= null;
	private JLabel								companyMail					= null;
	private JLabel								companyName					= null;
	private JLabel								companyAdress				= null;
	private JLabel								companyPostalCode				= null;
	private JLabel								companyCity					= null;
	private JLabel								companyCountry				= null;
	private JLabel								companyPhone					= null;
	private JLabel								companyWebsite				= null;
	private JLabel								companyFax					= null;
	
	private A3DTextField					fieldCompanyMail					= null;
	private A3DTextField					fieldCompanyName					= null;
	private A3DTextField					fieldCompanyAdress				= null;
	private A3DTextField					fieldCompanyPostalCode			= null;
	private A3DTextField					fieldCompanyCity					= null;
	private A3DTextField					fieldCompanyCountry				= null;
	private A3DTextField					fieldCompanyPhone					= null;
	private A3DTextField					fieldCompanyWebsite				= null;
	private A3DTextField					fieldCompanyFax					= null;
	
	/**
	 * Once true, this stays true until setModifiedCompany(false) is called, which also empties the
	 * first-focus map.
	 */
	private boolean						modifiedCompany					= false;
	/**
	 * Set only while update refills the fields, so the change checks skip the text replaced by
	 * setText during that refill.
	 */
	private boolean						isLoading;
	/**
	 * The activation value last chosen or loaded. It is written to the company as a decimal
	 * string, so 1 becomes "1".
	 */
	private int								activationState					= 0;
	
	/**
	 * Holds the names given by setName of the fields that failed checkFieldValidity in the last
	 * areFieldsOk. Because the key is the name, fields sharing a name would count once.
	 */
	private Set<String>					lstErrFields						= null;
	/**
	 * Maps each field to its text at its first focus since the last clear. This is the baseline
	 * that isModifiedCompany and isModifiedGroupName compare against.
	 */
	private Map<A3DTextField, String>	lstInitialFields					= null;
	private A3DActivationStateCombobox	a3dActivationStateCombobox		= null;
	
	/**
	 * An optional listener that may be null; every call to it is guarded by a null check.
	 */
	private A3DBDCModificationEvent	a3dbdcModificationEvent			= null;
	private A3DTextFieldTransfertHandler	fieldTransfertHandler			= null;
	
	public A3DBDCGroupInformationPanel() {
		super();
		initialize();
	}
	
	public A3DBDCGroupInformationPanel(BDCCompany currentCompany) {
		super();
		initialize();
	}
	
	private void initialize() {
		setSize(new java.awt.Dimension(413, 293));
		setViewportView(getBasicInformationsPanel());
	}
	
	/**
	 * Validates only the panel's direct children that are A3DTextField; labels, the combobox and
	 * the glue are skipped. The error set is emptied first, so it reflects this run alone, and an
	 * empty set means true.
	 */
	public boolean areFieldsOk() {
		getFieldsInError().clear();
		Component[] ensComp = getBasicInformationsPanel().getComponents();
		for (int i = 0; i < ensComp.length; i++) {
			Component currComp = ensComp[i];
			if (currComp instanceof A3DTextField) {
				A3DTextField cField = (A3DTextField) currComp;
				if (!cField.checkFieldValidity()) {
					getFieldsInError().add(cField.getName());
				}
			}
		}
		return getFieldsInError().isEmpty();
	}
	
	/**
	 * With the modified flag set, copies all nine field texts and the activation value into the
	 * given company. Otherwise it compares only the activation value and copies it on a
	 * difference, which marks the company modified. In both cases the title is refreshed, and the
	 * result is the final modified state.
	 */
	public boolean updateCompanyData(BDCCompany currentComp) {
		if (isModifiedCompany()) {
			currentComp.setCompanyMail(getFieldCompanyMail().getText());
			currentComp.setCompanyName(getFieldCompanyName().getText());
			currentComp.setCompanyAdress(getFieldCompanyAdress().getText());
			currentComp.setCompanyPostalCode(getFieldCompanyPostalCode().getText());
			currentComp.setCompanyCity(getFieldCompanyCity().getText());
			currentComp.setCompanyCountry(getFieldCompanyCountry().getText());
			currentComp.setCompanyPhoneNumber(getFieldCompanyPhone().getText());
			currentComp.setCompanyWebSite(getFieldCompanyWebsite().getText());
			currentComp.setCompanyFaxNumber(getFieldCompanyFax().getText());
			currentComp.setCompanyBok("" + activationState);
		} else {
			// Example: the company holds "0" and activationState is 1; "0" does not equal "1", so
			// "1" is stored and the method returns true.
			if (!currentComp.getCompanyBok().equals(String.valueOf(activationState))) {
				currentComp.setCompanyBok("" + activationState);
				setModifiedCompany(true);
			}
		}
		// The resource prefix and the company name are joined with nothing between them.
		titleInformations.setText(Resources.getString("net.torlatix.client.share.graphics.userinformation.title") + currentComp.getCompanyName());
		// Only when the edited company has an id equal to the logged-in user's company id are the
		// desktop's company name and user title refreshed.
		if (A3DStringUtils.stringNotNullOrEmpty(currentComp.getCompanyId()) && DeskTopFrame.getDeskTopManager().getUserCompanyID().equals(currentComp.getCompanyId())) {
			DeskTopFrame.getDeskTopManager().setUserCompany(currentComp.getCompanyName());
			DeskTopFrame.getInstance().loadUserTitle();
		}
		return isModifiedCompany();
	}
	
	/**
	 * Ignores any notification whose argument is not an ObjGenericItemObsCont carrying a
	 * BDCCompany.
	 */
	public void update(Observable o, Object arg) {
		if (arg instanceof ObjGenericItemObsCont && ((ObjGenericItemObsCont) arg).getMatchedClass().equals(BDCCompany.class)) {
			try {
				setLoading(true);
				BDCCompany currentCompany = (BDCCompany) ((ObjGenericItemObsCont) arg).getMatchedObject();
				// Detaches this panel from the combobox while the default selection is set
				// programmatically; it is attached again after that selection.
				getA3dActivationStateCombobox().removeActivationStateEvent();
				// A company with no id counts as modified from the start, so updateCompanyData writes
				// all field values into it even if the user types nothing.
				setModifiedCompany(!A3DStringUtils.stringNotNullOrEmpty(currentCompany.getCompanyId()));
				
				// Cleared explicitly because setModifiedCompany(true), used for a company with no
				// id, leaves the map as it was.
				getLstInitialFields().clear();
				getFieldCompanyMail().setText(currentCompany.getCompanyMail());
				getFieldCompanyName().setText(currentCompany.getCompanyName());
				getFieldCompanyAdress().setText(currentCompany.getCompanyAdress());
				getFieldCompanyPostalCode().setText(currentCompany.getCompanyPostalCode());
				getFieldCompanyCity().setText(currentCompany.getCompanyCity());
				getFieldCompanyCountry().setText(currentCompany.getCompanyCountry());
				getFieldCompanyPhone().setText(currentCompany.getCompanyPhoneNumber());
				getFieldCompanyWebsite().setText(currentCompany.getCompanyWebSite());
				getFieldCompanyFax().setText(currentCompany.getCompanyFaxNumber());
				// A company without an id gets a disabled combobox and activation 1. One with an
				// id has companyBok parsed as an integer, so "0" gives 0.
				boolean valide = A3DStringUtils.stringNotNullOrEmpty(currentCompany.getCompanyId());
				getA3dActivationStateCombobox().setEnabled(valide);
				int activation = valide ? Integer.valueOf(currentCompany.getCompanyBok()) : 1;
				getA3dActivationStateCombobox().setDefaultSelectedItem(activation);
				activationState = activation;
				getA3dActivationStateCombobox().addActivationStateEvent(this);
				titleInformations.setText(Resources.getString("net.torlatix.client.share.graphics.userinformation.title") + currentCompany.getCompanyName());
				// Refreshes the error set for the values just loaded.
				areFieldsOk();
				setLoading(false);
			} catch (Exception e) {
				// Any exception here, such as a companyBok that does not parse as an integer, is
				// logged and not rethrown.
				logger.error("Erreur dans la mise à jour des informations du panneau", e);
			}
		}
	}
	
	/**
	 * Called for an activation selection. Marks the company modified whatever value is picked, and
	 * reports the combobox as the modified component.
	 */
	public void onItemSelected(int itemValue) {
		activationState = itemValue;
		setModifiedCompany(true);
		if (getA3dbdcModificationEvent() != null) {
			getA3dbdcModificationEvent().onFieldModified(getA3dActivationStateCombobox());
		}
	}
	
	/**
	 * A field's text is stored only on its first focus since the last clear. Example: a city field
	 * holding "Paris" is focused and changed to "Lyon"; when focused again, its baseline stays
	 * "Paris".
	 */
	public void focusGained(FocusEvent e) {
		if (e.getSource() instanceof A3DTextField) {
			A3DTextField cField = (A3DTextField) e.getComponent();
			if (!getLstInitialFields().containsKey(cField)) {
				getLstInitialFields().put(cField, cField.getText());
			}
		}
	}
	
	/**
	 * Revalidates the field that lost focus. Outside loading, isModifiedCompany is called for its
	 * side effect: it sets modifiedCompany to true when any field differs from its baseline. The
	 * return value is not used.
	 */
	public void focusLost(FocusEvent e) {
		if (e.getSource() instanceof A3DTextField) {
			A3DTextField cField = (A3DTextField) e.getComponent();
			cField.checkFieldValidity();
			if (!isLoading()) {
				isModifiedCompany();
			}
		}
	}
	
	public void keyPressed(KeyEvent e) {
	}
	
	/**
	 * Action keys such as arrows and function keys are ignored. When a letter or digit is
	 * released, the whole text is passed through the US-ASCII conversion, and the previous
	 * selection and caret are reapplied so the replacement does not move the caret. The caret is
	 * kept if it lay within the old text's length and is put at that length otherwise.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getSource() instanceof A3DTextField && !e.isActionKey()) {
			A3DTextField srcField = (A3DTextField) e.getSource();
			if (Character.isLetterOrDigit(e.getKeyChar())) {
				int position = srcField.getCaretPosition();
				int startSel = srcField.getSelectionStart();
				int stopSel = srcField.getSelectionEnd();
				String fieldText = srcField.getText();
				srcField.setText(A3DStringUtils.convertSpecialCharactersToUsAscii(fieldText));
				srcField.setSelectionStart(startSel);
				srcField.setSelectionEnd(stopSel);
				srcField.setCaretPosition(position <= fieldText.length() && position >= 0 ? position : fieldText.length());
			}
			// Reached for every non-action key on a field, including keys such as backspace that
			// are not letters or digits.
			if (getA3dbdcModificationEvent() != null) {
				getA3dbdcModificationEvent().onFieldModified(srcField);
			}
		}
	}
	
	public void keyTyped(KeyEvent e) {
	}
	
	/**
	 * Part of IA3DTextFieldHandlerInformation, for which this panel is registered on the shared
	 * transfer handler. It shows a fixed error dialog over the desktop frame.
	 */
	public void launchErrorMessage() {
		JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous ne pouvez pas coller dans ce champ.", "Impossible de coller le texte", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Puts the given name back in the name field and makes it the new baseline, so
	 * isModifiedGroupName returns null for that text. The title falls back to a fixed text when
	 * the name is null or empty.
	 */
	public void resetOriginalName(BDCCompany currentUser) {
		getFieldCompanyName().setText(currentUser.getCompanyName());
		getLstInitialFields().put(getFieldCompanyName(), currentUser.getCompanyName());
		String descTrsl = A3DStringUtils.stringNotNullOrEmpty(currentUser.getCompanyName()) ? currentUser.getCompanyName() : "Non défini";
		titleInformations.setText(Resources.getString("net.torlatix.client.share.graphics.userinformation.title") + descTrsl);
	}
	
	/**
	 * Gives every field the same border, colour and bold font. It wires the field's key and focus
	 * events to this panel, and all fields share the single transfer handler.
	 */
	private void setCommonProperties(A3DTextField currentField) {
		currentField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		currentField.setForeground(new Color(47, 93, 157));
		currentField.setFont(currentField.getFont().deriveFont(Font.BOLD));
		currentField.addKeyListener(this);
		currentField.addFocusListener(this);
		currentField.setTransferHandler(getFieldTransfertHandler());
	}
	
	private void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	
	private boolean isLoading() {
		return isLoading;
	}
	
	/**
	 * Checks for changes lazily. When not already modified, not loading and baselines exist, the
	 * first field whose current text differs from its baseline sets the flag and ends the loop. A
	 * field never focused has no baseline, so text set on it in code is not seen here.
	 */
	public boolean isModifiedCompany() {
		if (!modifiedCompany && !isLoading() && !getLstInitialFields().isEmpty()) {
			for (Iterator iterator = getLstInitialFields().entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<A3DTextField, String> cEntry = (Map.Entry<A3DTextField, String>) iterator.next();
				if (!cEntry.getKey().getText().equals(cEntry.getValue())) {
					modifiedCompany = true;
					break;
				}
			}
		}
		return modifiedCompany;
	}
	
	/**
	 * Returns the name field's current text when it differs from its stored baseline, and null
	 * otherwise. It also returns null while loading or when no baselines have been recorded.
	 */
	public String isModifiedGroupName() {
		if (!isLoading() && !getLstInitialFields().isEmpty()) {
			String intialName = getLstInitialFields().get(getFieldCompanyName());
			if (!getFieldCompanyName().getText().equals(intialName)) {
				return getFieldCompanyName().getText();
			}
		}
		return null;
	}
	
	/**
	 * Compares the string form, so a stored "1" and activationState 1 count as unchanged.
	 */
	public boolean isActivationModified(BDCCompany cComp) {
		return !cComp.getCompanyBok().equals(String.valueOf(activationState));
	}
	
	private Map<A3DTextField, String> getLstInitialFields() {
		if (lstInitialFields == null) {
			lstInitialFields = new HashMap<A3DTextField, String>();
		}
		return lstInitialFields;
	}
	
	/**
	 * Clearing the flag also drops every baseline, so the next focus of each field records a new
	 * one.
	 */
	public void setModifiedCompany(boolean modifiedUser) {
		this.modifiedCompany = modifiedUser;
		if (!modifiedCompany) {
			getLstInitialFields().clear();
		}
	}
	
	public void setA3dbdcModificationEvent(A3DBDCModificationEvent a3dbdcModificationEvent) {
		this.a3dbdcModificationEvent = a3dbdcModificationEvent;
	}
	
	/**
	 * The combobox is created once, with this panel attached as its listener at creation.
	 */
	private A3DActivationStateCombobox getA3dActivationStateCombobox() {
		if (a3dActivationStateCombobox == null) {
			a3dActivationStateCombobox = new A3DActivationStateCombobox();
			a3dActivationStateCombobox.addActivationStateEvent(this);
		}
		return a3dActivationStateCombobox;
	}
	
	public A3DBDCModificationEvent getA3dbdcModificationEvent() {
		return a3dbdcModificationEvent;
	}
	
	/**
	 * Created once and shared by all nine fields through setCommonProperties.
	 */
	private A3DTextFieldTransfertHandler getFieldTransfertHandler() {
		if (fieldTransfertHandler == null) {
			fieldTransfertHandler = new A3DTextFieldTransfertHandler();
			fieldTransfertHandler.setFieldHandlerInformation(this);
		}
		return fieldTransfertHandler;
	}
	
	/**
	 * Builds the labels and the form once. Label/field pairs are added with matching position
	 * arguments, and the fax pair and website pair use 8 and 9. Grid placement comes from the
	 * constraints, not from the order of the add calls. areFieldsOk walks the children in add
	 * order, so adding components elsewhere changes what it checks only if they are text fields.
	 */
	private JPanel getBasicInformationsPanel() {
		if (basicInformationsPanel == null) {
			companyFax = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel11"), ImgResources.getImageIcon(ImgResources.I_TELEPHONE), JLabel.LEFT);
			companyWebsite = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.website"), ImgResources.getImageIcon(ImgResources.F_OPEN_LINK), JLabel.LEFT);
			companyPhone = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel9"), ImgResources.getImageIcon(ImgResources.I_TELEPHONE), JLabel.LEFT);
			companyCountry = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel8"), ImgResources.getImageIcon(ImgResources.I_COUNTRY), JLabel.LEFT);
			companyCity = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel7"), ImgResources.getImageIcon(ImgResources.I_COORDINATE), JLabel.LEFT);
			companyPostalCode = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel6"), ImgResources.getImageIcon(ImgResources.I_COORDINATE), JLabel.LEFT);
			companyAdress = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel5"), ImgResources.getImageIcon(ImgResources.I_COORDINATE), JLabel.LEFT);
			companyName = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel2"), ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION), JLabel.LEFT);
			companyMail = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel4"), ImgResources.getImageIcon(ImgResources.I_AT_EMAIL), JLabel.LEFT);
			// This title text is replaced by the prefix plus the company name whenever a company
			// is loaded or saved.
			titleInformations = new JLabel(Resources.getString("net.torlatix.client.share.graphics.userinformation.title"), ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION), JLabel.CENTER);

			basicInformationsPanel = new JPanel();
			basicInformationsPanel.setLayout(new GridBagLayout());
			basicInformationsPanel.add(getFieldCompanyMail(), A3DUtils.createGridBagConstraint(1, 1, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0));
			basicInformationsPanel.add(getFieldCompanyName(), A3DUtils.createGridBagConstraint(1, 2, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0));
			basicInformationsPanel.add(getFieldCompanyAdress(), A3DUtils.createGridBagConstraint(1, 3, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0));
			basicInformationsPanel.add(getFieldCompanyPostalCode(),A3DUtils.createGridBagConstraint(1, 4, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0));
			basicInformationsPanel.add(getFieldCompanyCity(), A3DUtils.createGridBagConstraint(1, 5, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0));
			basicInformationsPanel.add(getFieldCompanyCountry(),A3DUtils.createGridBagConstraint(1, 6, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0));
			basicInformationsPanel.add(getFieldCompanyPhone(), A3DUtils.createGridBagConstraint(1, 7, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0));
			basicInformationsPanel.add(getFieldCompanyWebsite(), A3DUtils.createGridBagConstraint(1, 9, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0));
			basicInformationsPanel.add(getFieldCompanyFax(), A3DUtils.createGridBagConstraint(1, 8, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0));

			basicInformationsPanel.add(titleInformations, A3DUtils.createGridBagConstraint(0, 0, 10, 10, 0, 10, GridBagConstraints.HORIZONTAL, 1, 0.01, 2, 1));
			basicInformationsPanel.add(companyMail, A3DUtils.createGridBagConstraint(0, 1, 10, 10, 0, 20, GridBagConstraints.WEST));
			basicInformationsPanel.add(companyName, A3DUtils.createGridBagConstraint(0, 2, 10, 10, 0, 20, GridBagConstraints.WEST));
			basicInformationsPanel.add(companyAdress, A3DUtils.createGridBagConstraint(0, 3, 10, 10, 0, 20, GridBagConstraints.WEST));
			basicInformationsPanel.add(companyPostalCode, A3DUtils.createGridBagConstraint(0, 4, 10, 10, 0, 20, GridBagConstraints.WEST));
			basicInformationsPanel.add(companyCity, A3DUtils.createGridBagConstraint(0, 5, 10, 10, 0, 20, GridBagConstraints.WEST));
			basicInformationsPanel.add(companyCountry, A3DUtils.createGridBagConstraint(0, 6, 10, 10, 0, 20, GridBagConstraints.WEST));
			basicInformationsPanel.add(companyPhone, A3DUtils.createGridBagConstraint(0, 7, 10, 10, 0, 20, GridBagConstraints.WEST));
			basicInformationsPanel.add(companyWebsite, A3DUtils.createGridBagConstraint(0, 9, 10, 10, 0, 20, GridBagConstraints.WEST));
			basicInformationsPanel.add(companyFax, A3DUtils.createGridBagConstraint(0, 8, 10, 10, 0, 20, GridBagConstraints.WEST));
			// The combobox takes the row below the fields, in the same position column as the text
			// fields.
			basicInformationsPanel.add(getA3dActivationStateCombobox(), A3DUtils.createGridBagConstraint(1, 10, 10, 10, 10, 10, GridBagConstraints.NONE, 1, 0.01));
			// The glue sits under everything with weighty 1.0. It takes up the spare vertical
			// space so that the rows above are not spread out when the viewport is taller than the
			// form.
			basicInformationsPanel.add(Box.createGlue(), new GridBagConstraints(0, 11, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		return basicInformationsPanel;
	}
	
	private A3DTextField getFieldCompanyMail() {
		if (fieldCompanyMail == null) {
			// The field's name is the same resource string as its label's text. That name is what
			// areFieldsOk places in the error set.
			fieldCompanyMail = A3DTextField.createA3DMailTextField("", 0, 320);
			fieldCompanyMail.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel4"));
			fieldCompanyMail.setActionCommand("setCompanyMail");
			setCommonProperties(fieldCompanyMail);
		}
		return fieldCompanyMail;
	}
	
	private A3DTextField getFieldCompanyName() {
		if (fieldCompanyName == null) {
			fieldCompanyName = A3DTextField.createA3DStringTextField("", 0, 200);
			fieldCompanyName.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel2"));
			fieldCompanyName.setActionCommand("setCompanyName");
			// Marked necessary, so checkFieldValidity decides how an empty company name is
			// treated; no other field here gets this flag.
			fieldCompanyName.setNecessary(true);
			setCommonProperties(fieldCompanyName);
		}
		return fieldCompanyName;
	}
	
	private A3DTextField getFieldCompanyAdress() {
		if (fieldCompanyAdress == null) {
			fieldCompanyAdress = A3DTextField.createA3DStringTextField("", 0, 150);
			fieldCompanyAdress.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel5"));
			fieldCompanyAdress.setActionCommand("setCompanyAddress");
			setCommonProperties(fieldCompanyAdress);
		}
		return fieldCompanyAdress;
	}
	
	private A3DTextField getFieldCompanyPostalCode() {
		if (fieldCompanyPostalCode == null) {
			fieldCompanyPostalCode = A3DTextField.createA3DStringTextField("", 0, 10);
			fieldCompanyPostalCode.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel6"));
			fieldCompanyPostalCode.setActionCommand("setCompanyPostalCode");
			setCommonProperties(fieldCompanyPostalCode);
		}
		return fieldCompanyPostalCode;
	}
	
	private A3DTextField getFieldCompanyCity() {
		if (fieldCompanyCity == null) {
			fieldCompanyCity = A3DTextField.createA3DStringTextField("", 0, 40);
			fieldCompanyCity.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel7"));
			fieldCompanyCity.setActionCommand("setCompanyCity");
			setCommonProperties(fieldCompanyCity);
		}
		return fieldCompanyCity;
	}
	
	private A3DTextField getFieldCompanyCountry() {
		if (fieldCompanyCountry == null) {
			fieldCompanyCountry = A3DTextField.createA3DStringTextField("", 0, 40);
			fieldCompanyCountry.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel8"));
			fieldCompanyCountry.setActionCommand("setCompanyCountry");
			setCommonProperties(fieldCompanyCountry);
		}
		return fieldCompanyCountry;
	}
	
	private A3DTextField getFieldCompanyPhone() {
		if (fieldCompanyPhone == null) {
			// Unlike the text fields, the phone field starts with the text "0" until a company is
			// loaded.
			fieldCompanyPhone = A3DTextField.createA3DStringTextField("0", 0, 32);
			fieldCompanyPhone.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel9"));
			fieldCompanyPhone.setActionCommand("setCompanyPhoneNumber");
			setCommonProperties(fieldCompanyPhone);
		}
		return fieldCompanyPhone;
	}
	
	private A3DTextField getFieldCompanyWebsite() {
		if (fieldCompanyWebsite == null) {
			fieldCompanyWebsite = A3DTextField.createA3DStringTextField("", 0, 150);
			fieldCompanyWebsite.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.website"));
			fieldCompanyWebsite.setActionCommand("setCompanyWebsite");
			setCommonProperties(fieldCompanyWebsite);
		}
		return fieldCompanyWebsite;
	}
	
	private A3DTextField getFieldCompanyFax() {
		if (fieldCompanyFax == null) {
			// The fax field also starts with "0". Its name comes from the same resource key as the
			// fax label, while its icon is the same one the phone label uses.
			fieldCompanyFax = A3DTextField.createA3DStringTextField("0", 0, 32);
			fieldCompanyFax.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel11"));
			fieldCompanyFax.setActionCommand("setCompanyFaxNumber");
			setCommonProperties(fieldCompanyFax);
		}
		return fieldCompanyFax;
	}
	
	/**
	 * Returns the live set, not a copy. Callers see it emptied and refilled by each areFieldsOk
	 * call.
	 */
	public Set<String> getFieldsInError() {
		if (lstErrFields == null) {
			lstErrFields = new HashSet<String>();
		}
		return lstErrFields;
	}
	
}
