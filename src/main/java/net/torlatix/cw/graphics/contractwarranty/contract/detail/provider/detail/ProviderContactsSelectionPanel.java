/*
 * Shows a provider's contacts in a table whose toolbar can open a contact or unlink the selected
 * ones, and reports unlinked contacts to registered observers. Both toolbar actions are routed
 * through one lazily built action adapter: open calls manageOpenContact, and unlink calls
 * manageRemoveSelectedContacts. Unlinking removes the selected rows from the table model, passes
 * their Contact objects to each observer, and then selects the first remaining row. The unlink
 * button is enabled only while rows are selected and can be hidden with setReadOnly.
 * refreshToolbar and setReadOnly both need getContactToolbar to have run first, because that is
 * where the buttons are assigned.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.detail;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.cw.graphics.configuration.provider.detail.contact.ProviderContactsMainPanel;
import net.torlatix.cw.graphics.configuration.provider.detail.table.model.ContactWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.detail.observer.IProviderDetailledSelectionObserver;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DUtils;

/**
 Classe qui gére l'onglet 'Contacts' dans la vue détaillée du fournisseur.
 */
public class ProviderContactsSelectionPanel extends ProviderContactsMainPanel {
    /**
	 * serialVersionUID long
	 */
	private static final long serialVersionUID = -7856354324100292440L;

	/**
	 * Assigned only in getContactToolbar, so it stays null until the toolbar is built.
	 */
	protected AbstractButton unlinkContactButton;
    /**
     * Stays null until the first addObserver call. As a HashSet, it notifies observers in no fixed
     * order.
     */
    protected Set<IProviderDetailledSelectionObserver> lstObserver;

    /**
     Constructeur de la classe.

     @param provider Provider
     */
    public ProviderContactsSelectionPanel(Provider provider) {
        super(provider, true);
    }

    /**
     Methode qui initialise le GUI.
     */
    protected void initGUI() {
        super.initGUI();

        this.add(getNorthContactPanel(),
                 A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0, 0.01));
    }

    /**
     Methode qui initialise les events.
     */
    protected void initEvents(){
        super.initEvents();
        // Table selection changes are forwarded to the inherited manageSelectionChangeTable
        // handler.
        getContactTable().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
        	@Override
            public void valueChanged(ListSelectionEvent e) {
                manageSelectionChangeTable(e);
            }
        });

        // Selects the first row when the table has any, so a contact is selected at startup. An
        // empty table has no row 0, so nothing is selected then.
        if(getContactTable().getRowCount() > 0){
            getContactTable().getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /* (non-Javadoc)
     * @see net.torlatix.cw.graphics.configuration.provider.detail.contact.ProviderContactsMainPanel#getGenericActionAdapter()
     */
    @Override
	protected GenericActionAdapter getGenericActionAdapter(){
        // Built once and reused, so the toolbar actions and later callers share the same adapter
        // instance.
        if(genericActionAdapter == null){
            genericActionAdapter = new GenericActionAdapter(){
            	@Override
                public void onUnlinkContact(){
                    manageRemoveSelectedContacts();
                }

            	@Override
                public void onOpenObjectForm() {
                    manageOpenContact();
                }
            };

        }
        return genericActionAdapter;
    }

    /* (non-Javadoc)
     * @see net.torlatix.cw.graphics.configuration.provider.detail.contact.ProviderContactsMainPanel#getContactToolbar()
     */
    @Override
	protected JToolBar getContactToolbar(){
        if(contactToolbar == null){
            contactToolbar = new GenericTableToolbar();
            // Both actions get this single-entry list, so any click reaches the adapter above.
            List<IGenericAction> lstObservers = new ArrayList<>();
            lstObservers.add(getGenericActionAdapter());
            openButton = contactToolbar.setAction(GenericActionFactory.
                                            createOpenAction(lstObservers,
                                                             "Ouvre la fiche du contact",
                                                             "Ouverture fiche contact"),
                                            false,
                                            false);
            unlinkContactButton = contactToolbar.setAction(GenericActionFactory.
                                                     createUnlinkContactAction(lstObservers,
                                                                               "Délier le(s) contact(s) sélectionné(s)",
                                                                               "Délier le(s) contact(s) sélectionné(s)"),
                                                     false,
                                                     false);
            // Sets the button label explicitly, using the same text as the action's tooltip and
            // name.
            unlinkContactButton.setText("Délier le(s) contact(s) sélectionné(s)");
        }

        return contactToolbar;
    }

    /* (non-Javadoc)
     * @see net.torlatix.cw.graphics.configuration.provider.detail.contact.ProviderContactsMainPanel#refreshToolbar()
     */
    @Override
	protected void refreshToolbar(){
        // Both buttons must already exist here, which means getContactToolbar has to be called
        // before this method.
        openButton.setEnabled(isOpenButtonEnabled());
        unlinkContactButton.setEnabled(isUnlinkContactButtonEnabled());
    }

    /**
     Methode qui suprime tous les contacts qui sont selectionnés.
     */
    protected void manageRemoveSelectedContacts(){
        // Does nothing when no rows are selected, so observers are not called with an empty list.
        if(A3DUtils.listNotNullOrEmpty(getSelectedContactWrapper())){
            // Copies the contacts before the rows are removed, while the selection still lists
            // them.
            List<Contact> lst = new ArrayList<>();
            for(ContactWrapper cw : getSelectedContactWrapper()){
                lst.add(cw.getContact());
            }

            // Observers are told only after the rows are gone, so the table already reflects the
            // removal when they react.
            getContactTableModel().remove(getSelectedContactWrapper());
            if(lstObserver != null){
                for(IProviderDetailledSelectionObserver obs : lstObserver){
                    obs.onRemoveContact(lst);
                }
            }

            // Reselects the top row after the removal. For example, with three rows and rows 1 and
            // 2 unlinked, two contacts go to the observers, one row remains, and row 0 becomes
            // selected.
            if(getContactTable().getRowCount() > 0){
                getContactTable().getSelectionModel().setSelectionInterval(0, 0);
            }
        }
    }

    /**
     Methode qui passe la table en mode Read Only.

     @param readOnly boolean
     */
    public void setReadOnly(boolean readOnly){
        // Hides the button instead of disabling it. It needs the toolbar to be built, or
        // unlinkContactButton is still null.
        unlinkContactButton.setVisible(!readOnly);
    }

    /**
     Methode qui indique si l'action du bouton délier est possible.
     Cela dépent du nombre d'élément selectionnés.

     @return boolean true si des éléments sont sélectionnés, sinon false.
     */
    protected boolean isUnlinkContactButtonEnabled(){
        // Returns true only when one or more table rows are selected.
        return (getContactTable().getSelectedRowCount() > 0);
    }

    /**
     Methode qui ajoute un observer.

     @param obs IProviderDetailledSelectionObserver
     */
    public void addObserver(IProviderDetailledSelectionObserver obs){
        // A null observer is ignored. The set is created on the first real registration.
        if(obs != null){
            if(lstObserver == null){
                lstObserver = new HashSet<>();
            }
            // Registering the same observer twice has no effect, so each observer is notified once
            // per unlink.
            if(!lstObserver.contains(obs)){
                lstObserver.add(obs);
            }
        }
    }

    /**
     Methode qui enléve un observer.

     @param obs IProviderDetailledSelectionObserver
     */
    public void removeObserver(IProviderDetailledSelectionObserver obs){
        // Safe to call before any observer was added, because the method does nothing while the
        // set is null.
        if(lstObserver != null && lstObserver.contains(obs)){
            lstObserver.remove(obs);
        }
    }
}
