/*
 * Extends the common mapping with DWG data: a pattern file name read from the root node and a list
 * of calque values that object and attribute mappings add while loading. The factory methods make
 * every object mapping an ObjectMappingDwg bound to this instance, which is how those mappings
 * reach the shared list.
 */
package net.torlatix.inout.formats.autocad.importdwg.mapping;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Mapping for DWG importation 
 *
 */
public class MappingDwg extends Mapping {
	
    final protected Logger logger = Logger.getLogger(MappingDwg.class);
    protected String patternFileName; 
    protected List<String> paramList; 

    public String getPatternFileName(){
    	return this.patternFileName;
    }
    
    public List<String> getParamList() {
    	// The list is created on first access, so callers can add to it without checking for null.
    	if (paramList == null){
    		this.paramList = new ArrayList<>();
    	}
    		return this.paramList;
    }
    
    public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
        return new ObjectMappingDwg(log, objPere, this);
    }

    public ObjectMapping createObjectMapping(ManagerLog log, int levelPere) {
        return new ObjectMappingDwg(log, levelPere, this);
    }

    public ObjectMapping createObjectMapping(ManagerLog log) {
        return new ObjectMappingDwg(log, this);
    }


    protected void loadAdditionnalData(Node node) {
    	// Reads the patternfilename attribute, trimmed.
    	this.patternFileName= A3DXMLUtils.tryToGetAttributeValue(node, "patternfilename").trim();
    }


}
