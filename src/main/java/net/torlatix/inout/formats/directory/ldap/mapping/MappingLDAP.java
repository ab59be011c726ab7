/*
 * Loads an LDAP mapping file. Once the root node is read, each OBJECTS/OBJECT element becomes an
 * ObjectMappingLDAP, stored under its src tag in the object type table. Problems are collected in
 * the ManagerLog that loadMapping returns rather than thrown.
 */
package net.torlatix.inout.formats.directory.ldap.mapping;

import java.util.Date;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectsDuplicateSrc;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.fatal.ErrorFatalVerficationMappingExceptionCatch;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

import org.w3c.dom.NodeList;

public class MappingLDAP extends Mapping {
	protected int savingType;

	@Override
	public ObjectMapping createObjectMapping(ManagerLog log) {
		return new ObjectMappingLDAP(log, this);
	}

	@Override
	public ManagerLog loadMapping() {	
		if(loadRootNode()) {
			try {
				loadAdditionnalData(rootNode);
		
				// preparing the XPath tool
				XPath xpath = XPathFactory.newInstance().newXPath();
				
				// Uses the XPath tool to extract all instances of the OBJECT node
				NodeList objectList = (NodeList)xpath.evaluate("OBJECTS/OBJECT/.", rootNode, XPathConstants.NODESET);
				
				int lg = objectList.getLength();
				for (int i = 0; i < lg; i++) {
					ObjectMapping object = createObjectMapping(log);
					object.loadObjectMapping(objectList.item(i), "ROOT");
					
					// A later object whose src tag is already in use is logged as a duplicate and
					// dropped, so the first object keeps the key.
					if(objectTypeTable != null && objectTypeTable.containsKey(object.getSrcTag())) {
						log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectsDuplicateSrc(object, (RelationMapping)null));
					} else
						objectTypeTable.put(object.getSrcTag(), object);
				}
			} catch (Exception ex) {
				log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorFatalVerficationMappingExceptionCatch(ex));
				ex.printStackTrace();
				logger.debug(InOutUtils.getTraceString(ex, new Date()));
			}
		}

		return log;
	}

	@Override
	public ManagerLog checkMappingValidity() {		
		// Performs no checks for LDAP and returns the log unchanged.
		return log;
	}
	
	@Override
	public int getSavingType() {
		return savingType;
	}

	@Override
	public void setSavingType(int savingType) {
		this.savingType = savingType;
	}
}
