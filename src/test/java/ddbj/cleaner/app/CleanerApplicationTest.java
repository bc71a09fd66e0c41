/*
 * Runs the cleaner as a separate Java process, with lib/cleaner.jar on its class path, so the
 * tests must run in the folder that holds lib. Each test writes its inputs to new temporary
 * folders and passes them with -x (annotation), -s (fasta) or -i (other). It then checks the exit
 * code, the console text and the cleaned copy written beside each input. The codes asserted here
 * are 0 for a clean run, 2 for warnings only, 20 for errors or fatals, 3 for bad arguments and 4
 * for a missing file.
 */
package ddbj.cleaner.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

/**
 * Runs the cleaner program from the run folder, as CleanerLogic and ExecCleaner start it.
 */
public class CleanerApplicationTest {

	/**
	 * Merged standard output and error of the last run, set by cleaner and read by the tests after
	 * it returns.
	 */
	private String output;

	private int cleaner(String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList("java", "-classpath", "lib/cleaner.jar", "ddbj.cleaner.app.Main"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// The \A delimiter makes next() return the whole stream as one token; the stream is read
		// to its end before waitFor.
		output = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
		return p.waitFor();
	}

	private File file(String name, String text) throws Exception {
		File file = new File(Files.createTempDirectory("cleaner").toFile(), name);
		// Each character becomes one byte, so é is written as the single byte 0xE9 and not as a
		// two-byte UTF-8 sequence.
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file;
	}

	/**
	 * The cleaned output is named as the input path with ".cln" appended.
	 */
	private String cln(File file) throws Exception {
		return new String(Files.readAllBytes(new File(file.getPath() + ".cln").toPath()));
	}

	@Test
	public void changesAreWarningsThatEndWithTwoAndWriteCln() throws Exception {
		File ann = file("a.ann", "seq1 \tsource\t1..8\r\n\r\n");
		File fasta = file("a.fasta", ">seq1\r\nACGT 1acgt\r\n");
		File other = file("a.txt", "text \t\r\n");
		// Each option is joined to its path with no space; every file has only fixable changes, so
		// the run ends with 2.
		assertEquals(2, cleaner("-x" + ann, "-s" + fasta, "-i" + other));
		assertEquals("seq1\tsource\t1..8\n", cln(ann));
		assertEquals(">seq1\nacgtacgt\n", cln(fasta));
		assertEquals("text\n", cln(other));
		assertTrue(output, output.contains("WARNING: line 1: "));
	}

	@Test
	public void cleanInputEndsWithZero() throws Exception {
		File fasta = file("a.fasta", ">seq1\nacgt\n//\n");
		assertEquals(0, cleaner("-s" + fasta));
		assertEquals(">seq1\nacgt\n//\n", cln(fasta));
	}

	@Test
	public void errorsAndFatalsEndWithTwentyAndWriteNoCln() throws Exception {
		File ann = file("a.ann", "seq1\tsource\t1..8\torganism\tCaf\u00e9\n");
		File fasta = file("a.fasta", ">seq1\nacgt\n");
		// An error in one file gives 20 and no .cln file for any input, not even for the fasta
		// file that is already clean.
		assertEquals(20, cleaner("-x" + ann, "-s" + fasta));
		assertTrue(output, output.contains("ERROR: line 1: "));
		assertFalse(new File(ann + ".cln").exists() || new File(fasta + ".cln").exists());

		File empty = file("empty.fasta", "");
		assertEquals(20, cleaner("-s" + empty));
		assertTrue(output, output.contains("FATAL: "));
		assertFalse(new File(empty + ".cln").exists());
	}

	@Test
	public void argumentsAreChecked() throws Exception {
		// No arguments, an unknown option or a bare name each give 3; a file that does not exist
		// gives 4.
		assertEquals(3, cleaner());
		assertEquals(3, cleaner("-q"));
		assertEquals(3, cleaner("a.ann"));
		assertEquals(4, cleaner("-x/no/such/file.ann"));
		assertTrue(output, output.contains("/no/such/file.ann is not found."));
		assertEquals(0, cleaner("-v"));
		assertEquals("cleaner version 2.09\n", output);
		assertEquals(0, cleaner("-h"));
		assertTrue(output, output.startsWith("usage: [-x <annotation-file>] [-s <fasta-file>] [-i <other-file>] [-v] [-h]\n"));
		assertTrue(output, output.contains("-s <fasta-file>"));
		assertTrue(output, output.contains("specify fasta file name"));
	}
}
