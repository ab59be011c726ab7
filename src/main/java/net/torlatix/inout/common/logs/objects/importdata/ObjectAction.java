/*
 * Records which imported object an action concerns: its name, type name and id, set at
 * construction, plus an action description and parent-node location set later through setters.
 * toString turns these into one indented log line, and clean empties every field.
 */
package net.torlatix.inout.common.logs.objects.importdata;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class ObjectAction {

    /**
     * Nom de l'objet répondant à l'action
     */
    private String  name = null;

    /**
     * Le nom de son type *
     */
    private String  typeName = null;

    /**
     * L'id de l'objet
     */
    private String  id = null;

    /**
     * Description de l'action qui a provoqué l'erreur
     */
    private String  action = null;

    /**
     * Localisation du noeud
     */
    private String location = null;

    public ObjectAction(String name, String typeName, String id) {
        this.name = name;
        this.typeName = typeName;
        this.id = id;
    }

    /**
     * Reads the name, the type's name and the id once, here; later changes to o do not reach this
     * record.
     */
    public ObjectAction(IGTPObject o) {
        this.name = o.getName();
        this.typeName = o.getTheObjectType().getName();
        this.id = o.getId();
    }


    public void setLocation(String loc) {
        this.location = loc;
    }

    public void setAction(String a) {
        this.action = a;
    }

    public String getAction() {
        return this.action;
    }

    public String getName() {
        return this.name;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getId() {
        return this.id;
    }

    public String toString() {
        // Indented four spaces; the action is not printed, and the parent-location suffix appears
        // only when setLocation gave a non-null value, e.g. name A, type T, id 7 gives "    A
        // (type=T ; Id=7)".
        return "    " + this.getName() + " (type=" + this.getTypeName() + " ; Id=" + this.getId() + ")" + (this.location != null? " localisation du noeud père : " + location : "");
    }

    /**
     * Annule les champs de l'objets.
     */
    public void clean() {
        // After this the getters return null and toString prints null for name, type and id.
        this.action = null;
        this.id = null;
        this.name = null;
        this.typeName = null;
        this.location = null;
    }
}
