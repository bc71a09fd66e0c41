package ddbj.cleaner.app;

import ddbj.wgs.err.MessageErrorWriter;

/**
 * Other file: spaces and tabs at the end of a line are removed.
 */
public class OtherCleaner extends CleanFile {

  public OtherCleaner(MessageErrorWriter messageHandler) {
    super(messageHandler);
  }

  protected String cleanLine(String line) {
    String cleaned = line.replaceAll("[ \t]+$", "");
    if (!cleaned.equals(line)) {
      warning("spaces or tabs at the end of the line were removed.");
    }
    return cleaned;
  }
}
