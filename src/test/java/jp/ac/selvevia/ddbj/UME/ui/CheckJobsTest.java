/*
 * Runs the Parser, transChecker and FFconv buttons of the Check tab on a copy of sample.fasta and
 * an annotation written per test. Each click is queued on the event thread. Gui.result waits for
 * the run, and its two panes are read: jEditorPane2 holds the log and jEditorPane1 holds the
 * output. NO_SEQUENCE adds an entry whose name has no sequence, which causes a checker error. The
 * tests then show that translation and the flat-file image stop there.
 */
package jp.ac.selvevia.ddbj.UME.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The Parser, transChecker and FFconv buttons of the Check tab, run on the example files.
 */
public class CheckJobsTest {

	/** an entry with no sequence: a checker error */
	static final String NO_SEQUENCE = "seq3\tsource\t1..60\torganism\tEscherichia coli\n";

	/**
	 * A field, so the click lambdas can reach the window that start set.
	 */
	private MainFrame mf;

	/**
	 * The annotation field is private and reached by reflection; null leaves it empty.
	 */
	private MainFrame start(String annotation) throws Exception {
		mf = Gui.start();
		((JTextField) Gui.field(mf, "jTextField1")).setText(annotation == null ? "" : Gui.write("a.ann", annotation).getPath());
		mf.jTextField2.setText(Gui.copy("sample.fasta").getPath());
		return mf;
	}

	private static String sample() throws Exception {
		return Gui.read(new File(Gui.DATA, "sample.ann"));
	}

	@Test
	public void parserShowsEachStepAndTheCheckerMessages() throws Exception {
		start(sample() + NO_SEQUENCE);
		Gui.later(() -> mf.jButtonJParser.doClick());
		String log = Gui.result(mf).jEditorPane2.getText();
		// (?s) lets .* cross line ends, so the pattern fixes only the order of the step messages
		// and the error.
		assertTrue(log, log.matches("(?s)Cleaning file start.\nCleaning file end.\nChecking file format start.\n.*"
				+ "ERROR: entry \\[seq3\\] has no sequence of its name.\n.*Checking file format end.\n"));
	}

	@Test
	public void parserLogGoesToTheChosenFile() throws Exception {
		start(sample() + NO_SEQUENCE);
		mf.jCheckBoxSaveLogParser.setSelected(true);
		File log = Gui.newFile("parser.log");
		Gui.later(() -> mf.jButtonJParser.doClick());
		Gui.choose(log);
		// With the log saved, checker messages go to the chosen file only, and the file holds just
		// the error line.
		assertFalse(Gui.result(mf).jEditorPane2.getText().contains("seq3"));
		assertEquals("ERROR: entry [seq3] has no sequence of its name.\n", Gui.read(log));
	}

	@Test
	public void emptyAnnotationFieldIsRefused() throws Exception {
		start(null);
		assertTrue(Gui.refused(mf.jButtonJParser).contains("Filename is empty."));
	}

	@Test
	public void transCheckerTranslatesInFastaOrInAlignment() throws Exception {
		start(sample());
		Gui.later(() -> mf.jButtonTransChecker.doClick());
		ParserResultFrame result = Gui.result(mf);
		assertTrue(result.jEditorPane2.getText().contains("2 CDS translated, 0 faults found."));
		// 1..21 is 21 bases, so 7 codons: MKPGFK*. complement(10..24) is 15 bases, so 5 codons:
		// MWHC*.
		assertEquals(">seq1 CDS 1..21\nMKPGFK*\n>seq2 CDS complement(10..24)\nMWHC*\n\n", result.jEditorPane1.getText());

		// In alignment mode, each amino acid is printed under the first base of its codon, with
		// two spaces between them.
		mf.jRadioButtonTranslateInAlignment.setSelected(true);
		Gui.later(() -> mf.jButtonTransChecker.doClick());
		String aa = Gui.result(mf).jEditorPane1.getText();
		assertTrue(aa, aa.startsWith(">seq1 CDS 1..21\natgaaacccgggtttaaatag\nM  K  P  G  F  K  *\n"));
	}

	@Test
	public void transCheckerSavesTheTranslationInTheChosenFile() throws Exception {
		start(sample());
		mf.jCheckBoxAminoToFile.setSelected(true);
		File aa = Gui.newFile("aa.fasta");
		Gui.later(() -> mf.jButtonTransChecker.doClick());
		Gui.choose(aa);
		Gui.result(mf);
		assertTrue(Gui.read(aa).startsWith(">seq1 CDS 1..21\nMKPGFK*\n"));
	}

	@Test
	public void transCheckerShowsFaultsAndStopsAtCheckerErrors() throws Exception {
		// Extending the CDS of seq1 to 1..60 puts its stop at codon 7, which covers bases 19..21,
		// inside the CDS.
		start(sample().replace("CDS\t1..21", "CDS\t1..60"));
		Gui.later(() -> mf.jButtonTransChecker.doClick());
		String log = Gui.result(mf).jEditorPane2.getText();
		assertTrue(log, log.contains("seq1 CDS 1..60: stop codon inside the CDS at codon 7."));

		start(sample() + NO_SEQUENCE);
		Gui.later(() -> mf.jButtonTransChecker.doClick());
		log = Gui.result(mf).jEditorPane2.getText();
		// The checker error ends the run before translation starts.
		assertTrue(log, log.contains("Errors were found in checking files."));
		assertFalse(log, log.contains("Checking translation start."));
	}

	@Test
	public void ffconvShowsEachEntryWithItsCommonLines() throws Exception {
		start(sample());
		Gui.later(() -> mf.jButtonFFconv.doClick());
		ParserResultFrame result = Gui.result(mf);
		assertTrue(result.jEditorPane2.getText().contains("Making FF image finished."));
		String image = result.jEditorPane1.getText();
		for (String entry : new String[] { "seq1", "seq2" }) {
			// Each entry starts with the same common lines, with only the entry name changing.
			assertTrue(image, image.contains("LOCUS       " + entry + "             60 bp\nSUBMITTER   Mishima,K.\nDIVISION    BCT\n"
					+ "ACCESSION   " + entry + "\nVERSION     " + entry + ".1\nFEATURES"));
		}
		assertTrue(image, image.contains("     CDS             complement(10..24)\n                     /product=\"reverse protein\"\n"
				+ "ORIGIN\n        1 ccccccccct tagcaatgcc"));
	}

	@Test
	public void ffconvSavesTheImageOrStopsAtCheckerErrors() throws Exception {
		start(sample());
		mf.jCheckBoxFFtoFile.setSelected(true);
		File image = Gui.newFile("ff.txt");
		Gui.later(() -> mf.jButtonFFconv.doClick());
		Gui.choose(image);
		Gui.result(mf);
		assertTrue(Gui.read(image).startsWith("LOCUS       seq1"));

		start(sample() + NO_SEQUENCE);
		Gui.later(() -> mf.jButtonFFconv.doClick());
		ParserResultFrame result = Gui.result(mf);
		assertTrue(result.jEditorPane2.getText().contains("Errors were found in checking files."));
		// When the checker finds errors, no image is made, so the output pane stays empty.
		assertEquals("", result.jEditorPane1.getText());
	}
}
