package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.frame;

import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3denumerationfield.FilteredEnumerationManager;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.A3DTableFieldPanel;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesXfer;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DUtils;

/**
 * 
 *         Composant de type table
 *         <ul>
 *         <li>Panneau central avec un JTable (A3DTableModel & ColumnModel).
 *         <li>Panneau sud avec les boutons de validations.
 *         </ul>
 */
public class A3DTableFieldFrame extends JFrame {
	/**
	 * Modal-style editor for one table attribute. OK commits through `xfer`, Cancel only closes,
	 * and both end in `dispose`.
	 */
	private static final long serialVersionUID = 863542174598412832L;

	// Composants du pannel
	protected A3DTableFieldPanel tableFieldPanel;
	private JPanel southPanel;
	private A3DValidationButtonsPanel validationButtonsPanel;

	// Reférence vers objet pour transfert de proprétés
	private final IGTPObjectPropertiesXfer xfer;

	// représente le tableau
	protected final IGTPAttributeType attributeType;
	protected final IGTPAttribute attribute;
	protected final boolean editable;

	/**
	 * Constructeur.
	 * 
	 * @throws Exception
	 *             si l'attribut n'est pas de type tableau
	 */
	public A3DTableFieldFrame(IGTPAttributeType attType, IGTPAttribute attribute, boolean editable, IGTPObjectPropertiesXfer xfer) throws Exception {
		// The title comes from the type, so it is set even when the check below throws.
		setTitle(attType.getName());
		// Vérification que l'attribut non nul est de type array
		if ((attribute == null) || (!attribute.getAttributeType().isArray())) {
			throw new Exception("Attribut invalide (attribut nul ou de mauvais type).");
		} // if

		// Affectations
		this.xfer = xfer;
		this.editable = editable;
		this.attribute = attribute;
		this.attributeType = attType;

		// Gestion des composants graphiques ("Init!")
		initUI();
	} // Constructeur

	/**
	 * Initialisation des composants de la classe.
	 */
	private void initUI() {
			// Affectation de l'icone de la frame
        setIconImage(DeskTopFrame.getInstance().getIconImage());
        // Affectation du gestionnaire de placement
        setLayout(new GridBagLayout());
        
        // Calcul des cellules à utiliser pour compléter les rangées
        int gridx = 0, gridy = 0; // Coordonnées du composant (x,y)
        // The table spans both columns of row 0 and takes all extra space.
        int gridwidth = 2, gridheight = 1; // Nombre de cellules reservées pour le composant

        double weightx = 1.0, weighty = 1.0; // cell width/height
        int anchor = GridBagConstraints.CENTER;
        int fill = GridBagConstraints.BOTH; // Component grows in both directions

		add(getTableFieldPanel(), new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, new Insets(0, 0, 0, 0), 0, 0));
		
		// Panneau sud : Boutons de validation
		gridx = 1;
		gridy = 1;
		gridwidth = 1;
		gridheight = 1;
		// With zero weights, the button row keeps its preferred height and stays in the right-hand
		// column.
		weightx = 0.0;
		weighty = 0.0;
		anchor = GridBagConstraints.CENTER;
		fill = GridBagConstraints.HORIZONTAL; // Component grows horizontally
		add(getSouthPanel(), new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, new Insets(0, 0, 0, 0), 0, 0));

		// On affiche
		this.pack();
		// `pack` must run first so the height fits the content; only the width is then forced to
		// 880.
		int height = this.getHeight();
		this.setSize(880, height);
    } // initComponents

    @Override
    public void dispose() {
    	// Every close path, OK or Cancel, comes through here and drops this table's enumeration
    	// links from the static registry.
    	super.dispose();
    	
    	FilteredEnumerationManager.unregister(attribute);
    }
    
    /**
	 * Accesseur au panneau central du tableau.
	 * 
	 * @return tablePanel.
	 */
	protected A3DTableFieldPanel getTableFieldPanel() {
		if (this.tableFieldPanel == null) {
			// Created lazily; `initUI` triggers the first call.
			this.tableFieldPanel = new A3DTableFieldPanel(attributeType, attribute, editable);
			this.tableFieldPanel.addObserver(new IA3DTableFieldObserver() {
				@Override
				public void tableDataChanged() {
					// Any data change enables OK, creating the validation panel if needed.
					getValidationPanel().setOKButtonEnabled(true);
				}
			});

			// Validity is checked once, as soon as the panel is built.
			this.tableFieldPanel.checkValidity();
		}
		return tableFieldPanel;
	}

    /**
     * Accesseur au panneau sud contenant les boutons de validations.
     *
     * @return southPanel.
     */
    private JPanel getSouthPanel() {
        // Instanciation si nécessaire
        if(southPanel == null) {
          southPanel = new JPanel(new BorderLayout());
          southPanel.setBorder(new PartialEtchedBorder(1, 1));
          southPanel.add(getValidationPanel(), BorderLayout.EAST);
        }

        return southPanel;
    } // getSouthPanel

    /**
     * Accesseur au panneau de validation.
     *
     * @return validationPanel.
     */
    protected A3DValidationButtonsPanel getValidationPanel() {
        // Instanciation si nécessaire
        if(validationButtonsPanel == null) {
        	validationButtonsPanel = new A3DValidationButtonsPanel();
        	validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
				@Override
				public void onCancelButtonEvent() {
					manageCancel();
				} // onCancelButtonEvent

				@Override
				public void onOkButtonEvent() {
					manageOk();
				} // onOkButtonEvent
			});

        	// OK starts disabled until the first data change and is hidden for read-only tables.
        	// Cancel is always available.
        	validationButtonsPanel.setOKButtonEnabled(false);
        	validationButtonsPanel.setOKButtonVisible(editable);
        	validationButtonsPanel.setCancelButtonEnabled(true);
        }
        
        return validationButtonsPanel;
    } // getValidationPanel

    /**
	 * Accesseur à l'atribut (table)
	 * 
	 * @return attribute.
	 */
	public IGTPAttribute getAttribute() {
		return attribute;
	} // getAttribute

	/**
	 * Gestion de la validation des saisies de l'utilisateur.
	 */
	private void manageOk() {
		// Stops the active cell edit first, so its value is committed before rows are checked.
		getTableFieldPanel().stopEditing();

		Map<Integer, Collection<IGTPAttribute>> inv = this.getTableFieldPanel().getInvalidRows();
		Collection<Integer> emp = this.getTableFieldPanel().getEmptyRows();
		// Any invalid cell or empty row blocks validation and keeps the frame open.
		if (A3DUtils.mapNotNullOrEmpty(inv) || A3DUtils.listNotNullOrEmpty(emp)) {
			StringBuilder sb = new StringBuilder();

			if (A3DUtils.mapNotNullOrEmpty(inv)) {
				sb.append("Les cellules suivantes du tableau sont invalides : \n");
				for (Map.Entry<Integer, Collection<IGTPAttribute>> entry : inv.entrySet()) {
					// Rows are printed as the map keys, without any index conversion.
					sb.append("- Ligne : " + entry.getKey() + "\n");
					for (IGTPAttribute cell : entry.getValue()) {
						sb.append("   - Colonne : " + cell.getAttributeType().getName() + "\n");
					}
				}
			}

			if (A3DUtils.listNotNullOrEmpty(emp)) {
				sb.append("Les lignes suivantes du tableau sont vides : \n");
				for (Integer l : emp) {
					sb.append("- Ligne : " + l + "\n");
				}
			}

			sb.append("\nLa tableau ne peut être validé.");

			// Afficher un message d'erreur
			A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "Tableau "+ attribute.getAttributeType().getName() +" invalide",
					sb.toString());
		} else {
			// The frame closes even when `valid` returns false; `xfer` is notified only on
			// success.
			boolean ok = getTableFieldPanel().valid();
			if (ok) {
				// Notifier le gesionnaire de propretés de la mise à jour...
				this.xfer.onPropertiesChanged(attribute, attribute.getValue());
			}
			this.dispose();
		}
	} // manageOk

	/**
	 * Gestion de l'annulation des saisies de l'utilisateur.
	 */
	protected void manageCancel() {
		// Closes without notifying `xfer`, so no change is propagated.
		this.dispose();
	} // manageCancel
} // class
