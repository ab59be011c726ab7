/*
 * Collects the integration log lines raised for one imported data node and renders them as
 * indented text: the node's location, followed by a "-Précision" block. Lines are appended through
 * addLog or addLogs and rendered in insertion order. clean releases the node and the list, so it
 * must come after any adding or rendering.
 */
package net.torlatix.inout.common.logs.objects.importdata;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.Log;

public abstract class LogIntegration<T> extends Log{

	protected INodeDataImport<T> node = null;

	protected List<IntegrationLineLog> logs;
	
	public LogIntegration(INodeDataImport<T> node) {
		super(0);
		this.node =  node;
		logs = new ArrayList<IntegrationLineLog>();
	}

	public INodeDataImport<T> getNode() {
		return node;
	}

	public List<IntegrationLineLog> getLogs() {
		return logs;
	}

	@Override 
	protected String getLocation() {
		if (node!=null)
			return node.makeLocation();
		return "";
	}

	/**
	 * numError is ignored; the output depends only on the indentation and the collected lines.
	 */
	@Override
	public String makeStringLog(int space, int numError) {
		
		return makeStringLog(space);
	}
	
	/**
	 * Leaves out the location block, and appends the trailing newline even when every line was
	 * filtered out.
	 */
	public String makeStringLogForTree(int space) {
		return printLogPrecisionLine(getSpace(space),logs)+"\n";
	}
	
	protected String makeStringLog(int space)
	{
		String res = "";
		String precision = "";
		String espace = getSpace(space);
		
		// When there is no node, getLocation returns an empty string rather than null, so the
		// location header is still written in that case.
		res += printLogLocation(espace,getLocation());
		
		precision = printLogPrecisionLine(espace,logs);
		// Sans précision, rien n'est affiché, pas même la localisation
		if(precision.equals(""))
			res = "";
		else
			res += precision+"\n";
			
		return res;
	}
	

	protected String printLogPrecisionLine(String space,List<IntegrationLineLog> precision) {
		String res = "";
		if(precision != null && precision.size()>0){
			for (IntegrationLineLog prec : precision) {
				// Les logs d'action de type 3 ne sont pas affichés
				if(!(prec.isActionLog() &&  prec.getType()==IntegrationLineLog.LOG))
				  res += prec.getStringToPrint(space);
			}
		}
		if(!res.equals(""))
			res = "\n" +space+ "-Précision : "+ res;
		return res;
	}
	
	@Override
	protected String printLogLocation(String space,String location) {
		String res = "";
		if(location!=null)
		{
			res += "\n"+space+"-Localisation du noeud objet : ";
			res += "\n"+space+"    "+ location;
		}
		
		return res;
	}
	
	public int size(){
		return logs.size();
		
	}
	
	public void addLog(IntegrationLineLog log){
		logs.add(log);
	}
	
	public void addLogs(List<IntegrationLineLog> logs){
		this.logs.addAll(logs);
	}

	@Override
	public void clean() {
		super.clean();
		node = null;
		if(logs!=null){
			for(IntegrationLineLog log : logs){
				log.clean();
				log = null;
			}
		}
		logs = null;
	}
	
}
