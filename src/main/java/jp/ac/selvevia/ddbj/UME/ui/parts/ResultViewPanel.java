/*
 * Shows a result text and an error/warning text in two scrollable areas at fixed pixel positions,
 * with buttons that save either area to a file or clear both. Callers push text in through
 * setResult and setError, and each button listener forwards to saveText or to the clear handler.
 * setEnableForAllButtons switches the save-result and clear buttons but leaves the error-save
 * button as it is.
 */
package jp.ac.selvevia.ddbj.UME.ui.parts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ResultViewPanel
	extends JPanel
{

	public ResultViewPanel ( ) 
	{
		try {
			jbInit();
		} 
		catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}

	JPanel pnlResultViewer = new JPanel();
	JScrollPane spnResult = new JScrollPane();
	JScrollPane spnError = new JScrollPane();
	JTextArea tareaResult = new JTextArea();
	JTextArea tareaError = new JTextArea();
	JButton butSave = new JButton();
	JButton butClear = new JButton();
	JLabel lblResult = new JLabel();
	JLabel lblFFError = new JLabel();
	JButton butErrSave = new JButton();

	private void jbInit() throws Exception {
		this.setBackground(Color.lightGray);
		// A null layout means each child is placed only by its setBounds call, and a child added
		// without bounds would get zero size.
		this.setLayout(null);
		pnlResultViewer.setBackground(Color.lightGray);
		pnlResultViewer.setBorder(BorderFactory.createEtchedBorder());
		pnlResultViewer.setBounds(new Rectangle(0, 0, 889, 560));
		pnlResultViewer.setLayout(null);
		spnResult.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		spnResult.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		spnResult.setBounds(new Rectangle(28, 25, 660, 360));
		spnError.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		spnError.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// The result area spans y 25 to 385 and the error area spans y 410 to 550, with labels
		// just above each at y 3 and y 390. The button column at x 713 lines up with them: Save
		// Result ends at 355 + 31 = 386 and Save Error/Warning ends at 520 + 31 = 551.
		spnError.setBounds(new Rectangle(28, 410, 660, 140));
		butSave.setFont(new Font("Dialog", Font.BOLD, 12));
		butSave.setText("Save Result");
		butSave.setBounds(new Rectangle(713, 355, 140, 31));
		butSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butSave_actionPerformed(e);
			}
		});
		butErrSave.setFont(new Font("Dialog", Font.BOLD, 11));
		butErrSave.setText("Save Error/Warning");
		butErrSave.setBounds(new Rectangle(713, 520, 140, 31));
		butErrSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butErrSave_actionPerformed(e);
			}
		});
		butClear.setFont(new Font("Dialog", Font.BOLD, 12));
		butClear.setText("All Clear");
		butClear.setBounds(new Rectangle(713, 414, 140, 31));
		butClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butClear_actionPerformed(e);
			}
		});
		tareaResult.setDoubleBuffered(true);
		tareaError.setDoubleBuffered(true);
		// On non-Windows systems only the result area gets the monospaced font, and the error
		// area keeps its default font.
		if( System.getProperty("os.name").indexOf("Windows") != -1 ){
	        tareaResult.setFont(new Font("DialogInput", Font.BOLD, 12));
	        tareaError.setFont(new Font("DialogInput", Font.BOLD, 12));
		} else {
	        tareaResult.setFont(new Font("Monospaced", Font.BOLD, 12)); 
		}
		lblResult.setFont(new Font("Dialog", Font.BOLD, 12));
		lblResult.setText("result");
		lblResult.setBounds(new Rectangle(28, 3, 40, 20));
		lblFFError.setFont(new Font("Dialog", Font.BOLD, 12));
		lblFFError.setText("FF error/warning");
		lblFFError.setBounds(new Rectangle(28, 390, 660, 20));
		this.add(pnlResultViewer, null);
		pnlResultViewer.add(spnResult, null);
		pnlResultViewer.add(spnError, null);
		pnlResultViewer.add(butSave, null);
		pnlResultViewer.add(butErrSave, null);
		pnlResultViewer.add(butClear, null);
		pnlResultViewer.add(lblResult, null);
		pnlResultViewer.add(lblFFError, null);
		spnResult.getViewport().add(tareaResult, null);
		spnError.getViewport().add(tareaError, null);

	}

	public final void setEnableForAllButtons(boolean flag) {
		butSave.setEnabled(flag);
		butClear.setEnabled(flag);
		this.repaint();
	}

	public final void setResult(String str, int col) {
		tareaResult.setText(str);
		// The column count sets the area's preferred width, so wider text scrolls horizontally.
		// Moving the caret to 0 scrolls the view back to the start of the new text.
		tareaResult.setColumns(col);
		tareaResult.setCaretPosition(0);
		this.repaint();
	}

	public final void setError(String str, int col) {
		tareaError.setText(str);
	}

	void butSave_actionPerformed(ActionEvent e) {
		saveText(tareaResult);
	}

	void butErrSave_actionPerformed(ActionEvent e) {
		saveText(tareaError);
	}

	/**
	 * Saves the area's text to a file chosen in a save dialog. Declining to overwrite an existing
	 * file opens the chooser again; Cancel writes nothing.
	 */
	private void saveText(JTextArea tarea) {
		// The chooser opens in the working directory of the JVM.
		JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
		// The loop repeats only through the continue below: once an overwrite is allowed, each
		// write attempt returns, whether it succeeds or fails.
		while (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file.exists() && JOptionPane.showConfirmDialog(this,
					new String[] { "Selected file already exists.\nDo you really overwrite ?" }, "Confirm",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
				continue;
			}
			try {
				// FileWriter replaces any existing content and uses the platform default charset.
				FileWriter fw = new FileWriter(file);
				tarea.write(fw);
				fw.close();
			} catch (IOException ex) {
				// A write error is reported in a dialog, and the method then returns without
				// opening the chooser again.
				JOptionPane.showMessageDialog(this, "Error : " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			return;
		}
	}

	void butClear_actionPerformed(ActionEvent e) {
		// Both areas are emptied no matter which buttons are enabled.
		tareaResult.setText("");
		tareaError.setText("");
		this.repaint();
	}

	public void cleanup() {
	}
}
