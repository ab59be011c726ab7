/*
 * Exposes a native geometry entity to Java: its bounding box, its contour and representation
 * elements, and its line geometries, each read through the native handle and wrapped as
 * OdaGeometry. Size and by-index getters query native code until a fill method has cached a list,
 * and from then on they answer from that list. fillListGeomForLine loads the whole line list, and
 * fillListElemGeom loads contour element 0; both also fill each wrapped geometry's vertex data.
 * Native calls run under this object's monitor, which is the same lock the synchronized native
 * methods take. cleanReferences passes the clean down to every cached geometry before it drops the
 * caches.
 */
package net.torlatix.common.objects;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.common.datautils.LineBuffers;
import net.torlatix.common.datautils.TriMeshBuffers;
import net.torlatix.common.interfaces.IGeometryEntity;
import net.torlatix.common.interfaces.IOdaGeometry;
import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.natives.NativeObject;

public class GeometryEntity extends NativeObject implements IGeometryEntity {
    private static final long serialVersionUID = -4275328274384262558L;
    /**
     * Cached result of the native bounding-box query; it is null until getBBox stores a result.
     */
    private double[] bBox;
    /**
     * Line geometries cached by fillListGeomForLine; while null, size and index lookups go to
     * native code.
     */
    private List<IOdaGeometry> lstGeomForLine;
    /**
     * The outer index is the contour element; this class only ever adds slot 0.
     */
    private List<List<IOdaGeometry>> lstContoursElem;
    /**
     * Transient, so it is null after deserialization and the representation getters fall back to
     * native queries.
     */
    private transient List<List<IOdaGeometry>> lstRepresElem;

    /**
     * Always passes remote = true, the same flag under which VoidPointer refuses disposal.
     */
    public GeometryEntity(final InstancePointer pInstance) {
        super(pInstance, true);
    }

    /**
     * Each cached geometry is cleaned first; the caches are then nulled, so later getters fall
     * back to native queries.
     */
    @Override
    public void cleanReferences() {
        if (lstGeomForLine != null) {
            for (final IOdaGeometry cGeom : lstGeomForLine) {
                cGeom.cleanReferences();
            }
        }
        if (lstContoursElem != null) {
            for (final List<IOdaGeometry> cList : lstContoursElem) {
                for (final IOdaGeometry cGeom : cList) {
                    cGeom.cleanReferences();
                }
            }
        }
        if (lstRepresElem != null) {
            for (final List<IOdaGeometry> cList : lstRepresElem) {
                for (final IOdaGeometry cGeom : cList) {
                    cGeom.cleanReferences();
                }
            }
        }
        bBox = null;
        lstContoursElem = null;
        lstGeomForLine = null;
        lstRepresElem = null;
        super.cleanReferences();
    }

    @Override
    public void fillBBox() {
        getBBox();
    }

    @Override
    public void fillListGeomForLine() {
        // Loads once; a native count of zero or less leaves the cache null, so every later call
        // asks native code again.
        if (lstGeomForLine == null) {
            int nbGeom = -1;
            // The synchronized natives lock this same monitor, and Java monitors are re-entrant,
            // so the nested lock does not block.
            synchronized (this) {// exclusive access
                nbGeom = _getListGeomForLineSize(getInstancePointer().getPointer());
            }
            if (nbGeom > 0) {
                lstGeomForLine = new ArrayList<>();
                int index = 0;
                while (index < nbGeom) {
                    IOdaGeometry geom = null;
                    // Fetch, wrap, add and vertex fill run under one lock per index, while other
                    // threads may interleave between indices. With nbGeom = 3, indices 0, 1 and 2
                    // are read, and the list ends with three filled geometries.
                    synchronized (this) {// exclusive access
                        final long ref = _getListGeomForLineByIndex(getInstancePointer().getPointer(), index);
                        geom = new OdaGeometry(new InstancePointer(ref));
                        lstGeomForLine.add(geom);
                        geom.fillOdaGeometry();
                        index++;
                    }
                }
            }
        }
    }

    @Override
    public void fillListElemGeom() {
        // Fills only contour element 0. Once it is cached, calls that pass another elem index still
        // query native code.
        if (lstContoursElem == null) {
            int nbGeom = -1;
            synchronized (this) {// exclusive access
                nbGeom = _getListElemGeomSize(getInstancePointer().getPointer(), 0);
            }
            // A zero or negative count for element 0 leaves the cache null, so all contour getters
            // keep querying native code.
            if (nbGeom > 0) {
                lstContoursElem = new ArrayList<>();
                // Slot 0 is created empty before the loop so that get(0) below finds it.
                lstContoursElem.add(new ArrayList<IOdaGeometry>());
                int index = 0;
                while (index < nbGeom) {
                    IOdaGeometry geom = null;
                    synchronized (this) {// exclusive access
                        final long ref = _getListElemGeomByIndex(getInstancePointer().getPointer(), 0, index);
                        geom = new OdaGeometry(new InstancePointer(ref));
                        lstContoursElem.get(0).add(geom);
                        geom.fillOdaGeometry();
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Native bindings: each takes the raw native address first, and because each is synchronized,
     * it holds this object's monitor for the call.
     */
    private synchronized native boolean _getIsTriMeshListElemByIndex(long pointer, int index);

    private synchronized native boolean _getIsTriMeshListElemReprByIndex(long pointer, int index);

    private synchronized native int _getListElemSize(long pointer);

    private synchronized native int _getListElemReprSize(long pointer);

    /**
     * source and addIndex are passed through unchanged from the public create methods.
     */
    private synchronized native TriMeshBuffers _createTriMeshBuffers(long pointer, int source, int addIndex);

    private synchronized native LineBuffers _createLineBuffers(long pointer, int source, int addIndex);

    private synchronized native TriMeshBuffers _createNonDirectTriMeshBuffers(long pointer, int source, int addIndex);

    private synchronized native LineBuffers _createNonDirectLineBuffers(long pointer, int source, int addIndex);

    private synchronized native int _getListElemGeomSize(long pointer, int elem);

    private synchronized native int _getListElemReprGeomSize(long pointer, int elem);

    private synchronized native long _getListElemGeomByIndex(long pointer, int elem, int index);

    private synchronized native long _getListElemReprGeomByIndex(long pointer, int elem, int index);

    private synchronized native int _getListGeomForLineSize(long pointer);

    private synchronized native long _getListGeomForLineByIndex(long pointer, int index);

    private synchronized native double[] _getBBox(long pointer);

    private synchronized native void _destroy(long pointer);

    @Override
    public LineBuffers createLineBuffers(final int source, final int addIndex) {
        synchronized (this) {
            try {
                return _createLineBuffers(getInstancePointer().getPointer(), source, addIndex);
            } catch (final Exception e) {
                return null;
            }
        }
    }

    @Override
    public TriMeshBuffers createTriMeshBuffers(final int source, final int addIndex) {
        synchronized (this) {
            try {
                return _createTriMeshBuffers(getInstancePointer().getPointer(), source, addIndex);
            } catch (final Exception e) {
                return null;
            }
        }
    }

    @Override
    public boolean getIsTriMeshListElemByIndex(final int index) {
        boolean result = false;
        synchronized (this) {
            result = _getIsTriMeshListElemByIndex(getInstancePointer().getPointer(), index);
        }
        return result;
    }

    @Override
    public boolean getIsTriMeshListElemReprByIndex(final int index) {
        boolean result = false;
        synchronized (this) {
            result = _getIsTriMeshListElemReprByIndex(getInstancePointer().getPointer(), index);
        }
        return result;
    }

    @Override
    public int getListElemReprSize() {
        int i = -1;
        synchronized (this) {
            i = _getListElemReprSize(getInstancePointer().getPointer());
        }
        return i;
    }

    @Override
    public int getListElemSize() {
        int i = -1;
        synchronized (this) {
            i = _getListElemSize(getInstancePointer().getPointer());
        }
        return i;
    }

    @Override
    public IOdaGeometry getListElemGeomByIndex(final int elem, final int index) {
        // Before fillListElemGeom runs, every call builds a new wrapper around the native
        // reference. After it runs, the same cached wrapper is returned for cached elements.
        if (lstContoursElem == null || elem >= lstContoursElem.size()) {
            IOdaGeometry geom = null;
            synchronized (this) {
                final long ref = _getListElemGeomByIndex(getInstancePointer().getPointer(), elem, index);
                geom = new OdaGeometry(new InstancePointer(ref));
            }
            return geom;
        } else {
            // The cached list holds only element 0; other elements are read from native code above.
            return lstContoursElem.get(elem).get(index);
        }

    }

    @Override
    public IOdaGeometry getListElemReprGeomByIndex(final int elem, final int index) {
        if (lstRepresElem == null) {
            IOdaGeometry geom = null;
            synchronized (this) {
                final long ref = _getListElemReprGeomByIndex(getInstancePointer().getPointer(), elem, index);
                geom = new OdaGeometry(new InstancePointer(ref));
            }
            return geom;
        } else {
            return lstRepresElem.get(elem).get(index);
        }
    }

    @Override
    public int getListElemGeomSize(final int index) {
        if (lstContoursElem == null || index >= lstContoursElem.size()) {
            int i = -1;
            synchronized (this) {
                i = _getListElemGeomSize(getInstancePointer().getPointer(), index);
            }
            return i;
        } else {
            return lstContoursElem.get(index).size();
        }
    }

    @Override
    public int getListElemReprGeomSize(final int index) {
        if (lstRepresElem == null) {
            int i = -1;
            synchronized (this) {
                i = _getListElemReprGeomSize(getInstancePointer().getPointer(), index);
            }
            return i;
        } else {
            return lstRepresElem.get(index).size();
        }
    }

    @Override
    public int getListGeomForLineSize() {
        if (lstGeomForLine == null) {
            int i = -1;
            synchronized (this) {
                i = _getListGeomForLineSize(getInstancePointer().getPointer());
            }
            return i;
        } else {
            return lstGeomForLine.size();
        }
    }

    @Override
    public IOdaGeometry getListGeomForLineByIndex(final int index) {
        if (lstGeomForLine == null) {
            IOdaGeometry geom = null;
            synchronized (this) {
                final long ref = _getListGeomForLineByIndex(getInstancePointer().getPointer(), index);
                geom = new OdaGeometry(new InstancePointer(ref));
            }
            return geom;
        } else {
            return lstGeomForLine.get(index);
        }
    }

    @Override
    public double[] getBBox() {
        if (bBox == null) {
            bBox = _getBBox(getObject().getPointer());
        }
        return bBox;
    }

    @Override
    public void destroy() {
        synchronized (this) {
            _destroy(getInstancePointer().getPointer());
        }
    }

    @Override
    public TriMeshBuffers createNonDirectTriMeshBuffers(final int source, final int addIndex) {
        synchronized (this) {
            try {
                return _createNonDirectTriMeshBuffers(getInstancePointer().getPointer(), source, addIndex);
            } catch (final Exception e) {
                return null;
            }
        }
    }

    @Override
    public LineBuffers createNonDirectLineBuffers(final int source, final int addIndex) {
        synchronized (this) {
            try {
                return _createNonDirectLineBuffers(getInstancePointer().getPointer(), source, addIndex);
            } catch (final Exception e) {
                return null;
            }
        }
    }
}
