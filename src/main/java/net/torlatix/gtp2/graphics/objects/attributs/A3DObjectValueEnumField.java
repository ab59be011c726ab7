/*
 * Shows an enumeration attribute as a collapsible list pane whose data list holds a placeholder
 * entry at index 0, followed by the constraint's enum values. loadEnumValues fills the list and
 * preselects the attribute's current values. listToSeparatedText turns the selection into escaped
 * HTML label text, and fieldToAttValue turns that selection back into an attribute value. User
 * choices arrive through valueChanged, which refreshes the label, rebuilds dependent filtered
 * child fields with the chosen value's id, stores the new value and notifies observers and the
 * properties listener. Child fields form a tree, so clearing, resetting or rebuilding a parent
 * walks down to its descendants.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueenum.A3DEnumFieldPane;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPEnumAttributeValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPEnumValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.commons.lang.StringEscapeUtils;

/** This class allows the display of an enumeration attribute */
public class A3DObjectValueEnumField extends A3DObjectValue implements MouseListener, ListSelectionListener {

	protected static final String F_SEP = ",";
	
	private A3DEnumFieldPane enumFieldPane;
	
	/**
	 * Created as an empty set on first access through getCacheOfSelection.
	 */
	private Set<Integer> cacheOfSelection		= null;
	
	/**
	 * Label text built by listToSeparatedText; fieldToAttValue also uses it to test whether any
	 * real value is selected.
	 */
	protected String concatString				= "";
	
	/**
	 * Dependent filtered enum fields whose available values follow this field's selected value id;
	 * created lazily by getSetChildField.
	 */
	private Set<A3DObjectValueFilteredEnumField> setChildField = null;
	
	/** Create one A3DObjectValue
	 * @param containerPanel
	 * @param object 
	 * @param objectType 
	 * @param currCat
	 * @param currentRow
	 * @param currAtt
	 * @param currInst
	 * @param mapValue 
	 */
	public A3DObjectValueEnumField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
		
		setAttributTypeHTMLName(getClass().getResource(ImgResources.I_AT_LIST));
		
		// Fills the list before the pane is placed in the row, and the first getEnumFieldPane call
		// creates the pane. No child fields are registered yet, so no child is reset here.
		loadEnumValues();
		addComponentIntoRow(getEnumFieldPane(), true);
		
		// A unit label is added after the pane only when the attribute type defines a unit; it is
		// anchored west and not stretched.
		if (getCurrentAttributeType().getUnit() != null) {
			GridBagConstraints nCst2 = new GridBagConstraints();
			nCst2.anchor = GridBagConstraints.WEST;
			nCst2.fill   = GridBagConstraints.NONE;
			nCst2.insets = new Insets(0, LEFT_X_SPACE, 0, RIGHT_X_SPACE);
			
			addComponentIntoRow(new JLabel(getCurrentAttributeType().getUnit().getName()), nCst2, false);
		}
		
		// Runs after loadEnumValues, so the initial preselection happens before this field's
		// selection listener is attached.
		setFieldEditable(attributeEditionAllowed);
		
		setConstraintCalculButton();
		setToolTipText();
		getEnumFieldPane().setName(getDefaultName());
	}
	
	/** Display the selected text in the field
	 */
	protected void listToSeparatedText() {
		ListSelectionModel lsm = getEnumFieldPane().getDataList().getSelectionModel();
		
		StringBuilder nVals = new StringBuilder();
		
		// Index 0 is the placeholder, so a minimum index above 0 means only real enum values are
		// selected. When only the placeholder is selected, or nothing is selected (-1), the text
		// stays empty.
		if (lsm.getMinSelectionIndex() > 0) {
			for (int i = lsm.getMinSelectionIndex(); i <= lsm.getMaxSelectionIndex(); i++) {
				if (lsm.isSelectedIndex(i)) {
					nVals.append((!nVals.toString().isEmpty() ? ", " : "") + getEnumFieldPane().getDataList().getModel().getElementAt(i));
				}
			}
		} else {
			concatString = "";
		}
		concatString = nVals.toString();
		
		// Long text is cut to its first 49 characters plus " ...", so a 60-character join becomes
		// 53 characters.
		if (concatString.length() > 50) {
			concatString = concatString.substring(0, 49) + " ...";
		}
		
		// Blue text when editing is allowed, grey otherwise; the joined values are HTML-escaped
		// before they are wrapped in markup.
		String colorTxt = attributeEditionAllowed ? "#2f5d9d" : "#808080";
		getEnumFieldPane().setText("<html><body><font color=\"" + colorTxt + "\">" + StringEscapeUtils.escapeHtml(concatString) + "</font></body></html>");
	}
	
	
	@Override
	protected IGTPAttributeValue fieldToAttValue() {
	
		IGTPAttributeValue res = null;
		
		// Because concatString is the emptiness test, listToSeparatedText must already have run
		// for the current selection. With nothing real selected, null is stored and returned.
		if (A3DStringUtils.stringNotNullOrEmpty(concatString)) {
			res = getCurrentAttribute().getNewValue();
			
			ListSelectionModel lsm = getEnumFieldPane().getDataList().getSelectionModel();
			
			// A minimum above 0 excludes the placeholder String, so every cast element is an enum
			// value taken from the constraint.
			if (lsm.getMinSelectionIndex() > 0) {
				for (int i = lsm.getMinSelectionIndex(); i <= lsm.getMaxSelectionIndex(); i++) {
					if (lsm.isSelectedIndex(i)) {
						res.addEnumValue((IGTPEnumValue) getEnumFieldPane().getDataList().getModel().getElementAt(i));
					}
				}
			}
		}
		setAttributeValue(res);
		
		return res;
	}

	@Override
	public void setUserValue(IGTPAttributeValue attValue) {
		ListSelectionModel selectionModel = getEnumFieldPane().getDataList().getSelectionModel();
		DefaultListModel lstMdl = ((DefaultListModel) getEnumFieldPane().getDataList().getModel());
		
		// Clearing first ensures entries absent from attValue end up unselected; a null or empty
		// attValue leaves nothing selected and an empty label.
		selectionModel.clearSelection();
		
		//Choose now the currently selected enumeration...
		List<IGTPEnumValue> selected = attValue != null ? attValue.getLstEnumValue() : null;
		if (attValue != null && A3DUtils.listNotNullOrEmpty(selected)) {
			for (int i = 0; i < lstMdl.getSize(); i++) {
				// Matching relies on equals between the attribute's enum values and the model
				// entries.
				if (selected.contains(lstMdl.get(i))) {
					selectionModel.addSelectionInterval(i, i);
				}
			}
		}
		listToSeparatedText();
		setAttributeValue(attValue);
	}
	
	/**
	 * Global Loading Action
	 */
	@SuppressWarnings("unchecked")
	protected void loadEnumValues() {
		try {
			JList cList = getEnumFieldPane().getDataList();
			
			ListSelectionModel lstSel 	= cList.getSelectionModel();
			DefaultListModel   lstMdl 	= ((DefaultListModel) cList.getModel());
			
			// The model is rebuilt from scratch on every load, so update and child resets replace
			// the previous entries.
			lstMdl.removeAllElements();
			// Placeholder text at index 0; choosing it means no value.
			lstMdl.addElement(Resources.getString("net.torlatix.gtp2.graphics.objects.attEnumEmpty"));

			if (getCurrentAttributeType().getConstraint().getLstEnumValue() != null) {
				
				/* Values of the current attribute to select in the list
				 */
				List<IGTPEnumValue> selected = null;
				
				if (getCurrentAttribute() != null && getCurrentAttribute().getValue() != null) {
					selected = getCurrentAttribute().getValue().getLstEnumValue();
				}
	
				// getListOfValues lets subclasses filter the constraint values; here it returns
				// them unchanged.
				for (IGTPEnumValue currEnum : getListOfValues(getCurrentAttributeType().getConstraint().getLstEnumValue())) {
					lstMdl.addElement(currEnum);
					
					if (selected != null && selected.contains(currEnum)) {
						int idx = lstMdl.indexOf(currEnum);
						lstSel.addSelectionInterval(idx, idx);
						
						// When children exist, each preselected value reloads all of them with its
						// id, so with several preselected values the last one applied wins.
						if (!getSetChildField().isEmpty()) {
							resetField(currEnum.getId());
							
						}
						
					}
				}
			}
			
			if (getCurrentAttribute() != null) {
				setAttributeValue(getCurrentAttribute().getValue());
			}
			
			// Without an attribute instance, the label shows a fixed empty-field text instead of
			// the selection.
			if(getCurrentAttribute() == null){
				getEnumFieldPane().setText(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.enumFieldEmpty"));
			} else {
				listToSeparatedText();
			}
			
			getEnumFieldPane().setValidityColor(validateField());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex + " - loadEnumValues");
		}
	}
	
	@Override
	protected String generateConstraintsHelp() {
		
		StringBuilder nStgBld = new StringBuilder();
		
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenStart"));
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpEnum"));
		nStgBld.append(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpGenEnd"));
		
		return nStgBld.toString();
	}
	
	/**
	 * No focus border is drawn for this field.
	 */
	@Override
	public void defineFocusBorder() {}

	@Override
	public void restoreDefaultBorder() {}
	
	@Override
	public void setFieldEditable(boolean editable) {
		getEnumFieldPane().setFieldState(editable);
		
		attributeEditionAllowed = editable;
		// Disabling removes every selection listener on the data list, not only this one, and
		// removes this mouse listener from the pane, which stops the roll-over help.
		if (!editable) {
			getEnumFieldPane().setExpandedAllowed(false);
			getEnumFieldPane().setBackground(new Color(UIManager.getColor("EnumFieldPane.disabled").getRGB()));
			
			while (getEnumFieldPane().getDataList().getListSelectionListeners().length != 0) {
				getEnumFieldPane().getDataList().removeListSelectionListener(getEnumFieldPane().getDataList().getListSelectionListeners()[0]);
			}
			getEnumFieldPane().removeMouseListener(this);
		} else {
			getEnumFieldPane().setExpandedAllowed(true);
			setEnabledForeground();
			getEnumFieldPane().setValidityColor(validateField());
			
			getEnumFieldPane().getDataList().addListSelectionListener(this);
			// Releasing the mouse on the list, or pressing Enter or Escape, closes the expanded
			// list and clears overlay components.
			getEnumFieldPane().getDataList().addMouseListener(new MouseAdapter() {
				@Override 
				public void mouseReleased(MouseEvent e) {
					getEnumFieldPane().collapseGlassPane();
					A3DObjectValueEnumField.this.overlayComponentsCleanUp();
				}
			});

			getEnumFieldPane().getDataList().addKeyListener(new KeyListener() {
				
				@Override
				public void keyTyped(KeyEvent e) { }
				@Override
				public void keyReleased(KeyEvent e) { }
				
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE) {							
						getEnumFieldPane().collapseGlassPane();
						A3DObjectValueEnumField.this.overlayComponentsCleanUp();
					}
				}
			});
			getEnumFieldPane().addMouseListener(this);
		}
		
		getEnumFieldPane().validate();
	}
	
	protected void setEnabledForeground() {
		String colorTxt = attributeEditionAllowed ? "#2f5d9d" : "#808080";
		getEnumFieldPane().setText("<html><body><font color=\"" + colorTxt + "\">" + StringEscapeUtils.escapeHtml(concatString) + "</font></body></html>");

	}

	@Override
	protected JComponent generateOverlayableComponent(JComponent genComponent) {

		// Only the enum pane is mapped to its own label overlay container; other components fall
		// back to the parent's handling.
		if (genComponent.equals(getEnumFieldPane())) {
			getOverlayableContainers().put(genComponent, getEnumFieldPane().getLabelOverlayContainer());
			
			return genComponent;
		}
		
		return super.generateOverlayableComponent(genComponent);
	}

	@Override
	public void removeOverlayComponents() {
		getEnumFieldPane().removeOverlayComponents();
	}
	
	@Override
	public void toggleOverlayComponents(boolean active) {
		getEnumFieldPane().toggleOverlayComponents(active);
	}

	/**
	 * Created on the first call, with this field as owner and the mode from
	 * getDataListSelectionMode; this field is also registered as its mouse listener.
	 */
	protected A3DEnumFieldPane getEnumFieldPane() {
		if (enumFieldPane == null) {
			enumFieldPane = new A3DEnumFieldPane(getContainerPanel(), this, getDataListSelectionMode());
			enumFieldPane.addMouseListener(this);
		}
		return enumFieldPane;
	}
	
	/**
	 * Single selection here; a subclass returning a multi-selection mode gets comma-joined labels
	 * and attribute values holding several enum values.
	 */
	protected int getDataListSelectionMode() {
		return ListSelectionModel.SINGLE_SELECTION;
	}

	protected Set<Integer> getCacheOfSelection() {
		if (cacheOfSelection == null) {
			cacheOfSelection = new HashSet<Integer>();
		}
		return cacheOfSelection;
	}

	@Override
	public void update(Observable o, Object arg) {
		loadEnumValues();
	}
	
	@Override
	public void manageComponentFocusLost() {
		// Losing focus collapses the expanded list and rechecks validity.
		getEnumFieldPane().collapseGlassPane();
		getEnumFieldPane().checkFieldValidity();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Events fired while the selection is still adjusting are ignored; only the final
		// selection is processed.
		if (!e.getValueIsAdjusting()) {
			
			// Choosing the placeholder clears the selection, which also resets every descendant
			// field to no parent value.
			if (((JList) e.getSource()).getSelectedIndex() == 0) {
				clearSelection();
			}
			listToSeparatedText();
			
			if (!getSetChildField().isEmpty()) {
				for (A3DObjectValueFilteredEnumField cEnumSon : getSetChildField()) {
					// Children are rebuilt with the selected value's id only when a real entry is
					// selected.
					if (getEnumFieldPane().getDataList().getSelectedIndex() > 0) {
						rebuildA3DEnumField(cEnumSon, ((IGTPEnumValue) getEnumFieldPane().getDataList().getSelectedValue()).getId());
					}
				}
			}
			
			// Runs after listToSeparatedText because fieldToAttValue reads concatString.
			IGTPAttributeValue atValue = fieldToAttValue();
			
			manageUpdateFieldObserver(getCurrCat(), getCurrentAttribute(), atValue);
			getEnumFieldPane().setValidityColor(validateField());
		
			if (getA3dObjectPropertiesXfer() != null) {
				// The listener is told of a change when isAttributeValueModified reports one, and
				// of a reset otherwise.
				if (isAttributeValueModified()) {
					getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), atValue);
				} else {
					getA3dObjectPropertiesXfer().onPropertiesReset(getCurrentAttribute());
				}
			}
			
			overlayComponentsCleanUp();
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// A click hides the overlay components.
		toggleOverlayComponents(false);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (getA3dRollOverEvent() != null) {
			// Hovering passes the constraints help text to the roll-over listener, if one is set.
			getA3dRollOverEvent().onComponentRollOver(generateConstraintsHelp());
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Left empty; the list is filled by loadEnumValues and setUserValue.
	 */
	@Override
	public void attValueToField() {}
	
	/**
	 * @return setChildField
	 */
	public Set<A3DObjectValueFilteredEnumField> getSetChildField() {
		if (setChildField == null) {
			setChildField = new HashSet<A3DObjectValueFilteredEnumField>();
		}
		return setChildField;
	}

	/**
	 * @param childField
	 */
	public void setChildField(A3DObjectValueFilteredEnumField childField) {
		// The new child is added first, so the loops below update and reload every registered
		// child, including earlier ones.
		getSetChildField().add(childField);
		
		if (getCurrentAttribute() != null && getCurrentAttribute().getValue() != null) {
			
			List<IGTPEnumValue> lstEnumVal =  getCurrentAttributeType().getConstraint().getLstEnumValue();
			GTPEnumAttributeValue currentVal = (GTPEnumAttributeValue)getCurrentAttribute().getValue();
			if(currentVal != null && !currentVal.isEmpty()){
				// Only the first enum value's id is used. Children get a parent id when a
				// constraint value has that id and its value equals the attribute's enum value.
				String currentId = (currentVal.getLstEnumValue().iterator().next()).getId();
				if(lstEnumVal != null){
					for(IGTPEnumValue value : lstEnumVal){
					    if(value.getValue().equals(getCurrentAttribute().getValue().getEnumValue()) && value.getId().equals(currentId)){
					    	for (A3DObjectValueFilteredEnumField cEnumSon : getSetChildField()) {
		    					cEnumSon.setParentValueId(value.getId());
			    			}
					    }
					}
				}
			}
		}
		
		// Every child is reloaded and marked loaded, whether or not a parent id was found.
		for (A3DObjectValueFilteredEnumField cEnumSon : getSetChildField()) {
			cEnumSon.loadEnumValues();
			cEnumSon.setLoaded(true);
		}
	}
	
	/**
	 * Clear the list of selected value.
	 * 
	 * */
	protected void clearSelection(){
		// Clearing recurses: each child gets no parent id, reloads, and then clears its own
		// children in turn.
		getEnumFieldPane().getDataList().clearSelection();
		for (A3DObjectValueFilteredEnumField cEnumSon : getSetChildField()) {
			cEnumSon.setParentValueId(null);
			cEnumSon.loadEnumValues();
			cEnumSon.clearSelection();
		}
	}
	
	
	/**
	 * Reload the child field for the given parent value id, then its own children
	 * */
	protected void rebuildA3DEnumField(A3DObjectValueFilteredEnumField child, String id) {
			
			// The child reloads through loadEnumValuesWithoutInst. Each grandchild is then rebuilt
			// with the id of the child's selected value, or null when nothing is selected,
			// continuing recursively down the tree.
			child.setParentValueId(id);
			child.loadEnumValuesWithoutInst();
			for (A3DObjectValueFilteredEnumField grandSonField : child.getSetChildField()) {
				if (grandSonField != null) {
					Object selectedObject = child.getEnumFieldPane().getDataList().getSelectedValue();
					boolean valid = selectedObject != null;
					grandSonField.rebuildA3DEnumField(grandSonField, valid ? ((GTPEnumValue) selectedObject).getId() : null);
				}
			}
	}
	
	/**
	 * Return a list of the values.
	 * 
	 * */
	protected List<IGTPEnumValue> getListOfValues(List<IGTPEnumValue> listOfValues) {
		// Identity hook for subclasses to filter or reorder values.
		return listOfValues;
	}
	
	/**
	 * Reset sons when a parent updates.
	 * 
	 * */
	protected void resetField(String id){
		// Sets the parent id on each direct child and reloads it.
		for (A3DObjectValueFilteredEnumField cEnumSon : getSetChildField()) {
			cEnumSon.setParentValueId(id);
			cEnumSon.loadEnumValues();
		}
	}		

	@Override
	protected Boolean isEnumerationField(A3DObjectValue field) {
		// Always true for this field type.
		return true;
	}
	
	@Override
	public void disableFieldEdition() {
		setFieldEditable(false);
	}
	
	protected void setToolTipText() {
		
		// The same tooltip goes on the pane, its info label and its overlay container, so it shows
		// wherever the pointer rests.
		String tlStg = buildTooltipText();
		
		getEnumFieldPane().setToolTipText(tlStg);
		getEnumFieldPane().getInfoLabel().setToolTipText(tlStg);
		getEnumFieldPane().getLabelOverlayContainer().setToolTipText(tlStg);
		
	}
	
}
