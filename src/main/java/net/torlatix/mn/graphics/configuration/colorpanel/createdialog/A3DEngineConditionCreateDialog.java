/*
 * Lets the user define a colouring condition on one object type in a modal dialog. The north panel
 * collects a name, a type and a colour. The center panel swaps its content whenever the north
 * panel reports a new type: an attribute condition editor, a request chooser, a fixed label or a
 * text panel. On OK, the dialog checks the name, then builds a type-specific value string. It
 * passes name, type, colour with alpha and value to the registered listener, then disposes. The
 * listener must be set before the user presses OK.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.createdialog;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JRequestChose;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.RequestModel;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow.ConditionType;
import net.torlatix.mn.graphics.configuration.colorpanel.interfaces.A3DEngineConditionCreateDialogEvent;
import net.torlatix.mn.graphics.configuration.colorpanel.interfaces.A3DEngineConditionCreateNorthPanelEvent;
import net.torlatix.mn.graphics.configuration.requests.model.A3DMNRequestsTableModel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.conditioneditor.ConditionEditorPanel;
import net.torlatix.shared.lang.Resources;

/**
 * Acts as the callback target of its own buttons panel (OK/Cancel) and of its north panel (type
 * changes).
 */
public class A3DEngineConditionCreateDialog extends JDialog implements A3DValidationPanelEvent,
		A3DEngineConditionCreateNorthPanelEvent {

	private static final long serialVersionUID = -2750077322148021810L;

	private A3DEngineConditionCreateNorthPanel northPanel;

	private JPanel centerPanel;

	private A3DValidationButtonsPanel a3dValidationButtonsPanel;

	private JRequestChose jLoadRequestTree;

	private ConditionEditorPanel conditionEditorPanel;

	private A3DEngineTextConditionPanel textConditionPanel;

	/**
	 * Object type the condition applies to; it drives the title, the attribute editor, the request
	 * filter and the text panel.
	 */
	private IGTPObjectType objType;

	private String conditionName;

	/**
	 * Mirrors the center panel currently shown, then is set again by
	 * manageValidateConditionCreation when OK is pressed.
	 */
	private ConditionType conditionType;

	private Color conditionColor;

	/**
	 * Per type: the list string of request fields, the attribute condition text, null for Objet,
	 * or the text panel's choices as a string.
	 */
	private String conditionValue;

	private A3DEngineConditionCreateDialogEvent myA3DEngineConditionCreateDialogEvent;

	public A3DEngineConditionCreateDialog(Frame owner, IGTPObjectType objType) {
		super(owner);
		// Must be assigned before initUI, which reads getObjType() for the title and, through the
		// lazy center panel, for the condition editor.
		setObjType(objType);

		initUI();
	}

	private void initUI() {
		setModal(true);
		setLayout(new GridBagLayout());
		setTitle(Resources.getString(A3DEngineConditionCreateDialog.class.getName() + ".title") + " portant sur l'objet type : " + getObjType().getName());
		setPreferredSize(new Dimension(800, 600));

		add(getNorthPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0,
				0, 2, 1.0, 0));

		add(getCenterPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0,
				0, 1, 1.0, 1.0));

		add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0,
				2, 0, 0, 0, 0, 2, 1.0, 0));

		// pack() sizes the dialog from the 800x600 preferred size set above, and only then is it
		// centred on the owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Branches on the north panel's selected string, compared with each ConditionType's
	 * toString(). Returns true only when a value has been stored, and keeps the dialog open
	 * otherwise.
	 */
	private boolean manageValidateConditionCreation() {
		boolean validated = false;

		if (getNorthPanel()
				.getTypeComboBox()
				.getSelectedItem()
				.equals(ConditionType.Requete.toString())) {
			// C'est une condition portant sur une requête
			List<EtatRequestAndTableName> requestList = getjLoadRequestTree()
					.getRequestList();
			// An empty request table leaves validated false, so the OK handler neither notifies
			// the listener nor closes the dialog.
			if (requestList.isEmpty()) {
				JOptionPane.showMessageDialog(this,
						"Veuillez ajouter une ou plusieurs requêtes à la condition.",
						"Condition incomplète", JOptionPane.WARNING_MESSAGE);
			} else {
				List<String> requestStrings = new ArrayList<String>();
				for (EtatRequestAndTableName rqst : requestList) {
					requestStrings.add(rqst.getIdRequest().toString());
					// Commas are stripped from table and request names so that the only commas in
					// the result are List.toString separators.
					requestStrings.add(rqst.getTableName().replaceAll(",", ""));
					requestStrings.add(rqst.getRequestName().replaceAll(",", ""));
				}
				setConditionType(ConditionType.Requete);
				// Example: id 12, table "A,B", name "Sales" gives the list [12, AB, Sales] and the
				// value "[12, AB, Sales]"; each extra request appends three more fields.
				setConditionValue(requestStrings.toString());

				validated = true;
			}
		} else if (getNorthPanel()
				.getTypeComboBox()
				.getSelectedItem()
				.equals(ConditionType.Attribut.toString())) {
			// C'est une condition portant sur un attribut
			String cndText = getConditionEditorPanel().getValidityCondition();
			// Null or empty text gets a warning here. Text that fails checkValidity() below
			// returns false with no message from this method.
			if (!A3DStringUtils.stringNotNullOrEmpty(cndText)) {
				JOptionPane.showMessageDialog(this,
						"Veuillez ajouter une condition.",
						"Condition incomplète", JOptionPane.WARNING_MESSAGE);
			} else {
				if (getConditionEditorPanel().checkValidity()) {
					setConditionType(ConditionType.Attribut);
					setConditionValue(cndText);

					validated = true;
				}
			}
		} else if (getNorthPanel()
				.getTypeComboBox()
				.getSelectedItem()
				.equals(ConditionType.Objet.toString())) {
			// C'est une condition portant sur tout l'objet type
			setConditionValue(null);
			// An Objet condition needs no input, so it validates at once with a null value.
			setConditionType(ConditionType.Objet);

			validated = true;
		} else if (getNorthPanel()
				.getTypeComboBox()
				.getSelectedItem()
				.equals(ConditionType.Texte.toString())) {
			// C'est une condition portant sur un texte
			setConditionValue(getTextConditionPanel().getUserFinalChoices()
					.toString());
			// The text branch validates without checking what the user chose.
			setConditionType(ConditionType.Texte);

			validated = true;
		}

		return validated;
	}

	/**
	 * Created on first call with the attribute editor, matching Attribut, the first item of the
	 * north panel's type combo. This keeps the initial content consistent with the initial
	 * selection.
	 */
	public JPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = new JPanel(new GridBagLayout());
			setConditionType(ConditionType.Attribut);

			centerPanel.add(getConditionEditorPanel(),
					A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0,
							1.0));

			// centerPanel is already assigned at this point, so this call returns the same panel
			// instead of building it again.
			getCenterPanel().setBorder(
					BorderFactory.createCompoundBorder(
							new JideTitledBorder(new PartialEtchedBorder(
									PartialEtchedBorder.LOWERED,
									PartialSide.NORTH),
									Resources
											.getString("net.torlatix.mn.graphics.configuration.colorpanel.createdialog.conditionattribute"),
									TitledBorder.LEADING, TitledBorder.ABOVE_TOP),
							BorderFactory.createEmptyBorder(6, 0, 6, 0)));
		}
		return centerPanel;
	}

	public A3DEngineConditionCreateNorthPanel getNorthPanel() {
		if (northPanel == null) {
			northPanel = new A3DEngineConditionCreateNorthPanel();
			// Registering the dialog here routes every type selection to
			// onConditionTypeChangeEvent.
			northPanel.setMyA3DEngineConditionCreateNorthPanelEvent(this);
		}
		return northPanel;
	}

	protected A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
		if (a3dValidationButtonsPanel == null) {
			a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
			// Routes OK and Cancel clicks to onOkButtonEvent and onCancelButtonEvent.
			a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
		}
		return a3dValidationButtonsPanel;
	}

	/**
	 * @return the jLoadRequestTree
	 */
	public JRequestChose getjLoadRequestTree() {
		if (jLoadRequestTree == null) {
			// Built once for the current workspace id. The anonymous subclass swaps the table
			// model, hides editing, blocks table renaming and filters added requests.
			jLoadRequestTree = new JRequestChose(Integer.valueOf(DeskTopFrame
					.getCurrentWorkspace().getId()), new JImageIconList()) {
				private static final long serialVersionUID = 1L;

				@Override
				protected RequestModel getTableModel() {
					// The table model is created once and then reused, so the requests the user
					// adds survive switching the center panel away and back.
					if (tableModel == null) {
						tableModel = new A3DMNRequestsTableModel();
					}

					return tableModel;
				}

				@Override
				public JToolBar getToolBar() {
					JToolBar res = super.getToolBar();
					// The edit button is hidden after the parent builds the toolbar, on every
					// call.
					buttonEditRequest.setVisible(false);

					return res;
				}

				@Override
				public void changeTableName(final int indRow, final int indCol) {
				};
				
				@Override
				protected String getDeletionDialogTitle() {
					return "Suppression de la requête";
				}

				@Override
				protected void manageDelButtonClic() {
					// Reads only the first selected row, so a row must be selected. On Yes it
					// removes that row, updates lastModificationTime and disables remove/edit
					// until a new selection.
					Object[] options = { "Oui", "Non" };

					String message = "<html>Vous allez suprimer la requête <i>'"
							+ this.getTableModel().getValueAt(
									this.getTableChoseRequest()
											.getSelectedRows()[0], 0)
									.toString()
							+ "'</i>.<br>Voulez-vous continuer?<br>";

					int confirmDialogResult = JOptionPane.showOptionDialog(this,
							message, this.getDeletionDialogTitle(),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, ImgResources
									.getImageIcon(ImgResources.I_WARNING),
							options, options[0]);

					if (confirmDialogResult == JOptionPane.YES_OPTION) {
						this.lastModificationTime = Calendar.getInstance()
								.getTimeInMillis();
						getTableModel().removeRequest(
								this.getTableChoseRequest().getSelectedRows()[0]);

						this.buttonRemoveRequest.setEnabled(false);
						this.buttonEditRequest.setEnabled(false);
					}
				}

				@Override
				protected void manageNewButtonClic() {
					// The timestamp is updated on every click, even when nothing ends up being
					// added.
					this.lastModificationTime = Calendar.getInstance()
							.getTimeInMillis();
					Object currentElem = this.getRequestTree()
							.getSelectedElement();

					// Only RequestData tree elements are handled; any other selection does
					// nothing.
					if (currentElem instanceof RequestData) {
						RequestData currentRequestData = (RequestData) currentElem;

						// On vérifie que la requête n'est pas déja choisi
						for (EtatRequestAndTableName req : this.getTableModel()
								.getRequestTable()) {
							// Duplicate check by id: an already-listed request makes the method
							// return silently.
							if (currentRequestData.getId() == req
									.getIdRequest()
									.intValue()) {
								return;
							}
						}

						// Only requests whose root object type id equals this dialog's object type
						// id are accepted; others produce a warning.
						if (currentRequestData
								.getIGtpRequest()
								.getRootObjectTypeId()
								.equals(A3DEngineConditionCreateDialog.this.getObjType().getId())) {
							// The request name serves as both table name and request name, so
							// those two fields of the condition value come out equal.
							getTableModel().addRequest(
									new EtatRequestAndTableName(
											currentRequestData.getId(),
											currentRequestData.getName(),
											currentRequestData.getName()));
						} else {
							JOptionPane.showMessageDialog(this,
									"Veuillez ajouter une requête dont l'objet type racine est "
											+ A3DEngineConditionCreateDialog.this.getObjType().getName() + ".",
									"Requête contextuelle",
									JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			};
			jLoadRequestTree.setBorder(BorderFactory
					.createLineBorder(Color.LIGHT_GRAY));
		}

		return jLoadRequestTree;
	}

	/**
	 * @return the conditionEditorPanel
	 */
	public ConditionEditorPanel getConditionEditorPanel() {
		if (conditionEditorPanel == null) {
			conditionEditorPanel = new ConditionEditorPanel();
			// The editor is limited to a single-element list holding this dialog's object type.
			conditionEditorPanel.setObjectTypeList(Arrays
					.asList(getObjType()));
			conditionEditorPanel
					.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		}
		return conditionEditorPanel;
	}

	private A3DEngineTextConditionPanel getTextConditionPanel() {
		// Created once. Its object type and data are set in onConditionTypeChangeEvent each time
		// Texte is selected.
		if (textConditionPanel == null) {
			textConditionPanel = new A3DEngineTextConditionPanel();
		}
		return textConditionPanel;
	}

	/**
	 * @return the objType
	 */
	public IGTPObjectType getObjType() {
		return objType;
	}

	/**
	 * @param objType
	 *            the objType to set
	 */
	public void setObjType(IGTPObjectType objType) {
		this.objType = objType;
	}

	/**
	 * @return the conditionName
	 */
	public String getConditionName() {
		return conditionName;
	}

	/**
	 * @param conditionName
	 *            the conditionName to set
	 */
	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	/**
	 * @return the conditionType
	 */
	public ConditionType getConditionType() {
		return conditionType;
	}

	/**
	 * @param conditionType
	 *            the conditionType to set
	 */
	public void setConditionType(ConditionType conditionType) {
		this.conditionType = conditionType;
	}

	/**
	 * @return the conditionValue
	 */
	public String getConditionValue() {
		return conditionValue;
	}

	/**
	 * @param conditionValue
	 *            the conditionValue to set
	 */
	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	/**
	 * @return the conditionColor
	 */
	public Color getConditionColor() {
		return conditionColor;
	}

	/**
	 * @param conditionColor
	 *            the conditionColor to set
	 */
	public void setConditionColor(Color conditionColor) {
		this.conditionColor = conditionColor;
	}

	/**
	 * @return the myA3DEngineConditionCreateDialogEvent
	 */
	public A3DEngineConditionCreateDialogEvent getMyA3DEngineConditionCreateDialogEvent() {
		return myA3DEngineConditionCreateDialogEvent;
	}

	/**
	 * @param myA3DEngineConditionCreateDialogEvent
	 *            the myA3DEngineConditionCreateDialogEvent to set
	 */
	public void setMyA3DEngineConditionCreateDialogEvent(
			A3DEngineConditionCreateDialogEvent myA3DEngineConditionCreateDialogEvent) {
		this.myA3DEngineConditionCreateDialogEvent = myA3DEngineConditionCreateDialogEvent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.torlatix.component.event.A3DValidationPanelEvent#onOkButtonEvent()
	 */
	@Override
	public void onOkButtonEvent() {
		// A non-empty name is checked first. Type validation runs only after it, and name and
		// colour are read only when both pass.
		if (getNorthPanel().checkOkButtonEnabled()) {
			if (manageValidateConditionCreation()) {
				setConditionName(getNorthPanel().getNameTextField().getText());
				setConditionColor(getNorthPanel().getColorComboBox()
						.getCurrentSelectedColor());
				// The listener gets the selected RGB with the slider value as alpha. White with
				// slider 128 gives Color(255,255,255,128); the default slider 255 gives opaque.
				// Values outside 0..255 make the Color constructor throw IllegalArgumentException.
				Color realColor = new Color(getConditionColor().getRed(),
						getConditionColor().getGreen(), getConditionColor()
								.getBlue(), getNorthPanel().getColorComboBox()
								.getSliderValue());

				// The listener is called before the dialog is hidden and disposed. conditionColor
				// keeps the colour without the slider alpha.
				getMyA3DEngineConditionCreateDialogEvent()
						.onValidateConditionCreationEvent(getConditionName(),
								getConditionType(), realColor,
								getConditionValue());
				setVisible(false);
				this.dispose();
			}
		} else {
			JOptionPane.showMessageDialog(this,
					"Veuillez saisir un nom de condition.",
					"Condition incomplète", JOptionPane.WARNING_MESSAGE);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.torlatix.component.event.A3DValidationPanelEvent#onCancelButtonEvent
	 * ()
	 */
	@Override
	public void onCancelButtonEvent() {
		// Cancel closes without calling the listener, so no condition is reported.
		setVisible(false);
		this.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.mn.graphics.configuration.colorpanel.interfaces.
	 * A3DEngineConditionCreateNorthPanelEvent#onConditionTypeChangeEvent()
	 */
	@Override
	public void onConditionTypeChangeEvent() {
		// Clears the old border and children, then rebuilds for the selected type. Each branch
		// sets conditionType, adds one component and sets a titled border.
		getCenterPanel().setBorder(null);
		getCenterPanel().removeAll();
		if (getNorthPanel()
				.getTypeComboBox()
				.getSelectedItem()
				.equals(ConditionType.Attribut.toString())) {
			setConditionType(ConditionType.Attribut);
			getCenterPanel()
					.add(getConditionEditorPanel(),
							A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0,
									1, 1.0, 1.0));

			getCenterPanel()
					.setBorder(
							BorderFactory
									.createCompoundBorder(
											new JideTitledBorder(
													new PartialEtchedBorder(
															PartialEtchedBorder.LOWERED,
															PartialSide.NORTH),
													Resources
															.getString("net.torlatix.mn.graphics.configuration.colorpanel.createdialog.conditionattribute"),
													TitledBorder.LEADING,
													TitledBorder.ABOVE_TOP),
											BorderFactory.createEmptyBorder(6,
													0, 6, 0)));
		} else if (getNorthPanel()
				.getTypeComboBox()
				.getSelectedItem()
				.equals(ConditionType.Requete.toString())) {
			setConditionType(ConditionType.Requete);
			getCenterPanel().add(getjLoadRequestTree(),
					A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0,
							1.0));

			getCenterPanel().setBorder(
					BorderFactory.createCompoundBorder(
							new JideTitledBorder(new PartialEtchedBorder(
									PartialEtchedBorder.LOWERED,
									PartialSide.NORTH),
									Resources
											.getString("net.torlatix.mn.graphics.configuration.colorpanel.createdialog.conditionrequest"),
									TitledBorder.LEADING, TitledBorder.ABOVE_TOP),
							BorderFactory.createEmptyBorder(6, 0, 6, 0)));
		} else if (getNorthPanel()
				.getTypeComboBox()
				.getSelectedItem()
				.equals(ConditionType.Objet.toString())) {
			setConditionType(ConditionType.Objet);
			getCenterPanel()
					.setBorder(
							BorderFactory
									.createCompoundBorder(
											new JideTitledBorder(
													new PartialEtchedBorder(
															PartialEtchedBorder.LOWERED,
															PartialSide.NORTH),
													Resources
															.getString("net.torlatix.mn.graphics.configuration.colorpanel.createdialog.conditionobject"),
													TitledBorder.LEADING,
													TitledBorder.ABOVE_TOP),
											BorderFactory.createEmptyBorder(6,
													0, 6, 0)));
			// For Objet the center only shows a centred label, because the condition needs no
			// input.
			getCenterPanel().add(
					new JLabel("Toutes les instances de l'objet type "
							+ getObjType().getName() + " seront colorées.",
							JLabel.CENTER), A3DUtils.createGridBagConstraint(0,
							0, 0, 0, 0, 0, 1, 10, 1.0, 1.0));
		} else if (getNorthPanel()
				.getTypeComboBox()
				.getSelectedItem()
				.equals(ConditionType.Texte.toString())) {
			setConditionType(ConditionType.Texte);
			getTextConditionPanel().setCurrentObjType(getObjType());
			// Sets the object type first, then runs initData() on every switch to Texte, not only
			// the first.
			getTextConditionPanel().initData();

			getCenterPanel().add(getTextConditionPanel(),
					A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0,
							1.0));

			getCenterPanel().setBorder(
					BorderFactory.createCompoundBorder(
							new JideTitledBorder(new PartialEtchedBorder(
									PartialEtchedBorder.LOWERED,
									PartialSide.NORTH),
									Resources
											.getString("net.torlatix.mn.graphics.configuration.colorpanel.createdialog.conditiontext"),
									TitledBorder.LEADING, TitledBorder.ABOVE_TOP),
							BorderFactory.createEmptyBorder(6, 0, 6, 0)));
		}
		getCenterPanel().requestFocus();
		// The center panel is refreshed after the removeAll/add swap so its new content is laid
		// out and painted.
		getCenterPanel().updateUI();
	}
}
