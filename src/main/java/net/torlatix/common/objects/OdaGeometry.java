/*
 * Wraps a native geometry and caches, on first request, its vertex count, generating method,
 * coordinate arrays, normal arrays and color. fillOdaGeometry preloads the count and coordinates,
 * while normals and color load only when asked for. cleanReferences passes the clean down to the
 * color and drops the arrays.
 */
package net.torlatix.common.objects;

import net.torlatix.common.interfaces.IOdaColor;
import net.torlatix.common.interfaces.IOdaGeometry;
import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.natives.NativeObject;
import net.torlatix.common.natives.WithoutNativeObject;

public class OdaGeometry extends NativeObject implements IOdaGeometry {
    private static final long serialVersionUID = -5511465091755845611L;
    /**
     * Coordinates are serialized; the normals below are transient, so they come back null after
     * deserialization and are re-read from native code.
     */
    private double[] x;
    private double[] y;
    private double[] z;
    private transient double[] nx;
    private transient double[] ny;
    private transient double[] nz;
    /**
     * -1 means not yet read, so a native result of -1 is requested again on every call.
     */
    private int vertexCount = -1;
    private int generatingMethode = -1;
    private transient IOdaColor geomEntityColor;

    public OdaGeometry(final InstancePointer pInstance) {
        this(pInstance, true);
    }

    public OdaGeometry(final InstancePointer pInstance, boolean remote) {
        super(pInstance, remote);
    }

    /**
     * Constructor without native instance
     *
     * @param val
     */
    public OdaGeometry(final WithoutNativeObject val) {
        super(val);
    }

    @Override
    public void cleanReferences() {
        if (geomEntityColor != null) {
            geomEntityColor.cleanReferences();
        }
        geomEntityColor = null;
        x = null;
        y = null;
        z = null;
        nx = null;
        ny = null;
        nz = null;
        super.cleanReferences();
    }

    @Override
    public Integer getGeneratingMethod() {
        if (generatingMethode == -1) {
            // The int is boxed to Integer on return, so the result is never null.
            generatingMethode = _getGeneratingMethod(getObject().getPointer());
        }
        return generatingMethode;
    }

    @Override
    public int getVertexCount() {
        if (vertexCount == -1) {
            vertexCount = _getVertexCount(getObject().getPointer());
        }
        return vertexCount;
    }

    @Override
    public double[] getX() {
        if (x == null) {
            x = _getX(getObject().getPointer());
        }
        return x;
    }

    @Override
    public double[] getY() {
        if (y == null) {
            y = _getY(getObject().getPointer());
        }
        return y;
    }

    @Override
    public double[] getZ() {
        if (z == null) {
            z = _getZ(getObject().getPointer());
        }
        return z;
    }

    @Override
    public double[] getNormalX() {
        if (nx == null) {
            nx = _getNormalX(getObject().getPointer());
        }
        return nx;
    }

    @Override
    public double[] getNormalY() {
        if (ny == null) {
            ny = _getNormalY(getObject().getPointer());
        }
        return ny;
    }

    @Override
    public double[] getNormalZ() {
        if (nz == null) {
            nz = _getNormalZ(getObject().getPointer());
        }
        return nz;
    }

    @Override
    public IOdaColor getColorObject() {
        // Native access is skipped once disconnected; a reference of 0 or below leaves the field
        // null, so the lookup repeats on the next call.
        if (geomEntityColor == null && !isNativeDisconnected()) {
            final long ref = _getColorObject(getInstancePointer().getPointer());
            if (ref > 0) {
                // The one-argument OdaColor constructor marks the color remote.
                geomEntityColor = new OdaColor(new InstancePointer(ref));
            }
        }
        return geomEntityColor;
    }

    @Override
    public void fillOdaGeometry() {
        getVertexCount();
        getX();
        getY();
        getZ();
    }

    private native synchronized int _getGeneratingMethod(long pointer);

    private native synchronized int _getVertexCount(long pointer);

    private native synchronized double[] _getX(long pointer);

    private native synchronized double[] _getY(long pointer);

    private native synchronized double[] _getZ(long pointer);

    private native synchronized double[] _getNormalX(long pointer);

    private native synchronized double[] _getNormalY(long pointer);

    private native synchronized double[] _getNormalZ(long pointer);

    protected native synchronized long _getColorObject(long pointer);
}
