package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.detail.observer;

import java.util.List;

import net.torlatix.cw.objects.provider.Contact;

/**
 Interface pour l'observer de la vue détaillée d'un fournisseur au niveau
 de la sélection des fournisseurs et des contacts.
 */
public interface IProviderDetailledSelectionObserver {
    /**
     Methode qui traite lorsque un contact est supprimé.

     @param lstContact List<Contact>
     */
    public void onRemoveContact(List<Contact> lstContact);
}
