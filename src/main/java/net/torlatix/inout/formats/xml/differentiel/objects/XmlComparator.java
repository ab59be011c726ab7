/*
 * Compares two DataFile trees, J and JMoins1. generateMap fills the ids found only in J
 * (mapCreated) and only in JMoins1 (mapDeleted), which isCreate and isDelete query.
 * generateDiffDocument calls J.makeFirstStatutsChange and then
 * JMoins1.setUnlinkedAndDeleteNodeOnDiffFile with this comparator. It then releases JMoins1 and
 * returns J's document. print writes a document to a file and reports IO failures to the log
 * instead of throwing.
 */
package net.torlatix.inout.formats.xml.differentiel.objects;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.inout.common.logs.manager.exportdata.ManagerLogExportData;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XmlComparator{
	
	public DataFile J;
	
	protected DataFile JMoins1;
	
	
	/**
	 * Used as id sets: each key maps to itself.
	 */
	protected Map<String,String> mapDeleted;
	protected Map<String,String> mapCreated;
	
	public XmlComparator(DataFile jour,DataFile jourMoins1){
		this.J= jour;
		this.JMoins1 = jourMoins1;
		mapCreated = new HashMap<String, String>();
		mapDeleted = new HashMap<String, String>();
	}
	
	public void clean(){
		if(J != null){
			J.clean();
		}
		J = null;
		if(JMoins1 != null){
			JMoins1.clean();
		}
		JMoins1 = null;
		if(mapCreated != null){
			mapCreated.clear();
		}
		mapCreated = null;
		if(mapDeleted != null){
			mapDeleted.clear();
		}
		mapDeleted = null;
	}
	
	/**
	 * Must run before isCreate and isDelete, which otherwise see empty maps.
	 */
	public void generateMap(){
		makeMapCreated();
		makeMapDeleted();
	}

	protected void makeMapCreated() {
		for(String id: J.getLstObjId()){
			if(!JMoins1.isIn(id)){
				mapCreated.put(id,id);
			}
		}
	}
	
	public NodeDiffXmlData findFirstInOld(NodeDiffXmlData node){
		return JMoins1.getFirstNodeFind(node.getId());
	}
	
	protected void makeMapDeleted(){
		for(String id: JMoins1.getLstObjId()){
			if(!J.isIn(id)){
				mapDeleted.put(id,id);
			}
		}
	}
	
	public boolean isCreate(String id){
		return mapCreated.containsKey(id);
	}
	
	public boolean isDelete(String id){
		return mapDeleted.containsKey(id);
	}
	
	public NodeDiffXmlData findInOld(NodeDiffXmlData nodeToFind){
		return JMoins1.findNode(nodeToFind);
	}
	
	public NodeDiffXmlData findInNew(NodeDiffXmlData nodeToFind){
		return J.findNode(nodeToFind);
	}
	
	public Document generateDiffDocument(){
		// J's statuses are set before the old tree is walked. JMoins1 is cleaned and nulled
		// afterwards, so this method and the JMoins1 lookups must not be called again.
		J.makeFirstStatutsChange(this);
		JMoins1.setUnlinkedAndDeleteNodeOnDiffFile(this);
		if(JMoins1 != null){
			JMoins1.clean();
		}
		JMoins1 = null;
		return J.getDocument();
	}
	
	
	
	public void print(Document doc, String fileName,ManagerLogExportData log){
		Format format = Format.getPrettyFormat();
		format.setEncoding("UTF-8");

		XMLOutputter xmlOut = new XMLOutputter(format);
		OutputStream outStream = null;
		try {
			// Creates or overwrites the file; any IOException, including a bad path, is logged
			// with the path.
			outStream = new FileOutputStream(fileName);
			xmlOut.output(doc, outStream);
			outStream.flush();
		} catch (IOException e) {
			log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : Le chemin du fichier de sortie est incorrect : " + fileName);
		} finally {
			// Closing in finally releases the stream even after a write failure.
			if (outStream != null) {
				try {
					outStream.close();
					outStream = null;
				} catch (IOException e) {
					log.getErrorLogManagerExport().addError("Problème lors de l'écriture du fichier de données : " + fileName);
				}
			}
		}
	}

}
