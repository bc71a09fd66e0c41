/*
 * An IOException that carries only a message and no cause.
 */
package ddbj.cleaner.app;

import java.io.IOException;

/**
 * 作業ファイル操作例外
 */
public class TmpFileException extends IOException {

  public TmpFileException(String message) {
    super(message);
  }
}
