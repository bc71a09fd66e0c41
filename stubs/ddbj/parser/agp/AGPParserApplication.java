/*
 * Stand-in for lib/AGPParser.jar, the AGP checker (the program cannot be had). Run as "-b <agp>
 * -g <object list> -e <log> [-x <annotation>] [-j <piece list> -m 2 [-i <fasta out>]]": checks the
 * AGP lines, writes a line per object (name, tab, length) to -g, a line per fault and the counts to
 * -e, and with -i the objects' FASTA built from their pieces; ends with 0 without faults, 3 with.
 */
package ddbj.parser.agp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import helpers.Annotation;
import jp.co.hitachi_sk.hskbio.commandline.ArgumentSet;
import jp.co.hitachi_sk.hskbio.commandline.HybridParser;
import jp.co.hitachi_sk.hskbio.commandline.Option;
import jp.co.hitachi_sk.hskbio.commandline.OptionArgument;
import jp.co.hitachi_sk.hskbio.commandline.OptionSet;

public class AGPParserApplication {

	private ArgumentSet argSet;
	private List faults = new ArrayList();

	public static void main(String[] args) throws Exception {
		OptionSet optionSet = new OptionSet();
		String[] names = { "b", "g", "e", "x", "j", "m", "i" };
		for (int i = 0; i < names.length; i++) {
			Option option = new Option(names[i]);
			option.setValued(2);
			optionSet.addOption(option);
		}
		AGPParserApplication app = new AGPParserApplication();
		app.argSet = new HybridParser().parse(optionSet, args);
		System.exit(app.run());
	}

	private String value(String name) {
		OptionArgument arg = argSet.getFirstOption(name);
		return arg == null ? null : arg.getValue();
	}

	private int run() throws Exception {
		// piece name -> sequence, from the files of the piece list
		Map pieces = null;
		if (value("j") != null) {
			pieces = new LinkedHashMap();
			HashSet files = new HashSet();
			BufferedReader br = new BufferedReader(new FileReader(value("j")));
			String line;
			while ((line = br.readLine()) != null) {
				String file = line.substring(line.lastIndexOf('\t') + 1);
				if (files.add(file)) {
					pieces.putAll(Annotation.readFasta(file));
				}
			}
			br.close();
		}
		// object name -> Parts, the object's parts so far
		LinkedHashMap objects = new LinkedHashMap();
		int components = 0;
		int gaps = 0;
		BufferedReader br = new BufferedReader(new FileReader(value("b")));
		String line;
		for (int lineNo = 1; (line = br.readLine()) != null; lineNo++) {
			if (line.startsWith("#") || line.trim().length() == 0) {
				continue;
			}
			String[] cols = line.split("\t", -1);
			if (cols.length != 9) {
				fault("line " + lineNo + ": 9 columns are expected, " + cols.length + " found.");
				continue;
			}
			Parts obj = (Parts) objects.get(cols[0]);
			if (obj == null) {
				obj = new Parts();
				objects.put(cols[0], obj);
			}
			try {
				int beg = Integer.parseInt(cols[1]);
				int end = Integer.parseInt(cols[2]);
				int part = Integer.parseInt(cols[3]);
				int span = end - beg + 1;
				if (part != obj.count + 1) {
					fault("line " + lineNo + ": part number " + part + " of " + cols[0] + ", " + (obj.count + 1) + " is expected.");
				}
				if (beg != obj.end + 1) {
					fault("line " + lineNo + ": " + cols[0] + " has a hole or an overlap: the part starts at " + beg + ", "
							+ (obj.end + 1) + " is expected.");
				}
				obj.count = part;
				obj.end = end;
				if (cols[4].equals("N") || cols[4].equals("U")) {
					gaps++;
					if (Integer.parseInt(cols[5]) != span) {
						fault("line " + lineNo + ": gap length " + cols[5] + " differs from its span " + span + ".");
					}
					for (int i = 0; i < span; i++) {
						obj.seq.append('n');
					}
					continue;
				}
				components++;
				int compBeg = Integer.parseInt(cols[6]);
				int compEnd = Integer.parseInt(cols[7]);
				Object piece = pieces == null ? null : pieces.get(cols[5]);
				if (compEnd - compBeg + 1 != span) {
					fault("line " + lineNo + ": component span " + compBeg + ".." + compEnd + " differs from its span " + span + ".");
				} else if (pieces != null && piece == null) {
					fault("line " + lineNo + ": component " + cols[5] + " is not in the multi-fasta file.");
				} else if (piece != null && compEnd > piece.toString().length()) {
					fault("line " + lineNo + ": component " + cols[5] + " end " + compEnd + " passes its length "
							+ piece.toString().length() + ".");
				} else if (piece != null) {
					String bases = piece.toString().substring(compBeg - 1, compEnd);
					obj.seq.append(cols[8].equals("-") ? Annotation.reverseComplement(bases) : bases);
				}
			} catch (NumberFormatException e) {
				fault("line " + lineNo + ": a number is expected: " + e.getMessage());
			}
		}
		br.close();

		if (value("x") != null) {
			Iterator it = Annotation.read(value("x")).entries.keySet().iterator();
			while (it.hasNext()) {
				Object name = it.next();
				if (!name.equals("COMMON") && !objects.containsKey(name)) {
					fault("annotation: entry " + name + " is no object of the AGP file.");
				}
			}
		}
		BufferedWriter list = new BufferedWriter(new FileWriter(value("g")));
		BufferedWriter fasta = value("i") == null ? null : new BufferedWriter(new FileWriter(value("i")));
		for (Iterator it = objects.keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			Parts obj = (Parts) objects.get(name);
			list.write(name + "\t" + obj.end);
			list.newLine();
			if (fasta != null) {
				fasta.write(">" + name);
				fasta.newLine();
				fasta.write(Annotation.wrap(obj.seq.toString(), 60));
			}
		}
		list.close();
		if (fasta != null) {
			fasta.close();
		}
		BufferedWriter log = new BufferedWriter(new FileWriter(value("e")));
		for (int i = 0; i < faults.size(); i++) {
			log.write((String) faults.get(i));
			log.newLine();
		}
		log.write("objects: " + objects.size() + ", components: " + components + ", gaps: " + gaps + ", faults: " + faults.size());
		log.newLine();
		log.close();
		return faults.isEmpty() ? 0 : 3;
	}

	/**
	 * The parts of an object read so far.
	 */
	static class Parts {
		int count = 0;
		int end = 0;
		StringBuffer seq = new StringBuffer();
	}

	private void fault(String message) {
		faults.add(message);
	}
}
