/*
 * A differential export node for SIMA that sets its own status by comparing itself with its match
 * in the previous file, found through the inherited comparator. createNewNode keeps child nodes of
 * this same type. setStatutFirst leaves statut as A, C, M or V, and marks the node to add in every
 * case except V.
 */
package net.torlatix.inout.specifics.mdp.xml.differentielsima.objects;

import net.torlatix.inout.formats.xml.differentiel.mapping.MappingDiffXml;
import net.torlatix.inout.formats.xml.differentiel.mapping.ObjectMappingDiffXml;
import net.torlatix.inout.formats.xml.differentiel.objects.DataFile;
import net.torlatix.inout.formats.xml.differentiel.objects.NodeDiffExportData;
import net.torlatix.inout.formats.xml.differentiel.objects.NodeDiffXmlData;

import org.jdom.Element;

public class NodeDiffSimaXmlData extends NodeDiffExportData{
	
	public NodeDiffSimaXmlData(Element node, MappingDiffXml map, ObjectMappingDiffXml mapObj, DataFile data, NodeDiffXmlData pere, boolean forClone) {
		super(node, map, mapObj, data, pere, forClone);
	}

	@Override
	protected NodeDiffXmlData createNewNode(Element node, MappingDiffXml map, ObjectMappingDiffXml mapObj, DataFile data, NodeDiffXmlData pere, boolean forClone) {
		return new NodeDiffSimaXmlData(node, map, mapObj, data, pere, forClone);
	}
	
	@Override
	public void setStatutFirst() {
		
		NodeDiffXmlData nodeTemp = comparator.findInOld(this);
		
		//S'il n'a pas été trouvé dans l'ancien fichier c'est qu'il n'existait pas...
		if(nodeTemp == null ){
			setToAdd(true);
			// A node missing from the old file is still compared with the first candidate that
			// findFirstInOld returns, when there is one.
			nodeTemp = comparator.findFirstInOld(this);
			if(nodeTemp != null) {
				// With a fallback match, A is kept only when the fallback's status differs: a node
				// marked A whose fallback is also A becomes C, and so does any node not marked A.
				if(!this.statut.equals(nodeTemp.getStatut()) && this.statut.equals("A")) this.statut="A";
				else this.statut="C";
			}
			else{
				if(getStatut().equals("A")) this.statut="A";
				else this.statut="C";
			}
		}
		else if(this.statut.equals("V") && nodeTemp.getStatut().equals("A")){
			this.statut="C";
			setToAdd(true);
		}
		else if(!this.statut.equals(nodeTemp.getStatut()) && this.statut.equals("A")) {
			this.statut="A";
			setToAdd(true);
		}
		else if(!this.dateModif.equals(nodeTemp.getDateMod())) {
			this.statut="M";
			setToAdd(true);
		}
		else this.statut="V";	
		

	}

}
