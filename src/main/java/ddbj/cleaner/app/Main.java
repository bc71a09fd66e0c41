/*
 * Starts the program by passing the command-line arguments to a new CleanerApplication.
 */
package ddbj.cleaner.app;

/**
 * 起動クラス
 */
public class Main {

  public static void main(String[] args) {
    new CleanerApplication().start(args);
  }
}
