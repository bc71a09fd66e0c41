/*
 * Builds a flat-file image from an annotation file and a FASTA file in four stages, run in order.
 * The cleaner, parser and expander run through their logic objects, then FFconv.jar runs as a
 * child process. A stage whose code is above its limit (cleaner 2, parser 3, expander 2) ends the
 * run with a frame message, and a smaller non-zero code is only logged as a warning. Before FFconv
 * runs, the annotation is rewritten into a temp file that gives each entry ACCESSION and VERSION
 * lines. The image is either saved to a user-chosen file or written to a temp file and shown in
 * the frame.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.logic.CleanerLogic;
import jp.ac.selvevia.ddbj.UME.logic.ExpanderLogic;
import jp.ac.selvevia.ddbj.UME.logic.ParserLogic;
import jp.ac.selvevia.ddbj.UME.logic.StreamPumper;
import jp.ac.selvevia.ddbj.UME.ui.ParserResultFrame;
import jp.ac.selvevia.ddbj.UME.ui.UIFacade;
import jp.ac.selvevia.ddbj.UME.util.FileUtils;
import jp.ac.selvevia.ddbj.UME.util.LoggerProvider;
import jp.ac.selvevia.ddbj.UME.util.UserProfile;

public class ExecFFconv extends ExecApplication {
	
	public static final String SIGNITURE = "ExecFFconv"; 
	
	public Object getSigniture(){
		return SIGNITURE;
	}
	
	/**
	 * Each logic object keeps its own temp files, so deleteTmpFiles asks all three to remove them.
	 */
	private CleanerLogic cleaner = new CleanerLogic();
	private ParserLogic parser = new ParserLogic();
	private ExpanderLogic expander = new ExpanderLogic(); 
	
	public ExecFFconv(UIFacade ui){
		super(ui);
	}

	private String annfile = null;
	private String fastafile = null;
	private boolean isCheckFFtoFile = false;	// true: ファイルに出力, false: 画面に表示
	
	/**
	 * Per-run files: the rewritten annotation, the path passed as -e, the child's captured stderr,
	 * and the image path, which is kept only when the image is saved.
	 */
	private String tmpFileName = null;
	private String ffconvErrFileName = null;
	private String ffImgFileName = null;
	private String ffconvStdErrFileName = null;
	
	/**
	 * Captures everything before the first tab of an entry line as the entry name.
	 */
	private Pattern entNamePat = Pattern.compile("^([^\\t]+)");

	/**
	 * Both paths are required, and the fields are set only when both checks pass.
	 */
	public boolean setFiles(String annfile, String fastafile, boolean isCheckFFtoFile){
		if (! checkFileExists(annfile, "Annotation File")){
			return false;
		}
		if (! checkFileExists(fastafile, "Fasta File")){
			return false;
		}
		this.annfile   = annfile;
		this.fastafile = fastafile;
		this.isCheckFFtoFile = isCheckFFtoFile;
		
		return true;
	}

	protected void actBody() throws Exception{
		ParserResultFrame prf = new ParserResultFrame();
		prf.setVisible(true);
		prf.setEnabled(true);
		prf.setTitle("FFconv result");
		prf.setPaneTitleBottom("Flat file");
		prf.pack();
		// The layout follows isCheckFFtoFile, because only the display mode puts the image into
		// the frame.
		if(isCheckFFtoFile){
			prf.setMultiWindowToStdoutType();
		}else{
			prf.setMultiWindowToNormalType();
		}

		prf.setProgressNow();

		actBodyMain(prf);
		
		prf.setProgressEnd();
	}
	
	protected void copyFile(String from, String to) throws Exception{
		BufferedReader br = new BufferedReader(new FileReader(from));
		BufferedWriter bw = new BufferedWriter(new FileWriter(to));
		String line = null;
		while((line = br.readLine()) != null){
			bw.write(line); bw.newLine();
		}
		bw.flush();
		bw.close();
		br.close();
	}

	private void deleteTmpFiles(){
		cleaner.deleteTmpFiles();
		parser.deleteTmpFiles();
		expander.deleteTmpFiles();

		// 一時ファイルを削除
		FileUtils.deleteFile(tmpFileName);
		FileUtils.deleteFile(ffconvErrFileName);
		if(!isCheckFFtoFile){
			// A user-chosen image file is kept, while a temp image is removed.
			FileUtils.deleteFile(ffImgFileName);
		}
		FileUtils.deleteFile(ffconvStdErrFileName);
	}
	
	protected void actBodyMain(ParserResultFrame frame) throws Exception{
		UserProfile up = new UserProfile();
		try{
			if(isCheckFFtoFile){
				// ff画像ファイルを保存
				frame.addStdoutString("Please specify FF image output file.", ParserResultFrame.RESULT_MODE_STDOUT);
				File outfile;
				// Cancelling the chooser ends the run, and declining to overwrite reopens it.
				do{
					JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
					fc.setDialogTitle("FF image output file");
					if(fc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION){
						// キャンセルボタンが押されたら終了
						return;
					}
					outfile = fc.getSelectedFile();
					if(outfile.exists()){
						int res = JOptionPane.showConfirmDialog(null,
								new String[]{ 
										"Selected file already exists.\n" + "Do you really overwrite ?"},
										"Confirm",
										JOptionPane.OK_CANCEL_OPTION,
										JOptionPane.QUESTION_MESSAGE
								);
						if(res != JOptionPane.OK_OPTION){
							// OKじゃなければ再選択
							continue;
						}
					}
					ffImgFileName = outfile.getAbsolutePath();
					break;
				}while(true);
			}else{
				// 一時ff画像ファイルを作成
				File tmpFile = File.createTempFile("FFimg", ".txt");
				tmpFile.deleteOnExit();
				ffImgFileName = tmpFile.getAbsolutePath();
			}

			frame.addStdoutString("Cleaning file start.", ParserResultFrame.RESULT_MODE_STDOUT);
			cleaner.setMaxmem(up.getMaxmem());
			cleaner.setPrefix("ffcnv-cleaner");
			
			// The cleaned file names are taken right after exec and fed to every later stage,
			// including when the cleaner only warned.
			int res = cleaner.exec(annfile, fastafile);
			String annfileClned = cleaner.getCleanerAnnFileName();
			String seqfileClned = cleaner.getCleanerSeqFileName();
			
			if(res != 0){
				// cleanerでエラーが出た場合
				String cleanerErrorLog = FileUtils.readFileAsString(cleaner.getCleanerStdOutFileName());
				if(res > 2){
					// 推奨されない場合
					LoggerProvider.getLogger().error("Cleaner has error.");
					LoggerProvider.getLogger().error(cleanerErrorLog);
					frame.addStdoutString("Errors were found in cleaning files." +"\n"
							+"Please modify and check before making ff image.",
							ParserResultFrame.RESULT_MODE_STDOUT);
					deleteTmpFiles();
					return;
				}else{
					LoggerProvider.getLogger().warn("Cleaner has warning.");
					LoggerProvider.getLogger().warn(cleanerErrorLog);
				}
			}
			frame.addStdoutString("Cleaning file end.", ParserResultFrame.RESULT_MODE_STDOUT);	
			frame.addStdoutString("Checking file format start.", ParserResultFrame.RESULT_MODE_STDOUT);
			parser.setMaxmem(up.getMaxmem());
			parser.setPrefix("ffcnv-parser");
			
			res = parser.exec(annfileClned, seqfileClned);
			// The parser allows one more level than the other stages: codes 1 to 3 warn, and 4 or
			// more ends the run.
			if(res != 0) {
				String parserErrorLog = FileUtils.readFileAsString(parser.getParserStdErrFileName());
				if(res > 3){
					// Parserでエラーが出た場合
					LoggerProvider.getLogger().error("Parser has error.");
					LoggerProvider.getLogger().error(parserErrorLog);
					frame.addStdoutString("Errors were found in checking files." +"\n"
							+"Please modify and check before making ff image.",
							ParserResultFrame.RESULT_MODE_STDOUT);
					deleteTmpFiles();
					return;
				}else{
					LoggerProvider.getLogger().warn("Parser has warning.");
					LoggerProvider.getLogger().warn(parserErrorLog);
				}
			}
			frame.addStdoutString("Checking file format end.", ParserResultFrame.RESULT_MODE_STDOUT);
			

			frame.addStdoutString("Expanding file start.", ParserResultFrame.RESULT_MODE_STDOUT);
			expander.setMaxmem(up.getMaxmem());
			expander.setPrefix("ffcnv-expander");
			
			res = expander.exec(annfileClned, seqfileClned);
			// FFconv gets the expanded annotation only when the expander returns 0. With code 1 or
			// 2 it falls back to the cleaned annotation.
			String ffFileOriginal = annfileClned;
			if(res != 0) {
				String expErrorLog = FileUtils.readFileAsString(expander.getExpanderStdErrFileName());
				// エラーが出た場合
				if(res > 2){
					// 推奨されない場合
					LoggerProvider.getLogger().error("Expander has error.");
					LoggerProvider.getLogger().error(expErrorLog);
					frame.addStdoutString("Errors were found in expanding files." +"\n"
							+"Please modify and check before making ff image.", ParserResultFrame.RESULT_MODE_STDOUT);
					deleteTmpFiles();
					return;
				}else{
					LoggerProvider.getLogger().warn("Expander has warninig.");
					LoggerProvider.getLogger().warn(expErrorLog);
				}
			}else if(res == 0){
				ffFileOriginal = expander.getExpanderAnnFileName();
			}
			frame.addStdoutString("Expanding file end.", ParserResultFrame.RESULT_MODE_STDOUT);
			
			frame.addStdoutString("Making FF image start!", ParserResultFrame.RESULT_MODE_STDOUT);
			// deleteOnExit is a backstop. deleteTmpFiles removes these files at the end of each
			// run.
			File ffTmpFile = File.createTempFile("ffcnv", ".tmp");
			ffTmpFile.deleteOnExit();
			tmpFileName = ffTmpFile.getAbsolutePath();
			
			File ffErrFile = File.createTempFile("ffcnv", ".err");
			ffErrFile.deleteOnExit();
			ffconvErrFileName = ffErrFile.getAbsolutePath();
			
			File ffStdErrFile = File.createTempFile("ffcnv", ".stderr");
			ffStdErrFile.deleteOnExit();
			ffconvStdErrFileName = ffStdErrFile.getAbsolutePath();
			
			// 各エントリにACCESSION、VERSIONの行を追加する。
			String line = null;
			BufferedReader br = new BufferedReader(new FileReader(ffFileOriginal));
			BufferedWriter bw = new BufferedWriter(new FileWriter(tmpFileName));
			
			// Only the first line is tested as a header. If it starts with "entry\t" in any letter
			// case, it is copied and kept out of entry detection.
			boolean isHeadline = true;	// ヘッダーかどうか
			boolean isEntryWriting = false;		// エントリの記入開始かどうか
			String entName = null;	// エントリ名
			while((line = br.readLine()) != null){
				if(isHeadline){
					isHeadline = false;
					if(line.toLowerCase().startsWith("entry\t")){
						bw.write(line); bw.newLine();
						continue;
					}
				}
				// A line not starting with a tab begins a new entry, so the lines for the previous
				// entry are written before it. A blank line is copied as it is.
				if(line.trim().length() > 0 && !line.startsWith("\t")){
					// エントリ始まり
					if(isEntryWriting){
						// 記入開始している場合
						bw.write("\tACCESSION\t\tprimary\t" + entName); bw.newLine();
						bw.write("\tVERSION\t\tversion\t" + entName + ".1"); bw.newLine();
					}
					// A COMMON block clears isEntryWriting, so it gets no ACCESSION or VERSION
					// lines.
					if(line.startsWith("COMMON\t")){
						isEntryWriting = false;
					}else{
						// The line is non-blank and does not start with a tab, so the pattern
						// always matches here. For example, "seq1\tsource" sets entName "seq1",
						// and that entry later closes with "\tACCESSION\t\tprimary\tseq1" and
						// "\tVERSION\t\tversion\tseq1.1".
						Matcher m = entNamePat.matcher(line);
						if(m.find()){
							entName = m.group(1);              
						}
				 		isEntryWriting = true;
					}
				}
				bw.write(line); bw.newLine();
			}
			// The last entry has no following entry line to trigger its two lines, so they are
			// added after the loop.
			if(isEntryWriting){
				bw.write("\tACCESSION\t\tprimary\t" + entName); bw.newLine();
				bw.write("\tVERSION\t\tversion\t" + entName + ".1"); bw.newLine();
			}
			bw.flush();
			bw.close();
			br.close();
			
			// Options are joined to their values with no space. The -x input is the rewritten temp
			// file, not the expander output itself.
			String[] cmds = new String[8];
			int indx = 0;
			cmds[indx++] = "java";
			cmds[indx++] = "-Xmx" + up.getMaxmem(); 
			cmds[indx++] = "-jar";
			cmds[indx++] = "lib/FFconv.jar";
			cmds[indx++] = "-x" + tmpFileName;
			cmds[indx++] = "-s" + seqfileClned;
			cmds[indx++] = "-o" + ffImgFileName;
			cmds[indx++] = "-e" + ffconvErrFileName;
			
			Process prcs = Runtime.getRuntime().exec(cmds);
			
			// Only the child's stderr is pumped into a file. The -o and -e paths are handed to the
			// child on its command line.
			BufferedWriter errBw = new BufferedWriter(new FileWriter(ffconvStdErrFileName));
			StreamPumper errPumper = new StreamPumper(prcs.getErrorStream(), errBw);
			errPumper.start();
			
			res = prcs.waitFor();

			if(res != 0){
				// FFconvでエラーが出た場合
				while(!errPumper.isEnd()){
					Thread.sleep(10);
				}
				String ffconvErrorLog = FileUtils.readFileAsString(ffconvStdErrFileName);
				LoggerProvider.getLogger().error("FFconv has error.");
				LoggerProvider.getLogger().error(ffconvErrorLog);
				frame.addStdoutString("Unexpected error occurred in making FF image.", ParserResultFrame.RESULT_MODE_STDOUT);	
				deleteTmpFiles();
				return;
			}
			
			// ファイルに出力しない場合はファイルを読んで表示
			File ffFile = new File(ffImgFileName);
			// The image is shown only when it is not being saved. It goes to the bottom pane, while
			// status messages use the top pane.
			if(!isCheckFFtoFile && ffFile.exists()){
				// ff画像ファイルを表示
				String fcString = FileUtils.readFileAsString(ffImgFileName);
				if(fcString.length() > 0){
					frame.addStdoutString(fcString, ParserResultFrame.RESULT_MODE_STDERR);
				}
			}
 		}catch(OutOfMemoryError e){
 			System.gc();
 			deleteTmpFiles();
			frame.addStdoutString("Error : Out of memory error occurred.", ParserResultFrame.RESULT_MODE_STDOUT);
			return;
		}catch(Exception e){
			frame.addStdoutString("Error : " + e.getMessage(), ParserResultFrame.RESULT_MODE_STDOUT);
			deleteTmpFiles();
			return;
		}
		// Reached only when every stage passed. Each early return above has already removed the
		// temp files.
		frame.addStdoutString("Making FF image finished.", ParserResultFrame.RESULT_MODE_STDOUT);
		deleteTmpFiles();
	}
}
