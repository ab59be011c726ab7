/*
 * Import node for one annual value of a work request; it keeps the generic GMAO node behaviour and
 * only adds a typed accessor for the imported object.
 */
package net.torlatix.inout.formats.xml.importxml.objects.gmao.tp;

import java.util.Collection;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.NodeImportXmlGMAO;
import net.torlatix.tp.objects.work.AnnualValueDT;

import org.w3c.dom.Element;

public class AnnualValueDTNodeImportXml<Node> extends NodeImportXmlGMAO<Node> {
	
	public  AnnualValueDTNodeImportXml(IA3dMapper pMapper, IA3dDataImport<Node> pA3dDataAttached, ObjectMapping pMapObj) {
		super(pMapper, pA3dDataAttached, pMapObj);
	}
	
	public AnnualValueDTNodeImportXml(IA3dMapper pMapper, Element pNodeTemp, ObjectMapping pMapObj, NodeImportXmlData<Node> pNodeDataXml, boolean pPack, ActionMapping pAction, Collection<IGTPObject> pColObj, IA3dDataImport<Node> pDataA3d) {
		super(pMapper, pNodeTemp, pMapObj, pNodeDataXml, pPack, pAction, pColObj, pDataA3d);
	}
	
	public AnnualValueDT getAnnualValue() {
		// The cast goes through Object so the compiler accepts it whatever type getObjGMAO
		// declares; if the held object is not an AnnualValueDT, it fails at run time with
		// ClassCastException.
		return (AnnualValueDT) (Object) getObjGMAO();
	}
}
