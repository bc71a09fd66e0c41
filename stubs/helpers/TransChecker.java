/*
 * Stand-in for lib/transChecker.jar (the program cannot be had). Run as "-x<annotation>
 * -s<fasta> -o<file>|-t<file> -e<file>": translates each CDS with the standard genetic code and
 * writes the amino acids as FASTA (-o) or under their codons (-t), a line per fault to -e and a
 * summary line to standard error; ends with 0 without faults, 1 with.
 */
package helpers;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransChecker {

	/** amino acids of the codons in the order TTT, TTC, TTA, TTG, TCT, ... (bases t, c, a, g) */
	private static final String CODE = "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";

	public static void main(String[] args) throws Exception {
		Annotation ann = Annotation.read(Annotation.option(args, "x"));
		Map seqs = Annotation.readFasta(Annotation.option(args, "s"));
		String table = Annotation.option(args, "t");
		BufferedWriter out = new BufferedWriter(new FileWriter(table != null ? table : Annotation.option(args, "o")));
		BufferedWriter err = new BufferedWriter(new FileWriter(Annotation.option(args, "e")));
		int translated = 0;
		int faults = 0;
		for (Iterator it = ann.entries.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			Object seq = seqs.get(name);
			String entry = seq == null ? "" : seq.toString();
			List features = (List) ann.entries.get(name);
			for (int i = 0; i < features.size(); i++) {
				Annotation.Feature f = (Annotation.Feature) features.get(i);
				if (!f.key.equals("CDS") || f.location == null) {
					continue;
				}
				String title = name + " CDS " + f.location;
				StringBuffer bases = new StringBuffer();
				List ranges = Annotation.ranges(f.location);
				for (int j = 0; j < ranges.size(); j++) {
					int[] range = (int[]) ranges.get(j);
					if (range[0] < 1 || range[1] > entry.length() || range[0] > range[1]) {
						bases = null;
						break;
					}
					bases.append(entry.substring(range[0] - 1, range[1]));
				}
				if (bases == null) {
					err.write(title + ": location is outside its sequence.");
					err.newLine();
					faults++;
					continue;
				}
				String cds = f.location.startsWith("complement(") ? Annotation.reverseComplement(bases.toString()) : bases.toString();
				String protein = translate(cds);
				translated++;
				if (cds.length() % 3 != 0) {
					err.write(title + ": length " + cds.length() + " is not a multiple of three.");
					err.newLine();
					faults++;
				}
				int stop = protein.indexOf('*');
				if (stop >= 0 && stop < protein.length() - 1) {
					err.write(title + ": stop codon inside the CDS at codon " + (stop + 1) + ".");
					err.newLine();
					faults++;
				}
				out.write(">" + title);
				out.newLine();
				if (table == null) {
					out.write(Annotation.wrap(protein, 60));
					continue;
				}
				for (int j = 0; j < cds.length(); j += 60) {
					StringBuffer aa = new StringBuffer();
					for (int k = j; k < Math.min(cds.length(), j + 60); k++) {
						aa.append(k % 3 == 0 && k / 3 < protein.length() ? protein.charAt(k / 3) : ' ');
					}
					out.write(cds.substring(j, Math.min(cds.length(), j + 60)));
					out.newLine();
					out.write(aa.toString().replaceAll(" +$", ""));
					out.newLine();
				}
			}
		}
		out.close();
		err.close();
		System.err.println("transChecker: " + translated + " CDS translated, " + faults + " faults found.");
		System.exit(faults > 0 ? 1 : 0);
	}

	/**
	 * Whole codons only; a codon with a base other than a, c, g, t (or u) gives X.
	 */
	static String translate(String cds) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i + 3 <= cds.length(); i += 3) {
			int index = 0;
			for (int j = i; j < i + 3 && index >= 0; j++) {
				int base = "tcag".indexOf(cds.charAt(j) == 'u' ? 't' : cds.charAt(j));
				index = base < 0 ? -1 : index * 4 + base;
			}
			sb.append(index < 0 ? 'X' : CODE.charAt(index));
		}
		return sb.toString();
	}
}
