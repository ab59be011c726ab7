package net.torlatix.bdc.objects.base;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Conteneur d'objets à observer basique
 */
public class ObjGenericItemObsCont implements Cloneable, Comparable<String>
{

    protected Document sourceDoc;

    protected Element elemCourant;

    /**
     * Objet concerné par la méthode
     */
    protected Object matchedObject;

    /**
     * Objet re-associe aux fils (Lors d'un déplacement d'objet par exemple...)
     */
    protected Object contentObject;

    /**
     * classe de l'élément concerné
     */
    protected Class<?> matchedClass;

    /**
     * Constructeur d'un conteneur d'objets à observer
     * 
     * @param orgCtn le container de départ
     */
    public ObjGenericItemObsCont(final ObjGenericItemObsCont orgCtn)
    {
        // Shallow copy: the clone shares the element, document and objects.
        sourceDoc = orgCtn.sourceDoc;
        elemCourant = orgCtn.elemCourant;
        matchedObject = orgCtn.matchedObject;
        contentObject = orgCtn.contentObject;
        matchedClass = orgCtn.matchedClass;
    }

    /**
     * Constructeur d'un conteneur d'objets à observer
     * 
     * @param elemCourant l'element utilisé lors de l'observation
     */
    public ObjGenericItemObsCont(final Element elemCourant)
    {
        this.elemCourant = elemCourant;
        if(this.elemCourant != null)
        {
            // The source document is captured once at construction. Adopting the element into
            // another document later does not update it.
            sourceDoc = elemCourant.getOwnerDocument();
        }
    }

    /**
     * Constructeur d'un conteneur d'objets à observer
     * 
     * @param elemCourant l'element utilisé lors de l'observation
     * @param matchedClass la classe de l'objet formé par cet elemuenet
     * @param matchedObject l'objet formé par cet element
     */
    public ObjGenericItemObsCont(final Element elemCourant, final Class<?> matchedClass, final Object matchedObject)
    {
        this.elemCourant = elemCourant;
        if(this.elemCourant != null)
        {
            sourceDoc = elemCourant.getOwnerDocument();
        }
        this.matchedClass = matchedClass;
        this.matchedObject = matchedObject;
    }

    /**
     * Constructeur d'un conteneur d'objets à observer
     * 
     * @param elemCourant l'element utilisé lors de l'observation
     * @param matchedClass la classe de l'objet formé par cet elemuenet
     * @param matchedObject l'objet formé par cet element
     * @param contentObject le contenu de l'objet concerné
     */
    public ObjGenericItemObsCont(final Element elemCourant, final Class<?> matchedClass, final Object matchedObject, final Object contentObject)
    {
        this.elemCourant = elemCourant;
        if(this.elemCourant != null)
        {
            sourceDoc = elemCourant.getOwnerDocument();
        }
        this.matchedClass = matchedClass;
        this.matchedObject = matchedObject;
        // When contentObject is null, getContentObject falls back to matchedObject.
        this.contentObject = contentObject;
    }

    /**
     * Finalisation de l'objet
     */
    @Override
    protected void finalize() throws Throwable
    {
        sourceDoc = null;
        elemCourant = null;
        matchedObject = null;
        contentObject = null;
        matchedClass = null;
        super.finalize();
    }

    /**
     * Clonage de l'objet
     */
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        // Uses the copy constructor rather than Object.clone, so subclasses come back as the base
        // type.
        return new ObjGenericItemObsCont(this);
    }

    /**
     * Redefinition de la methode stadnard de duplication
     * 
     * @return
     */
    public ObjGenericItemObsCont cloneContainer()
    {
        try
        {
            return (ObjGenericItemObsCont) clone();
        }
        catch(final Exception e)
        {
            // Never fails in practice, but callers must still handle a null return.
            return null;
        }

    }

    /**
     * Affichage du Container
     */
    @Override
    public String toString()
    {
        return (getMatchedObject() != null) ? getMatchedObject().toString() : super.toString();
    }

    /**
     * Methode de comparaison
     */
    @Override
    public int compareTo(final String obj)
    {
        // Compares the argument against this container's text, which is the reverse of the usual
        // order: a positive result means the argument sorts after.
        return obj.compareTo(toString());
    }

    /**
     * Associe l'objet aux noeuds
     * 
     * @param matchedObject
     */
    public void setMatchedObject(final Object matchedObject)
    {
        this.matchedObject = matchedObject;
    }

    /**
     * Definition de la classe
     * 
     * @param matchedClass
     */
    public void setMatchedClass(final Class<?> matchedClass)
    {
        this.matchedClass = matchedClass;
    }

    /**
     * Rattachement de l'objet associe aux fils
     * 
     * @param contentObject
     */
    public void setContentObject(final Object contentObject)
    {
        this.contentObject = contentObject;
    }

    /**
     * Recuperation de l'element de base
     * 
     * @return l'element de base
     */
    public Element getElemCourant()
    {
        return elemCourant;
    }

    /**
     * Affichage des matched objets
     * 
     * @return l'objet matché
     */
    public Object getMatchedObject()
    {
        return matchedObject;
    }

    /**
     * Recuperation des donnees associees à l'objet, via les fils
     * 
     * @return les donnees associees à l'objet, via les fils
     */
    public Object getContentObject()
    {
        return (contentObject != null) ? contentObject : getMatchedObject();
    }

    /**
     * Recuperation de la classe de l'objet pratiquement representant l'objet matché
     * 
     * @return
     */
    public Class<?> getMatchedClass()
    {
        return matchedClass;
    }

    /**
     * Methode retournant le document associe à l'objet
     * 
     * @return le document associe à l'objet
     */
    public Document getSourceDocument()
    {
        return sourceDoc;
    }

    /**
     * Methode de nettoyage du contenu
     */
    public void clear()
    {
        // Afterwards getContentObject returns null, because both fields it reads are cleared.
        sourceDoc = null;
        elemCourant = null;
        matchedObject = null;
        contentObject = null;
        matchedClass = null;
    }
}
