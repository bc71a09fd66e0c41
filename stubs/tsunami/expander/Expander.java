/*
 * Stand-in for lib/Expander.jar (the program cannot be had). Run as "-x<annotation> -s<fasta>
 * -o<out>": writes the annotation with the COMMON entry's lines added to every other entry, after
 * that entry's own lines, and the COMMON entry left out; ends with 3 when the input can't be read.
 */
package tsunami.expander;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import helpers.Annotation;

public class Expander {

	public static void main(String[] args) {
		List common = new ArrayList();
		// each entry's lines, a List for each entry, with the lines before the first entry first
		List entries = new ArrayList();
		List lines = new ArrayList();
		entries.add(lines);
		boolean inCommon = false;
		try {
			BufferedReader br = new BufferedReader(new FileReader(Annotation.option(args, "x")));
			String line;
			while ((line = br.readLine()) != null) {
				if (!line.startsWith("\t") && line.length() > 0 && !(entries.size() == 1 && line.toLowerCase().startsWith("entry\t"))) {
					inCommon = line.startsWith("COMMON\t");
					if (!inCommon) {
						lines = new ArrayList();
						entries.add(lines);
					}
				}
				if (inCommon) {
					common.add(line.substring(line.indexOf('\t')));
				} else {
					lines.add(line);
				}
			}
			br.close();
			BufferedWriter bw = new BufferedWriter(new FileWriter(Annotation.option(args, "o")));
			for (int i = 0; i < entries.size(); i++) {
				List entry = (List) entries.get(i);
				if (i > 0) {
					entry.addAll(common);
				}
				for (int j = 0; j < entry.size(); j++) {
					bw.write((String) entry.get(j));
					bw.newLine();
				}
			}
			bw.close();
		} catch (IOException e) {
			System.err.println("Expander: " + e.getMessage());
			System.exit(3);
		}
		System.exit(0);
	}
}
