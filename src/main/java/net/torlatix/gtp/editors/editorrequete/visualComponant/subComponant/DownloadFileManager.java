/*
 * Offers a downloadable server file through a popup menu shown at a mouse click, with one entry to
 * save it under a chosen name and one to view it. Saving asks for a target in a file chooser that
 * opens in the directory last used by any instance, kept in the static lastSaveDir. Viewing
 * downloads the file into a fixed local folder and then opens that copy. Both paths set the target
 * folder and name fields and then call the no-argument startDownload, which requests the file from
 * the data manager and runs the onFinishDownload callback if one is set. startDownload(MouseEvent)
 * must come first, because the popups read the stored mouse event.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.event.EventOkCancel;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.fileutils.A3DFileUtils;

public class DownloadFileManager
{
	protected MouseEvent mouse;
	/**
	 * Callback run after each download; null means a plain save. Once a view has set it, it stays
	 * set on this instance, so a later save also opens the saved file.
	 */
	protected EventOkCancel	onFinishDownload = null;
	protected int idFile;
	protected String nameFile;
	/**
	 * Target folder, ending with the separator so it can be joined directly with the file name.
	 */
	protected String pathFileAfterDownload = null;
	protected String nameFileAfterDownload = null;
	/**
	 * Shared by every instance and by getDirectoryWithFileChoser; it ends with the separator.
	 */
	protected static String lastSaveDir = null;

	public DownloadFileManager(int idFile, String nameFile)
	{
		this.idFile=idFile;
		this.nameFile=nameFile;
	}

	public void startDownload(MouseEvent mouse)
	{
		// Stored first, because both popup builders place the menu at this event's component and
		// coordinates.
		this.mouse=mouse;

		// A3DFileUtils decides from the file name which popup is used; both popups offer the same
		// save and view actions.
		if (A3DFileUtils.isGraphicalData(nameFile))
			openInA3DClient();
		else
			openInSystem();
	}


	protected void openInA3DClient()
	{
		JPopupMenu popupMenu = new JPopupMenu();

		JMenuItem itemSave			= new JMenuItem("<html>Enregistrer \"<b>" + nameFile + "</b>\"</html>", ImgResources.getImageIcon(ImgResources.F_SAVE));
		JMenuItem itemOpeninActive3D= new JMenuItem("<html>Visualiser \"<b>" + nameFile + "</b>\"</html>", ImgResources.getImageIcon(ImgResources.I_FILE_VIEW));

		popupMenu.add(itemSave);
		popupMenu.add(itemOpeninActive3D);

		itemSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveFileAs();
			}
		});
		itemOpeninActive3D.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The callback is set before downloading so that startDownload opens the temporary
				// copy as soon as downloadFile returns.
				onFinishDownload = new EventOkCancel()
				{
					public void onOk()
					{
						A3DFileUtils.viewFile(pathFileAfterDownload + nameFileAfterDownload);
					}

					public void onCancel()
					{}
				};
				saveFileInTempFile();
			}
		});

		popupMenu.show(mouse.getComponent(), mouse.getX(), mouse.getY());
	}




	protected void openInSystem()
	{
		JPopupMenu popupMenu = new JPopupMenu();

		JMenuItem itemSave		= new JMenuItem("<html>Enregistrer \"<b>" + nameFile + "</b>\"</html>", ImgResources.getImageIcon(ImgResources.F_SAVE));
		JMenuItem itemOpen		= new JMenuItem("<html>Visualiser \"<b>" + nameFile + "</b>\"</html>", ImgResources.getImageIcon(ImgResources.I_FILE_VIEW));

		popupMenu.add(itemSave);
		popupMenu.add(itemOpen);

		itemSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveFileAs();
			}
		});

		itemOpen.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onFinishDownload = new EventOkCancel()
				{
					public void onOk()
					{
						A3DFileUtils.viewFile(pathFileAfterDownload + nameFileAfterDownload);
					}

					public void onCancel()
					{}
				};
				saveFileInTempFile();
			}
		});

		popupMenu.show(mouse.getComponent(), mouse.getX(), mouse.getY());
	}





	protected void saveFileAs()
	{
		String strMyFileToSave=null;
		
		JFileChooser jfc				= new JFileChooser();
		jfc.setDialogTitle("Enregistrer sous");
		
		// Preselects the file name inside the default directory on first use, or inside
		// lastSaveDir afterwards. For example, with a lastSaveDir of docs/ and a file named
		// report.pdf, the chooser proposes docs/report.pdf.
		if(lastSaveDir==null)
			jfc.setSelectedFile(new File(jfc.getFileSystemView().getDefaultDirectory() + A3DSystemConstants.SEPARATOR + nameFile));
		else
			jfc.setSelectedFile(new File (lastSaveDir+nameFile));
		jfc.setAcceptAllFileFilterUsed(false);

		int returnVal = jfc.showSaveDialog(DeskTopFrame.getThiss());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			strMyFileToSave = jfc.getSelectedFile().toString();
		}

		// Null here means the dialog was cancelled or closed, and nothing is downloaded.
		if (strMyFileToSave != null)
		{
			File fileToSave = new File(strMyFileToSave);
			if (fileToSave.isFile())
			{
				// existe deja
				Object[] options = { "Oui", "Non" };
				// Option 0 is Oui and YES_OPTION is 0, so only Oui overwrites the file. Choosing
				// Non returns 1 and closing the dialog returns -1, and both leave the file alone.
				int confirmDialogResult = JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), "<html>Le fichier existe dejà<br>Voulez-vous l'ecraser?</html>", "Supprimer la requête", JOptionPane.OK_OPTION, JOptionPane.QUESTION_MESSAGE,
																		ImgResources.getImageIcon(ImgResources.I_WARNING), options, options[0]);
				if (confirmDialogResult == JOptionPane.YES_OPTION)
				{
					// Updated only when a write goes ahead, so a refused overwrite keeps the
					// previous directory.
					lastSaveDir=fileToSave.getParentFile().getPath()+A3DSystemConstants.SEPARATOR;
					// enregistrer
					pathFileAfterDownload = fileToSave.getParentFile().getPath()+A3DSystemConstants.SEPARATOR;
					nameFileAfterDownload = fileToSave.getName();
					startDownload();
				}
			} else
			{
				lastSaveDir=fileToSave.getParentFile().getPath()+A3DSystemConstants.SEPARATOR;
				
				// enregistrer
				pathFileAfterDownload = fileToSave.getParentFile().getPath()+A3DSystemConstants.SEPARATOR;
				nameFileAfterDownload = fileToSave.getName();
				startDownload();
			}

		}
	}



	protected void saveFileInTempFile()
	{
		// Viewing always writes into DIRRECUPDOC under the original name, replacing any path and
		// name left by an earlier save.
		pathFileAfterDownload = A3DSystemConstants.DIRRECUPDOC;
		nameFileAfterDownload = nameFile;
		startDownload();
	}






	protected void startDownload()
	{
		List<Observer> obsList = new ArrayList<Observer>();
		// User id and file id are passed as strings; the observer list is new and empty on each
		// call.
		GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(DeskTopFrame.getDeskTopManager().getA3DUserId()+"", idFile + "", nameFileAfterDownload, pathFileAfterDownload, obsList);

		// Runs as soon as downloadFile returns.
		if (onFinishDownload != null)
		{		
			onFinishDownload.onOk();
		}

	}














	public static String getLastSaveDir()
	{
		return lastSaveDir;
	}

	public static void setLastSaveDir(String lastSaveDir)
	{
		DownloadFileManager.lastSaveDir = lastSaveDir;
	}
	
	
	/**
	 * Lets the user pick a folder and returns its path without a trailing separator, or null if
	 * the dialog is cancelled.
	 */
	public static String getDirectoryWithFileChoser()
	{
		String selectedDir=null;
		
		JFileChooser jfc				= new JFileChooser();
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setDialogType(JFileChooser.CUSTOM_DIALOG);
		jfc.setDialogTitle("Choisir un dossier");
		
		// Selecting "." inside a folder makes the chooser open on that folder.
		if(lastSaveDir==null)
			jfc.setSelectedFile(new File(jfc.getFileSystemView().getDefaultDirectory() + A3DSystemConstants.SEPARATOR + "."));
		else
			jfc.setSelectedFile(new File (lastSaveDir+"."));
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		jfc.setAcceptAllFileFilterUsed(false);

		int returnVal = jfc.showSaveDialog(DeskTopFrame.getDesk());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			selectedDir = jfc.getSelectedFile().toString();
			jfc=null;
			// Stores the chosen folder with a trailing separator for the next save dialog.
			lastSaveDir=new File (selectedDir).getPath()+A3DSystemConstants.SEPARATOR;
		}
		
		return selectedDir;	
	}
}
