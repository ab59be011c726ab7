package net.torlatix.common.natives;

import java.util.UUID;

import net.torlatix.common.interfaces.natives.INativeObject;

/**
 * Base of the java objects that map a native instance: holds its pointer, whether the native
 * library owns it (remote) and whether it was disposed (deleted).
 */
//$JL-SERIALIZABLE$
public abstract class NativeObject implements INativeObject {

	private static final long serialVersionUID = -3539104931562254283L;

	/**
	 * The native instance; null once disconnected, or when there never was one.
	 */
	protected InstancePointer object;

	/**
	 * True when the native library owns the instance, so Java must not dispose it.
	 */
	protected boolean remote;

	/**
	 * True once the native instance was disposed.
	 */
	protected boolean deleted;

	/**
	 * Identifies the mapped object on the java side, whatever becomes of its native instance.
	 */
	private final UUID objectUuid = UUID.randomUUID();

	/**
	 * Maps an instance handed in by the native library, which keeps owning it.
	 */
	public NativeObject(final InstancePointer pInstance) {
		// remote defaults to true here.
		this(pInstance, true);
	}

	/**
	 * @param remote
	 *           true when the native library owns the instance, false when this object must
	 *           dispose it.
	 */
	public NativeObject(final InstancePointer pInstance, final boolean remote) {
		this.object = pInstance;
		this.remote = remote;
	}

	/**
	 * An object without native instance yet: I_WILL_DELETE_THIS_OBJECT makes Java its owner,
	 * I_WILL_DISCONNECT_THIS_OBJECT leaves it to its caller.
	 */
	public NativeObject(final WithoutNativeObject noPointer) {
		this.object = null;
		// Any value other than I_WILL_DELETE_THIS_OBJECT, null included, makes the object remote.
		this.remote = noPointer != WithoutNativeObject.I_WILL_DELETE_THIS_OBJECT;
	}

	public UUID getObjectUuid() {
		return objectUuid;
	}

	/** The native instance, as the native methods take it. */
	protected InstancePointer getObject() {
		return object;
	}

	public InstancePointer getInstancePointer() {
		// Null after delete(), so callers that chain getPointer() get a NullPointerException.
		return deleted ? null : object;
	}

	public boolean isNativeDisconnected() {
		// Covers both a disconnected object and the zeroed pointer that the buffer classes leave
		// after delete().
		return object == null || object.pointer == 0;
	}

	public void setInstancePointer(final InstancePointer pointer, final boolean isLocal) {
		this.object = pointer;
		// isLocal is the inverse of remote.
		this.remote = !isLocal;
		// Clearing deleted lets a wrapper take a new instance after delete().
		this.deleted = false;
	}

	/**
	 * Maps a native instance that the native side keeps owning.
	 */
	public void setInstancePointer(final long pointer) {
		// Passes isLocal false, so the object becomes remote.
		setInstancePointer(pointer, false);
	}

	public void setInstancePointer(final long pointer, final boolean isLocal) {
		setInstancePointer(new InstancePointer(pointer), isLocal);
	}

	public void disconnectFromNativeObject() {
		// deleted and remote are left unchanged.
		this.object = null;
	}

	/**
	 * Forgets the native instance; the classes that own native memory dispose it first.
	 */
	public void delete() {
		// Frees nothing native; only the flag and the reference change.
		deleted = true;
		disconnectFromNativeObject();
	}

	/**
	 * Drops the java references kept on the native data; nothing at this level.
	 */
	public void cleanReferences() {
		// nothing held here
	}
}
