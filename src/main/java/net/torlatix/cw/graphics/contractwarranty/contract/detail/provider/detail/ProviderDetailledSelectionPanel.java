package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.detail;

import java.util.Map;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.cw.graphics.configuration.provider.detail.ProviderDetailledPanel;
import net.torlatix.cw.graphics.configuration.provider.detail.contact.ProviderContactsMainPanel;
import net.torlatix.cw.graphics.configuration.provider.table.model.ProviderWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.detail.observer.IProviderDetailledSelectionObserver;
import net.torlatix.objects.GMAOObject;

/**
 Classe qui gére la vue détaillée d'un fournisseur pour la sélection.
 */
public class ProviderDetailledSelectionPanel extends ProviderDetailledPanel {
    /**
	 * serialVersionUID long
	 */
	private static final long serialVersionUID = -2365945999449374465L;

	/**
     Constructeur de la classe.

     @param provider ProviderWrapper
     @param contacts Map<String, GMAOObject>
     @param readOnlySelect boolean
     */
    public ProviderDetailledSelectionPanel(ProviderWrapper provider,
            Map<String, GMAOObject> contacts,
            boolean readOnlySelect){
        // Contacts passed here go to the parent; the cast below holds because getContactPanel is
        // overridden to build a ProviderContactsSelectionPanel.
        super(provider, true, false, contacts);
        ((ProviderContactsSelectionPanel)getContactPanel()).setReadOnly(readOnlySelect);
    }

    /* (non-Javadoc)
     * @see net.torlatix.cw.graphics.configuration.provider.detail.ProviderDetailledPanel#getContactPanel()
     */
    @Override
    protected ProviderContactsMainPanel getContactPanel(){
        // Can be reached from the parent constructor before this subclass's fields are set, so it
        // builds the panel lazily.
        if(contactPanel == null){
            contactPanel = new ProviderContactsSelectionPanel(getProvider());
        }
        return contactPanel;
    }

    /* (non-Javadoc)
     * @see net.torlatix.cw.graphics.configuration.provider.detail.ProviderDetailledPanel#createInformationPanel()
     */
    @Override
   	protected A3DToolTipPanel createInformationPanel(){
        // Returning null means this selection view has no information panel.
        return null;
    }

    /**
     Methode d'ajout d'un observer.

     @param obs IProviderDetailledSelectionObserver
     */
    public void addObserver(IProviderDetailledSelectionObserver obs){
        ((ProviderContactsSelectionPanel)getContactPanel()).addObserver(obs);
    }

    /**
     Methode qui enlève un observer.

     @param obs IProviderDetailledSelectionObserver
     */
    public void removeObserver(IProviderDetailledSelectionObserver obs){
        ((ProviderContactsSelectionPanel)getContactPanel()).removeObserver(obs);
    }
}
