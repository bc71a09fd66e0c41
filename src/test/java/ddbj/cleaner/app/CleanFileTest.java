package ddbj.cleaner.app;

import static org.junit.Assert.assertEquals;

import java.io.BufferedWriter;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import ddbj.wgs.err.MessageErrorWriter;

/**
 * The cleaning rules of each cleaner, with the count of each message kind.
 */
public class CleanFileTest {

	private String clean(CleanFile cleaner, String text) throws Exception {
		StringWriter out = new StringWriter();
		BufferedWriter writer = new BufferedWriter(out);
		cleaner.clean(new LineNumberReader(new StringReader(text)), writer);
		writer.close();
		return out.toString().replace(System.getProperty("line.separator"), "\n");
	}

	private void assertCounts(CleanFile cleaner, int warnings, int errors, int fatals) {
		assertEquals(warnings, cleaner.getWarningCount());
		assertEquals(errors, cleaner.getErrorCount());
		assertEquals(fatals, cleaner.getFatalCount());
	}

	@Test
	public void annotationColumnsAreTrimmedAndEmptyLinesRemoved() throws Exception {
		CleanFile cleaner = new AnnCleaner(new MessageErrorWriter());
		assertEquals("seq1\tsource\t1..8\torganism\tHomo sapiens\n\t\t\tnote\tx\n",
				clean(cleaner, " seq1 \tsource\t1..8\torganism\t Homo sapiens  \r\n \t \r\n\t\t\tnote\tx\r\n"));
		assertCounts(cleaner, 3, 0, 0);
	}

	@Test
	public void fastaSequencesAreLowerCaseNucleotidesOnly() throws Exception {
		CleanFile cleaner = new FastaCleaner(new MessageErrorWriter());
		assertEquals(">seq1 Homo\nacgtn\nacgu\n//\n", clean(cleaner, ">seq1 Homo \t\nACGTN\n\nac 1gu\n//\n"));
		// the header, the empty line and the white space and digit; the case alone is no change
		assertCounts(cleaner, 3, 0, 0);

		cleaner = new FastaCleaner(new MessageErrorWriter());
		clean(cleaner, ">seq1\nacgx\n");
		assertCounts(cleaner, 0, 1, 0);
	}

	@Test
	public void otherLinesLoseTrailingBlanksOnly() throws Exception {
		CleanFile cleaner = new OtherCleaner(new MessageErrorWriter());
		assertEquals(" a\tb\n\nc\n", clean(cleaner, " a\tb \t\n\nc\n"));
		assertCounts(cleaner, 1, 0, 0);
	}

	@Test
	public void unprintableCharactersAreErrorsAndNoLineIsFatal() throws Exception {
		CleanFile cleaner = new OtherCleaner(new MessageErrorWriter());
		clean(cleaner, "a\u0007b\n\u00e9\ntab\tok\n");
		assertCounts(cleaner, 0, 2, 0);

		cleaner = new AnnCleaner(new MessageErrorWriter());
		clean(cleaner, "");
		assertCounts(cleaner, 0, 0, 1);
	}
}
