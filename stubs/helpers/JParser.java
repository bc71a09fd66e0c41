/*
 * Stand-in for lib/jParser.jar, the annotation checker (the program cannot be had). Run as
 * "-x<annotation> -s<fasta>" or "-x<annotation> -b<object list>"; writes its messages to standard
 * error and ends with 0 (none), 2 (warnings only) or 4 (an error).
 */
package helpers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class JParser {

	public static void main(String[] args) {
		int errors = 0;
		int warnings = 0;
		try {
			Annotation ann = Annotation.read(Annotation.option(args, "x"));
			errors += ann.faults.size();
			for (Iterator it = ann.faults.iterator(); it.hasNext();) {
				System.err.println("ERROR: " + it.next());
			}
			// entry or object name -> its length
			LinkedHashMap lengths = new LinkedHashMap();
			String fasta = Annotation.option(args, "s");
			String what = fasta != null ? "sequence" : "object";
			if (fasta != null) {
				LinkedHashMap seqs = Annotation.readFasta(fasta);
				for (Iterator it = seqs.keySet().iterator(); it.hasNext();) {
					Object name = it.next();
					lengths.put(name, new Integer(seqs.get(name).toString().length()));
				}
			} else {
				BufferedReader br = new BufferedReader(new FileReader(Annotation.option(args, "b")));
				String line;
				while ((line = br.readLine()) != null) {
					String[] cols = line.split("\t");
					lengths.put(cols[0], Integer.valueOf(cols[1].trim()));
				}
				br.close();
			}
			for (Iterator it = ann.entries.keySet().iterator(); it.hasNext();) {
				String name = (String) it.next();
				if (name.equals("COMMON")) {
					continue;
				}
				Integer length = (Integer) lengths.get(name);
				if (length == null) {
					System.err.println("ERROR: entry [" + name + "] has no " + what + " of its name.");
					errors++;
					continue;
				}
				List features = (List) ann.entries.get(name);
				for (int i = 0; i < features.size(); i++) {
					Annotation.Feature f = (Annotation.Feature) features.get(i);
					if (f.location == null) {
						continue;
					}
					List ranges = Annotation.ranges(f.location);
					for (int j = 0; j < ranges.size(); j++) {
						int[] range = (int[]) ranges.get(j);
						if (Math.max(range[0], range[1]) > length.intValue()) {
							System.err.println("ERROR: entry [" + name + "] " + f.key + " location " + f.location
									+ " passes the " + what + " length " + length + ".");
							errors++;
							break;
						}
					}
				}
			}
			for (Iterator it = lengths.keySet().iterator(); it.hasNext();) {
				Object name = it.next();
				if (!ann.entries.containsKey(name)) {
					System.err.println("WARNING: " + what + " [" + name + "] has no entry.");
					warnings++;
				}
			}
		} catch (Exception e) {
			System.err.println("ERROR: " + e);
			errors++;
		}
		System.exit(errors > 0 ? 4 : warnings > 0 ? 2 : 0);
	}
}
