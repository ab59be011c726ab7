/*
 * Answers a queued download transaction by building a ROWSET/ROW XML document from a parsed node
 * list, pulling the single file path out of it and attaching both that file and the document to
 * the response. processRequest drives the sequence: getBdcData supplies the nodes,
 * insertNodeIntoDocument flattens them into the one ROW, and extractFilename returns the stored
 * path while rewriting the document's file element to a bare name. The response is set and the
 * transaction marked completed even when a step throws. The other public methods build or parse
 * ROWSET/ROW skeletons apart from processRequest.
 */
package net.torlatix.shared.communication.thread.no;

import java.io.File;
import java.net.URLDecoder;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.constants.A3DBDCConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DownloadNomadeThread extends DownloadThread
{
	/** Element file */
    private final static String FILETAG = "file";
    
    /** Element xml */
    private final static String XMLTAG = "xml";
	/**
	 * Shared by every instance and incremented on each getBdcData call; its parity picks which
	 * literal string is parsed.
	 */
	private static int passage = 0;

    public DownloadNomadeThread(Sender sender, String charsetTransform)
    {
        super(sender, charsetTransform);
    }

    @Override
    public void processRequest(String userId, QueuedTransaction t)
    {
        Request req = t.getRequest();
        Response res = new Response(req.getName());
        res.setUniqueId(req.getUniqueId());
        this.setSenderStoreDir(t.getStoreDirectory());

        try
        {
        	NodeList nodesRes = getBdcData(req);
        	
        	// Creation d'un arbre xml valide
        	Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        	Element rowsetNode = document.createElement("ROWSET");
        	Element rowNode = document.createElement("ROW");
        	rowsetNode.appendChild(rowNode);
        	document.appendChild(rowsetNode);
        	
        	// Nested ROW elements are unwrapped, so all their element children end up side by side
        	// in this one ROW.
        	insertNodeIntoDocument(document, rowNode, nodesRes);
        	
        	// Must run after insertion, since it looks for the file element inside the assembled
        	// document and rewrites it in place.
        	String filePath = extractFilename(document);
        	// Null when there is not exactly one file element; the response then carries no
        	// elements but is still sent.
        	if (filePath != null) {
        		File zipIt = new File(filePath);
        		res.addElement(new RElement(DownloadNomadeThread.FILETAG, new RFile(zipIt, true)));
            	res.addElement(new RElement(DownloadNomadeThread.XMLTAG, document));
        	}
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Reached both after success and after a caught exception, so the caller always receives a
        // response and a completed flag.
        t.setResponse(res, this.transformCharset);
        t.setCompleted(true);
    }     
    
    
    /**
     * Deep-imports each element node, because the nodes belong to another document; text and other
     * non-element nodes are skipped. For a list holding one ROW with a file child, the recursion
     * appends a copy of file directly under rownNode.
     */
    private static Document insertNodeIntoDocument(Document document, Node rownNode, NodeList results) {
    	
    	if (results != null) {
	   		for (int i = 0; i < results.getLength() ; i++) {
	   			Node cNode = results.item(i);
	   			if (cNode.getNodeType() == Node.ELEMENT_NODE) {
	   				
	   				if (cNode.getNodeName().equals("ROW")) {
	   					insertNodeIntoDocument(document, rownNode, cNode.getChildNodes());
	   				} else {
	   					rownNode.appendChild(document.importNode(cNode, true));
	   				}
	   			}
	   		}
    	}
    	return document;
    }
    
    
    /**
     * Returns the raw text of the sole file element, then replaces that text with the URL-decoded
     * last path segment: a text of dir%2Fa.zip is returned unchanged while the node becomes a.zip.
     */
    private static String extractFilename(Document document) {
    	String res = null;
    	try {
    		NodeList filesNodes = A3DXMLUtils.getAllMatchingElements(document, DownloadNomadeThread.FILETAG);
    	
    		if (filesNodes != null && filesNodes.getLength() == 1) {
    			Node fileNode = filesNodes.item(0);
    			res = fileNode.getTextContent();
    			fileNode.setTextContent(new File(URLDecoder.decode(res,"UTF-8")).getName());
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return res;
    }
    
    
    private NodeList getBdcData(Request request) {
    	
		String xml = null;
		if (passage%2==0) {
			xml =  "<ROW>" +
			"<file>C:\\Documents and Settings\\demo\\.active3d\\tempRecupDoc\\bdcknowledges9177636801406025299.zip</file>" + 
			"</ROW>";
		} else {
			xml =  "<ROW>" +
			"<file>C:\\Documents and Settings\\demo\\.active3d\\tempRecupDoc\\bdcknowledges9177636801406025299.zip</file>" + 
			"</ROW>";
		}
		// Incremented after the choice, so the first call takes the even branch.
		passage++;
    	Document doc = A3DXMLUtils.stringToDocument(xml);
    	return A3DXMLUtils.convertNodeToNodeList(doc, "ROW", "file");
    }
    
    
    /**
     * Retourne le squelette xml (ROWSET/ROW/file) du telechargement des connaissances d'un utilisateur
     */
    public Document getUserZipKnowledge(String xml) {
    	return startBdcDownload(xml);
    }
    
    public Document startBdcDownload(String xml) {
    	Document res = null;
    	
    	try {
    		res = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    		
    		Element rowsetNode = res.createElement("ROWSET"); 
    		res.appendChild(rowsetNode);
    		
    		Element rowNode = res.createElement("ROW");
    		rowsetNode.appendChild(rowNode);
    		
    		// This tag equals FILETAG, so extractFilename would find this node.
    		Element pathNode = res.createElement(A3DBDCConstants.CST_BDC_XML_FILE);
    		rowNode.appendChild(pathNode);
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return res;
    }
    
    public Node getActionRootNode(String xml) {
    	NodeList res = A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.stringToDocument(xml), "ROWSET", "ROW");
    	// Null when the helper returns null, or when the list is empty, since item(0) on an empty
    	// DOM list yields null.
    	return (res!=null)? res.item(0) : null;
    }
    
    public Node getElementRootNode(String xml) {
    	NodeList res = A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.getDocument(xml), "ROWSET", "ROW");
    	return (res!=null)? res.item(0) : null;
    }
}
