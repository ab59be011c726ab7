package net.torlatix.common.interfaces.natives;

import java.io.Serializable;

import net.torlatix.common.natives.InstancePointer;

/**
 * The basic representation of java native mapping objects.
 */
//$JL-SERIALIZABLE$
public interface INativeObject extends Serializable {
	/**
	 * Returns the instance pointer of the object.
	 * 
	 * @return The instance pointer. Null if instance is being destroyed.
	 */
	public InstancePointer getInstancePointer();

	/**
	 * @return True if connection to native object is disconnected. Using the
	 *         <code>disconnectFromNativeObject()</code> method.
	 * @see #disconnectFromNativeObject
	 */
	public boolean isNativeDisconnected();

	/**
	 * Disposes the native object and disconnects it from the java wrapper.
	 */
	public void delete();

	/**
	 * Sets the instance pointer of the object.
	 * 
	 * @param pointer
	 *           the instance pointer.
	 * @param isLocal
	 *           true means will be disposed false will not.
	 */
	public abstract void setInstancePointer(InstancePointer pointer,
			                                    boolean isLocal);

	/**
	 * Sets the instance pointer of the object.
	 * 
	 * @param pointer
	 *           the instance pointer.
	 */
	public abstract void setInstancePointer(long pointer);

	/**
	 * Sets the instance pointer of the object.
	 * 
	 * @param pointer
	 *           the instance pointer.
	 * @param isLocal
	 *           true means will be disposed false will not.
	 */
	public abstract void setInstancePointer(long pointer, boolean isLocal);

	/**
	 * This call disconnects the native instance inside the mapping object. This
	 * allows you to interface with the native library without freeing the memory
	 * requested from the system. This is only needed if you want to not use the
	 * library-native operation but to work on your own allocated data.
	 * 
	 * <b>WARNING:</b> If you disconnect the connection mapping object and native
	 * instance you will get a memory leak until the end of the program is reached
	 * and the operation system can clean-up after the VM unloading. So be a good
	 * programer and clean up the mess you have done!
	 * <p><b>PLEASE</b> do not confuse this method with delete() because here the
	 * native instance will not be deleted automatically. <i>You' ve been warned.</i></p>
	 */
	public void disconnectFromNativeObject();
}
