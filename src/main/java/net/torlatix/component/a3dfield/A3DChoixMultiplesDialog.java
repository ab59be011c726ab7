/*
 * An undecorated modal dialog lists enumeration values and serves as a cell field for a
 * multi-choice attribute. Ok or Enter commits the selection, and Cancel or Escape restores the
 * last committed one. The selection is kept in two forms: the live JList selection, and a
 * committed snapshot (indices, "$"-joined ids and comma-joined labels) that setSelectedItemsUser
 * refreshes. getAttribute reads the live selection, while getSelectedItemsUser and compareTo read
 * the committed labels. Each constructor must run initGui before initChoixMultiples, because
 * valueList is only created lazily while initGui builds the scroll pane.
 */
package net.torlatix.component.a3dfield;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DFieldContentDeletionEvent;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPEnumAttributeValue;

public class A3DChoixMultiplesDialog extends JDialog 
                                     implements ICellField, Comparable<Object> {
  
  private static final long serialVersionUID = -6604977288972772217L;
  
  /**
   * Read once when the class loads and shared by every dialog.
   */
  private static final Font FONT_PANEL = UIManager.getFont("Table.font.plain");
  
  private JPanel buttonPanel = null;
  private JButton okButton = null;
  private JButton cancelButton = null;
  private JScrollPane scrollPane = null;
  private JList valueList = null;
  
  private JPanel jDialogPanel = null;
  private JPanel validationPanel = null;
  
  /**
   * Ids of the committed values joined with "$", for example "A$B".
   */
  private StringBuffer valuesId = new StringBuffer();
  /**
   * Labels of the committed values joined with ",", as shown to the user.
   */
  private StringBuffer valuesUser = new StringBuffer();  
  /**
   * Selection restored on cancel; it starts empty, so cancelling before any commit clears the
   * list.
   */
  private int[] committedIndices = new int[0];
  
  private IGTPAttributeType attributeType = null;
  
  private IGTPAttribute attribute = null;
  
  /**
   * Scratch list reused by getAttribute and setAttribute.
   */
  private List<IGTPEnumValue> lstValue = null;
  private List<IGTPEnumValue> enumList = null;
  /**
   * List data of the JList, in enumList order, so a list index is also an enumList index.
   */
  private Object[] enumArray = null;
  
  private boolean attributeEditionAllowed = true;
  
  private IA3DFieldContentDeletionEvent fieldContentDeletionEvt;
  
  private int initialRow;
  
  public A3DChoixMultiplesDialog(List<IGTPEnumValue> enumList) {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setModal(true);
    // Replaces the application-wide modality set by setModal(true) with document modality, which
    // blocks only windows of the same document.
    setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
    setAlwaysOnTop(true);
    setUndecorated(true);
    setLocationRelativeTo(null);
    
    this.enumList = enumList;
    
    this.initGui();
    this.initChoixMultiples();
  }
  
  public A3DChoixMultiplesDialog(List<IGTPEnumValue> enumList, List<IGTPEnumValue> selectedItemsId) {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setModal(true);
    setAlwaysOnTop(true);
    setUndecorated(true);
    setLocationRelativeTo(null);
    
    this.enumList = enumList;
    
    this.initGui();
    this.initChoixMultiples();
    // Applies the preselection and commits it, so it becomes the state that cancel restores.
    this.setSelectedItemsId(selectedItemsId);
  }

  
  /** 
   * Fermeture du dialogue et annulation du choix utlisateur
   */
  private void cancelButtonActionPerformed(ActionEvent evt) {
    // Drops uncommitted clicks by putting back the indices saved at the last commit.
    valueList.setSelectedIndices(committedIndices);
    // Hides the dialog instead of disposing it, so the same instance and its selection can be
    // shown again.
    setVisible(false);
  }


  /** 
   * Annulation au 'Echap'
   * ou validation du dialogue au 'Enter'
   * par le bouton 'Ok'
   */
  private void listKeyReleased(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
      cancelButton.doClick();
    } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      okButton.doClick();
    }
  }
  
  
  /**
   * Validation du choix utilisateur et fermeture du dialogue
   */
  private void okButtonActionPerformed(ActionEvent evt) {
    // Commits before hiding, so committedIndices and both strings match what the user chose.
    setSelectedItemsUser();
    setVisible(false);
  }

  /**
   * Creation de l'interface 
   */
  private void initGui() {
    jDialogPanel = new JPanel();
    jDialogPanel.setLayout(new BorderLayout());
    jDialogPanel.setBorder(new LineBorder(new java.awt.Color(204, 204, 255)));
    jDialogPanel.setPreferredSize(new java.awt.Dimension(300, 165));
    jDialogPanel.add(getValidationPanel(), BorderLayout.SOUTH);
    // getScrollPane creates valueList, which initChoixMultiples and the selection methods need
    // afterwards.
    jDialogPanel.add(getScrollPane(), BorderLayout.CENTER);
    this.getContentPane().add(jDialogPanel, BorderLayout.CENTER);
    pack();
  }

  /**
   * Creation de la liste des valeurs sous forme de tableau 
   */
  public void initChoixMultiples() {
    // enumList must be non-null; the array is a snapshot, so later changes to enumList do not
    // reach the list.
    this.enumArray = enumList.toArray();
    valueList.setFont(FONT_PANEL);
    valueList.setListData(this.enumArray);
  }

  public void listGrabFocus() {
    valueList.grabFocus();
  }
  
  public JPanel getButtonPanel() {
    if (buttonPanel == null) {
      buttonPanel = new JPanel();
      buttonPanel.add(getOkButton());
      buttonPanel.add(getCancelButton());
    }
    return buttonPanel;
  }

  public JButton getOkButton() {
    if (okButton == null) {
      okButton = new JButton();
      okButton.setText("Ok");
      okButton.setBorderPainted(true);
      okButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          okButtonActionPerformed(evt);
        }
      });
    }
    return okButton;
  }
  
  public JButton getCancelButton() {
    if (cancelButton == null) {
      cancelButton = new JButton();
      cancelButton.setText("Annuler");
      cancelButton.setBorderPainted(true);
      cancelButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          cancelButtonActionPerformed(evt);
        }
      });
    }
    return cancelButton;
  }
  
  private JPanel getValidationPanel() {
    if (validationPanel == null) {
      validationPanel = new JPanel();
      validationPanel.setLayout(new BorderLayout());
      validationPanel.add(getButtonPanel(), BorderLayout.EAST);
    }
    return validationPanel;
  }


  private JList getValueList() {
    if (valueList == null) {
      valueList = new JList();
      valueList.setToolTipText("CTRL + clic gauche : selection multiple");
      valueList.addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent evt) {
          listKeyReleased(evt);
        }
      });
    }
    return valueList;
  }

  private JScrollPane getScrollPane() {
    if (scrollPane == null) {
      scrollPane = new JScrollPane();
      scrollPane.setViewportView(getValueList());
    }
    return scrollPane;
  }

  /**
   * Maps the live selected indices back through enumList, which assumes enumList still has the
   * order it had at initChoixMultiples.
   */
  public List<IGTPEnumValue> getSelectedItemsId() {
    List<IGTPEnumValue> selectedItems = new ArrayList<IGTPEnumValue>();
    int[] intSelected = this.valueList.getSelectedIndices();
    for (int i=0; i<intSelected.length; i++) {
      selectedItems.add(enumList.get(intSelected[i]));
    }
    return selectedItems;
  }
  
  /**
   * Returns the committed labels, not the live selection.
   */
  public String getSelectedItemsUser() {
    return valuesUser.toString();
  }
  
  public void setSelectedItemsId(List<IGTPEnumValue> selectedItems) {
    // Null or empty input leaves both the list selection and the committed strings unchanged.
    if (selectedItems == null || selectedItems.isEmpty()) {
      return;
    }
    int [] intSelected = new int[selectedItems.size()];
    // Each requested value is matched by id against every list entry. For example, with entries
    // [A,B,C] and request [C,A], intSelected becomes [2,0]; an id with no match leaves its slot at
    // 0.
    for (int i=0; i < selectedItems.size(); i++) {
      for (int j=0; j < enumArray.length; j++) {
        if (selectedItems.get(i).getId().equals(((IGTPEnumValue) enumArray[j]).getId())) {
          intSelected[i] = j;
        }
      }
    }
    this.valueList.setSelectedIndices(intSelected);
    // Commits the programmatic selection as if Ok had been pressed.
    setSelectedItemsUser();
  }
  
  private void setSelectedItemsUser() {
    // getSelectedValues returns values in list order, not click order. For example, clicking B
    // then A gives ids "A$B".
    Object[] selectedValues = this.valueList.getSelectedValues();
    this.committedIndices = this.valueList.getSelectedIndices();
    // Both buffers are emptied first, so each commit replaces the previous strings instead of
    // appending to them.
    this.valuesId.delete(0, valuesId.length());
    this.valuesUser.delete(0, valuesUser.length());
    for (int i=0; i < selectedValues.length; i++) {
      IGTPEnumValue gtpEnumValue = (IGTPEnumValue) selectedValues[i];
      // The separator goes only before the second and later items, so no separator leads or
      // trails.
      this.valuesId.append((i>0) ? "$" : "");
      this.valuesId.append(gtpEnumValue.getId());
      
      this.valuesUser.append((i>0) ? "," : "");
      this.valuesUser.append(gtpEnumValue.getValue());
      
    }
  }

  public void setNewAttribute() {
    this.attribute = 
      GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
    this.attribute.setAttributeType(this.attributeType);
    this.attribute.setValue(new GTPEnumAttributeValue());
  }
  
  public IGTPAttribute getAttribute() {
    if (isAttributeEditionAllowed()) {
      // A new enum value receives one entry per selected item; with nothing selected it stays
      // empty.
      IGTPAttributeValue attributeValue = new GTPEnumAttributeValue();
      IGTPAttribute newAttribute;
      if (this.attribute != null) {
        // The new selection goes on a clone, so the stored attribute keeps its old value.
        newAttribute = this.attribute.clone();
      } else {
        newAttribute = 
          GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
        newAttribute.setAttributeType(attributeType);
      }
      IGTPEnumValue gtpEnumValue;
      // Reads the live list selection, so clicks not yet confirmed with Ok are included too.
      lstValue = this.getSelectedItemsId();
      for (IGTPEnumValue enumValue : lstValue) {
        gtpEnumValue = enumValue;
        attributeValue.addEnumValue(gtpEnumValue);
      }
      newAttribute.setValue(attributeValue);
      return newAttribute;
    }
    return this.attribute;
  }
  
  public void setAttribute(IGTPAttribute attribute) {
    this.attribute = attribute;
    // The attribute must be non-null here, because getValue is called on it.
    IGTPAttributeValue attributeValue = attribute.getValue();
    if (attributeValue != null) {
      lstValue = attributeValue.getLstEnumValue();
      if (lstValue != null) {
        // This also commits the selection as the cancel baseline; an empty list keeps the previous
        // selection.
        this.setSelectedItemsId(lstValue);
      }
    }
  }

  
  /***
   * Check if the attribute is valid
   * @return true if the attribute is valid, false else
   */
  public boolean checkFieldValidity() {
    return true;
  }
  
  public IGTPAttributeType getAttributeType() {
    return this.attributeType;
  }
  
  public void setAttributeType(IGTPAttributeType attributeType) {
    this.attributeType = attributeType;
  }
  
  public boolean isAttributeEditionAllowed() {
    return this.attributeEditionAllowed;
  }

  public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
    this.attributeEditionAllowed = attributeEditionAllowed;
  }
  
  @Override
  public int compareTo(Object o) {
    // Compares committed label strings; an argument of any other type throws ClassCastException.
    return this.getSelectedItemsUser().toString().compareTo(((A3DChoixMultiplesDialog) o).getSelectedItemsUser().toString());
  }

  @Override
  public void setRowFieldDeletionEvent(IA3DFieldContentDeletionEvent fieldDelEvt) {
    this.fieldContentDeletionEvt = fieldDelEvt;
    
  }

  @Override
  public IA3DFieldContentDeletionEvent getRowFieldDeletionEvent() {
    return this.fieldContentDeletionEvt;
  }

  @Override
  public void setInitialRowNum(int rownNum) {
    this.initialRow = rownNum;
  }

  @Override
  public int getInitialRow() {
    return this.initialRow;
  }
  
}
