package net.torlatix.bdc.objects;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;

import org.w3c.dom.Document;

/**
 * Cette classe permet de référencer un ensemble d'archives et un document<br> Il
 * se peut que ce document porte les informations d'archives
 */
public class ObjArchivesInfos {

	private Document document;
	private Collection<File> lstFiles;

	public ObjArchivesInfos(Document document) {
		setDocument(document);
	}

	@Override
	protected void finalize() throws Throwable {
		document = null;
		if (lstFiles != null) {
			lstFiles.clear();
		}
		lstFiles = null;
		super.finalize();
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * The file set is created on first access and is never null. Because it is a HashSet,
	 * duplicate files are dropped.
	 */
	public Collection<File> getLstFiles() {
		if (lstFiles == null) {
			lstFiles = new HashSet<File>();
		}
		return lstFiles;
	}

	public void setDocument(Document document) {
		this.document = document;
	}
}
