/*
 * Holds a text area in a scroll pane whose whole text can be replaced or extended; ComboPanel
 * shows it in its lower pane.
 */
package jp.ac.selvevia.ddbj.UME.ui.parts;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextPanel
	extends JPanel
{

	public TextPanel ( ) 
    {
		try {
			jbInit();
		} 
		catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea textArea = new JTextArea();

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(textArea, null);
	}

	public void setTextContents(String text) {
		textArea.setText(text);
	}

	public void addTextContents(String text) {
		// Text is added at the end with no separator, so callers must supply their own newlines.
		textArea.append(text);
	}
}
