/*
 * Singleton that records deleted actions and contextual elements and strips them from the relation
 * lists of the objects passed in for cleaning. The deleted sets are synchronized HashSets created
 * on first use, so removal depends on the equals and hashCode of ObjAction and
 * ObjElementContextuel. Each clean method detaches the knowledge-object interface, removes the
 * matches, then attaches the shared A3DKnowledgeObjectImpl again. Nothing in this class empties
 * the sets, so every recorded deletion applies to every later clean.
 */
package net.torlatix.bdc.core;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjBDC;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.apache.log4j.Logger;

public class A3DKnowledgeDataWiper {

    private static final Logger logger = Logger.getLogger(A3DKnowledgeDataWiper.class);

    private static A3DKnowledgeDataWiper pA3DWiper;

    private A3DKnowledgeObjectImpl a3DKnowledgeObjectImpl;

    private A3DKnowledgeDataWiper() {
    }

    /**
     * Creates the single instance on first call and returns the same one afterwards.
     */
    protected static A3DKnowledgeDataWiper getA3DWiper() {
        if (pA3DWiper == null) {
            pA3DWiper = new A3DKnowledgeDataWiper();
        }
        return pA3DWiper;
    }

    @Override
    public Object clone() throws java.lang.CloneNotSupportedException {
        // Logs a fatal message and refuses, so the singleton cannot be duplicated through clone.
        logger.fatal("Tentative de contournement mémoire pour appropriation de la base de connaissance. Contactez l'administrateur");
        throw new java.lang.CloneNotSupportedException();
    }

    private void activateInterface(ObjBDC object) {
        object.setIa3dKnowledgeObject(this.getA3DKnowledgeObjectImpl());
    }

    private void deactivateInterface(ObjBDC object) {
        object.removeIa3dKnowledgeObject();
    }

    protected ObjContext cleanContext(ObjContext object) {
        // The interface is detached during the removals and attached again before the object is
        // returned.
        deactivateInterface(object);
        // The removals are skipped when nothing has been recorded as deleted.
        if (!getDeletedActions().isEmpty()) {
            object.getAssociatedPositiveAction().removeAll(getDeletedActions());
            object.getAssociatedNegativeAction().removeAll(getDeletedActions());
        }
        if (!getDeletedElements().isEmpty()) {
            object.getAssociatedElements().removeAll(getDeletedElements());
        }
        activateInterface(object);
        return object;
    }

    protected ObjAction cleanAction(ObjAction object) {
        deactivateInterface(object);
        if (!getDeletedActions().isEmpty()) {
            object.getChildrenList().removeAll(getDeletedActions());
        }
        if (!getDeletedElements().isEmpty()) {
            object.getAssociatedNegativeElt().removeAll(getDeletedElements());
            // updateXmlNameAttribute runs only when removeAll actually changed the positive list.
            // Removals from the negative list never trigger it.
            if (object.getAssociatedPositiveElt().removeAll(getDeletedElements())) {
                object.updateXmlNameAttribute();
            }
        }
        activateInterface(object);
        return object;
    }

    protected ObjElementContextuel cleanElement(ObjElementContextuel object) {
        deactivateInterface(object);
        if (!getDeletedElements().isEmpty()) {
            object.getChildrenList().removeAll(getDeletedElements());
        }
        activateInterface(object);
        return object;
    }

    public synchronized A3DKnowledgeObjectImpl getA3DKnowledgeObjectImpl() {
        // Cached on first call. The method is synchronized so that concurrent callers share one
        // instance.
        if (a3DKnowledgeObjectImpl == null) {
            a3DKnowledgeObjectImpl = A3DKnowledgeObjectImpl.getA3DKnowledgeObjectImpl();
        }
        return a3DKnowledgeObjectImpl;
    }

    private Collection<ObjAction> deletedActions;

    private Collection<ObjAction> getDeletedActions() {

        if (deletedActions == null) {
            // The set is wrapped as synchronized, so each add or removeAll call on it is atomic. A
            // duplicate add leaves it unchanged.
            deletedActions = Collections.synchronizedCollection(new HashSet<ObjAction>());
        }
        return deletedActions;
    }

    private Collection<ObjElementContextuel> deletedElements;

    private Collection<ObjElementContextuel> getDeletedElements() {
        if (deletedElements == null) {
            deletedElements = Collections.synchronizedCollection(new HashSet<ObjElementContextuel>());
        }
        return deletedElements;
    }

    protected void addDeletedElement(ObjElementContextuel id) {
        getDeletedElements().add(id);
    }

    protected void addDeletedAction(ObjAction id) {
        getDeletedActions().add(id);
    }

    protected void addDeletedElements(Collection<ObjElementContextuel> ids) {
        // addAll on a null collection throws NullPointerException.
        getDeletedElements().addAll(ids);
    }

    protected void addDeletedActions(Collection<ObjAction> ids) {
        getDeletedActions().addAll(ids);
    }

}
