package ddbj.cleaner.app;

import ddbj.wgs.err.MessageErrorWriter;

/**
 * Fasta file: white space at the end of a '>' line is removed; in a sequence line white space and
 * digits are removed and letters made lower case, and a character that is no nucleotide code is
 * an error; empty lines are removed and '//' lines stay.
 */
public class FastaCleaner extends CleanFile {

  private static final String NUCLEOTIDES = "acgtumrwsykvhdbn";

  public FastaCleaner(MessageErrorWriter messageHandler) {
    super(messageHandler);
  }

  protected String cleanLine(String line) {
    if (line.trim().length() == 0) {
      warning("empty line was removed.");
      return null;
    }
    if (line.equals("//")) {
      return line;
    }
    if (line.startsWith(">")) {
      String header = line.replaceAll("\\s+$", "");
      if (!header.equals(line)) {
        warning("white space at the end of the header was removed.");
      }
      return header;
    }
    String sequence = line.replaceAll("[\\s0-9]", "");
    if (!sequence.equals(line)) {
      warning("white space or digits in the sequence were removed.");
    }
    sequence = sequence.toLowerCase();
    for (int i = 0; i < sequence.length(); i++) {
      if (NUCLEOTIDES.indexOf(sequence.charAt(i)) < 0) {
        error("'" + sequence.charAt(i) + "' is not a nucleotide code.");
        break;
      }
    }
    return sequence;
  }
}
