package com.jxcell.designer;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import com.jxcell.View;

/**
 * Stand-in for JXCell's {@code com.jxcell.designer.Designer} (JXCell is served by no registry): the
 * spreadsheet designer window, here a frame holding an empty workbook view.
 */
public class Designer extends JFrame {

    private static final long serialVersionUID = 1L;

    public Designer() {
        super("Designer");
        getContentPane().add(new JScrollPane(new View()), BorderLayout.CENTER);
        setSize(800, 600);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
