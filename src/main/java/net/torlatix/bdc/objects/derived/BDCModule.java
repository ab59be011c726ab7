/*
 * Extends BDCFunctionality to describe a module that owns an ordered set of themes. Parsing runs
 * the functionality parse and then reads MODULE_* children. Because setMftKey is overridden, the
 * key is mirrored into module_code wherever it is set. getDOMHierarchy writes the module as an
 * A3D_MODULE element, then has each theme append its own hierarchy beneath it.
 */
package net.torlatix.bdc.objects.derived;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BDCModule extends BDCFunctionality {

	private static final long serialVersionUID = -1380559533890035156L;
	// Les balises XML propres à cet objet

	public final static String BALISE_MODULE = "A3D_MODULE";
	public final static String BALISE_MODULE_CODE = "module_code";

	public BDCModule() {
		super();
	}

	public BDCModule(String objectName) {
		super(objectName);
	}

	public BDCModule(ObjAction objBase) {
		super(objBase);
	}

	/**
	 * Runs the functionality serialization, then rewrites the module attributes, with the key
	 * going to module_code, and removes the attribute named by BALISE_FUNCT from the returned
	 * element.
	 */
	@Override
	public synchronized Element setRootNode(Document currentDoc, Node parentNode) {
		final Element res = super.setRootNode(currentDoc, parentNode);
		updateObjectProperties("name", getMftName());
		updateObjectProperties(BALISE_MODULE_CODE, getMftKey());
		updateObjectProperties(BALISE_MFT_LNK, getMftClass());
		updateObjectProperties(BALISE_MFT_PIC, getMftPicture());
		updateObjectProperties("data_type", getMftType());
		updateObjectProperties("data_token", getMftToken());
		res.removeAttribute(BALISE_FUNCT);
		return res;
	}

	@Override
	public synchronized Element setRootNode(Document currentDoc, Node parentNode, String nodeName) {
		final Element res = super.setRootNode(currentDoc, parentNode, nodeName);
		updateObjectProperties("name", getMftName());
		updateObjectProperties(BALISE_MODULE_CODE, getMftKey());
		updateObjectProperties(BALISE_MFT_LNK, getMftClass());
		updateObjectProperties(BALISE_MFT_PIC, getMftPicture());
		updateObjectProperties("data_type", getMftType());
		updateObjectProperties("data_token", getMftToken());
		res.removeAttribute(BALISE_FUNCT);
		return res;
	}

	private Set<BDCTheme> setOfThemes;

	@Override
	public Document getDOMHierarchy(Document currentDoc, Node parentNode) {
		// The sorting flag is cleared before the root is built. Themes then follow the set's
		// insertion order, each attached under the module element rather than under parentNode.
		setAlphaSort(false);
		final Element res = setRootNode(currentDoc, parentNode, BDCModule.BALISE_MODULE);
		for (final BDCTheme currThm : getSetOfThemes()) {
			currThm.getDOMHierarchy(currentDoc, res);
		}
		return currentDoc;
	}

	@Override
	protected String getPrefix() {
		return Resources.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesAction") + " " + "LOG_MOD" + " ";
	}

	public synchronized Set<BDCTheme> getSetOfThemes() {
		// Created lazily as a synchronized LinkedHashSet, so insertion order is kept and a theme
		// equal to one already present is not added twice.
		if (setOfThemes == null) {
			setOfThemes = Collections.synchronizedSet(new LinkedHashSet<BDCTheme>());
		}
		return setOfThemes;
	}

	/**
	 * Sends the key to module_code; the inherited parser's setMftKey call also lands here.
	 */
	@Override
	public synchronized void setMftKey(String mftKey) {
		if (A3DStringUtils.stringNotNullOrEmpty(mftKey)) {
			this.mftKey = mftKey;
			updateObjectProperties(BALISE_MODULE_CODE, mftKey);
		}
	}

	@Override
	public synchronized boolean initiateNodeParser(Node currentNode) {
		if (currentNode != null) {
			// The functionality parse reads FUNCTIONALITY_* tags first, and the MODULE_* reads
			// below overwrite those values. The guarded setters (key, class, picture) keep the
			// earlier value when a module tag is absent.
			super.initiateNodeParser(currentNode);
			setLoadingData(true);
			setMftKey(A3DXMLUtils.tryToGetValue(currentNode, "MODULE_CODE"));
			setMftName(A3DXMLUtils.tryToGetValue(currentNode, "MODULE_NAME"));
			setMftDescription(A3DXMLUtils.tryToGetValue(currentNode, "MODULE_DESC"));
			setMftPosition(A3DXMLUtils.tryToGetValue(currentNode, "MODULE_POSITION"));
			setMftClass(A3DXMLUtils.tryToGetValue(currentNode, "MODULE_LINK"));
			setMftPicture(A3DXMLUtils.tryToGetValue(currentNode, "MODULE_PIC"));
			setMftType(A3DXMLUtils.tryToGetValue(currentNode, "MODULE_TYPE"));
			setMftToken(A3DXMLUtils.tryToGetValue(currentNode, "MODULE_TOKEN"));
			updateObjectProperties("name", getMftName());
			updateObjectProperties(BALISE_MODULE_CODE, getMftKey());
			updateObjectProperties("data_type", getMftType());
			updateObjectProperties("data_token", getMftToken());
			setLoadingData(false);
			return true;
		} else {
			return false;
		}
	}

}
