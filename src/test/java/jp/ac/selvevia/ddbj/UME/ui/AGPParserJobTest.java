/*
 * Fills the fields of a new main window and clicks AGPParser on the event thread. Gui.result waits
 * for the result window and the run to end, and the log pane is checked. The cases covered are an
 * AGP file alone, one with a piece fasta (using work files that are deleted afterwards), building
 * the object sequence into a chosen file, checking a CON annotation against the objects, a faulty
 * AGP, and an empty AGP field.
 */
package jp.ac.selvevia.ddbj.UME.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The AGPParser button of the Contig tab, run on the example files.
 */
public class AGPParserJobTest {

	/**
	 * A field, not a local, so the click lambdas can read the window set by the latest run.
	 */
	private MainFrame mf;

	private String run(String annotation, String agp, String pieces) throws Exception {
		mf = Gui.start();
		((JTextField) Gui.field(mf, "jTextField1")).setText(annotation == null ? "" : Gui.write("a.ann", annotation).getPath());
		mf.jTextField3.setText(Gui.write("a.agp", agp).getPath());
		mf.jTextFieldPiece.setText(pieces == null ? "" : Gui.copy(pieces).getPath());
		// Queued without waiting, because the click runs the job; waiting here could block on the
		// dialogs it opens.
		Gui.later(() -> mf.jButtonAGPParser1.doClick());
		return Gui.result(mf).jEditorPane2.getText();
	}

	private static String data(String name) throws Exception {
		return Gui.read(new File(Gui.DATA, name));
	}

	@Test
	public void checksTheAgpFileAlone() throws Exception {
		String log = run(null, data("sample.agp"), null);
		assertTrue(log, log.startsWith("Checking AGP format start.\nobjects: 1, components: 2, gaps: 1, faults: 0\n\n"
				+ "Checking AGP format finished.\n"));
	}

	@Test
	public void checksThePiecesInWorkFilesAndRemovesThem() throws Exception {
		// Moving piece2 to 11..50 makes its end pass the piece's length of 40.
		String log = run(null, data("sample.agp").replace("piece2\t1\t40", "piece2\t11\t50"), "pieces.fasta");
		assertTrue(log, log.contains("line 4: component piece2 end 50 passes its length 40."));

		log = run(null, data("sample.agp"), "pieces.fasta");
		assertTrue(log, log.contains("Making work files finished.\nChecking AGP format start.\nobjects: 1, components: 2, gaps: 1, faults: 0\n"));
		assertTrue(log, log.endsWith("Delete work files finished.\n"));
		// The work files are named relative to the run folder.
		assertFalse(new File("piece").exists() || new File("piece.list").exists());
	}

	@Test
	public void constructsTheObjectSequenceInTheChosenFile() throws Exception {
		mf = Gui.start();
		mf.jTextField3.setText(Gui.copy("sample.agp").getPath());
		mf.jTextFieldPiece.setText(Gui.copy("pieces.fasta").getPath());
		mf.jCheckBoxCONSEQ.setSelected(true);
		File con = Gui.newFile("con.fasta");
		Gui.later(() -> mf.jButtonAGPParser1.doClick());
		Gui.choose(con);
		Gui.result(mf);
		// In the expected object, the header of piece 1 is at index 0 and its sequence at index 1,
		// and the sequence of piece 2 is at index 3.
		String[] pieces = data("pieces.fasta").split("\n");
		String reverse = new StringBuilder(pieces[3]).reverse().toString();
		// Piece 1, then a 10-base gap, then the reverse complement of piece 2. Complementing
		// through upper case keeps one swap from undoing another: "acg" reversed is "gca", which
		// becomes "CGT", then "cgt".
		String object = pieces[1] + "nnnnnnnnnn" + reverse.replace('a', 'T').replace('c', 'G').replace('g', 'C').replace('t', 'A').toLowerCase();
		// The object is written with 60 bases per line.
		assertEquals(">obj1\n" + object.substring(0, 60) + "\n" + object.substring(60) + "\n", Gui.read(con));
	}

	@Test
	public void checksAConAnnotationAgainstTheObjects() throws Exception {
		String log = run(data("con.ann"), data("sample.agp"), null);
		assertTrue(log, log.endsWith("Checking Annotation file format start.\n\nChecking Annotation file format finished.\n"));

		// With the division changed from CON to BCT, the annotation check is refused before it
		// starts.
		log = run(data("con.ann").replace("\tCON", "\tBCT"), data("sample.agp"), null);
		assertTrue(log, log.contains("Please modify division qualifier to CON in annotation file."));
		assertFalse(log, log.contains("Checking Annotation file format start."));
	}

	@Test
	public void faultyAgpStopsTheRun() throws Exception {
		// Starting the second part at 52 leaves base 51 of obj1 uncovered.
		String log = run(data("con.ann"), data("sample.agp").replace("obj1\t51\t60\t2", "obj1\t52\t60\t2"), null);
		assertTrue(log, log.contains("line 3: obj1 has a hole or an overlap: the part starts at 52, 51 is expected."));
		assertTrue(log, log.contains("Errors were found in checking AGP format."));
		assertFalse(log, log.contains("Checking AGP format finished."));
	}

	@Test
	public void emptyAgpFieldIsRefused() throws Exception {
		mf = Gui.start();
		assertTrue(Gui.refused(mf.jButtonAGPParser1).contains("Filename is empty."));
	}
}
