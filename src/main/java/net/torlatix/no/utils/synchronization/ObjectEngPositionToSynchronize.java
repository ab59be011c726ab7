/*
 * Holds an object's identifier, its parent's identifier, a position identifier and a transform
 * matrix string. It turns the three identifiers into an XML settings string. Only the position
 * identifier can change after construction, through its setter, so getXMLSettings always uses the
 * latest value set.
 */
package net.torlatix.no.utils.synchronization;

import net.torlatix.enginecore.datautils.EngineGtpDataUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Document;

public class ObjectEngPositionToSynchronize {
	
	private final String objNumId;
	private final String objParentNumId;
	private String objPositionNumId;
	private final String objPositionTrsfrmMatrix;
	
	public ObjectEngPositionToSynchronize(String objNumId, String objParentNumId, 
			String objPositionNumId, String objPositionTrsfrmMatrix) {
		this.objNumId = objNumId;
		this.objParentNumId = objParentNumId;
		this.objPositionNumId = objPositionNumId;
		this.objPositionTrsfrmMatrix = objPositionTrsfrmMatrix;
	}
	
	public String getObjNumId() {
		return objNumId;
	}

	public String getObjParentNumId() {
		return objParentNumId;
	}

	public String getObjPositionNumId() {
		return objPositionNumId;
	}

	public String getObjPositionTrsfrmMatrix() {
		return objPositionTrsfrmMatrix;
	}
	
	public void setObjPositionNumId(String objPositionNumId) {
		this.objPositionNumId = objPositionNumId;
	}
	
	/**
	 * Returns null when the engine utilities build no document. Otherwise it returns the printed
	 * form of the document built from the parent, object and position identifiers, passed in that
	 * order.
	 */
	public String getXMLSettings() {
		String xml = null;
		Document doc = EngineGtpDataUtils.getInstance().buildXMLSettings(
				getObjParentNumId(), getObjNumId(), getObjPositionNumId());
		if (doc != null) {
			xml = A3DXMLUtils.printObjDescription(doc);
		}
		return xml;
	}
}
