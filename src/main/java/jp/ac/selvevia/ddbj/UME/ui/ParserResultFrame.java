/*
 * Shows two scrollable text panes, a top execute log and a bottom application result, each with
 * its own Save button, plus a progress bar and a Close button. Callers append lines through
 * addStdoutString, which sends RESULT_MODE_STDERR text to the bottom pane and anything else to the
 * top. Multi-window modes hide one pane, and setProgressNow and setProgressEnd bracket a run by
 * locking the controls and then re-enabling those the mode allows. Save writes a pane's whole text
 * to a chosen file and reports failures back into that pane.
 */
package jp.ac.selvevia.ddbj.UME.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ParserResultFrame extends JFrame {

	/**
	 * STDERR routes text to the bottom pane jEditorPane1; any other value routes it to the top
	 * pane jEditorPane2.
	 */
	public static final int RESULT_MODE_STDOUT = 0;
	public static final int RESULT_MODE_STDERR = 1;

	/**
	 * NORMAL shows both panes, STDERR only the bottom one, STDOUT only the top one.
	 */
	public static final int MULTI_MODE_NORMAL = 0;
	public static final int MULTI_MODE_STDERR = 1;
	public static final int MULTI_MODE_STDOUT = 2;
	
	/**
	 * Set together with pane visibility by the setMultiWindowTo* methods and read by
	 * setProgressEnd to choose which Save buttons come back.
	 */
	private int multimode = MULTI_MODE_NORMAL;
	
	private JPanel jPanel1 = new JPanel();
	private JButton jButton1 = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JPanel jPanel2 = new JPanel();
	JScrollPane jScrollPane2 = new JScrollPane();
	/**
	 * Text of the top pane (execute log), filled by addStringToStdout and saved by the top Save
	 * button.
	 */
	JEditorPane jEditorPane2 = new JEditorPane();
	JPanel jPanel3 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Text of the bottom pane (application result), filled by addStringToStderr and saved by the
	 * bottom Save button.
	 */
	JEditorPane jEditorPane1 = new JEditorPane();
	JButton jButtonSaveTop = new JButton();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JButton jButtonSaveBottom = new JButton();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JLabel jLabelBottom = new JLabel();
	JLabel jLabelTop = new JLabel();
	JProgressBar jProgressBar = new JProgressBar();
	JLabel jLabelProgress = new JLabel();


	/**
	 * A failure in jbInit is only printed, so the frame may still be returned partly built.
	 */
	public ParserResultFrame() {
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		jPanel1.setLayout(gridBagLayout1);
		jButton1.setText("Close");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jPanel1.setMinimumSize(new Dimension(700, 290));
		jPanel1.setPreferredSize(new Dimension(645, 600));
		setTitle("ResultViewer");
		jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane2.setMinimumSize(new Dimension(24, 25));
		jScrollPane2.setPreferredSize(new Dimension(548, 250));
		jEditorPane2.setFont(new Font("Monospaced", Font.PLAIN, 12));
		jEditorPane2.setMinimumSize(new Dimension(550, 500));
		jEditorPane2.setPreferredSize(new Dimension(600, 250));
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setMinimumSize(new Dimension(24, 25));
		jScrollPane1.setPreferredSize(new Dimension(548, 250));
		jEditorPane1.setFont(new Font("Monospaced", Font.PLAIN, 12));
		jEditorPane1.setMinimumSize(new Dimension(550, 500));
		jEditorPane1.setPreferredSize(new Dimension(600, 250));
		jEditorPane1.setToolTipText("");
		jButtonSaveTop.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonSaveTop_actionPerformed(e);
			}
		});
		jButtonSaveTop.setPreferredSize(new Dimension(65, 27));
		jButtonSaveTop.setActionCommand("SAVE");
		jButtonSaveTop.setText("Save");
		jPanel2.setLayout(gridBagLayout2);
		jButtonSaveBottom.setPreferredSize(new Dimension(65, 27));
		jButtonSaveBottom.setActionCommand("SAVE");
		jButtonSaveBottom.setText("Save");
		jButtonSaveBottom.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonSaveBottom_actionPerformed(e);
			}
		});
		jPanel3.setLayout(gridBagLayout3);
		jLabelBottom.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
		jLabelBottom.setMaximumSize(new Dimension(200, 17));
		jLabelBottom.setMinimumSize(new Dimension(200, 17));
		jLabelBottom.setPreferredSize(new Dimension(200, 17));
		jLabelBottom.setText("Application result");
		jLabelTop.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
		jLabelTop.setMaximumSize(new Dimension(200, 17));
		jLabelTop.setMinimumSize(new Dimension(200, 17));
		jLabelTop.setPreferredSize(new Dimension(200, 17));
		jLabelTop.setText("Execute log");
		jLabelProgress.setText("Progress bar");
		jLabelProgress.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
		jProgressBar.setMaximumSize(new Dimension(32767, 20));
		jProgressBar.setMinimumSize(new Dimension(10, 20));
		jProgressBar.setPreferredSize(new Dimension(150, 20));
		// In jPanel1 the top panel (row 0) and bottom panel (row 1) span both columns with weighty
		// 1.0, sharing extra height equally; row 2 holds the progress label, row 3 the bar, and
		// Close sits in column 1 across rows 2 and 3.
		jPanel1.add(jButton1, new GridBagConstraints(1, 2, 1, 2, 0.5, 0.1
			,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		jPanel1.add(jPanel2, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 20, 0, 0), 0, 0));
		// Inside each pane panel the label takes row 0, while the scroll pane and Save button
		// share row 1 with the button pinned bottom-right.
		jPanel2.add(jButtonSaveTop, new GridBagConstraints(1, 1, 1, 1, 0.1, 0.1
			,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
		jPanel2.add(jScrollPane2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jLabelTop, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 66, 0));
		jPanel1.add(jPanel3, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 20, 0, 0), 0, 0));
		jPanel3.add(jButtonSaveBottom, new GridBagConstraints(1, 1, 1, 1, 0.1, 0.1
			,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
		jPanel3.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jPanel3.add(jLabelBottom, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 16, 0));
		jPanel1.add(jProgressBar, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.1
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
		jPanel1.add(jLabelProgress, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 18, 0));
		// The numbering crosses over: jEditorPane1 scrolls in the bottom panel and jEditorPane2 in
		// the top one.
		jScrollPane1.getViewport().add(jEditorPane1, null);
		jScrollPane2.getViewport().add(jEditorPane2, null);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		
		// マルチウィンドウモードの時は、ファイルの保存を禁止
		if( this.multimode != ParserResultFrame.MULTI_MODE_NORMAL ){
			jButtonSaveTop.setEnabled (false);
		}
	}

	/**
	 * Close disposes the frame, while the close box after setProgressEnd only hides it.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		dispose();
	}

	// 上のウィンドウのタイトルを変更する
	public void setPaneTitleTop(String title) {
		jLabelTop.setText(title);
	}

	// 下のウィンドウのタイトルを変更する
	public void setPaneTitleBottom(String title) {
		jLabelBottom.setText(title);
	}

	// resultMode に応じたウィンドウに文字列を表示する
	public void addStdoutString(String stdoutString, int resultMode) {
		if (resultMode == ParserResultFrame.RESULT_MODE_STDERR){
			addStringToStderr(stdoutString);
		} else {
			addStringToStdout(stdoutString);
		}
	}

	public void addStringToStdout(String s) {
		// Appends by reading the whole text back and setting it again, so each call costs time in
		// proportion to the log; "ab\n" plus "c" becomes "ab\nc\n", and null adds nothing.
		String log = jEditorPane2.getText();
		if (s != null) {
			log += s + "\n";
			jEditorPane2.setText(log);
		}
	}
	public void addStringToStderr(String s) {
		// Same append scheme as addStringToStdout, applied to the bottom pane.
		String log = jEditorPane1.getText();
		if (s != null) {
			log += s + "\n";
			jEditorPane1.setText(log);
		}
	}

	// マルチウィンドウモード
	public void setMultiWindowToStderrType() {
		multimode = MULTI_MODE_STDERR;
		// Hides the top panel, leaving only the bottom pane visible.
		jPanel2.setVisible(false);	
	}

	public void setMultiWindowToStdoutType() {
		multimode = MULTI_MODE_STDOUT;
		// Hides the bottom panel, leaving only the top pane visible.
		jPanel3.setVisible(false);	
	}
	public void setMultiWindowToNormalType() {
		multimode = MULTI_MODE_NORMAL;
		jPanel2.setVisible(true);	
		jPanel3.setVisible(true);	
	}
	
	// アプリケーション終了まで、ボタンを押下禁止,ウィンドウを閉じれないようにする。
	public void setProgressNow(){
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		jButton1.setEnabled(false);
		// The close box does nothing until setProgressEnd switches it to HIDE_ON_CLOSE.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		jButtonSaveBottom.setEnabled(false);
		jButtonSaveTop.setEnabled(false);
		jPanel2.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		jPanel3.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		jEditorPane1.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		jEditorPane2.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Indeterminate mode animates without a known fraction of work done.
		jProgressBar.setIndeterminate(true);
	}
	
	public void setProgressEnd(){
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		jButton1.setEnabled(true);
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Re-enables only the Save button of each visible pane: both for NORMAL, the top one for
		// STDOUT, the bottom one for STDERR.
		if( this.multimode == MULTI_MODE_NORMAL ){
			jButtonSaveTop.setEnabled(true);
			jButtonSaveBottom.setEnabled(true);
		}
		if( this.multimode == MULTI_MODE_STDOUT ){
			jButtonSaveTop.setEnabled(true);
		}
		if( this.multimode == MULTI_MODE_STDERR ){
			jButtonSaveBottom.setEnabled(true);
		}
		
		jPanel2.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		jPanel3.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Editors return to the text cursor rather than the default arrow.
		jEditorPane1.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		jEditorPane2.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		jProgressBar.setIndeterminate(false);

	}
	
	void jButtonSaveTop_actionPerformed(ActionEvent e) {
		// RESULT_MODE_STDOUT makes any save error appear in the top pane itself.
		saveFileWithChoice(jEditorPane2, ParserResultFrame.RESULT_MODE_STDOUT);
	}

	void jButtonSaveBottom_actionPerformed(ActionEvent e) {
		// RESULT_MODE_STDERR makes any save error appear in the bottom pane itself.
		saveFileWithChoice(jEditorPane1, ParserResultFrame.RESULT_MODE_STDERR);
	}

	
	/**
	 * Loops on a save dialog until a file is written or the user cancels, and declining an
	 * overwrite reopens the chooser.
	 */
	private void saveFileWithChoice(JEditorPane jEditorPane, int resultMode){
		
		try {
			File file = null;
			do {
				// A new chooser opens in the working directory on each round.
				JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
				fc.setDialogTitle("Save file");
				int returnVal = fc.showSaveDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					file = fc.getSelectedFile();
					if (file.exists()) {
						String[] msg = { "Selected file already exists.\nDo you really overwrite ?" };
						// OK_OPTION and YES_OPTION share the value 0, so pressing OK passes the
						// check below.
						returnVal = JOptionPane.showConfirmDialog(null, msg, "Confirm",
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if (returnVal != JOptionPane.YES_OPTION) {
							file = null;
							// In a do-while, continue jumps to the condition; file is null there,
							// so the chooser opens again.
							continue;
						}
					}
					
					// ファイルを書き込み
					String path = file.getCanonicalPath();
					BufferedWriter bw = new BufferedWriter(new FileWriter(path));
					try {
						String text = jEditorPane.getText();
						bw.write(text);
						bw.flush();
					} finally {
						// Closing in finally releases the file even when write fails; the
						// exception still reaches the handlers below.
						bw.close();
					}

				} else {
					return ;
				}
			} while (file == null);
		} catch (OutOfMemoryError ex) {
			// The error text goes into the same pane whose content failed to save.
			System.gc();
			addStdoutString("Error : " + "Out of memory error occurred.", resultMode);
		} catch (Exception ex) {
			addStdoutString("Error : " + ex.getMessage(), resultMode);
		}
	}
}
