/*
 * Static factory that returns a new cell editor on each call, with one method for each attribute
 * format: date, boolean, text, integer, email, URL, real number, enumeration, multiple choice,
 * file, duration and deletion checkbox. The class is abstract and all its methods are static, so
 * callers use it without creating instances.
 */
package net.torlatix.component.table.celleditors;

import java.util.List;

import javax.swing.DefaultCellEditor;

import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;

/**
 * @ClassName: A3DCellEditorFactory
 * @Description: Permet de récupérer un composant en fonction du format d'attribut GTP.
 * 
 * 
 */
public abstract class A3DCellEditorFactory {

	private static final long serialVersionUID = -2275006282850223008L;

	public static DefaultCellEditor createDateCellEditor() {
		return new A3DDateCellEditor();
	}

	public static A3DBooleanCellEditor createBooleanCellEditor() {
		return new A3DBooleanCellEditor();
	}

	public static DefaultCellEditor createTexteCellEditor() {
		return new A3DTexteCellEditor();
	}

	public static DefaultCellEditor createEntierCellEditor() {
		return new A3DEntierCellEditor();
	}

	public static DefaultCellEditor createEmailCellEditor() {
		return new A3DMailCellEditor();
	}
	
	/**
	 * URL cells get the same A3DTexteCellEditor as plain text.
	 */
	public static DefaultCellEditor createUrlCellEditor() {
		return new A3DTexteCellEditor();
	}

	public static DefaultCellEditor createReelCellEditor() {
		return new A3DReelCellEditor();
	}

	public static A3DEnumCellEditor createEnumCellEditor() {
		return new A3DEnumCellEditor();
	}

	public static A3DChoixMultiplesCellEditor createChxMultCellEditor() {
		return new A3DChoixMultiplesCellEditor();
	}

	/**
	 * The extension list goes to A3DFileCellEditor, which passes it on to the A3DFileField that it
	 * creates.
	 */
	public static A3DFileCellEditor createFileCellEditor(
			List<GTPFileExtension> listExtension) {
		return new A3DFileCellEditor(listExtension);
	}

	public static A3DDureeCellEditor createDureeCellEditor() {
		return new A3DDureeCellEditor();
	}

	public static A3DDelCellEditor createDelCellEditor() {
		return new A3DDelCellEditor();
	}
}
