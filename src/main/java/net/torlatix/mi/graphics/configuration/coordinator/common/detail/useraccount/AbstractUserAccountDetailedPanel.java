/*
 * Shows a user account's properties under a button that opens an account choice dialog. The panel
 * passes itself to the dialog as the receiver of the choice. onIGTPObjectsChoosen then loads the
 * chosen account, refreshes the display through initData and notifies observers. Subclasses supply
 * the dialog's view map through getUserViewMap; a null or empty map at construction leaves the
 * button disabled. Both constructors run initComponents first, because initUI and initData use the
 * components it creates.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.A3DObjectChoiceDialog;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.log4j.Logger;

public abstract class AbstractUserAccountDetailedPanel extends JPanel implements IGTPObjectChoice {

	private static final Logger logger = Logger.getLogger(AbstractUserAccountDetailedPanel.class);

	private static final long serialVersionUID = 1L;

	private final static String CST_BUTTON_MSG_NEW = "Associer un compte utilisateur";
	private final static String CST_BUTTON_MSG_MODIFY = "Associer un nouveau compte utilisateur";

	private UserAccount userAccount;
	private Set<IA3DObjectPropertiesMainPanelObserver> lstObserver;

	/**
	 * Builds the panel without an account; initData is not called, so the button keeps the caption
	 * set in initComponents.
	 */
	public AbstractUserAccountDetailedPanel() {
		this.initComponents();
		this.userAccount = null;
		this.initUI();
	}

	public AbstractUserAccountDetailedPanel(UserAccount userAccount) {
		this.initComponents();
		this.userAccount = userAccount;
		this.initUI();
		this.initData();
	}

	/**
	 * Destroys the properties panel and nulls the account, components and observers, so
	 * setEditable or initData must not be called afterwards.
	 */
	public void destroyPanel() {
		this.removeAll();
		this.userAccount = null;
		if (this.lstObserver != null) {
			this.lstObserver.clear();
		}
		this.lstObserver = null;
		if (this.userAccountPropertiesPanel != null) {
			this.userAccountPropertiesPanel.destroyPanel();
		}
		this.userAccountPropertiesPanel = null;
		this.buttonsPanel = null;
		this.userAccountButton = null;
	}

	/**
	 * Loads the icon named after the account type's icon plus _type.png, resolved next to this
	 * class; for example, icon user resolves user_type.png. A missing type, name or resource
	 * leaves the button without an icon.
	 */
	protected void initUI() {
		// Réglage du bouton central
		// Réception de l'image du type d'objet custom, déclaré par l'utilisateur
		IGTPObjectType ot = UserAccount.getObjectType(DeskTopFrame.getCurrentWorkspace().getId());
		if ((ot != null) && A3DStringUtils.stringNotNullOrEmpty(ot.getIcon())) {
			URL url = this.getClass().getResource(ot.getIcon() + "_type.png");
			if (url != null) {
				this.userAccountButton.setIcon(new ImageIcon(url));
			}
		}
	}

	/**
	 * With an account, the properties panel loads it with rights overridden and one identity
	 * attribute hidden, the A3D id key suffixed with _2. Listener stripping runs on every call,
	 * after any reload of the properties panel.
	 */
	protected void initData() {
		if (this.userAccount != null) {
			this.userAccountButton.setText(AbstractUserAccountDetailedPanel.CST_BUTTON_MSG_MODIFY);
			this.userAccountPropertiesPanel.setOverrideRights(true);
			List<String> lstOfHiddenAttributes = new ArrayList<String>();
			lstOfHiddenAttributes.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "2");

			this.userAccountPropertiesPanel.initalizeData(this.userAccount.getObject(), null, lstOfHiddenAttributes);
		} else {
			this.userAccountButton.setText(AbstractUserAccountDetailedPanel.CST_BUTTON_MSG_NEW);
		}
		// Suppression des mouseWheelListeners des composants internes
		this.removeScrollPaneMouseWheelListeners(this);
	}

	/**
	 * Retire récursivement les mouseWheelListeners de tous les composants internes
	 * 
	 * @param container
	 */
	private void removeScrollPaneMouseWheelListeners(Container container) {
		// Walks the component tree depth first and strips wheel listeners from every descendant,
		// so AWT hands wheel events to the nearest ancestor that still listens.
		for (Component component : container.getComponents()) {
			MouseWheelListener[] listeners = component.getMouseWheelListeners();

			for (MouseWheelListener listener : listeners) {
				component.removeMouseWheelListener(listener);
			}

			this.removeScrollPaneMouseWheelListeners((Container) component);
		}
	}

	/**
	 * The set is created on first use; as a HashSet it ignores an observer added twice.
	 */
	public void addObserver(IA3DObjectPropertiesMainPanelObserver obs) {
		if (this.lstObserver == null) {
			this.lstObserver = new HashSet<IA3DObjectPropertiesMainPanelObserver>();
		}
		this.lstObserver.add(obs);
	}

	public void removeObserver(IA3DObjectPropertiesMainPanelObserver obs) {
		if (this.lstObserver != null) {
			this.lstObserver.remove(obs);
		}
	}

	/**
	 * Lancement d'une sélection de l'objet à associer
	 */
	private void manageUserAccountAssociation() {
		this.createExistingObjectTreeDialog(UserAccount.getObjectType(DeskTopFrame.getCurrentWorkspace().getId()), this);
	}

	/**
	 * Lance la boite de dialogue de sélection
	 * 
	 * @param objectType
	 * @param igChoice
	 */
	private void createExistingObjectTreeDialog(IGTPObjectType objectType, IGTPObjectChoice igChoice) {
		// Nothing happens without a workspace or object type. The dialog offers only that type,
		// with single checking, and enables the archived toggle from the user's right. Without a
		// view map it is not shown and a fatal entry is logged instead.
		if ((DeskTopFrame.getCurrentWorkspace() != null) && (objectType != null)) {
			List<String> selectableObjectTypeId = new ArrayList<String>();
			selectableObjectTypeId.add(objectType.getId());
			A3DObjectChoiceDialog existingObjectDialog = new A3DAccountChoiceDialog(OCUtils.getJFrame(this),
			        "Choisissez un compte utilisateur existant", true, selectableObjectTypeId, this.isHideShowArchivedEnabled());
			existingObjectDialog.getObjectChoicePanel().setCheckingMode(A3DObjectChoicePanel.CheckingMode.SINGLE);
			existingObjectDialog.addIgtpObjectChoice(igChoice);
			existingObjectDialog.getObjectChoicePanel().setOwnerIsDialog(true);

			Map<IGTPViewType, List<IGTPView>> configUserViewList = this.getUserViewMap();
			if (configUserViewList != null) {
				existingObjectDialog.getObjectChoicePanel().setMapOfView(configUserViewList);
				// The current account is preselected as a one-entry map keyed by its object id,
				// which the choice panel keeps so the archived toggle can restore it.
				if (this.userAccount != null) {
					Map<String, IGTPObject> map = new HashMap<String, IGTPObject>();
					map.put(this.userAccount.getObjectId(), this.userAccount.getObject());
					existingObjectDialog.getObjectChoicePanel().setSelection(map);
				}
				existingObjectDialog.pack();
				existingObjectDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
				existingObjectDialog.setVisible(true);
			} else {
				logger
				        .fatal("Le workspace n'a pas d'objet de configuration du module Maintenance Intervention, veuillez créer cet objet");
			}
		}
	}

	/**
	 * @return {@code true} si l'utilisateur a le droit d'afficher les comptes archivés
	 */
	protected boolean isHideShowArchivedEnabled() {
		return RightManager.getInstance().getObjectRight("4", 9);
	}

	@Override
	public void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects, IGTPRelationTypeNode ruleNode) {
		// Only the first selected object is used; it is resolved to its UserAccount through the
		// data manager, then initData refreshes caption and properties before observers hear of
		// the change.
		this.userAccount = (UserAccount) GMAODataManager.getDataManager().getGMAOObject(selectedObjects.get(0));
		this.initData();
		if (A3DUtils.listNotNullOrEmpty(this.lstObserver)) {
			for (IA3DObjectPropertiesMainPanelObserver obs : this.lstObserver) {
				obs.onObjectModified();
			}
		}
	}

	public UserAccount getUserAccount() {
		return this.userAccount;
	}

	/**
	 * Hiding these removes the only way to change the account; the properties panel stays shown.
	 */
	public void setEditable(boolean editable) {
		this.buttonsPanel.setVisible(editable);
		this.userAccountButton.setVisible(editable);
	}

	/**
	 * Retourne la liste des visibilités d'objet à l'utilisateur du client
	 */
	public abstract Map<IGTPViewType, List<IGTPView>> getUserViewMap();

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		this.userAccountPropertiesPanel = new A3DObjectPropertiesMainPanel();
		this.buttonsPanel = new JPanel();
		this.userAccountButton = new JButton();

		// ======== this ========
		this.setLayout(new BorderLayout());
		this.add(this.userAccountPropertiesPanel, BorderLayout.CENTER);

		// ======== buttonsPanel ========
		this.buttonsPanel.setLayout(new GridBagLayout());
		((GridBagLayout) this.buttonsPanel.getLayout()).columnWidths = new int[ ] { 0, 0, 0, 0 };
		((GridBagLayout) this.buttonsPanel.getLayout()).rowHeights = new int[ ] { 0, 0 };
		((GridBagLayout) this.buttonsPanel.getLayout()).columnWeights = new double[ ] { 1.0, 0.0, 1.0, 0.0001 };
		((GridBagLayout) this.buttonsPanel.getLayout()).rowWeights = new double[ ] { 1.0, 0.0001 };

		// ---- userAccountButton ----
		this.userAccountButton.setText(AbstractUserAccountDetailedPanel.CST_BUTTON_MSG_NEW);
		// getUserViewMap runs here during construction, before any subclass field is initialised;
		// with no views the button stays disabled and never gets a click listener.
		if (!A3DUtils.mapNotNullOrEmpty(this.getUserViewMap())) {
			this.userAccountButton.setEnabled(false);
		} else {
			this.userAccountButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					AbstractUserAccountDetailedPanel.this.manageUserAccountAssociation();
				}
			});
		}
		this.buttonsPanel.add(this.userAccountButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
		        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.add(this.buttonsPanel, BorderLayout.NORTH);
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private A3DObjectPropertiesMainPanel userAccountPropertiesPanel;
	private JPanel buttonsPanel;
	private JButton userAccountButton;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
