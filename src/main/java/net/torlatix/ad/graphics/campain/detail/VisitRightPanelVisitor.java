/*
 * Shows the visitor assigned to the selected place or places and lets the user choose, remove or
 * open that visitor. The "Choix visiteur" button opens a single-choice object dialog; the dialog
 * calls back onIGTPObjectsChoosen, which fills the text pane and forwards the choice to every
 * registered observer. The owner pushes state in through updateVisitorbatiment,
 * updateMultipleSelection and updateReadOnlyField, and the button handlers read the flags those
 * calls set. Building the choice button looks up the current workspace, so one must exist when the
 * panel is constructed.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.ChangeListener;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

import net.torlatix.ad.graphics.campain.detail.Observers.IVisitRightPanelVisitorObserver;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.A3DObjectChoiceDialog;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * 
 * Classe implémentant le panel de droite -> Information visiteur
 *
 */
public class VisitRightPanelVisitor extends JPanel implements IGTPObjectChoice {

	private static final long serialVersionUID = -804184868629720736L;
	
	
	/**
	 * Created lazily by getButtonVisitorChoice so the icon lookup runs once.
	 */
	private JButton buttonVisitorChoice;
	
	/**
	 * Filled by getUserViewMap each time the choice dialog is built, and cast there to
	 * AuditDiagnosticConfiguration.
	 */
	private GMAOObject conf;
	
	private JTextPane visitorInfos;
	
	private List<IVisitRightPanelVisitorObserver> listObserver;
	
	private JButton deleteVisitor;

	private JButton openVisitor;

	/**
	 * Set from the boolean argument of updateVisitorbatiment; the choice, delete and open handlers
	 * refuse to act while it is false.
	 */
	private boolean isPlaceSelected;
	
	/**
	 * True after updateReadOnlyField(false); updateVisitorbatiment then reapplies the disabled
	 * state after each visitor change.
	 */
	private boolean isReadOnly;
	
	/**
	 * Set by updateMultipleSelection; decides whether deletion checks currentVisitor or isVisitor,
	 * and keeps the open button disabled.
	 */
	private boolean isMultipleSelection;
	
	/**
	 * Only consulted for multiple selection: tells the delete handler whether any of the selected
	 * places has a visitor.
	 */
	private boolean isVisitor;
	
	/**
	 * The visitor last passed to updateVisitorbatiment, or null; it is what the open button shows
	 * and what the single-selection delete checks.
	 */
	private IGTPObject currentVisitor;
	/**
	 * Constructor
	 */
	public VisitRightPanelVisitor() {
		super(new GridBagLayout());
		initGUI();
		initEvents();
		// The flags are set after initGUI and initEvents; this is safe because the handlers only
		// read them when a button is clicked later.
		isPlaceSelected = true;
		isReadOnly = false;
		isMultipleSelection = false;
		isVisitor = false;
	}


	/**
	 * Initialisation de l'interface graphique
	 */
	public void initGUI() {
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 5, 0, 5);
		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Row 0 holds the three buttons in columns 0, 1 and 2; the scroll pane below spans two
		// columns and eight rows.
		add(getButtonVisitorChoice(), constraints); // Initialisation du bouton

		// Bouton supprimer visiteur du lieu
		constraints.gridheight = 1;
		constraints.gridx = 1;
		constraints.gridy = 0;
		add(getDeleteVisitorButton(), constraints);
		
		constraints.gridx = 2;
		constraints.gridy = 0;
		add(getOpenVisitorButton(), constraints);
		
		constraints.gridwidth = 2;
		constraints.gridheight = 8;
		constraints.gridx = 0;
		constraints.gridy = 1;
		
		JScrollPane scroll = new JScrollPane(getVisitorInfo());
		// A negative width leaves the width to the layout while fixing the preferred height at 70
		// pixels.
		scroll.setPreferredSize(new Dimension(-1, 70));
		scroll.setOpaque(true);
		// Any show, resize, move or hide of the text pane repaints the whole panel, which redraws
		// the area behind the pane's transparent background.
		getVisitorInfo().addComponentListener(new ComponentListener() {
			
			public void componentShown(ComponentEvent e) {
				repaint();
			}
			
			public void componentResized(ComponentEvent e) {
				repaint();
			}
			
			public void componentMoved(ComponentEvent e) {
				repaint();
			}
			
			public void componentHidden(ComponentEvent e) {
				repaint();
			}
		});
		add(scroll, constraints);
		setBorder(BorderFactory.createTitledBorder("Visiteur"));
	}

	public void initEvents() {
		
		getButtonVisitorChoice().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
			
				// The chooser offers objects of the user-account type of the current workspace;
				// this panel passes itself as the receiver of the selection.
				if (isPlaceSelected) {
					IGTPObjectType ot = UserAccount.getObjectType(DeskTopFrame.getCurrentWorkspace().getId());
					createExistingObjectTreeDialog(ot, VisitRightPanelVisitor.this);
				}
				else {
					JOptionPane.showMessageDialog(OCUtils.getJFrame(VisitRightPanelVisitor.this), "Aucun lieu sélectionné");
				}
			}
		});

		// ActionListener sur le bouton de suppression du visiteur
		getDeleteVisitorButton().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// With no observer registered, a click does nothing, not even the warning
				// messages.
				if (!getListObserver().isEmpty()) {
					// Single selection checks currentVisitor; multiple selection relies on
					// isVisitor because currentVisitor is not set for a group.
					if (isPlaceSelected) {
						if (!isMultipleSelection) {
							if (currentVisitor == null) {
								JOptionPane.showMessageDialog(OCUtils.getJFrame(VisitRightPanelVisitor.this), "Aucun visiteur pour ce lieu");
							} else {
								for (IVisitRightPanelVisitorObserver obs : getListObserver()) {
									// Each observer turn clears the visitor, shows the empty text
									// and marks no place selected before notifying; with two
									// observers this runs twice, with the same result.
									currentVisitor = null;
									updateVisitorbatiment(null, false);
									obs.onDeleteVisitorClicked();
								}
							}
						} else {
							if (!isVisitor) {
								JOptionPane.showMessageDialog(OCUtils.getJFrame(VisitRightPanelVisitor.this), "Aucun visiteur pour ces lieux");
							} else {
								for (IVisitRightPanelVisitorObserver obs : getListObserver()) {
									currentVisitor = null;
									updateVisitorbatiment(null, false);
									obs.onDeleteVisitorClicked();
								}
							}
						}
					} else {
						JOptionPane.showMessageDialog(OCUtils.getJFrame(VisitRightPanelVisitor.this), "Aucun lieu sélectionné");	
					}
				}
			}
		});
		
		getOpenVisitorButton().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// The modal properties dialog opens only when a place is selected and a visitor is
				// set; otherwise a message is shown.
				if (!isPlaceSelected || currentVisitor == null) {
					JOptionPane.showMessageDialog(OCUtils.getJFrame(VisitRightPanelVisitor.this), "Aucun visiteur sélectionné pour ce lieu.");
				} else {
					A3DObjectPropertiesDialog visitorProperties = new A3DObjectPropertiesDialog(OCUtils.getJFrame(VisitRightPanelVisitor.this), true, "Fiche objet du visiteur", currentVisitor, null, true);
					visitorProperties.setLocationRelativeTo(OCUtils.getJFrame(VisitRightPanelVisitor.this));
					visitorProperties.setVisible(true);
				}
			}
		});
		
	}

	/**
	 * Construit une boite de dialog contenant la liste des objets du
	 * type donné en paramètre.
	 * @param objectType
	 * @param igChoice
	 */
	private void createExistingObjectTreeDialog(IGTPObjectType objectType, IGTPObjectChoice igChoice) {

		// Nothing is shown, and no message appears, when there is no workspace, no object type or
		// no view map.
		if ((DeskTopFrame.getCurrentWorkspace() != null) && (objectType != null)) {

			// Récupére l'id des types objet accepté par la boite de dialog
			// de sélection d'objet
			List<String> selectableObjectTypeId = new ArrayList<String>();
			selectableObjectTypeId.add(objectType.getId());

			// instantiation d'une boite de dialogue de choix d'un objet existant
			A3DObjectChoiceDialog existingObjectDialog = new A3DObjectChoiceDialog(OCUtils.getJFrame(this), "Choisissez un compte utilisateur existant", true, selectableObjectTypeId, false);
			// Single checking mode restricts the user to one object, which matches
			// onIGTPObjectsChoosen reading only the first entry.
			existingObjectDialog.getObjectChoicePanel().setCheckingMode(A3DObjectChoicePanel.CheckingMode.SINGLE);
			existingObjectDialog.addIgtpObjectChoice(igChoice);
			existingObjectDialog.getObjectChoicePanel().setOwnerIsDialog(true);
			Map<IGTPViewType, List<IGTPView>> configUserViewList = getUserViewMap();
			if (configUserViewList != null) {
				existingObjectDialog.getObjectChoicePanel().setMapOfView(configUserViewList);
				existingObjectDialog.pack();
				existingObjectDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
				existingObjectDialog.setVisible(true);
			}
		}
	}

	/**
	 * Appelé lorsqu'un objet est selectionné dans la boite de dialogue
	 * de sélection d'objet.
	 */
	public void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects, IGTPRelationTypeNode relationType) {
		// Only the first selected object is used; an empty list would throw
		// IndexOutOfBoundsException before any observer is told. The text built here is
		// overwritten when the owner later calls updateVisitorbatiment.
		String infos = "Nom: " + selectedObjects.get(0).getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_NOM_A3D_ID) 
										+ "              " + "Prenom: " + selectedObjects.get(0).getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PRENOM_A3D_ID); 
		getVisitorInfo().setText(infos);
		
		if (!getListObserver().isEmpty()) {
			// The loop variable is IGTPObjectChoice, so each visitor observer receives the same
			// callback with the same list and relation type.
			for (IGTPObjectChoice obs :getListObserver()) {
				obs.onIGTPObjectsChoosen(selectedObjects,relationType);
			}
		}
		
	}

	/**
	 * Permet de récupérer la map de view de la configuration et ses infos.
	 * @return Map<IGTPViewType,List<IGTPView>> la map des vues utilisateur
	 */
	private Map<IGTPViewType, List<IGTPView>> getUserViewMap() {
		
		// Reloads the configuration of the current workspace on every call and keeps it in conf; a
		// configuration that is not an AuditDiagnosticConfiguration causes a ClassCastException.
		conf = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		return ((AuditDiagnosticConfiguration)conf).getUserViewMap();
	}
	
	private JButton getButtonVisitorChoice() {
		if (buttonVisitorChoice == null) {
			buttonVisitorChoice = new JButton("Choix visiteur");
			IGTPObjectType ot = UserAccount.getObjectType(DeskTopFrame.getCurrentWorkspace().getId());
			if (ot != null && A3DStringUtils.stringNotNullOrEmpty(ot.getIcon())) {
				// The icon file is the type's icon name plus "_type.png", resolved against this
				// class; if no icon name or resource is found, the button keeps only its text.
				URL url = getClass().getResource(ot.getIcon() + "_type.png");
				if (url != null) {
					buttonVisitorChoice.setIcon(new ImageIcon(url));
				}
			}
			buttonVisitorChoice.setToolTipText("Choisir un visiteur");
		}
		return buttonVisitorChoice;
	}
	
	
	
	/**
	 * Permet de retourner la liste des observers.
	 * @return List<IVisitRightPanelVisitorObserver>, la liste des observers
	 */
	private List<IVisitRightPanelVisitorObserver> getListObserver() {
		if (listObserver == null) {
			listObserver = new ArrayList<IVisitRightPanelVisitorObserver>();
		}
		return listObserver;
	}
	
	private JTextPane getVisitorInfo() {
		if (visitorInfos == null) {
			visitorInfos = new JTextPane();
			// Alpha 0 makes the background fully transparent, so the pane shows the panel behind
			// it.
			visitorInfos.setBackground(new Color(254, 231, 139, 0));
			visitorInfos.setAutoscrolls(true);
			visitorInfos.setEditable(false);
			visitorInfos.setDragEnabled(false);
			visitorInfos.setBorder(BorderFactory.createEmptyBorder());
			visitorInfos.setFocusable(false);
			visitorInfos.setIgnoreRepaint(false);
			// The no-op caret draws nothing and always reports position 0, so the read-only,
			// unfocusable pane shows no cursor or selection.
			visitorInfos.setCaret(new Caret() {

				public void setVisible(boolean visible) {
				}

				public void setSelectionVisible(boolean visible) {
				}

				public void setMagicCaretPosition(Point position) {
				}

				public void setDot(int dot) {
				}

				public void setBlinkRate(int rate) {
				}

				public void removeChangeListener(ChangeListener listener) {

				}

				public void paint(Graphics graphics) {
				}

				public void moveDot(int dot) {	
				}

				public boolean isVisible() {
					return false;
				}

				public boolean isSelectionVisible() {
					return false;
				}

				public void install(JTextComponent component) {
				}

				public int getMark() {
					return 0;
				}

				public Point getMagicCaretPosition() {
					return null;
				}

				public int getDot() {
					return 0;
				}

				public int getBlinkRate() {
					return 0;
				}

				public void deinstall(JTextComponent component) {
				}

				public void addChangeListener(ChangeListener listener) {					
				}
				
			});
		}
		return visitorInfos;
	}


	private JButton getDeleteVisitorButton() {
		if (deleteVisitor == null) {
			deleteVisitor = new JButton(ImgResources.getImageIcon(ImgResources.F_DELETE_16x16));
			deleteVisitor.setToolTipText("Supprime le visiteur du lieu sélectionné");
		}
		return deleteVisitor;
	}
	private JButton getOpenVisitorButton() {
		if (openVisitor == null) {
			openVisitor = new JButton(ImgResources.getImageIcon(ImgResources.F_OPEN_OBJECT_FORM_16x16));
			openVisitor.setToolTipText("Ouvre la fiche objet du visiteur affecté au lieu sélectionné");
		}
		return openVisitor;
	}


	/**
	 * Met à jour le visiteur affiché et indique si un lieu est sélectionné.
	 */
	public void updateVisitorbatiment(IGTPObject visitor, boolean b) {
		this.repaint();
		// The boolean always replaces isPlaceSelected, so passing false blocks the choice, delete
		// and open actions until a later call passes true.
		isPlaceSelected = b;
		// A null visitor shows "Pas de visiteur sélectionné" for one place but an empty text for
		// several places; a visitor shows "Visiteur: " followed by its name and first name.
		if (visitor == null) {
			if (!isMultipleSelection) {
				getVisitorInfo().setText("Pas de visiteur sélectionné");
			} else {
				getVisitorInfo().setText("");
			}
		} else {
			if (!isMultipleSelection) {
				String infos = "Visiteur: " + visitor.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_NOM_A3D_ID) + " "
												+ visitor.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PRENOM_A3D_ID);
				getVisitorInfo().setText(infos);
			} else {
				String infos = "Visiteur: " + visitor.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_NOM_A3D_ID) + " "
						+ visitor.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PRENOM_A3D_ID);
				getVisitorInfo().setText(infos);
			}
		}
		currentVisitor = visitor;
		getVisitorInfo().repaint();
		this.repaint();
		this.revalidate();
		// Calling updateReadOnlyField(false) keeps isReadOnly true and disables the choice and
		// delete buttons again after each update.
		if (isReadOnly) {
			updateReadOnlyField(false);
		}
	}

	/**
	 * The open button ignores the argument: it is disabled for multiple selection and enabled
	 * otherwise, even in read-only mode.
	 */
	public void updateReadOnlyField(boolean enableVisitorEdition) {
		isReadOnly = !enableVisitorEdition;
		getButtonVisitorChoice().setEnabled(enableVisitorEdition);
		getDeleteVisitorButton().setEnabled(enableVisitorEdition);
		if (isMultipleSelection) {
			getOpenVisitorButton().setEnabled(false);
		} else {
			getOpenVisitorButton().setEnabled(true);
		}
	}

	public void updateBatimentOldVisitPanelMultipleSelection(List<IGTPObject> lstObj) {
		
	}


	/**
	 * Call this before updateVisitorbatiment so the text chosen for a null visitor matches the
	 * selection mode.
	 */
	public void updateMultipleSelection(boolean multipleSelection, boolean isVisitor) {
		isMultipleSelection = multipleSelection;
		this.isVisitor = isVisitor;
		if (multipleSelection == true) {
			getOpenVisitorButton().setEnabled(false);
		} else {
			getOpenVisitorButton().setEnabled(true);
		}
	}


	/**
	 * Clears the text but leaves currentVisitor and the flags untouched, so re-enabling still lets
	 * the open button show the previous visitor.
	 */
	public void enabledVisitorPanel(boolean enabled) {
		getButtonVisitorChoice().setEnabled(enabled);
		getOpenVisitorButton().setEnabled(enabled);
		getDeleteVisitorButton().setEnabled(enabled);
		getVisitorInfo().setText("");

	}

	public void addObserver(IVisitRightPanelVisitorObserver obs) {
		getListObserver().add(obs);
		
	}

	public void removeObserver(IVisitRightPanelVisitorObserver obs) {
		getListObserver().remove(obs);
	}

	
	

}
