/*
 * Static helpers shared by mapping classes: an empty-string test, and a DOM attribute reader that
 * prints the stack trace and returns null when the attribute is missing.
 */
package net.torlatix.inout.common.mapping;

import org.w3c.dom.Node;

public class CommonMapping {

	protected static boolean isEmpty(String string){
		return ((string == null) || (string.equals("")));
	}

	protected static String loadAttribute(String att, Node node){
		String res = null;
		try{
			res = node.getAttributes().getNamedItem(att).getNodeValue();
		}catch(Exception e){
			e.printStackTrace();
			res = null;
		}
		return res;
	}
}
