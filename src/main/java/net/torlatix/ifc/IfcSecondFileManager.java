/*
 * Observable Runnable whose run method returns at once without doing anything.
 */
package net.torlatix.ifc;

import java.util.Observable;

public class IfcSecondFileManager extends Observable implements Runnable{
	
	@Override
	public void run() {
	}

}
