package ddbj.cleaner.app;

import ddbj.wgs.err.MessageErrorWriter;

/**
 * Holds the message handler and passes each message to it with its level.
 */
public class CleanerBase {

  private MessageErrorWriter messageHandler = null;

  public void setMessageHandler(MessageErrorWriter messageHandler) {
    this.messageHandler = messageHandler;
  }

  public MessageErrorWriter getMessageHandler() {
    return messageHandler;
  }

  public void throwNote(String message) {
    messageHandler.write("NOTE", message);
  }

  public void throwError(String message) {
    messageHandler.write("ERROR", message);
  }

  public void throwFatal(String message) {
    messageHandler.write("FATAL", message);
  }
}
