package net.torlatix.inout.formats.autocad.importdgn.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

/**
 * 
 * Classe regroupant les informations d'une relation de mappage pour DGN
 * 
 * 
 */
public class RelationMappingDgn extends RelationMapping {

    /**
     * Constructeur.
     * 
     * @param log
     *            le gestionnaire de log
     */
    public RelationMappingDgn(ManagerLog log) {
        super(log);
    }

    /**
     * Constructeur pour la Dgn.
     * 
     * @param tag
     *            la balise de la relation
     * @param TypeId
     *            l'identifiant de type
     * @param type
     *            le type de la relation
     * @param log
     *            le gestionnaire de log
     */
    public RelationMappingDgn(String tag, String TypeId, String type, ManagerLog log) {
        super(tag, TypeId, type, log);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.inout.common.mapping.RelationMapping#createObjectMapping(net.torlatix.inout.common.logs.manager.ManagerLog,
     * net.torlatix.inout.common.mapping.ObjectMapping)
     */
    @Override
    public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
        // The child reuses the parent's mapping, which getMappingDgn later casts to MappingDgn.
        return new ObjectMappingDgn(log, objPere, objPere.getMapping());
    }
}
