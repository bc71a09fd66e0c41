/*
 * Shows a JTable inside a scroll pane and swaps in a new DefaultTableModel each time contents are
 * set, so earlier rows and columns are discarded.
 */
package jp.ac.selvevia.ddbj.UME.ui.parts;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TablePanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable table = new JTable();

  public TablePanel() {
	try {
		jbInit();
	} 
	catch(Exception ex) {
		ex.printStackTrace();
	}
  }
  void jbInit() throws Exception {
	this.setLayout(borderLayout1);
	// With auto-resize off, columns keep their own widths, so a wide table scrolls horizontally
	// instead of being squeezed to fit.
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	this.add(jScrollPane1, BorderLayout.CENTER);
	jScrollPane1.getViewport().add(table, null);
  }
  public void setTableContents(Object[][] data) {
	if(data.length == 0) return;
	// The all-null header array gives the model one column per cell of the first row, and those
	// columns then show default names (A, B, C, ...).
	setTableContents(data, new Object[data[0].length]);
  }
  public void setTableContents(Object[][] data, Object[] column) {
	DefaultTableModel model = new DefaultTableModel(data, column);
	table.setModel(model);
  }
}
