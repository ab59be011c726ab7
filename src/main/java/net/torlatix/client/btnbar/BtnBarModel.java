package net.torlatix.client.btnbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the desktop's button bar: one entry per module of the user, in the order given, each
 * with the link that opens the module and the picture of its button.
 */
public class BtnBarModel {

	/**
	 * links and pictures are parallel: index i of each describes the same module. addModule is the
	 * only way in, so both sizes stay equal.
	 */
	private final List<String> links = new ArrayList<String>();

	private final List<String> pictures = new ArrayList<String>();

	public void addModule(String link, String picture) {
		links.add(link);
		pictures.add(picture);
	}

	public int getModuleCount() {
		return links.size();
	}

	/**
	 * The index runs from 0 to getModuleCount() - 1. Outside that range the list throws
	 * IndexOutOfBoundsException.
	 */
	public String getModuleLink(int index) {
		return links.get(index);
	}

	public String getModulePicture(int index) {
		return pictures.get(index);
	}
}
