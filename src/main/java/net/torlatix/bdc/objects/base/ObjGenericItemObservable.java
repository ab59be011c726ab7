package net.torlatix.bdc.objects.base;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Classe Observable type
 */
public abstract class ObjGenericItemObservable extends Observable implements Observer, Serializable
{

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -4449675997345234112L;

    /**
     * Liste des observers associés à l'objet
     */
    protected transient Set<Observer> listOfObservers;

    /**
     * Appel du garbage collector sur l'objet
     */
    @Override
    protected void finalize() throws Throwable
    {
        if(listOfObservers != null)
        {
            listOfObservers.clear();
        }
        listOfObservers = null;
        super.finalize();
    }

    /**
     * Renvoie la liste des observers associés à l'objet
     * 
     * @return la liste des observers associés à l'objet
     */
    public Set<Observer> getListOfObservers()
    {
        if(listOfObservers == null)
        {
            // A separate synchronized set mirrors the observers registered in Observable, because
            // Observable's own list is not exposed.
            listOfObservers = Collections.synchronizedSet(new HashSet<Observer>());
        }
        return listOfObservers;
    }

    /**
     * Copie une liste d'observers
     * 
     * @param listOfObservers la liste des observers à copier
     */
    public void copyListOfObservers(final Collection<Observer> listOfObservers)
    {
        for(final Observer currObs : listOfObservers)
        {
            // Goes through addObserver so that nulls are skipped and both registries stay in step.
            addObserver(currObs);

        }
    }

    /**
     * Ajoute un observer à l'objet
     * 
     * @param o L'implementation de la méthode à appeler
     */
    @Override
    public synchronized void addObserver(final Observer o)
    {
        if(o != null)
        {
            // Observable drops duplicates. The mirror set is a set too, so adding the same
            // observer twice has no effect. The delete methods below keep the mirror in step on removal.
            super.addObserver(o);
            getListOfObservers().add(o);
        }

    }

    @Override
    public synchronized void deleteObserver(final Observer o)
    {
        super.deleteObserver(o);
        getListOfObservers().remove(o);
    }

    @Override
    public synchronized void deleteObservers()
    {
        super.deleteObservers();
        getListOfObservers().clear();
    }

    /**
     * Methode déclenchant l'appel aux observers depuis une demande provenant d'un container d'Objet à observer
     * 
     * @param container le cntainer d'objet à observer
     * @return le container à Observer, merem en cas de notification aux observers
     */
    public ObjGenericItemObsCont getObjFromElement(final ObjGenericItemObsCont container)
    {
        // Observable only notifies after setChanged, so both calls are needed each time.
        setChanged();
        notifyObservers(container);
        // Returns the same container, possibly modified in place by the observers.
        return container;
    }

    /**
     * Methode forcant le declenchement des observers
     * 
     * @param container le container à reveler au fur et à mesure
     */
    public void callObserversWithCont(final ObjGenericItemObsCont container)
    {
        setChanged();
        notifyObservers(container);

    }

    /**
     * redeclencher les observers sans argument particulier
     */
    public void callObserversWithoutCont()
    {
        setChanged();
        notifyObservers();

    }

    /**
     * Methode de reception d'un update depuis un objet donné
     */
    @Override
    public void update(final Observable arg0, final Object arg1)
    {
    }
}
