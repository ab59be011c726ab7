/*
 * Base plan object that keeps a source file name and a lazily created set of native memory
 * references. Otherwise it returns defaults: a null type, a scale of 1, zero objects, and empty
 * fill and clean hooks for subclasses.
 */
package net.torlatix.common.objects;

import java.util.Collection;
import java.util.HashSet;

import net.torlatix.common.interfaces.IOdaPlanObject;
import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.natives.NativeObject;
import net.torlatix.common.natives.WithoutNativeObject;

public class OdaPlanObject extends NativeObject implements IOdaPlanObject {
    private static final long serialVersionUID = -1851424469254770273L;
    protected String sourceFileName;
    /**
     * Transient, so it is null after deserialization; getAllMemReferences then recreates an empty
     * set.
     */
    protected transient Collection<Long> allMemReferences;

    /**
     * The protected native-pointer constructors mark the instance remote by default; the public
     * one wraps no native object.
     */
    protected OdaPlanObject(final InstancePointer pInstance) {
        this(pInstance, true);
    }

    protected OdaPlanObject(final InstancePointer pInstance, boolean remote) {
        super(pInstance, remote);
    }

    /**
     * Constructor without native instance
     */
    public OdaPlanObject(final WithoutNativeObject noPointer) {
        super(noPointer);
    }

    @Override
    public void cleanOdaMapping() {
        // default nothing to clean
    }

    @Override
    public void cleanReferences() {
        sourceFileName = null;
        super.cleanReferences();
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public String getSourceName() {
        return sourceFileName;
    }

    @Override
    public void setSourceName(final String fileName) {
        sourceFileName = fileName;
    }

    @Override
    public float getScalePlan() {
        return 1.0f; // default
    }

    /**
     * get reference to id's for allocated memory
     */
    protected Collection<Long> getAllMemReferences() {
        // A HashSet, so adding the same id twice keeps a single entry.
        if (allMemReferences == null) {
            allMemReferences = new HashSet<>();
        }
        return allMemReferences;
    }

    @Override
    public int getNbObjects() {
        return 0;// default
    }

    @Override
    public void fillPlanObject() {
        // default nothing to do
    }
}
