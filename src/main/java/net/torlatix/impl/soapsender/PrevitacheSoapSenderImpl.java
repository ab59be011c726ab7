/*
 * Supplies PrevitacheFacadeAdapter with the execution object from SoapSenderExecutionImpl's static
 * getter and adds nothing else.
 */
package net.torlatix.impl.soapsender;

import net.torlatix.adapter.PrevitacheFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;

public class PrevitacheSoapSenderImpl extends PrevitacheFacadeAdapter {

	
	private static final long serialVersionUID = 2831405946172183412L;

	 @Override
	 public AbstractExecutionImpl getExecutionImpl() {
          return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	 }
	
}
