/*
 * Links a representation type object to an optional core that persists it. When a core has been
 * set with setEngineRepresentationCore, save and delete go through it. Without a core, save
 * registers the object with the EngineDataUtils singleton and delete returns false.
 */
package net.torlatix.enginecore.objects.represtype.states;

import java.io.Serializable;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

import org.apache.log4j.Logger;

public class EngineRepresentationTypeAbstractState implements Serializable {
    private static final long serialVersionUID = -8062512486076454031L;

    /**
     * The logger is transient and getLogger rebuilds it lazily, including after deserialization.
     */
    private transient Logger logger;
    protected IEngineRepresentationType engineObject;
    /**
     * The core is transient, so a deserialized state has none until it is set again. Until then
     * save falls back to the registry and delete returns false.
     */
    protected transient IEngineCoreRepresentationType engineObjectCore;

    public EngineRepresentationTypeAbstractState(IEngineRepresentationType object) {
        this.setEngineRepresentationType(object);
    }

    /**
     * @return true if successfully saved.
     */
    public boolean save() {
        return (this.getEngineRepresentationCore() != null ? this.getEngineRepresentationCore().save(this.getEngineRepresentationType()) : EngineDataUtils.getInstance().registerEngineRepresentationType(this.getEngineRepresentationType()));
    }

    /**
     * @return true if successfully deleted.
     */
    public boolean delete() {
        boolean res = false;
        try {
            if (this.getEngineRepresentationCore() != null) {
                res = this.getEngineRepresentationCore().delete(this.getEngineRepresentationType());
            }
        } catch (Exception e) {
            this.getLogger().error("Erreur pendant la suppression de l'objet");
        } finally {
            // Clearing the logger means the next getLogger call creates it again.
            this.logger = null;
        }
        return res;
    }

    public Logger getLogger() {
        if (this.logger == null) {
            this.logger = Logger.getLogger(EngineRepresentationTypeAbstractState.class.getName());
        }
        return this.logger;
    }

    protected IEngineRepresentationType getEngineRepresentationType() {
        return this.engineObject;
    }

    protected IEngineCoreRepresentationType getEngineRepresentationCore() {
        return this.engineObjectCore;
    }

    protected void setEngineRepresentationType(IEngineRepresentationType engineObject) {
        this.engineObject = engineObject;
    }

    public void setEngineRepresentationCore(IEngineCoreRepresentationType engineObjectCore) {
        this.engineObjectCore = engineObjectCore;
    }
}
