/*
 * Extends BDCTheme to describe a functionality. Parsing reads FUNCTIONALITY_* children after the
 * theme's own parse. Serialization writes code, name, link class, picture, type and token
 * attributes onto the element and drops topic_code. setMftKey keeps funct_code in step with the
 * key, and a subclass that overrides it changes which attribute the parser fills.
 */
package net.torlatix.bdc.objects.derived;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BDCFunctionality extends BDCTheme {

	private static final long serialVersionUID = 6381470021313716941L;

	// Les balises XML propres à cet objet

	/**
	 * Cette classe désigne les informations d'une fonctionnalité
	 * 
	 */

	public final static String BALISE_FUNCT = "A3D_FUNCTIONALITY";
	/**
	 * Attribute holding the key, updated whenever setMftKey accepts a value.
	 */
	public final static String BALISE_FUNCT_CODE = "funct_code";
	public final static String BALISE_MFT_PIC = "img";
	public final static String BALISE_MFT_LNK = "class";

	public BDCFunctionality() {
		super();
	}

	public BDCFunctionality(String objectName) {
		super(objectName);
	}

	public BDCFunctionality(ObjAction objBase) {
		super(objBase);
	}

	/**
	 * After the theme builds the element, each functionality attribute is rewritten from the
	 * current fields. topic_code is then removed from the returned element, so the element carries
	 * no topic code attribute.
	 */
	@Override
	public synchronized Element setRootNode(Document currentDoc, Node parentNode) {
		final Element res = super.setRootNode(currentDoc, parentNode);
		updateObjectProperties(BALISE_FUNCT_CODE, getMftKey());
		updateObjectProperties("name", getMftName());
		updateObjectProperties(BALISE_MFT_LNK, getMftClass());
		updateObjectProperties(BALISE_MFT_PIC, getMftPicture());
		updateObjectProperties("data_type", getMftType());
		updateObjectProperties("data_token", getMftToken());
		res.removeAttribute("topic_code");
		return res;
	}

	/**
	 * Same steps as the two-argument form, using the caller's element name.
	 */
	@Override
	public synchronized Element setRootNode(Document currentDoc, Node parentNode, String nodeName) {
		final Element res = super.setRootNode(currentDoc, parentNode, nodeName);
		updateObjectProperties(BALISE_FUNCT_CODE, getMftKey());
		updateObjectProperties("name", getMftName());
		updateObjectProperties(BALISE_MFT_LNK, getMftClass());
		updateObjectProperties(BALISE_MFT_PIC, getMftPicture());
		updateObjectProperties("data_type", getMftType());
		updateObjectProperties("data_token", getMftToken());
		res.removeAttribute("topic_code");
		return res;
	}

	/**
	 * Subclasses may assign these directly; the setters below keep the old value on null or empty
	 * input.
	 */
	protected String mftTopic;
	protected String mftPicture;
	protected String mftClass;

	public synchronized String getMftClass() {
		return mftClass;
	}

	public synchronized String getMftPicture() {
		return mftPicture;
	}

	public synchronized String getMftTopic() {
		return mftTopic;
	}

	public synchronized void setMftClass(String mftClass) {
		if (A3DStringUtils.stringNotNullOrEmpty(mftClass)) {
			this.mftClass = mftClass;
		}
	}

	public synchronized void setMftPicture(String mftPicture) {
		if (A3DStringUtils.stringNotNullOrEmpty(mftPicture)) {
			this.mftPicture = mftPicture;
		}
	}

	public synchronized void setMftTopic(String mftTopic) {
		if (A3DStringUtils.stringNotNullOrEmpty(mftTopic)) {
			this.mftTopic = mftTopic;
		}
	}

	/**
	 * Null or empty keys are ignored. Because the parser calls this through dynamic dispatch, an
	 * override decides which code attribute receives a parsed key.
	 */
	@Override
	public synchronized void setMftKey(String mftKey) {
		if (A3DStringUtils.stringNotNullOrEmpty(mftKey)) {
			this.mftKey = mftKey;
			updateObjectProperties(BALISE_FUNCT_CODE, mftKey);
		}
	}

	/**
	 * The loading flag is raised only after the theme parse has returned, so it spans the reads
	 * below.
	 */
	@Override
	public synchronized boolean initiateNodeParser(Node currentNode) {
		if (currentNode != null) {
			super.initiateNodeParser(currentNode);
			setLoadingData(true);
			// The guarded setters (key, class, picture, topic) keep their current value when a tag
			// is missing, so values already held survive.
			setMftKey(A3DXMLUtils.tryToGetValue(currentNode, "FUNCTIONALITY_CODE"));
			setMftName(A3DXMLUtils.tryToGetValue(currentNode, "FUNCTIONALITY_NAME"));
			setMftPosition(A3DXMLUtils.tryToGetValue(currentNode, "FUNCTIONALITY_POSITION"));
			setMftClass(A3DXMLUtils.tryToGetValue(currentNode, "FUNCTIONALITY_LINK"));
			setMftPicture(A3DXMLUtils.tryToGetValue(currentNode, "FUNCTIONALITY_PIC"));
			setMftModule(A3DXMLUtils.tryToGetValue(currentNode, "FUNCTIONALITY_MODULE_CODE"));
			setMftTopic(A3DXMLUtils.tryToGetValue(currentNode, "FUNCTIONALITY_TOPIC_CODE"));
			setMftType(A3DXMLUtils.tryToGetValue(currentNode, "FUNCTIONALITY_TYPE"));
			setMftToken(A3DXMLUtils.tryToGetValue(currentNode, "FUNCTIONALITY_TOKEN"));
			// Attributes are refreshed from the final field values rather than the raw tags.
			updateObjectProperties(BALISE_FUNCT_CODE, getMftKey());
			updateObjectProperties("name", getMftName());
			updateObjectProperties("data_type", getMftType());
			updateObjectProperties("data_token", getMftToken());
			setLoadingData(false);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Localized accesAction text followed by LOG_FUNCT, each followed by a space.
	 */
	@Override
	protected String getPrefix() {
		return Resources.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesAction") + " " + "LOG_FUNCT" + " ";
	}
}
