/*
 * Plain mutable holder for one object's id, name, representation ids and position matrix text,
 * plus a UUID that only setGeneratedUuid fills. Collections of these go through
 * EngineGtpDataUtils.getCicEngineGraphicalRepresentations to the query service.
 */
package net.torlatix.enginecore.datautils.container;

import java.util.Collection;
import java.util.UUID;

public class EngineGtpDataContainer {

    private String objId;
    private String name;
    private Collection<String> reprsIds;
    private String positionMatrix;
    /**
     * Stays null after construction, because the constructor does not set it.
     */
    private UUID generatedUuid;

    /**
     * Each argument goes through its setter; the representation id collection is stored as the
     * same reference that was passed in.
     */
    public EngineGtpDataContainer(String objId, String name, Collection<String> reprsIds, String transfMatrix) {
        setObjId(objId);
        setName(name);
        setReprsIds(reprsIds);
        setPositionMatrix(transfMatrix);
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Collection<String> getReprsIds() {
        return reprsIds;
    }

    public void setReprsIds(Collection<String> reprsIds) {
        this.reprsIds = reprsIds;
    }

    public String getPositionMatrix() {
        return positionMatrix;
    }

    public void setPositionMatrix(String positionMatrix) {
        this.positionMatrix = positionMatrix;
    }

    public UUID getGeneratedUuid() {
        return generatedUuid;
    }

    public void setGeneratedUuid(UUID generatedUuid) {
        this.generatedUuid = generatedUuid;
    }
}
