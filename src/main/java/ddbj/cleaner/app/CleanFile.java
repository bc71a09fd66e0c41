package ddbj.cleaner.app;

import ddbj.wgs.err.MessageErrorWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * Reads a file line by line and writes each line cleaned, with the line separator whatever the
 * input used. Each change is a warning, a character outside printable ASCII (tab aside) an error,
 * and an input with no line a fatal; each message carries the file's line number.
 */
public abstract class CleanFile {

  private MessageErrorWriter messageHandler;

  private int lineNumber = 0;

  private int warningCount = 0;

  private int errorCount = 0;

  private int fatalCount = 0;

  public CleanFile(MessageErrorWriter messageHandler) {
    this.messageHandler = messageHandler;
  }

  public void clean(LineNumberReader reader, BufferedWriter writer) throws IOException {
    String line;
    while ((line = reader.readLine()) != null) {
      lineNumber = reader.getLineNumber();
      for (int i = 0; i < line.length(); i++) {
        char c = line.charAt(i);
        if ((c < ' ' && c != '\t') || c > '~') {
          error("character 0x" + Integer.toHexString(c) + " at column " + (i + 1) + " is not printable ASCII.");
          break;
        }
      }
      // null: the line is removed
      String cleaned = cleanLine(line);
      if (cleaned != null) {
        writer.write(cleaned);
        writer.newLine();
      }
    }
    if (lineNumber == 0) {
      fatal("file has no line.");
    }
  }

  /**
   * Gives the line cleaned, or null to remove it, reporting each change as a warning.
   */
  protected abstract String cleanLine(String line);

  protected void warning(String message) {
    warningCount++;
    messageHandler.write("WARNING", "line " + lineNumber + ": " + message);
  }

  protected void error(String message) {
    errorCount++;
    messageHandler.write("ERROR", "line " + lineNumber + ": " + message);
  }

  protected void fatal(String message) {
    fatalCount++;
    messageHandler.write("FATAL", message);
  }

  public int getWarningCount() {
    return warningCount;
  }

  public int getErrorCount() {
    return errorCount;
  }

  public int getFatalCount() {
    return fatalCount;
  }
}
