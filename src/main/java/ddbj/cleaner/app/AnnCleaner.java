package ddbj.cleaner.app;

import ddbj.wgs.err.MessageErrorWriter;

/**
 * Annotation file: spaces at either end of a tab-separated column are removed, and so are empty or
 * white-space-only lines.
 */
public class AnnCleaner extends CleanFile {

  public AnnCleaner(MessageErrorWriter messageHandler) {
    super(messageHandler);
  }

  protected String cleanLine(String line) {
    if (line.trim().length() == 0) {
      warning("empty line was removed.");
      return null;
    }
    String[] columns = line.split("\t", -1);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < columns.length; i++) {
      String column = columns[i].replaceAll("^ +| +$", "");
      if (!column.equals(columns[i])) {
        warning("spaces around column " + (i + 1) + " were removed.");
      }
      sb.append(i == 0 ? "" : "\t").append(column);
    }
    return sb.toString();
  }
}
