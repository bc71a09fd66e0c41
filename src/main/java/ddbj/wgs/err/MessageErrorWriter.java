package ddbj.wgs.err;

/**
 * Writes each message as one line to standard output, led by its level (NOTE, WARNING, ERROR,
 * FATAL).
 */
public class MessageErrorWriter {

  public void write(String level, String message) {
    System.out.println(level + ": " + message);
  }
}
