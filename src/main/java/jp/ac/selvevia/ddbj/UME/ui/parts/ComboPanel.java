/*
 * Builds a vertical split view with a table in the top pane and a scrollable text area in the
 * bottom pane, and passes its content setters through to those two child panels. The constructor
 * lays out the children once through jbInit, and prints any exception instead of throwing it.
 */
package jp.ac.selvevia.ddbj.UME.ui.parts;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ComboPanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  TablePanel tablePanel = new TablePanel();
  TextPanel textPanel = new TextPanel();

  public ComboPanel() {
	try {
		jbInit();
	} 
	catch(Exception ex) {
		ex.printStackTrace();
	}
  }
  void jbInit() throws Exception {
	this.setLayout(borderLayout1);
	tablePanel.setPreferredSize(new Dimension(400, 250));
	textPanel.setPreferredSize(new Dimension(400, 100));
	jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
	this.add(jSplitPane1, BorderLayout.CENTER);
	jSplitPane1.add(tablePanel, JSplitPane.TOP);
	jSplitPane1.add(textPanel, JSplitPane.BOTTOM);
  }
  /**
   * With no column names, TablePanel makes one column per cell of the first row, and an empty data
   * array leaves the current table unchanged.
   */
  public void setTableContents(Object[][] data) {
	tablePanel.setTableContents(data);
  }
  public void setTableContents(Object[][] data, Object[] column) {
	tablePanel.setTableContents(data, column);
  }
  public void setTextContents(String text) {
	textPanel.setTextContents(text);
  }
  public void addTextContents(String text) {
	textPanel.addTextContents(text);
  }
}
