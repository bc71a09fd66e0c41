/*
 * Shows a ResultViewPanel in a frame, saves its result and error texts through their own buttons
 * to one chosen file, checks the file after each save, then checks that clearing empties both
 * areas.
 */
package jp.ac.selvevia.ddbj.UME.ui.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.Test;

import jp.ac.selvevia.ddbj.UME.ui.Gui;

public class ResultViewPanelTest {

	@Test
	public void eachButtonSavesItsOwnTextAndAllClearEmptiesBoth() throws Exception {
		ResultViewPanel panel = new ResultViewPanel();
		JFrame frame = new JFrame();
		frame.getContentPane().add(panel);
		frame.setSize(900, 600);
		Gui.now(() -> frame.setVisible(true));
		panel.setResult("LOCUS seq1\n", 80);
		panel.setError("ERROR: seq2\n", 80);

		File file = Gui.newFile("result.txt");
		Gui.later(() -> panel.butSave.doClick());
		Gui.choose(file);
		assertEquals("LOCUS seq1\n", Gui.read(file));

		// The file already holds the result text, so this save is expected to ask before
		// overwriting, and OK lets the error text replace it.
		Gui.later(() -> panel.butErrSave.doClick());
		Gui.choose(file);
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("Do you really overwrite ?"));
		Gui.now(() -> {});
		assertEquals("ERROR: seq2\n", Gui.read(file));

		Gui.now(() -> panel.butClear.doClick());
		// Joining the two texts checks both areas in one assertion, since the join is empty only
		// when each area is.
		assertEquals("", panel.tareaResult.getText() + panel.tareaError.getText());
		frame.dispose();
	}
}
