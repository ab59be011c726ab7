/*
 * Parses one XML archive file and hands its content to the callback interface matching the object
 * type. When the root element's name is the type's single-node name, the root itself is passed;
 * otherwise its whole child list is passed, and then the type's finished call follows. A parse
 * failure, or a type and callback matching none of the three branches, goes to
 * onDatabaseObjectsError and nothing is transferred.
 */
package net.torlatix.bdc.core.threads;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.interfaces.core.IA3DCoreActionsThread;
import net.torlatix.bdc.interfaces.core.IA3DCoreContextsThread;
import net.torlatix.bdc.interfaces.core.IA3DCoreElementsThread;
import net.torlatix.bdc.interfaces.core.IA3DCoreThread;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjBDC;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Lecture d'une archive XML du cache BDC (act_, elt_ ou ctx_) et transfert de ses noeuds au
 * receveur du type d'objet : la liste des noeuds sous la racine, ou la racine seule si elle est
 * elle-meme un noeud du type, puis l'appel de fin. Une archive illisible est signalee en erreur.
 */
public class A3DKnowledgeCacheThread implements Runnable {

	/**
	 * Compared by identity to ObjAction, ObjElementContextuel and ObjContext; any other class ends
	 * in the error callback.
	 */
	private final Class<?> objectType;
	private final File file;
	private final IA3DCoreThread callback;

	public A3DKnowledgeCacheThread(Class<?> objectType, File file, IA3DCoreThread callback) {
		this.objectType = objectType;
		this.file = file;
		this.callback = callback;
	}

	public File getFile() {
		return file;
	}

	@Override
	public void run() {
		Element root;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// With this feature the parser rejects any document declaring a DOCTYPE, so such a
			// file is reported like an unreadable one.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = dbf.newDocumentBuilder().parse(file);
			root = doc.getDocumentElement();
		} catch (Exception e) {
			// The exception message can be null; the receiver then gets null as reason.
			callback.onDatabaseObjectsError(objectType, this, e.getMessage());
			// No finished call is made for a file that failed to parse.
			return;
		}

		// Example: an action file whose root is named CST_ACT is passed as one node; any other
		// root name passes its children.
		if (objectType == ObjAction.class && callback instanceof IA3DCoreActionsThread) {
			IA3DCoreActionsThread actCallback = (IA3DCoreActionsThread) callback;
			if (root.getNodeName().equals(ObjBDC.CST_ACT)) {
				actCallback.onDatabaseActionsTransferred(root);
			} else {
				// getChildNodes holds every child node, whitespace text included, so the receiver
				// gets those too.
				actCallback.onDatabaseActionsTransferred(root.getChildNodes());
			}
			// Finished is called on the same worker thread, after the transfer has returned.
			actCallback.onDatabaseActionsFinished();
		} else if (objectType == ObjElementContextuel.class && callback instanceof IA3DCoreElementsThread) {
			IA3DCoreElementsThread eltCallback = (IA3DCoreElementsThread) callback;
			if (root.getNodeName().equals(ObjBDC.CST_ELT)) {
				eltCallback.onDatabaseElementsTransferred(root);
			} else {
				eltCallback.onDatabaseElementsTransferred(root.getChildNodes());
			}
			eltCallback.onDatabaseElementsFinished();
		} else if (objectType == ObjContext.class && callback instanceof IA3DCoreContextsThread) {
			IA3DCoreContextsThread ctxCallback = (IA3DCoreContextsThread) callback;
			if (root.getNodeName().equals(ObjBDC.CST_CTX)) {
				ctxCallback.onDatabaseContextsTransferred(root);
			} else {
				ctxCallback.onDatabaseContextsTransferred(root.getChildNodes());
			}
			ctxCallback.onDatabaseContextsFinished();
		} else {
			callback.onDatabaseObjectsError(objectType, this, "Type d'objet BDC inconnu");
		}
	}
}
