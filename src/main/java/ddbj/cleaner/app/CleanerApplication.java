/*
 * Cleans up to three input files (annotation, fasta and one other) named by the -x, -s and -i
 * options, then ends the process with an exit code that reports the outcome. start runs init,
 * which parses the options and checks that each named file exists, and then run, which reads those
 * file-name fields. run cleans every named file into its own temporary file before any is renamed.
 * Only when all files clean without errors is each temporary file renamed to the input name plus
 * ".cln". errCode is shared state: processFile raises it for warnings, and start sets it for
 * failures before passing it to System.exit.
 */
package ddbj.cleaner.app;

import ddbj.wgs.err.MessageErrorWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Date;

import jp.co.hitachi_sk.hskbio.commandline.ArgumentException;
import jp.co.hitachi_sk.hskbio.commandline.ArgumentSet;
import jp.co.hitachi_sk.hskbio.commandline.Help;
import jp.co.hitachi_sk.hskbio.commandline.HybridParser;
import jp.co.hitachi_sk.hskbio.commandline.NoArgumentRule2;
import jp.co.hitachi_sk.hskbio.commandline.Option;
import jp.co.hitachi_sk.hskbio.commandline.OptionArgument;
import jp.co.hitachi_sk.hskbio.commandline.OptionSet;

/**
 * Applicationクラス
 */
public class CleanerApplication extends CleanerBase {
  // 定数
  /** 正常終了 */
  private final int ERR_NOTHING = 0;

  /** データ変更あり */
  private final int ERR_MODIFIED = 1;

  /** 警告のみ */
  private final int ERR_WARNING = 2;

  /** 異常変数 */
  private final int ERR_ARGUMENT = 3;

  /** ファイル未発見 */
  private final int ERR_FILENOTFOUND = 4;

  /** 入出力例外 */
  private final int ERR_IO = 5;

  /** その他の予期せぬ例外 */
  private final int ERR_UNEXPECTED = 20;

  /** 作業用ファイル拡張子 */
  private final String TMPFILEEXT = ".tmp";

  // クラス定数
  /** アプリケーション名 */
  private static final String APP_NAME = "cleaner";

  /** バージョン */
  private static final String VERSION = "2.09";

  // フィールド
  /** エラーコード */
  private int errCode = ERR_NOTHING;

  /** アノテーションファイル名 */
  private String annFilename = null;

  /** アノテーションファイル作業用ファイル名 */
  private String annTmpFilename = null;

  /** fastaファイル名 */
  private String fastaFilename = null;

  /** fastaファイル作業用ファイル名 */
  private String fastaTmpFilename = null;

  /** その他ファイル名 */
  private String otherFilename = null;

  /** その他ファイル作業用ファイル名 */
  private String otherTmpFilename = null;

  /** 新規作成ファイル拡張子 */
  private String createExtention = ".cln";

  /**
   * コンストラクタ
   */
  public CleanerApplication() {
    // Each cleaner built in run receives this same handler through getMessageHandler(), so the
    // cleaners' messages and this class's notes go to one writer.
    setMessageHandler(new MessageErrorWriter());
  }

  /**
   * アプリケーション起動
   * @param args コマンドライン引数
   */
  public void start(String[] args) {
    // Each exception type maps to its own exit code: argument problems give 3, missing files give
    // 4, temporary-file and I/O failures give 5, and anything else gives 20.
    try {

      this.init(args);

      this.run();

    } catch (IllegalArgumentException e) {
      // 異常変数例外
      errCode = ERR_ARGUMENT;
      this.throwError("Invalid argument: " + e.getMessage());

    } catch (FileNotFoundException e) {
      // ファイル未発見例外
      errCode = ERR_FILENOTFOUND;
      this.throwError(e.getMessage());

    } catch (TmpFileException e) {
      // 作業ファイル操作例外
      errCode = ERR_IO;
      this.throwError(e.getMessage());

    } catch (IOException e) {
      // IO操作例外
      errCode = ERR_IO;
      this.throwError(e.getMessage());

    } catch (Exception e) {
      // systemerror
      errCode = ERR_UNEXPECTED;
      throwFatal(e.getMessage());

    } finally {

      // The exit runs on success as well as failure, so start never returns normally. errCode is
      // then 0, or 2 if any cleaner reported warnings.
      System.exit(errCode);
    }
  }

  /**
   * main process
   * @throws IllegalArgumentException     異常変数例外
   * @throws FileNotFoundException
   * @throws IOException
   * @throws TmpFileException 作業ファイル生成失敗
   */
  private void run() throws IllegalArgumentException, IOException, Exception {

    // 引数チェック
    if ((annFilename == null) && (fastaFilename == null) && (otherFilename == null)) {
      // This check sits here rather than in init, so -h and -v still work with no file given,
      // because they exit while the options are being processed.
      throw new IllegalArgumentException("At least one of the arguments of x, s and i is required.");
    }

    // Cleaning and renaming are kept as separate passes. If a later file fails to clean, the
    // exception leaves before the rename blocks, so no ".cln" file is made for any input.
    try {
      // 処理開始
      this.throwNote(getVersion() + " started");

      // アノテーションファイルが存在すればCleaning処理開始
      if (annFilename != null) {
        this.throwNote("[Start Annotation file Cleaning.]");
        // The temporary name is stored in a field before processing starts, so the finally block
        // can delete a partly written file if cleaning throws.
        annTmpFilename = createTmpFilename(annFilename);

        // Concrete Classを生成する。
        CleanFile cleaner = new AnnCleaner(this.getMessageHandler());

        // Process
        processFile(annFilename, annTmpFilename, cleaner);

        this.throwNote("[End Annotation file Cleaning.]");
      }

      // fastaファイルが存在すればCleaning処理開始
      if (fastaFilename != null) {
        this.throwNote("[Start Fasta file Cleaning.]");
        fastaTmpFilename = createTmpFilename(fastaFilename);

        // Concrete Classを生成する。
        CleanFile cleaner = new FastaCleaner(this.getMessageHandler());

        // Process
        processFile(fastaFilename, fastaTmpFilename, cleaner);

        this.throwNote("[End Fasta file Cleaning.]");
      }

      // その他ファイルが存在すればCleaning処理開始
      if (otherFilename != null) {
        this.throwNote("[Start Other file Cleaning.]");

        otherTmpFilename = createTmpFilename(otherFilename);

        // Concrete Classを生成する。
        CleanFile cleaner = new OtherCleaner(this.getMessageHandler());

        // Process
        processFile(otherFilename, otherTmpFilename, cleaner);

        this.throwNote("[End Other file Cleaning.]");
      }

      if (annFilename != null) {
        // After a successful rename the temporary file no longer exists under its old name, so the
        // cleanup below finds nothing to delete for it.
        String newName = renameFile(annTmpFilename, annFilename);
        this.throwNote("Annotation File [" + annFilename + "] was cleaned and " + "new file was made as [" + newName + "].");
      }
      if (fastaFilename != null) {
        String newName = renameFile(fastaTmpFilename, fastaFilename);
        this.throwNote("Fasta File [" + fastaFilename + "] was cleaned and " + "new file was made as [" + newName + "].");
      }
      if (otherFilename != null) {
        String newName = renameFile(otherTmpFilename, otherFilename);
        this.throwNote("Other File [" + otherFilename + "] was cleaned and " + "new file was made as [" + newName + "].");
      }

      // 処理終了
      this.throwNote(getVersion() + " finished");

    } catch (TmpFileException e) {
      // 作業ファイル生成失敗
      throw e;

    } catch (FileNotFoundException e) {
      // ファイル未発見例外
      throw e;

    } catch (IOException e) {
      // IO操作例外
      throw new IOException("I/O failure: " + e.getMessage());

    } catch (Exception e) {
      // This includes the plain Exception that processFile throws when a cleaner counts errors,
      // and start turns it into exit code 20.
      throw e;

    } finally {
      // 作業用ファイルの削除
      if (annTmpFilename != null) {
        // This cleanup runs on both success and failure. The result of delete is not checked.
        File file = new File(annTmpFilename);
        if (file.exists()) {
          file.delete();
        }
      }
      if (fastaTmpFilename != null) {
        File file = new File(fastaTmpFilename);
        if (file.exists()) {
          file.delete();
        }
      }
      if (otherTmpFilename != null) {
        File file = new File(otherTmpFilename);
        if (file.exists()) {
          file.delete();
        }
      }
    }
  }

  /**
   * ファイル内容チェック＆修正
   * @param cleaner Fileに対してチェックをAbstractメソッド
   * @throws TmpFileException 作業ファイル生成失敗
   * @throws IOException
   * @throws Exception
   */
  private void processFile(String inputFilename, String tmpFilename, CleanFile cleaner) throws TmpFileException, IOException, Exception {
    // getLineNumberReader throws FileNotFoundException before any temporary file is created when
    // the input is missing.
    File tmpFile = new File(tmpFilename);
    LineNumberReader lineNumberReader = getLineNumberReader(inputFilename);
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(new FileWriter(tmpFile));
    } catch (FileNotFoundException e) {
      // The reader is already open at this point, so it is closed before the failure is turned
      // into a TmpFileException.
      lineNumberReader.close();
      throw new TmpFileException("Can't create temporary file.");
    }

    // Clean
    try {
      // The cleaner reads the input and writes the cleaned lines to the temporary file. Its error,
      // fatal and warning counts are only read once both streams are closed.
      cleaner.clean(lineNumberReader, writer);
    } finally {
      // Both streams are closed before the counts are checked, so the temporary file is complete
      // when it is renamed, and also when cleaning fails.
      lineNumberReader.close();
      writer.close();
    }

    // fatal,errorが発生していたら、例外
    if ((cleaner.getErrorCount() > 0) || (cleaner.getFatalCount() > 0)) {
      // Any error or fatal count aborts the whole run. The temporary file is then deleted by run's
      // finally block, and start exits with 20.
      throw new Exception("Unexpected error was occured when cleaning [" + inputFilename + "]. No file was cleaned.");
    }

    // warningが発生していたら、errCodeを設定
    if (cleaner.getWarningCount() > 0) {
      // errCode is only ever raised here, never lowered, so warnings from several files still
      // leave it at 2.
      if (this.errCode < ERR_WARNING) {
        this.errCode = ERR_WARNING;
      }
    }

  }

  /**
   * ファイルを一時ファイルから本ファイルにrenameする
   * @param tmpFilename 作業用ファイル名
   * @param filename ファイル名
   * @return newFilename 新規ファイル名
   * @throws IOException 既存の新規ファイルの削除失敗、renameの失敗
   */
  private String renameFile(String tmpFilename, String filename) throws IOException {
    // For example, "data.ann" becomes "data.ann.cln". Any existing file with that name is deleted
    // first, so the rename can proceed, and that old output is overwritten.
    String newFilename = filename + this.createExtention;
    File tmpFile = new File(tmpFilename);
    File newFile = new File(newFilename);

    if (newFile.exists()) {
      if (newFile.delete() == false) {
        throw new IOException(newFilename + " is enable to delete.");
      }
    }

    if (tmpFile.renameTo(newFile) == false) {
      throw new IOException(tmpFilename + " can't be renamed to " + newFilename + ".");
    }

    return newFilename;
  }

  /**
   * LineNumberReaderに変換します。
   * @param filename ファイル名
   * @return LineNumberReader
   * @throws FileNotFoundException 指定ファイル未検出例外
   */
  private LineNumberReader getLineNumberReader(String filename) throws FileNotFoundException {
    // ファイルの存在チェック
    File file = new File(filename);
    // Checking existence first gives a message that names the missing file.
    if (file.exists() == false) {
      throw new FileNotFoundException(filename + " is not found.");
    }

    return new LineNumberReader(new FileReader(file));
  }

  /**
   * 作業用ファイル名を生成します。
   * @param inputFilename 元ファイル
   * @return 作業用ファイル名
   */
  private String createTmpFilename(String inputFilename) {
    // The temporary name keeps the input's full path as its prefix, so the file is written beside
    // the input. For example, "dir/a.fa" at millisecond value 12345 becomes "dir/a.fa12345.tmp".
    Date date = new Date();
    long l = date.getTime();
    String strDate = String.valueOf(l);

    String tmpFilename = inputFilename + strDate + TMPFILEEXT;
    return tmpFilename;
  }

  /**
   * オプション設定
   * @return OptionSet
   */
  private OptionSet createOptionSet() {

    // OpsionSet準備(Rule設定 & Option登録)

    // 引数指定方法
    // -x ann-file設定 (値必須)
    Option x = new Option("x");

    x.setValueName("annotation-file");
    x.setDescription("specify annotation file name");
    x.setValued(2);

    // -s fasta-file設定 (値必須)
    Option s = new Option("s");
    s.setValueName("fasta-file");
    s.setDescription("specify fasta file name");
    s.setValued(2);

    // -i other-file設定 (値必須)
    Option i = new Option("i");
    i.setValueName("other-file");
    i.setDescription("specify other file name");
    i.setValued(2);

    // -v バージョン表示 (値なし)
    Option v = new Option("v");
    v.setDescription("print version number");
    v.setValued(0);

    // -h help表示 (値なし)
    Option h = new Option("h");
    h.setDescription("print help message");
    h.setValued(0);

    // OptionSetを作成して返す
    OptionSet optionSet = new OptionSet();
    optionSet.addRule(new NoArgumentRule2());
    optionSet.addOption(x);
    optionSet.addOption(s);
    optionSet.addOption(i);
    optionSet.addOption(v);
    optionSet.addOption(h);

    // A new OptionSet is built on each call. Both init, for parsing, and help, for printing, use
    // the same definitions.
    return optionSet;
  }

  /**
   * Optionに対する処理
   * @param argSet
   * @throws FileNotFoundException
   */
  private void processArgSet(ArgumentSet argSet) throws FileNotFoundException {

    // 'h'オプションが存在しているか、
    if (argSet.getFirstOption("h") != null) {
      // -h and -v are checked before the file options and exit with 0 at once, so a missing file
      // given together with them is not reported.
      help();
      System.exit(0);
    }

    // 'v'オプションが存在しているか、
    if (argSet.getFirstOption("v") != null) {
      System.out.println(getVersion());
      System.exit(0);
    }

    // Only the first occurrence of each file option is used. A file that does not exist stops the
    // program here with exit code 4, before any cleaning.
    OptionArgument x = argSet.getFirstOption("x");
    if (x != null) {
      annFilename = x.getValue();
      // ファイルが存在しているか
      if (new File(annFilename).exists() == false) {
        throw new FileNotFoundException(annFilename + " is not found.");
      }
    }

    OptionArgument s = argSet.getFirstOption("s");
    if (s != null) {
      fastaFilename = s.getValue();
      // ファイルが存在しているか
      if (new File(fastaFilename).exists() == false) {
        throw new FileNotFoundException(fastaFilename + " is not found.");
      }
    }

    OptionArgument i = argSet.getFirstOption("i");
    if (i != null) {
      otherFilename = i.getValue();
      // ファイルが存在しているか
      if (new File(otherFilename).exists() == false) {
        throw new FileNotFoundException(otherFilename + " is not found.");
      }
    }

  }

  /**
   * バージョン情報を返します。
   * @return version
   */
  private String getVersion() {
    // The result has the form "cleaner version 2.09". It is used in the start and finish notes and
    // by -v.
    return APP_NAME + " version " + VERSION;
  }

  /**
   * 引数の初期化処理を行います。
   * @param args コマンドライン引数
   * @throws IllegalArgumentException
   * @throws FileNotFoundException
   */
  public void init(String[] args) throws IllegalArgumentException, FileNotFoundException {
    try {
      // 引数処理
      OptionSet op = createOptionSet();
      // A parse failure arrives as ArgumentException and is rethrown below as
      // IllegalArgumentException, which start reports with the prefix "Invalid argument:" and exit
      // code 3.
      ArgumentSet argSet = new HybridParser().parse(op, args);

      // ArgumentSetに対する処理
      processArgSet(argSet);

    } catch (ArgumentException e) {
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * ヘルプメッセージの表示
   */
  private void help() {

    OptionSet op = createOptionSet();
    Help hp = new Help();
    System.out.println(hp.getOptionUsage(op));
    System.out.print(hp.getOptionHelp(op));
    // This line repeats the rule that run enforces, because the option help alone does not state
    // it.
    System.out.println("  (At least one of the arguments of x, s and i is required.)");
    return;
  }

}
