/*
 * Stand-in for lib/FFconv.jar (the program cannot be had). Run as "-x<annotation> -s<fasta>
 * -o<image> -e<errors>": writes a flat-file image of each entry with its sequence, a line per
 * fault (an entry with no sequence) to -e, and ends with 0 without faults, 1 with.
 */
package helpers;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FFconv {

	public static void main(String[] args) throws Exception {
		Annotation ann = Annotation.read(Annotation.option(args, "x"));
		Map seqs = Annotation.readFasta(Annotation.option(args, "s"));
		BufferedWriter out = new BufferedWriter(new FileWriter(Annotation.option(args, "o")));
		BufferedWriter err = new BufferedWriter(new FileWriter(Annotation.option(args, "e")));
		int faults = 0;
		for (Iterator it = ann.entries.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (name.equals("COMMON")) {
				continue;
			}
			if (seqs.get(name) == null) {
				err.write("entry [" + name + "] has no sequence.");
				err.newLine();
				faults++;
				continue;
			}
			String seq = seqs.get(name).toString();
			List features = (List) ann.entries.get(name);
			StringBuffer sb = new StringBuffer();
			sb.append(String.format("LOCUS       %-16s %d bp%n", name, seq.length()));
			for (int i = 0; i < features.size(); i++) {
				Annotation.Feature f = (Annotation.Feature) features.get(i);
				for (int j = 0; f.location == null && j < f.qualifiers.size(); j++) {
					sb.append(String.format("%-12s%s%n", f.key, ((String[]) f.qualifiers.get(j))[1]));
				}
			}
			sb.append(String.format("FEATURES             Location/Qualifiers%n"));
			for (int i = 0; i < features.size(); i++) {
				Annotation.Feature f = (Annotation.Feature) features.get(i);
				if (f.location == null) {
					continue;
				}
				sb.append(String.format("     %-16s%s%n", f.key, f.location));
				for (int j = 0; j < f.qualifiers.size(); j++) {
					String[] q = (String[]) f.qualifiers.get(j);
					sb.append(String.format("                     /%s=\"%s\"%n", q[0], q[1]));
				}
			}
			sb.append(String.format("ORIGIN%n"));
			for (int i = 0; i < seq.length(); i += 60) {
				sb.append(String.format("%9d", i + 1));
				for (int j = i; j < Math.min(seq.length(), i + 60); j += 10) {
					sb.append(' ').append(seq.substring(j, Math.min(seq.length(), j + 10)));
				}
				sb.append(String.format("%n"));
			}
			sb.append(String.format("//%n"));
			out.write(sb.toString());
		}
		out.close();
		err.close();
		System.exit(faults > 0 ? 1 : 0);
	}
}
