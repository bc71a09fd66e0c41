/*
 * Calls CleanerLogic.exec with an annotation path and a fasta path, in that order, and finds the
 * cleaner's outputs through its getters. The tests check the exit code, the cleaned files and the
 * captured log, and that the original inputs are left unchanged. deleteTmpFiles then removes the
 * outputs. A null annotation path runs the fasta file alone.
 */
package jp.ac.selvevia.ddbj.UME.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import jp.ac.selvevia.ddbj.UME.ui.Gui;

public class CleanerLogicTest {

	@Test
	public void runsTheCleanerOnCopiesAndFindsItsOutputs() throws Exception {
		File ann = Gui.write("a.ann", "seq1 \tsource\t1..4\n");
		File fasta = Gui.write("a.fasta", ">seq1\nACGT\n");
		CleanerLogic cleaner = new CleanerLogic();
		// The trailing space in the annotation and the upper-case sequence are warnings only, so
		// the result is 2.
		assertEquals(2, cleaner.exec(ann.getPath(), fasta.getPath()));
		assertEquals("seq1\tsource\t1..4\n", Gui.read(new File(cleaner.getCleanerAnnFileName())));
		assertEquals(">seq1\nacgt\n", Gui.read(new File(cleaner.getCleanerSeqFileName())));
		assertTrue(Gui.read(new File(cleaner.getCleanerStdOutFileName())).contains("NOTE: cleaner version 2.09 finished"));
		assertEquals("seq1 \tsource\t1..4\n", Gui.read(ann));

		cleaner.deleteTmpFiles();
		assertFalse(new File(cleaner.getCleanerAnnFileName()).exists());
	}

	@Test
	public void cleanInputEndsWithZeroAndACompleteLog() throws Exception {
		CleanerLogic cleaner = new CleanerLogic();
		assertEquals(0, cleaner.exec(null, Gui.write("b.fasta", ">seq1\nacgt\n").getPath()));
		assertTrue(Gui.read(new File(cleaner.getCleanerStdOutFileName())).contains("NOTE: cleaner version 2.09 finished"));
	}
}
