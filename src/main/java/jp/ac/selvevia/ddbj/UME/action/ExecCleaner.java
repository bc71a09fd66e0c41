/*
 * Runs an external cleaner on an annotation file, a FASTA file or both, then hands its cleaned
 * outputs to the UI. setFiles must succeed before actBody, which opens a result frame and passes
 * it to actBodyMain. actBodyMain picks a log destination and launches the cleaner as a child
 * process. It pumps the child's stdout into the log and its stderr into a temp error file, then
 * either shows both in the frame or appends the errors to the saved log. When the exit code is
 * below 3, each "<input>.cln" output is renamed where possible and registered with the UI.
 */
package jp.ac.selvevia.ddbj.UME.action;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ac.selvevia.ddbj.UME.logic.StreamPumper;
import jp.ac.selvevia.ddbj.UME.ui.ParserResultFrame;
import jp.ac.selvevia.ddbj.UME.ui.UIFacade;
import jp.ac.selvevia.ddbj.UME.util.UserProfile;

public class ExecCleaner extends ExecApplication {
	
	public static final String SIGNITURE = "ExecCleaner";
	
	public Object getSigniture(){
		return SIGNITURE;
	}
	
	public ExecCleaner(UIFacade ui){
		super(ui);
	}

	/**
	 * Input paths set by setFiles. An empty string means that input is unused, and after a
	 * successful setFiles at least one of them is non-empty.
	 */
	String annfile = null;
	String fastafile = null;
	
	private String logFileName = null;
	private String errFileName = null;
	
	/**
	 * When true, the log goes to a user-chosen file that outlives the run. When false, it goes to
	 * a temp file whose text is shown in the frame and then deleted.
	 */
	private boolean saveLog = false;
	
	/**
	 * Fields change only on success, so a false return keeps the earlier inputs. Each non-empty
	 * path must pass checkFileExists, and two empty paths are rejected with a dialog. For example,
	 * ("", "a.fa") checks only "a.fa" and is accepted.
	 */
	public boolean setFiles(String annfile, String fastafile, boolean saveLog){
		if(! "".equals(annfile)){
			if(! checkFileExists(annfile, "Annotation File")){
				return false;
			}
		}
		if(! "".equals(fastafile)){
			if(! checkFileExists(fastafile, "Fasta File")){
				return false;
			}
		}else if("".equals(annfile)){
			JOptionPane.showMessageDialog(null, 
					new String[]{"Filename is empty.\nPlease check Annotation File and Fasta File."+ "\n"},
					"Error", 
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		this.annfile    = annfile;
		this.fastafile  = fastafile;
		this.saveLog = saveLog;
		return true;
	}

	
	/**
	 * Each delete is guarded by exists(), so calling this again after the files are gone does
	 * nothing.
	 */
	private void deleteTmpFiles(){
		if(!saveLog){
			// 一時ログを削除
			if(logFileName != null){
				File logFile = new File(logFileName);
				if(logFile.exists()){
					logFile.delete();
				}
			}
		}
		// 一時エラーを削除
		if(errFileName != null){
			File errFile = new File(errFileName);
			if(errFile.exists()){
				errFile.delete();
			}
		}
	}

	/**
	 * Early returns inside actBodyMain return normally, so setProgressEnd still runs after a
	 * cancelled save dialog.
	 */
	protected void actBody() throws Exception{
		ParserResultFrame prf = new ParserResultFrame();
		prf.setVisible(true);
		prf.setEnabled(true);
		prf.setTitle("Cleaner result");
		prf.pack();
		prf.setMultiWindowToStdoutType();
		
		prf.setProgressNow();
		
		actBodyMain(prf);
		
		prf.setProgressEnd();
	}

	protected void actBodyMain(ParserResultFrame frame) throws Exception{
		try{
			if(saveLog){
				// ログファイルを保存
				frame.addStdoutString("Please specify Cleaner log output file.", ParserResultFrame.RESULT_MODE_STDOUT);
				File outfile;
				// Repeats until a path is approved. Cancelling the chooser ends the whole run,
				// while declining to overwrite an existing file reopens the chooser.
				do{
					JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
					fc.setDialogTitle("Cleaner log file");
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
					logFileName = outfile.getAbsolutePath();
					break;
				}while(true);
			}else{
				// 一時ログを作成
				File tmpFile = File.createTempFile("cleanerlog", ".txt");
				tmpFile.deleteOnExit();
				logFileName = tmpFile.getAbsolutePath();
			}
		
			File errFile = File.createTempFile("cleanererr", ".txt");
			errFile.deleteOnExit();
			errFileName = errFile.getAbsolutePath();
			
			frame.addStdoutString("Cleaning files start.", ParserResultFrame.RESULT_MODE_STDOUT);
		
			UserProfile up = new UserProfile();
		
			// The array has seven slots, and options are joined to their paths with no space. With
			// only one input, the seventh slot holds an empty string.
			String[] cmds = new String[7];
			int indx = 0;
			cmds[indx++] = "java";
			cmds[indx++] = "-Xmx" + up.getMaxmem();
			cmds[indx++] = "-classpath";
			cmds[indx++] = "lib/cleaner.jar";
			cmds[indx++] = "ddbj.cleaner.app.Main";
			if("".equals(annfile)){
				cmds[indx++] = "-s"+ fastafile;
				cmds[indx++] = "";
			}else if("".equals(fastafile)){
				cmds[indx++] = "-x"+ annfile;
				cmds[indx++] = "";
			}else{
				cmds[indx++] = "-x"+ annfile;
				cmds[indx++] = "-s"+ fastafile;
			}
		
			Process prcs = Runtime.getRuntime().exec(cmds);
		
			BufferedWriter bw = new BufferedWriter(new FileWriter(logFileName));
		
			StreamPumper outPumper = new StreamPumper(prcs.getInputStream(), bw);
			outPumper.start();
		
			BufferedWriter errBw = new BufferedWriter(new FileWriter(errFileName));
			StreamPumper errPumper = new StreamPumper(prcs.getErrorStream(), errBw);
			errPumper.start();
		
			// waitFor covers only the child process, and the pumper threads may still be writing.
			// Polling every 10 ms until both report isEnd lets the files be read whole below.
			int rc = prcs.waitFor();
			while(!outPumper.isEnd() || !errPumper.isEnd()){
				Thread.sleep(10);
			}
		
			if(!saveLog){
				// ログファイル出力しない場合
				// 一時ログを読み込んでフレームの下部分に貼り付け
				BufferedReader br = new BufferedReader(new FileReader(logFileName));
				String line = null;
				StringBuffer sb = new StringBuffer();
				// The frame text is the stdout lines followed by the stderr lines, each ending in
				// "\n". Nothing is added when both are empty.
				while((line = br.readLine()) != null){
					sb.append(line + "\n");
				}
				br.close();
			
				BufferedReader errBr = new BufferedReader(new FileReader(errFileName));
				while((line = errBr.readLine()) != null){
					sb.append(line + "\n");
				}
				if(sb.length() > 0){
					frame.addStdoutString(sb.toString(), ParserResultFrame.RESULT_MODE_STDOUT);
				}
				errBr.close();
			}else{
				// ログファイル出力する場合
				// 一時エラーファイルの中身をログファイルに加える。
				BufferedWriter bout = new BufferedWriter(new FileWriter(logFileName, true));
				BufferedReader bin = new BufferedReader(new FileReader(errFileName));
				String line = null;
				while((line = bin.readLine()) != null){
					bout.write(line); bout.newLine();
				}
				bout.close();
				bin.close();
			}
		
			// Exit codes 0, 1 and 2 let the cleaned files be registered. A code of 3 or more skips
			// straight to the end message.
			if(rc < 3){
				String clnfile = null;
				if(annfile != null && !"".equals(annfile)){
					// 注釈ファイルの処理
					int kakuchoshi = annfile.lastIndexOf(".");
					if(kakuchoshi > annfile.lastIndexOf(File.separator)){
						// 拡張子有り
						clnfile = annfile.substring(0, kakuchoshi) + "_cln" + annfile.substring(kakuchoshi);
						File f = new File(annfile + ".cln");
						File f2 = new File(clnfile);
						boolean del_result = true;
						// The existing target is deleted first because renameTo may not replace a
						// file. If that delete or the rename fails, the unrenamed ".cln" name is
						// registered instead.
						if (f2.exists())
							del_result = f2.delete(); // delete the existing file otherwise file-renaming fail.
						if (del_result && f.renameTo(new File(clnfile))){	
							frame.addStdoutString("Annotation File [" + annfile + ".cln] was renamed to [" + clnfile + "].", ParserResultFrame.RESULT_MODE_STDOUT);
						}else{
							clnfile = annfile + ".cln";
						}
					}else{
						// 拡張子無し
						clnfile = annfile + ".cln";
					}
					getUI().addClnToAnn(clnfile);
				}
				if(fastafile != null && !"".equals(fastafile)){
					// 配列ファイルの処理
					int kakuchoshi = fastafile.lastIndexOf(".");
					// Same rule as for the annotation. A path with no dot gets -1 from
					// lastIndexOf, which is never greater than the separator index, so it keeps
					// the plain ".cln" name.
					if(kakuchoshi > fastafile.lastIndexOf(File.separator)){
						// 拡張子有り
						clnfile = fastafile.substring(0, kakuchoshi) + "_cln" + fastafile.substring(kakuchoshi);
						File f = new File(fastafile + ".cln");
						File f2 = new File(clnfile);
						boolean del_result = true;
						if (f2.exists())
							del_result = f2.delete(); // delete the existing file otherwise file-renaming fail.
						if (del_result && f.renameTo(new File(clnfile))){	
							frame.addStdoutString("Fasta File [" + fastafile + ".cln] was renamed to [" + clnfile + "].", ParserResultFrame.RESULT_MODE_STDOUT);
						}else{
							clnfile = fastafile + ".cln";
						}
					}else{
						clnfile = fastafile + ".cln";
					}
					getUI().addClnToFasta(clnfile);
				}	
		
			}
			frame.addStdoutString("Cleaning files end.", ParserResultFrame.RESULT_MODE_STDOUT);
			deleteTmpFiles();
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
		deleteTmpFiles();
	}
}
