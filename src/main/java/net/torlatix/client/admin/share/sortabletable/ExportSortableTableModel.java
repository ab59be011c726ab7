/*
 * Writes a TableModel's column names and cell values to a file chosen in a Swing save dialog, as
 * one header line and then one line per row. export() adds a *.csv filter and extension and writes
 * nulls as empty text. export(ArrayList) skips the listed columns. export(String) swaps the
 * separator for a single call.
 */
package net.torlatix.client.admin.share.sortabletable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;

public class ExportSortableTableModel {

	TableModel tableModel;
	String separator = ";";

	public ExportSortableTableModel(TableModel model){
		tableModel = model;
	}

	/**
	 * The separator is reset to ";" afterwards, so the custom one lasts only for this export.
	 */
	public void export(String sep){
		this.separator = sep;
		export();
		this.separator = ";";
	}


	public void export(){
		JFileChooser fileChooser = new JFileChooser();

		fileChooser.setFileFilter(new FileFilter(){

			@Override
			public boolean accept(File arg0) {
				String filename = arg0.getName();
				return arg0.isDirectory() || filename.endsWith(".csv");
			}

			@Override
			public String getDescription() {
				return "*.csv";
			}
		});

		fileChooser.setSelectedFile(new File("*.csv"));
		int res = fileChooser.showSaveDialog(null);
		FileWriter fw = null;

		if( res != JFileChooser.CANCEL_OPTION){
			try {
				File f;
				// A name without ".csv" gets it appended, so "report" becomes "report.csv".
				if(fileChooser.getSelectedFile().getName().endsWith(".csv")){
					f = fileChooser.getSelectedFile();
				}else{
					f = new File(fileChooser.getSelectedFile().getPath()+".csv");
				}
				fw = new FileWriter( f );

				StringBuffer sb = new StringBuffer();
				// Every value, including the last one on a line, is followed by the separator. The
				// main example with a tab gives the lines "1\t2\t", "3\t4\t" and "5\t6\t".
				for ( int i = 0; i < tableModel.getColumnCount(); i++ ){
					sb.append( tableModel.getColumnName( i ) );
					sb.append( separator );
				}
				sb.append( "\n" );
				for ( int i = 0; i < tableModel.getRowCount(); i++ ){
					for ( int j = 0; j < tableModel.getColumnCount(); j++ ){
						if(tableModel.getValueAt(i,j) == null){
							sb.append("");
						}else{
							sb.append(tableModel.getValueAt(i,j));
						}
						sb.append(separator);
					}
					sb.append( "\n" );
				}

				fw.write( sb.toString());
				fw.close();
			} catch ( IOException e ){
				try {
					if (fw != null) {
						fw.close();
					}
				} catch ( IOException e1 ){
				}
			}finally{
				try {
					if (fw != null) {
						fw.close();
					}
				} catch ( IOException e1 ){
				}
			}
		}
	}


	/**
	 * Indices in NotAppend are matched as Strings through contains(""+i), so column 2 must be
	 * listed as "2"; an Integer entry would never match. Here null cells are appended as the text
	 * "null", and the chosen file name is used as it is.
	 */
	public void export(ArrayList<?> NotAppend){

		JFileChooser fileChooser = new JFileChooser();
		int res = fileChooser.showSaveDialog( null );
		FileWriter fw = null;

		if( res != JFileChooser.CANCEL_OPTION){
			try {
				fw = new FileWriter( fileChooser.getSelectedFile() );

				StringBuffer sb = new StringBuffer();
				for ( int i = 0; i < tableModel.getColumnCount(); i++ ){
					if(!NotAppend.contains(""+i)){
						sb.append( tableModel.getColumnName( i ) );
						sb.append( separator );
					}
				}
				sb.append( "\n" );
				for ( int i = 0; i < tableModel.getRowCount(); i++ ){
					for ( int j = 0; j < tableModel.getColumnCount(); j++ ){
						if(!NotAppend.contains(""+j)){
							sb.append( tableModel.getValueAt( i, j ) );
							sb.append( separator );
						}
					}
					sb.append( "\n" );
				}

				fw.write( sb.toString());
				fw.close();
			} catch ( IOException e ){
				try {
					if (fw != null) {
						fw.close();
					}
				} catch ( IOException e1 ){
				}
			}finally{
				try {
					if (fw != null) {
						fw.close();
					}
				} catch ( IOException e1 ){
				}
			}
		}

	}

	public static void main(String[] args){
		net.torlatix.component.sortabletablemodel.SortableTableModel tm = new net.torlatix.component.sortabletablemodel.SortableTableModel(
				new Object[][] {
						{"3", "4"},{"5", "6"}
				},
				new Object[]{"1", "2"}
		);
		ExportSortableTableModel e = new ExportSortableTableModel(tm);
		e.export("\t");
	}
}
