/*
 * Runs an AGP format check, and optionally an annotation check, as separate Java processes, and
 * shows their progress and logs in a result window. setFiles must be called first: it validates
 * the input paths and stores them, and actBodyMain later reads them. The run follows a fixed
 * order. It creates temp files and asks for output paths. It cleans the piece FASTA with
 * CleanerLogic and splits it into a directory tree plus a list file. It then launches the AGP
 * parser. If an annotation file was given, it cleans that file, requires a CON division line in
 * it, and passes it to jParser. Each return from actBodyMain calls deleteTmpFiles, and the piece
 * tree is removed once the annotation stage is reached.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.logic.CleanerLogic;
import jp.ac.selvevia.ddbj.UME.logic.StreamPumper;
import jp.ac.selvevia.ddbj.UME.ui.ParserResultFrame;
import jp.ac.selvevia.ddbj.UME.ui.UIFacade;
import jp.ac.selvevia.ddbj.UME.util.FileUtils;
import jp.ac.selvevia.ddbj.UME.util.LoggerProvider;
import jp.ac.selvevia.ddbj.UME.util.UserProfile;

public class ExecAGPParser extends ExecApplication {
	public static final String SIGNITURE = "ExecAGPParser";
	/**
	 * Two separate cleaner instances each keep their own temp file names, so deleteTmpFiles can
	 * remove both.
	 */
	private CleanerLogic cleanerForFastaFile = new CleanerLogic();
	private CleanerLogic cleanerForAnnFile = new CleanerLogic();
	/**
	 * Set only when setFiles is given a non-empty name that passes the existence check;
	 * actBodyMain treats null as "no annotation stage".
	 */
	private String annFileName = null;
	private String agpFileName = null;
	private String pieceFileName = null;
	private String contigOutputFileName = null;
	private boolean isCheckCONSEQ = false;
	/**
	 * Filled only in actBodyMain when the user approves a contig sequence output path; a non-null
	 * value adds -i to the AGP command.
	 */
	private String conFastaFileName = null;

	/**
	 * Names assigned during actBodyMain; they are either temp files or, for the AGP log with
	 * saveLog, a user-chosen file that deleteTmpFiles keeps.
	 */
	private String agpLogFileName = null;
	private String jparserLogFileName = null;
	private String agpStdErrFileName = null;
	private boolean saveLog = false;

	//classpathのセパレータはOSのpath.separatorで区別
	private String classpath = null;
	private final String sep = System.getProperty("file.separator");
	private final String curdir = System.getProperty("user.dir");
	/**
	 * List file in the working directory, written with one line per piece entry: the header ID, a
	 * tab, and the path of the piece file holding it.
	 */
	private final String listFileName = curdir + sep + "piece.list";

	public Object getSigniture() {
		return SIGNITURE;
	}

	public ExecAGPParser(UIFacade ui) {
		super(ui);
		// The classpath string for the child JVM must use the platform's path.separator, which is
		// ';' on Windows and ':' elsewhere, or -cp would not split the two jars.
		if (System.getProperty("path.separator").equals(";")) {
			classpath = "lib/AGPParser.jar;lib/commandline.jar";
		} else {
			classpath = "lib/AGPParser.jar:lib/commandline.jar";
		}
	}

	/**
	 * check that the input files exist and keep the settings.
	 */
	public boolean setFiles(String annFileName, String agpFileName, String pieceFileName, boolean isCheckCONSEQ,
			boolean saveLog) {
		//agp file
		if (!checkFileExists(agpFileName, "AGP File")) {
			// The AGP file is mandatory; checkFileExists has already shown the error dialog.
			return false;
		}

		//ann file
		if (annFileName != null && !annFileName.equals("")) {
			// The annotation file is optional, so a null or empty name skips this check.
			if (!checkFileExists(annFileName, "Annotation File")) {
				return false;
			} else {
				this.annFileName = annFileName;
			}
		}

		//piece file
		if (isCheckCONSEQ || (pieceFileName != null && !pieceFileName.equals(""))) {
			//check piece file exists
			if (!checkFileExists(pieceFileName, "Piece Entries File")) {
				// Reached when CON checking is on and the piece name is empty or missing, or when
				// a given piece name does not exist. The annotation name may already have been
				// stored at this point.
				return false;
			} else {
				this.pieceFileName = pieceFileName;
			}
		}

		// These are stored only after every check passed.
		this.agpFileName = agpFileName;
		this.isCheckCONSEQ = isCheckCONSEQ;
		this.saveLog = saveLog;
		return true;
	}

	/**
	 * Removes the AGP log only when saveLog is off, because with saveLog it is the file the user
	 * chose.
	 */
	private void deleteTmpFiles() {
		//delete cleaned piece file
		cleanerForFastaFile.deleteTmpFiles();

		//delete cleaned annotation file
		cleanerForAnnFile.deleteTmpFiles();

		//delete list for piece entry
		FileUtils.deleteFile(listFileName);
		//delete tmpfile for contig sequence
		FileUtils.deleteFile(contigOutputFileName);
		//delete agp log file
		if (!saveLog) {
			FileUtils.deleteFile(agpLogFileName);
		}
		//delete jparser log file
		FileUtils.deleteFile(jparserLogFileName);
		//delete agpparser std err file
		FileUtils.deleteFile(agpStdErrFileName);
	}

	/**
	 * Deletes a file or a whole tree depth-first, children before their directory because
	 * File.delete fails on a non-empty directory. Returns false at the first failure and leaves
	 * the rest in place.
	 */
	private boolean deleteFiles(File file) {
		if (!file.isDirectory()) {
			return file.delete();
		}

		String[] lists = file.list();
		// list() returns null when the directory cannot be read; a direct delete is still
		// attempted.
		if (lists == null) {
			return file.delete();
		}

		String path = file.getAbsolutePath();
		for (int i = 0; i < lists.length; i++) {
			File fi = new File(path + sep + lists[i]);
			if (fi.isDirectory()) {
				if (!deleteFiles(fi)) {
					return false;
				}
			} else {
				if (!fi.delete()) {
					return false;
				}
			}
		}
		return file.delete();
	}

	/**
	 * A failed delete is only reported in the window and does not stop the run.
	 */
	private void deletePieceFiles(File pieceDir, ParserResultFrame result) {
		if (pieceDir.exists()) {
			result.addStdoutString("Delete work files start.", ParserResultFrame.RESULT_MODE_STDOUT);
			if (!deleteFiles(pieceDir)) {
				result.addStdoutString("[Error] failed to delete old work direcory. : " +
					pieceDir.getAbsolutePath(), ParserResultFrame.RESULT_MODE_STDOUT);
				result.addStdoutString("Please manually delete this directory.", ParserResultFrame.RESULT_MODE_STDOUT);
			} else {
				result.addStdoutString("Delete work files finished.", ParserResultFrame.RESULT_MODE_STDOUT);
			}
		}
	}

	/**
	 * Opens the log window and brackets actBodyMain with the progress indicator.
	 */
	protected void actBody() throws Exception {
		ParserResultFrame result = new ParserResultFrame();
		result.setVisible(true);
		result.setEnabled(true);
		result.setTitle("AGPParser log");
		//Frameの場所は指定しない
		result.pack();
		//結果出力ウインドウを標準出力タイプにする
		result.setMultiWindowToStdoutType();

		result.setProgressNow();
		this.actBodyMain(result);
		result.setProgressEnd();
	}

	protected void actBodyMain(ParserResultFrame result) throws Exception {
		try {
			//プロファイルインスタンスの取得
			UserProfile profile = new UserProfile();

			//contignameのtmpファイルを作り，deleteOnExitさせる
			File tmpFile = File.createTempFile("contigout", ".txt");
			// deleteOnExit removes the temp file when the JVM exits, even on paths that skip
			// deleteTmpFiles.
			tmpFile.deleteOnExit();
			contigOutputFileName = tmpFile.getAbsolutePath();

			//jparserLogFileのtmpファイルを作り，deleteOnExitさせる
			tmpFile = File.createTempFile("jparserlog", ".txt");
			tmpFile.deleteOnExit();
			jparserLogFileName = tmpFile.getAbsolutePath();

			//CON配列のファイル名を取得
			if (isCheckCONSEQ) {
				result.addStdoutString("Please specify contig sequence output file.", ParserResultFrame.RESULT_MODE_STDOUT);

				// Repeats the save dialog until the user approves a path that either does not
				// exist or is confirmed for overwrite. Cancelling the chooser aborts the whole
				// run.
				do {
					//File Chooser出力
					JFileChooser jd = new JFileChooser(System.getProperty("user.dir"));
					jd.setDialogTitle("contig sequence output file");
					int ret = jd.showSaveDialog(null);
					if (ret != JFileChooser.APPROVE_OPTION) {
						this.deleteTmpFiles();
						return;
					}

					String conFileName = jd.getSelectedFile().getAbsolutePath();

					//ファイルが存在するなら上書きするか聞く
					File tmpSelectedFileName = new File(conFileName);
					if (tmpSelectedFileName.exists()) {
						//上書きしない場合は選択し直す
						String params[] = new String[1];
						params[0] = "Selected file already exists.\nDo you really overwrite ?";
						int yesno = JOptionPane.showConfirmDialog(null, params, "Confirm",
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE);

						// With OK_CANCEL_OPTION, OK returns OK_OPTION, which equals YES_OPTION, so
						// only OK accepts the file. Cancel or closing the dialog reopens the
						// chooser.
						if (yesno != JOptionPane.YES_OPTION) {
							continue;
						}
					}

					conFastaFileName = conFileName;

					break;
				} while (true);
			}

			//Logファイル名を取得
			if (saveLog) {
				result.addStdoutString("Please specify log output file.", ParserResultFrame.RESULT_MODE_STDOUT);

				// Same loop for the log file, which jParser later appends to.
				do {
					//File Chooser出力
					JFileChooser jd = new JFileChooser(System.getProperty("user.dir"));
					jd.setDialogTitle("log output file");
					int ret = jd.showSaveDialog(null);
					if (ret != JFileChooser.APPROVE_OPTION) {
						this.deleteTmpFiles();
						return;
					}

					String logFileName = jd.getSelectedFile().getAbsolutePath();

					//ファイルが存在するなら上書きするか聞く
					File tmpSelectedFileName = new File(logFileName);
					if (tmpSelectedFileName.exists()) {
						//上書きしない場合は選択し直す
						String params[] = new String[1];
						params[0] = "Selected file already exists.\nDo you really overwrite ?";
						int yesno = JOptionPane.showConfirmDialog(null, params, "Confirm",
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE);

						if (yesno != JOptionPane.YES_OPTION) {
							continue;
						}
					}

					agpLogFileName = logFileName;

					break;
				} while (true);
			} else {
				//ログを画面出力するので一時ファイル名を指定
				//作り，deleteOnExitさせる
				tmpFile = File.createTempFile("agplog" , ".txt");
				// The AGP log goes to a temp file that is shown in the window after the parser
				// ends.
				tmpFile.deleteOnExit();
				agpLogFileName = tmpFile.getAbsolutePath();
			}

			//agpparserでのstderr出力ファイル名
			//作り，deleteOnExitさせる
			tmpFile = File.createTempFile("agplog" , ".stderr");
			// Stderr of the AGP parser is appended here by the StreamPumper thread.
			tmpFile.deleteOnExit();
			agpStdErrFileName = tmpFile.getAbsolutePath();

			// The piece work tree under the working directory is rebuilt on each run that has a
			// piece file.
			final File pieceDir = new File(curdir + sep + "piece");
			BufferedReader br = null;
			BufferedWriter pieceBw = null;
			BufferedWriter listBw = null;
			Process process = null;
			StreamPumper sp = null;

			//Pieceファイルの処理を行う。
			if (pieceFileName == null) {
				//do nothing.
			} else {
				//pieceのディレクトリが存在する場合は削除
				if (pieceDir.exists()) {
					result.addStdoutString("Delete old work directory start.", ParserResultFrame.RESULT_MODE_STDOUT);

					// Deletion must fully succeed before the new tree is written, so this run
					// starts from an empty piece directory.
					if (!deleteFiles(pieceDir)) {
						result.addStdoutString("[Error] failed to delete old work direcory. : " +
							pieceDir.getAbsolutePath(), ParserResultFrame.RESULT_MODE_STDOUT);
						result.addStdoutString("Please delete this directory manually and retry.", ParserResultFrame.RESULT_MODE_STDOUT);

						this.deleteTmpFiles();
						return;
					}

					result.addStdoutString("Delete old work directory finished.", ParserResultFrame.RESULT_MODE_STDOUT);
				}

				//fastaファイルを読み込み、piece entryの配列ファイルを作成
				result.addStdoutString("Cleaning file start.", ParserResultFrame.RESULT_MODE_STDOUT);

				cleanerForFastaFile.setMaxmem(profile.getMaxmem());
				cleanerForFastaFile.setPrefix("agpparser-cleaner");
				// Only the sequence file is cleaned. A code above 2 aborts; any other non-zero
				// code, negatives included, only logs the cleaner output as a warning.
				int cleaning = cleanerForFastaFile.exec(null, pieceFileName);
				String pieceCleaningTmpFile = cleanerForFastaFile.getCleanerSeqFileName();
				if (cleaning != 0) {
					String cleanerStdOutFileName = cleanerForFastaFile.getCleanerStdOutFileName();
					String stdOut = FileUtils.readFileAsString(cleanerStdOutFileName);
					//3以上はエラー、それ以外は警告
					if (cleaning > 2) {
						LoggerProvider.getLogger().error("Cleaner has error.");
						LoggerProvider.getLogger().error(stdOut);
						String em = "Errors were found in cleaning files." +
							"\nPlease modify and retry check.";
						result.addStdoutString(em, ParserResultFrame.RESULT_MODE_STDOUT);
						this.deleteTmpFiles();
						return;
					} else {
						LoggerProvider.getLogger().warn("Cleaner has warning.");
						LoggerProvider.getLogger().warn(stdOut);
					}
				}
				result.addStdoutString("Cleaning file end.", ParserResultFrame.RESULT_MODE_STDOUT);
				result.addStdoutString("Making work files start.", ParserResultFrame.RESULT_MODE_STDOUT);

				//piece format作り始め
				//まずpieceディレクトリを作成
				pieceDir.mkdir();

				listBw = new BufferedWriter(new FileWriter(listFileName));
				br = new BufferedReader(new FileReader(pieceCleaningTmpFile));

				// Layout rule: 10 entries per piece file and 100 files per numbered directory.
				int pieceDirNo = 0;
				int pieceFileNo = 0;
				int pieceNo = 0;
				File outDir = null;
				String tmpPieceFileName = null;

				for (String line = br.readLine(); line != null; line = br.readLine()) {
					//ファイルが切り替わる場合は新しいbwを取得
					if (line.startsWith(">")) {
						// Example: entry 0 opens piece/0/0.txt and entry 10 opens piece/0/1.txt.
						// Entry 1000 makes pieceFileNo 100, which creates directory piece/1 and
						// file 0.txt.
						if ((pieceNo % 10) == 0) {
							//newする前にcloseする
							if (pieceBw != null) {
								pieceBw.close();
							}

							//ファイル番号が100で割れる場合は新しいディレクトリを作成
							if ((pieceFileNo % 100) == 0) {
								String tmpPieceDirName = pieceDir.getAbsolutePath() +
									sep +
									pieceDirNo;
								pieceDirNo++;

								//ディレクトリ作成
								outDir = new File(tmpPieceDirName);
								outDir.mkdir();
							}

							//pieceファイル名
							tmpPieceFileName = (pieceFileNo % 100) + ".txt";
							tmpPieceFileName = outDir.getAbsolutePath() +
								sep + tmpPieceFileName;

							pieceBw = new BufferedWriter(new FileWriter(tmpPieceFileName));
							pieceFileNo++;
						}

						//listsに出力
						String id = line.substring(1);
						listBw.write(id + "\t" + tmpPieceFileName);
						listBw.newLine();
						pieceNo++;
					}

					// Lines before the first '>' header are dropped, because no piece file is open
					// yet.
					if (pieceBw != null) {
						pieceBw.write(line);
						pieceBw.newLine();
					}
				}
				if (pieceBw != null) {
					pieceBw.close();
				}

				listBw.close();
				br.close();
				br = null;

				// Zero files means the cleaned file contained no header line.
				if (pieceFileNo == 0) {
					//pieceが0個の場合は終了
					result.addStdoutString("No piece entry was found in piece file.", ParserResultFrame.RESULT_MODE_STDOUT);
					this.deleteTmpFiles();
					return;

				}

				result.addStdoutString("Making work files finished.", ParserResultFrame.RESULT_MODE_STDOUT);
			}

			//Start agp check program
			result.addStdoutString("Checking AGP format start.", ParserResultFrame.RESULT_MODE_STDOUT);

			// At most 19 slots are used: 5 for the JVM and class, 6 for -b, -g and -e, 2 for -x,
			// and 6 for -j, -m and -i. The rest are padded with empty strings because Runtime.exec
			// rejects null elements.
			String params[] = new String[20];
			int idx = 0;
			params[idx++] = "java";
			params[idx++] = "-Xmx" + profile.getMaxmem();
			params[idx++] = "-cp";
			params[idx++] = classpath;
			params[idx++] = "ddbj.parser.agp.AGPParserApplication";

			params[idx++] = "-b";
			params[idx++] = agpFileName;

			params[idx++] = "-g";
			params[idx++] = contigOutputFileName;

			params[idx++] = "-e";
			params[idx++] = agpLogFileName;

			if (this.annFileName != null) {
				params[idx++] = "-x";
				params[idx++] = annFileName;
			}

			// The list file is passed whenever piece data exists. A chosen contig sequence output
			// file adds -i on top of that.
			if (conFastaFileName != null) {
				params[idx++] = "-j";
				params[idx++] = listFileName;
				params[idx++] = "-m";
				params[idx++] = "2";
				params[idx++] = "-i";
				params[idx++] = conFastaFileName;
			} else {
				if (this.pieceFileName != null) {
					params[idx++] = "-j";
					params[idx++] = listFileName;
					params[idx++] = "-m";
					params[idx++] = "2";
				}
			}

			while (idx < 20) {
				params[idx++] = "";
			}

			// Stderr is drained on a separate thread so the child cannot block on a full pipe
			// while waitFor waits.
			process = Runtime.getRuntime().exec(params);

			//stderr出力をbwする
			BufferedWriter bw = new BufferedWriter(new FileWriter(agpStdErrFileName, true));
			//bwしているstdエラー内容
			sp = new StreamPumper(process.getErrorStream(), bw);
			//stdエラーバッファ内容取得スレッドを開始
			sp.start();

			int checkCode = process.waitFor();
			// Shown only when the log is a temp file; a saved log stays in the user's file.
			if (!saveLog) {
				//agp log出力を出力先に出力
				String tmpAGPOut = FileUtils.readFileAsString(agpLogFileName);
				result.addStdoutString(tmpAGPOut, ParserResultFrame.RESULT_MODE_STDOUT);
			}

			// Exit codes 1 and 2 are warnings, while negative codes or codes above 2 abort. The
			// busy-wait makes sure the pump has finished writing before the stderr file is read.
			if (checkCode != 0) {
				//負または2より大きい場合はエラー、それ以外は警告として扱う

				//stdエラーバッファ内容取得スレッドが終了するまで待つ
				while (!sp.isEnd()) {
					Thread.sleep(10);
				}

				//stdエラー出力を読み取る
				String stdErrOut = FileUtils.readFileAsString(agpStdErrFileName);

				//errorだけチェック
				if (checkCode < 0 || checkCode > 2) {
					LoggerProvider.getLogger().error("AGPParser has error.");
					LoggerProvider.getLogger().error(stdErrOut);
					String em = "Errors were found in checking AGP format." +
						"\nPlease modify and retry check.";
					result.addStdoutString(em, ParserResultFrame.RESULT_MODE_STDOUT);
					deleteTmpFiles();
					return;

				} else {
					LoggerProvider.getLogger().warn("AGPParser has warning.");
					LoggerProvider.getLogger().warn(stdErrOut);
				}
			}

			//ここまで正常に実行された場合、正常終了
			result.addStdoutString("Checking AGP format finished.", ParserResultFrame.RESULT_MODE_STDOUT);

			// Without an annotation file the run ends after the AGP check.
			if (annFileName == null) {
				this.deletePieceFiles(pieceDir, result);
				this.deleteTmpFiles();
				return;
			}

			//annotationのcheck
			result.addStdoutString("Cleaning file start.", ParserResultFrame.RESULT_MODE_STDOUT);

			cleanerForAnnFile.setMaxmem(profile.getMaxmem());
			cleanerForAnnFile.setPrefix("agpparser-cleaner");
			// Only the annotation file is cleaned here, and the same exit-code rule as for the
			// piece file applies.
			int cleaning = cleanerForAnnFile.exec(annFileName, null);
			String annCleaningTmpFile = cleanerForAnnFile.getCleanerAnnFileName();
			if (cleaning != 0) {
				String cleanerStdOutFileName = cleanerForAnnFile.getCleanerStdOutFileName();
				String stdOut = FileUtils.readFileAsString(cleanerStdOutFileName);
				//3以上はエラー、それ以外は警告
				if (cleaning > 2) {
					LoggerProvider.getLogger().error("Cleaner has error.");
					LoggerProvider.getLogger().error(stdOut);
					String em = "Errors were found in cleaning files." +
						"\nPlease modify and retry check.";
					result.addStdoutString(em, ParserResultFrame.RESULT_MODE_STDOUT);
					this.deletePieceFiles(pieceDir, result);
					this.deleteTmpFiles();
					return;
				} else {
					LoggerProvider.getLogger().warn("Cleaner has warning.");
					LoggerProvider.getLogger().warn(stdOut);
				}
			}
			result.addStdoutString("Cleaning file end.", ParserResultFrame.RESULT_MODE_STDOUT);

			//annファイルからdivisionCONの存在を調べる
			boolean divCONfound = false;
			// Declared but not read afterwards.
			int annNum = 0;
			br = new BufferedReader(new FileReader(annCleaningTmpFile));
			for (String line = br.readLine(); line != null; line = br.readLine()) {
				//check for division qualifier
				int tabIdx = line.indexOf("\t");
				if (tabIdx != -1) {
					// A line matches only if the text from its first tab starts with
					// "\tDIVISION\t" and "\tdivision\tCON" also occurs later in the line. The scan
					// stops at the first match.
					if (line.substring(tabIdx).startsWith("\tDIVISION\t")) {
						if (line.indexOf("\tdivision\tCON") > 0) {
							divCONfound = true;
							break;
						}
					}
				}
			}

			br.close();
			br = null;
			if (!divCONfound) {
				String em = "Errors were found in checking annotation file." +
					"\nPlease modify division qualifier to CON in annotation file.";
				result.addStdoutString(em, ParserResultFrame.RESULT_MODE_STDOUT);
				this.deletePieceFiles(pieceDir, result);
				this.deleteTmpFiles();
				return;
			} else {
				//jParserを実行
				result.addStdoutString("Checking Annotation file format start.", ParserResultFrame.RESULT_MODE_STDOUT);

				//jParserチェック
				idx = 0;
				// Six arguments, with each option joined to its value, as in "-x" plus the path,
				// unlike the AGP command.
				params = new String[6];
				params[idx++] = "java";

				//profileからメモリーを割り当てる
				String maxmem = profile.getMaxmem();
				params[idx++] = "-Xmx" + maxmem;
				params[idx++] = "-jar";
				params[idx++] = "lib/jParser.jar";
				params[idx++] = "-x" + annCleaningTmpFile;
				params[idx++] = "-b" + contigOutputFileName;

				process = Runtime.getRuntime().exec(params);

				//ログ保存時はagpのログファイルに追記する
				BufferedWriter logBw = null;
				// jParser stderr is appended to the saved AGP log, or otherwise written to the
				// jParser temp log.
				if (saveLog) {
					logBw = new BufferedWriter(new FileWriter(agpLogFileName , true));
				} else {
					logBw = new BufferedWriter(new FileWriter(jparserLogFileName));
				}

				sp = new StreamPumper(process.getErrorStream(), logBw);
				sp.start();

				checkCode = process.waitFor();
				while (!sp.isEnd()) {
					Thread.sleep(10);
				}

				// A non-zero jParser exit is only logged as a warning and never aborts the run.
				if (checkCode != 0 || !saveLog) {
					if ((new File(jparserLogFileName)).exists()) {
						String jparserLog = FileUtils.readFileAsString(jparserLogFileName);
						if (checkCode != 0) {
							LoggerProvider.getLogger().warn("Parser has warning.");
							LoggerProvider.getLogger().warn(jparserLog);
						}
						if (!saveLog) {
							result.addStdoutString(jparserLog, ParserResultFrame.RESULT_MODE_STDOUT);
						}
					}
				}

				result.addStdoutString("Checking Annotation file format finished.", ParserResultFrame.RESULT_MODE_STDOUT);
				// The piece tree is no longer needed once jParser has finished.
				this.deletePieceFiles(pieceDir, result);
			}
		} catch (OutOfMemoryError e) {
			// Catching the error lets the window report it and deleteTmpFiles still run.
			System.gc();
			this.deleteTmpFiles();
			result.addStdoutString("Error : " + "Out of memory error occurred.", ParserResultFrame.RESULT_MODE_STDOUT);
			return;
		} catch (Exception e) {
			// Any other exception ends the run with its message shown in the window.
			result.addStdoutString("Error : " + e.getMessage(), ParserResultFrame.RESULT_MODE_STDOUT);
			this.deleteTmpFiles();
			return;
		}

		this.deleteTmpFiles();
		return;
	}
}
