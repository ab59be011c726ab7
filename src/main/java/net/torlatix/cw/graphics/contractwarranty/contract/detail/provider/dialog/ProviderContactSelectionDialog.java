package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.interfaces.IProviderContactSelectionDialogObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.CheckboxProviderContactsMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.CheckboxProviderMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.interfaces.ICheckboxProviderContactsMainPanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.interfaces.ICheckboxProviderMainPanelObserver;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;

/**
 Classe qui gére un dialog qui est coupé en deux. 

 Dans la partie haute, nous avons la liste des fournisseurs sous la forme d'une table.
 Dans la partie basse, nous avons la liste des contacts attachés au fournisseur sous la forme d'une table.
 */
public class ProviderContactSelectionDialog extends JDialog {
	/**
	 * serialVersionUID long
	 */
	private static final long serialVersionUID = -7341572988658272772L;
	/**
	 * Created on the first non-null addObserver; until then OK notifies nobody.
	 */
	protected Set<IProviderContactSelectionDialogObserver> lstObserver;

    private JSplitPane split;
    private CheckboxProviderMainPanel tableProvider;
    private CheckboxProviderContactsMainPanel contactPanel;
    private A3DValidationButtonsPanel validationPanel;
    protected Provider checkedProvider;
    protected Map<String, GMAOObject> checkedContacts;
    protected boolean canSelectProvider;
    protected boolean canSelectContact;

    /**
     Constructeur de la classe.

     @param owner Frame
     @param provider Provider
     @param contacts Map<String, GMAOObject>
     */
    public ProviderContactSelectionDialog(Frame owner, Provider provider,
                                          Map<String, GMAOObject> contacts){
        // With no restrictions given, both the provider and the contacts can be selected.
        this(owner, provider, contacts, true, true);
    }
    
    /**
     Constructeur de la classe.

     @param owner Frame
     @param provider Provider
     @param contacts Map<String, GMAOObject>
     @param canSelectProvider boolean
     @param canSelectContact boolean
     */
    public ProviderContactSelectionDialog(Frame owner, Provider provider,
                                          Map<String, GMAOObject> contacts,
                                          boolean canSelectProvider, boolean canSelectContact){
        super(owner);
        this.canSelectProvider = canSelectProvider;
        this.canSelectContact = canSelectContact;
        checkedProvider = provider;
        checkedContacts = contacts;
        // The GUI is built before the events are wired, because initEvents attaches listeners to
        // components initGUI creates.
        initGUI();
        initEvents();

        // A preselected provider brings its contact panel and checked contacts; without one, only
        // the cached results are cleared.
        if(checkedProvider != null){
            getProviderCheckboxTable().setCheckedProvider(checkedProvider);
            createContactPanel(checkedProvider);
            contactPanel.setCheckedContactMap(checkedContacts);

            // pack runs before setDividerLocation(0.5), since a proportional divider location
            // needs the split pane to be sized.
            pack();
            getSplitPane().setDividerLocation(0.5);
        } else{
            clearTableCache();
        }
    }

    /**
     Methode qui initialise le GUI.
     */
    protected void initGUI(){
        setModal(true);
        setTitle("Choix du fournisseur et des contacts");
        setIconImage(ImgResources.getImageIcon(ImgResources.I_USER_16x16).getImage());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout());
        setSize(new Dimension(500, 630));
        // With any restriction, a tooltip panel under the split pane explains which selections are
        // disabled.
        if (canSelectProvider && canSelectContact) {
        	add(getSplitPane(), BorderLayout.CENTER);
        }
		else {
        	JPanel pan = new JPanel(new BorderLayout());
        	pan.add(getSplitPane(), BorderLayout.CENTER);
        	A3DToolTipPanel ttp = new A3DToolTipPanel();
        	String info = "";
        	// Both disabled gives a red "forbidden" header; one disabled gives a blue "partial"
        	// header, then a line for each disabled part.
        	if (!canSelectProvider && !canSelectContact) {
        		info = AbstractDetailedPanel.FONT_RED + "S\u00E9lection interdite." + AbstractDetailedPanel.FONT_END + info;
        	}
        	else {
        		info = AbstractDetailedPanel.FONT_BLUE + "S\u00E9lection partielle." + AbstractDetailedPanel.FONT_END + info;
        	}
        	if (!canSelectProvider) {
       			info += "<br>Il n'est pas possible de s\u00E9lectionner un fournisseur.";
        	}
        	if (!canSelectContact) {
       			info += "<br>Il n'est pas possible de s\u00E9lectionner de contacts.";
        	}
        	ttp.setInfoText("<html><body>" + info + "</body></html>");
        	pan.add(ttp, BorderLayout.PAGE_END);
        	add(pan, BorderLayout.CENTER);
        }
        add(getValidationPanel(), BorderLayout.PAGE_END);
        // The dialog is centered after its size is set to 500x630.
        setLocationRelativeTo(getOwner());
    }

    /**
     Methode qui initialise les events.
     */
    protected void initEvents(){
        getValidationPanel().addMyA3DValidationPanelEvent(new A3DValidationPanelEvent(){
        	@Override
            public void onOkButtonEvent() {
                manageOk();
            }

        	@Override
            public void onCancelButtonEvent() {
                manageCancel();
            }
        });

        getProviderCheckboxTable().addObserver(new ICheckboxProviderMainPanelObserver(){
            @Override
            public void onProviderSelection(Provider provider) {
                manageProviderSelection(provider);
            }

            @Override
            public void onProviderDeselection() {
                manageProviderDeselection();
            }
        });
    }

    /**
     Methode qui retourne le SplitePane.

     @return JSplitPane
     */
    protected JSplitPane getSplitPane(){
        // A vertical split, so the provider table (set as the left component) is on top and
        // contacts go below.
        if(split == null){
            split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            split.setLeftComponent(getProviderCheckboxTable());
        }
        return split;
    }

    /**
     Methode qui retourne la table permettant la sélection de fournisseur.

     @return CheckboxProviderMainPanel
     */
    protected CheckboxProviderMainPanel getProviderCheckboxTable(){
        if(tableProvider == null){
            tableProvider = new CheckboxProviderMainPanel();

            // getProviderCheckboxTable is called from initGUI before the constructor's own check,
            // so a preselected provider is applied here first.
            if(checkedProvider != null){
                tableProvider.setCheckedProvider(checkedProvider);
            }

            tableProvider.setBorder(BorderFactory.createTitledBorder("Fournisseur(s)"));
            
            // setEnabled(false) keeps the table visible but not selectable when provider selection
            // is disabled.
            tableProvider.setEnabled(canSelectProvider);
        }

        return tableProvider;
    }

    /**
     Methode qui retourne le panel contenant les boutons de validation.

     @return A3DValidationButtonsPanel
     */
    private A3DValidationButtonsPanel getValidationPanel(){
        if(validationPanel == null){
            validationPanel = new A3DValidationButtonsPanel();
            // OK starts disabled and is enabled by any provider selection, deselection or contact
            // change.
            validationPanel.setOKButtonEnabled(false);
            validationPanel.setCancelButtonEnabled(true);
        }

        return validationPanel;
    }

    /**
     Methode qui gére la sélection du fournisseur dans la table d'un fournisseur.

     @param provider Provider
     */
    private void manageProviderSelection(Provider provider){
        getValidationPanel().setOKButtonEnabled(true);
        createContactPanel(provider);
    }

    /**
     Methode qui gére la déselection du fournisseur dans la table d'un fournisseur.
     */
    private void manageProviderDeselection(){
        checkedProvider = null;
        // The contact panel and its checked contacts are dropped with the bottom component, so
        // manageOk sends no contacts after a deselection.
        contactPanel = null;
        checkedContacts = new HashMap<>();
        getSplitPane().setRightComponent(null);
        // Confirming with no provider is allowed, which sends a null provider to observers.
        getValidationPanel().setOKButtonEnabled(true); // on peut sortir dans ce cas.
    }

    /**
     Methode appelée lorsque l'utilisateur clic sur le bouton Ok du panel de validation.
     */
    private void manageOk(){
        if(contactPanel != null){
            // Without a contact panel, the map passed to the constructor is sent unchanged.
            checkedContacts = contactPanel.getCheckedContactMap();
        }

        if(lstObserver != null){
            for(IProviderContactSelectionDialogObserver obs : lstObserver){
                obs.onValidProviderContactSelection(checkedProvider, checkedContacts);
            }
        }

        // Caches are cleared after observers have read the selection; the dialog is hidden, not
        // disposed.
        clearTableCache();
        setVisible(false);
    }

    /**
     Methode appelée lorsque l'utilisateur clic sur le bouton Cancel du panel de validation.
     */
    private void manageCancel(){
        clearTableCache();
        setVisible(false);
    }

    /**
     Methode qui crée le panel des contact.

     @param provider Provider
     */
    protected void createContactPanel(Provider provider){
        checkedProvider = provider;

        // Any previous provider's panel is dropped before the new one is built, so a null provider
        // leaves no contact panel.
        contactPanel = null;
        getSplitPane().setRightComponent(null);

        if(provider == null){
            return;
        }

        contactPanel = new CheckboxProviderContactsMainPanel(provider);
        // The cache is cleared right away so the new panel does not show results left over from
        // another provider.
        contactPanel.clearCache();
        getSplitPane().setRightComponent(contactPanel);
        // Resetting to half height after each replacement keeps both tables visible.
        getSplitPane().setDividerLocation(0.5);

        contactPanel.addObserver(new ICheckboxProviderContactsMainPanelObserver(){
            public void onContactSelection(Set<Contact> lstContact){
                getValidationPanel().setOKButtonEnabled(true);
            }
        });
        // Disabled panels still show the provider's contacts when contact selection is not
        // allowed.
        contactPanel.setEnabled(canSelectContact);
        contactPanel.setBorder(BorderFactory.createTitledBorder("Contact(s)"));
    }

    /**
     Methode qui nettoye les résultats des tables des fournisseurs et des contacts.
     */
    private void clearTableCache(){
        getProviderCheckboxTable().clearCache();
        if(contactPanel != null){
            contactPanel.clearCache();
        }
    }

    /**
     Methode qui ajoute un observer.

     @param obs IProviderContactSelectionDialogObserver
     */
    public void addObserver(IProviderContactSelectionDialogObserver obs){
        if(obs != null){
            if(lstObserver == null){
                lstObserver = new HashSet<>();
            }

            // The Set already rejects duplicates; this check only avoids a second insert call.
            if(!lstObserver.contains(obs)){
                lstObserver.add(obs);
            }
        }
    }

    /**
     Methode qui enléve un observer.

     @param obs IProviderContactSelectionDialogObserver
     */
    public void removeObserver(IProviderContactSelectionDialogObserver obs){
        if(lstObserver != null && lstObserver.contains(obs)){
            lstObserver.remove(obs);
        }
    }
}
