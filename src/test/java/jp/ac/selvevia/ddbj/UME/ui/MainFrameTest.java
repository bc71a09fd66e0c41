/*
 * Checks the main window: its title, menus and tabs, the Contig tab disabling the fasta controls,
 * and the two Help dialogs. It also checks that the max memory choice is written to UME.sh and the
 * user profile, and how exit works. Exiting by the menu, the button or the window close asks for
 * confirmation, and No keeps the window. Yes is tested through ExitDriver in a separate JVM, since
 * that exit would end the test process. The launcher and profile are edited in place in the run
 * folder, so that test restores them in a finally block.
 */
package jp.ac.selvevia.ddbj.UME.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

import jp.ac.selvevia.ddbj.UME.util.UserProfile;

public class MainFrameTest {

	@Test
	public void startsWithItsMenusAndTabsAndEndsAtExitOption() throws Exception {
		// The launcher run with --exit must end with 0 within 60 seconds.
		Process p = new ProcessBuilder("./UME.sh", "--exit").start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());

		MainFrame mf = Gui.start();
		assertEquals("UME (Utilities for MSS file Error check)", mf.getTitle());
		assertEquals("File", mf.menuBar.getMenu(0).getText());
		assertEquals("Help", mf.menuBar.getMenu(1).getText());
		assertEquals("Config", mf.menuBar.getMenu(2).getText());
		// The tab pane is private and reached by reflection.
		JTabbedPane tabs = (JTabbedPane) Gui.field(mf, "jTabbedPane1");
		assertEquals("Check", tabs.getTitleAt(0));
		assertEquals("Contig", tabs.getTitleAt(1));
	}

	@Test
	public void contigTabDisablesTheFastaControls() throws Exception {
		MainFrame mf = Gui.start();
		JTabbedPane tabs = (JTabbedPane) Gui.field(mf, "jTabbedPane1");
		// Index 1 is the Contig tab, which has no fasta input.
		Gui.now(() -> tabs.setSelectedIndex(1));
		assertFalse(mf.jTextField2.isEnabled() || mf.jButtonFileFasta.isEnabled() || mf.jLabelFasta.isEnabled());
		Gui.now(() -> tabs.setSelectedIndex(0));
		assertTrue(mf.jTextField2.isEnabled() && mf.jButtonFileFasta.isEnabled() && mf.jLabelFasta.isEnabled());
	}

	@Test
	public void helpMenuShowsTheVersions() throws Exception {
		MainFrame mf = Gui.start();
		Gui.later(() -> mf.menuHelp.getItem(0).doClick());
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("Version 1.66"));
		Gui.later(() -> mf.menuHelp.getItem(1).doClick());
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("Version " + System.getProperty("java.version")));
	}

	@Test
	public void maxMemoryIsSavedForTheNextStart() throws Exception {
		// Both files are read first so the finally block can restore them even when an assertion
		// fails.
		File launcher = new File("UME.sh");
		File profileFile = new File("resource/Profile/user.profile");
		String launcherText = Gui.read(launcher);
		String profileText = Gui.read(profileFile);
		try {
			MainFrame mf = Gui.start();
			Gui.later(() -> mf.jRadioButtonMenuItem5.doClick());
			assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("Config was set successfully."));
			// The choice is written as a MAXMEM line in the launcher and as the whole profile
			// text.
			assertTrue(Gui.read(launcher).contains("\nMAXMEM=1024M\n"));
			assertEquals("<MAXMEM>1024M\n", Gui.read(profileFile));
			// The rewritten launcher must still be executable.
			assertTrue(launcher.canExecute());

			// A new window shows the saved choice selected.
			assertTrue(Gui.start().jRadioButtonMenuItem5.isSelected());
			// every helper program is started with -Xmx and this value
			assertEquals("1024M", new UserProfile().getMaxmem());

			// a temp folder on another file system
			java.nio.file.Files.write(launcher.toPath(), launcherText.getBytes());
			// The originals are restored, then the choice is made again in a separate process
			// whose temporary folder is /dev/shm.
			java.nio.file.Files.write(profileFile.toPath(), profileText.getBytes());
			assertTrue(driver("memory", "-Djava.io.tmpdir=/dev/shm").waitFor(60, TimeUnit.SECONDS));
			assertTrue(Gui.read(launcher).contains("\nMAXMEM=1024M\n"));
		} finally {
			java.nio.file.Files.write(launcher.toPath(), launcherText.getBytes());
			java.nio.file.Files.write(profileFile.toPath(), profileText.getBytes());
		}
	}

	@Test
	public void exitAsksAndNoKeepsTheProgram() throws Exception {
		MainFrame mf = Gui.start();
		Runnable[] exits = {
			() -> mf.menuFile.getItem(0).doClick(),
			() -> mf.jButtonExit.doClick(),
			() -> mf.dispatchEvent(new WindowEvent(mf, WindowEvent.WINDOW_CLOSING)) };
		for (Runnable exit : exits) {
			Gui.later(exit);
			// Each of the three exits asks "Really exit?", and answering No leaves the window
			// displayable.
			assertEquals("Really exit?", Gui.answer(JOptionPane.NO_OPTION));
			assertTrue(mf.isDisplayable());
		}
	}

	private Process driver(String how, String option) throws Exception {
		// The folder or jar that holds the test classes, added to the class path so the child JVM
		// finds ExitDriver.
		String classes = new File(ExitDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// inheritIO lets the child's output appear on this test's console.
		return new ProcessBuilder("java", option, "-cp", "lib/UME.jar" + File.pathSeparator + classes,
				ExitDriver.class.getName(), how).inheritIO().start();
	}

	@Test
	public void exitAnsweredYesEndsWithZero() throws Exception {
		for (String how : new String[] { "menu", "button", "window" }) {
			Process p = driver(how, "-Xmx512M");
			// ExitDriver ends with 9 if the program is still running after Gui.TIMEOUT, so 0 means
			// the Yes answer closed it.
			assertTrue(how, p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(how, 0, p.exitValue());
		}
	}

	@Test
	public void fileButtonsFillTheirFields() throws Exception {
		MainFrame mf = Gui.start();
		JButton[] buttons = { (JButton) Gui.field(mf, "jButtonFileAnn"), mf.jButtonFileFasta, mf.jButtonFileAGP, mf.jButtonFilePiece };
		JTextField[] fields = { (JTextField) Gui.field(mf, "jTextField1"), mf.jTextField2, mf.jTextField3, mf.jTextFieldPiece };
		for (int i = 0; i < buttons.length; i++) {
			// Each button gets a copy in a new folder, so each expected path is different.
			File file = Gui.copy("sample.ann");
			JButton button = buttons[i];
			Gui.later(() -> button.doClick());
			Gui.choose(file);
			assertEquals(file.getPath(), fields[i].getText());
		}
	}
}
