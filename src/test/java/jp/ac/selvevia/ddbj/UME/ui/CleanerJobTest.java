/*
 * Clicks Cleaner Execute on the Check tab with files written to new temporary folders. The cleaned
 * copies are named with _cln before the extension in the same folder, and they replace the paths
 * in the fields. An empty field is left as it is. With both fields empty, the run is refused. When
 * the log is saved, the cleaner's NOTE lines go to the chosen file and not to the pane.
 */
package jp.ac.selvevia.ddbj.UME.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Cleaner Execute on the Check tab.
 */
public class CleanerJobTest {

	@Test
	public void cleansBothFilesAndPutsTheCleanedOnesIntoTheFields() throws Exception {
		MainFrame mf = Gui.start();
		File ann = Gui.write("a.ann", "seq1 \tsource\t1..4\n");
		File fasta = Gui.write("a.fasta", ">seq1\nACGT 1\n");
		JTextField annField = (JTextField) Gui.field(mf, "jTextField1");
		annField.setText(ann.getPath());
		mf.jTextField2.setText(fasta.getPath());
		Gui.later(() -> mf.jButtonCleaner.doClick());
		String log = Gui.result(mf).jEditorPane2.getText();
		assertTrue(log, log.contains("WARNING: line 1: "));
		assertTrue(log, log.contains("Cleaning files end."));
		// a.ann becomes a_cln.ann beside the input.
		assertEquals(new File(ann.getParent(), "a_cln.ann").getPath(), annField.getText());
		assertEquals(new File(fasta.getParent(), "a_cln.fasta").getPath(), mf.jTextField2.getText());
		assertEquals("seq1\tsource\t1..4\n", Gui.read(new File(annField.getText())));
		assertEquals(">seq1\nacgt\n", Gui.read(new File(mf.jTextField2.getText())));
	}

	@Test
	public void cleansOneFileAndLeavesTheOtherField() throws Exception {
		MainFrame mf = Gui.start();
		// The extension is kept as given, so b.fa becomes b_cln.fa.
		File fasta = Gui.write("b.fa", ">seq1\nacgt\n");
		mf.jTextField2.setText(fasta.getPath());
		Gui.later(() -> mf.jButtonCleaner.doClick());
		Gui.result(mf);
		assertEquals("", ((JTextField) Gui.field(mf, "jTextField1")).getText());
		assertEquals(new File(fasta.getParent(), "b_cln.fa").getPath(), mf.jTextField2.getText());
	}

	@Test
	public void bothFieldsEmptyIsRefused() throws Exception {
		MainFrame mf = Gui.start();
		assertTrue(Gui.refused(mf.jButtonCleaner).contains("Filename is empty."));
	}

	@Test
	public void logIsSavedInTheChosenFile() throws Exception {
		MainFrame mf = Gui.start();
		((JTextField) Gui.field(mf, "jTextField1")).setText(Gui.copy("sample.ann").getPath());
		mf.jCheckBoxSaveLogCleaner.setSelected(true);
		File log = Gui.newFile("cleaner.log");
		Gui.later(() -> mf.jButtonCleaner.doClick());
		Gui.choose(log);
		// A saved log keeps the NOTE lines out of the pane.
		assertFalse(Gui.result(mf).jEditorPane2.getText().contains("NOTE:"));
		assertTrue(Gui.read(log).contains("NOTE: cleaner version 2.09 finished"));
	}
}
