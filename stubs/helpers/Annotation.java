/*
 * Part of the stand-ins for the helper programs jParser, transChecker, FFconv, the Expander and
 * the AGP checker (the programs cannot be had): reads the annotation and FASTA files as
 * ../shared/FORMATS.md describes them.
 */
package helpers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Annotation {

	/** entry name -> its features (Feature), in file order */
	public LinkedHashMap entries = new LinkedHashMap();
	/** "line N: ..." for each line with more than five columns */
	public List faults = new ArrayList();

	public static class Feature {
		public String key;
		public String location;
		/** String[] {qualifier, value} */
		public List qualifiers = new ArrayList();
	}

	public static Annotation read(String fileName) throws IOException {
		Annotation ann = new Annotation();
		List features = null;
		Feature feature = null;
		BufferedReader br = new BufferedReader(new FileReader(fileName));
		String line;
		for (int lineNo = 1; (line = br.readLine()) != null; lineNo++) {
			if (lineNo == 1 && line.toLowerCase().startsWith("entry\t")) {
				continue;
			}
			String[] cols = (line + "\t\t\t\t").split("\t", -1);
			if (line.split("\t", -1).length > 5) {
				ann.faults.add("line " + lineNo + ": more than five columns.");
			}
			if (cols[0].length() > 0) {
				features = (List) ann.entries.get(cols[0]);
				if (features == null) {
					features = new ArrayList();
					ann.entries.put(cols[0], features);
				}
				feature = null;
			}
			if (cols[1].length() > 0 && features != null) {
				feature = new Feature();
				feature.key = cols[1];
				feature.location = cols[2].length() > 0 ? cols[2] : null;
				features.add(feature);
			}
			if (cols[3].length() > 0 && feature != null) {
				feature.qualifiers.add(new String[] { cols[3], cols[4] });
			}
		}
		br.close();
		return ann;
	}

	/**
	 * name (the header text up to the first white space) -> its sequence in lower case.
	 */
	public static LinkedHashMap readFasta(String fileName) throws IOException {
		LinkedHashMap seqs = new LinkedHashMap();
		StringBuffer seq = null;
		BufferedReader br = new BufferedReader(new FileReader(fileName));
		String line;
		while ((line = br.readLine()) != null) {
			if (line.startsWith(">")) {
				seq = new StringBuffer();
				seqs.put(line.substring(1).trim().split("\\s+")[0], seq);
			} else if (line.equals("//")) {
				seq = null;
			} else if (seq != null) {
				seq.append(line.replaceAll("\\s", "").toLowerCase());
			}
		}
		br.close();
		return seqs;
	}

	/**
	 * The ranges {from, to} of a location such as "complement(join(<1..50,61..>100))".
	 */
	public static List ranges(String location) {
		List ranges = new ArrayList();
		String[] parts = location.replaceAll("complement\\(|join\\(|\\)|<|>", "").split(",");
		for (int i = 0; i < parts.length; i++) {
			String[] ends = parts[i].trim().split("\\.\\.");
			int from = Integer.parseInt(ends[0]);
			ranges.add(new int[] { from, ends.length > 1 ? Integer.parseInt(ends[1]) : from });
		}
		return ranges;
	}

	public static String reverseComplement(String seq) {
		StringBuffer sb = new StringBuffer();
		for (int i = seq.length() - 1; i >= 0; i--) {
			int k = "acgtn".indexOf(seq.charAt(i));
			sb.append(k < 0 ? 'n' : "tgcan".charAt(k));
		}
		return sb.toString();
	}

	/**
	 * The value joined to the option "-" + name ("-x/tmp/a.ann" gives "/tmp/a.ann"), or null.
	 */
	public static String option(String[] args, String name) {
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-" + name)) {
				return args[i].substring(1 + name.length());
			}
		}
		return null;
	}

	/**
	 * The sequence in lines of width characters.
	 */
	public static String wrap(String seq, int width) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < seq.length(); i += width) {
			sb.append(seq.substring(i, Math.min(seq.length(), i + width))).append('\n');
		}
		return sb.toString();
	}
}
