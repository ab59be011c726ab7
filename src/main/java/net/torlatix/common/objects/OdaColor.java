/*
 * Reads a native color's red, green and blue channels once and caches them as a java.awt.Color.
 */
package net.torlatix.common.objects;

import java.awt.Color;

import net.torlatix.common.interfaces.IOdaColor;
import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.natives.NativeObject;
import net.torlatix.common.natives.WithoutNativeObject;

public class OdaColor extends NativeObject implements IOdaColor {
    private static final long serialVersionUID = -6862896227287922920L;
    /**
     * Transient cache, null after deserialization or cleanReferences, and rebuilt by the next
     * getColor while the native side is connected.
     */
    private transient Color rgbaColor;

    public OdaColor(final InstancePointer pInstance) {
        this(pInstance, true);
    }

    public OdaColor(final InstancePointer pInstance, boolean remote) {
        super(pInstance, remote);
    }

    public OdaColor(final WithoutNativeObject val) {
        super(val);
    }

    @Override
    public void cleanReferences() {
        rgbaColor = null;
        super.cleanReferences();
    }

    @Override
    public Color getColor() {
        // Returns null when disconnected and nothing is cached. Color(int,int,int) gives full
        // alpha and throws IllegalArgumentException for a channel outside 0 to 255.
        if (rgbaColor == null && !isNativeDisconnected()) {
            final long pointerRef = getObject().getPointer();
            rgbaColor = new Color(_getR(pointerRef), _getG(pointerRef), _getB(pointerRef));
        }
        return rgbaColor;
    }

    private native synchronized int _getR(long pointer);

    private native synchronized int _getG(long pointer);

    private native synchronized int _getB(long pointer);
}
