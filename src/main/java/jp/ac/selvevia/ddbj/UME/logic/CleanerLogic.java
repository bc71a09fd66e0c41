/*
 * Runs the external cleaner program as a child JVM on temporary copies of an annotation file and a
 * sequence file, either of which may be null. exec copies the inputs into the temp directory and
 * builds the command. It copies the child's standard output to a given file and its standard error
 * to a temp file, then waits for the process and both copy threads. It then records the names of
 * the .cln outputs, which the getters expose after exec returns and deleteTmpFiles removes.
 */
package jp.ac.selvevia.ddbj.UME.logic;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import jp.ac.selvevia.ddbj.UME.util.FileUtils;

public class CleanerLogic {

	/**
	 * Appended directly to -Xmx, so "512M" gives the child option -Xmx512M.
	 */
	private String maxmem = "512M";	//オプション -Xmx
	/**
	 * Used as the temp-file name prefix; File.createTempFile rejects a prefix shorter than three
	 * characters.
	 */
	private String prefix = "cleaner";
	private String tmpAnnFileName = null;		//cleanerに渡すアノテは、一時ファイル
	private String tmpSeqFileName = null;		//cleanerに渡すseqは、一時ファイル
	private String cleanerAnnFileName = null;	//cleanerが出力するアノテ（保存も)
	private String cleanerSeqFileName = null; 	//cleanerが出力するseq   (保存も）
	private String cleanerStdOutFileName = null; //cleanerの標準出力(保存も)
	private String cleanerStdErrFileName = null; //cleanerの標準エラー(保存も)
	
	public CleanerLogic(){
	}

	public void setMaxmem(String maxmem){
		this.maxmem = maxmem;
	}
	public void setPrefix(String prefix){
		this.prefix = prefix;
	}
	public String getCleanerAnnFileName(){
		return this.cleanerAnnFileName;
	}
	public String getCleanerSeqFileName(){
		return this.cleanerSeqFileName;
	}
	public String getCleanerStdOutFileName(){
		return this.cleanerStdOutFileName;
	}
	public String getCleanerStdErrFileName(){
		return this.cleanerStdErrFileName;
	}
	
	public int exec(String annFileName, String seqFileName) throws Exception {
		// Standard output goes to a fresh temp file ending in .err, remembered as
		// cleanerStdOutFileName so the getter and deleteTmpFiles can reach it; the three-argument
		// form never sets that field.
		File tmpFile = File.createTempFile(prefix, ".err");
		tmpFile.deleteOnExit();
		this.cleanerStdOutFileName = tmpFile.getAbsolutePath();
		return exec(annFileName, seqFileName, cleanerStdOutFileName);
	}

	public int exec(String annFileName, String seqFileName, String outFileName) throws Exception {
	
		// アノテは、temp dirにコピーを作ってそれを渡す
		if (annFileName != null){
			File tmpFile = File.createTempFile(prefix, ".ann");
			tmpFile.deleteOnExit();
			this.tmpAnnFileName = tmpFile.getAbsolutePath();
			FileUtils.copyFile(annFileName, tmpAnnFileName);
		}

		// seqは、temp dirにコピーを作ってそれを渡す(annは無いが、seqはある場合があるので)
		if (seqFileName != null){
			File tmpFile = File.createTempFile(prefix, ".fasta");
			tmpFile.deleteOnExit();
			this.tmpSeqFileName  = tmpFile.getAbsolutePath();
			FileUtils.copyFile(seqFileName, tmpSeqFileName);
		}
		
		// 標準エラーの書き込み先となる一時ファイル
		File tmpFile = File.createTempFile(prefix, ".stderr");
		tmpFile.deleteOnExit();
		this.cleanerStdErrFileName = tmpFile.getAbsolutePath();

		// cleaner を起動
		ArrayList cmd = new ArrayList();
		cmd.add("java");
		cmd.add("-Xmx" + this.maxmem);
		cmd.add("-classpath");
		cmd.add("lib/cleaner.jar");
		cmd.add("ddbj.cleaner.app.Main");
		if (annFileName != null){
			// Flag and path are joined with no space, e.g. -x/tmp/cleaner123.ann.
			cmd.add("-x" + tmpAnnFileName);
		}
		if (seqFileName != null){
			cmd.add("-s" + tmpSeqFileName);
		}
		Process proc = Runtime.getRuntime().exec((String[]) cmd.toArray(new String[cmd.size()]));
		
		// 標準出力を outFileName に書き込む
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));
		// Both streams are drained on their own threads at the same time, so the child cannot
		// stall on a full pipe while this thread is blocked in waitFor.
		StreamPumper outPumper =  new StreamPumper(proc.getInputStream(), bw);
		
		// 標準エラーを一時ファイルに書き込む
		bw = new BufferedWriter(new FileWriter(this.cleanerStdErrFileName));
		StreamPumper errPumper =  new StreamPumper(proc.getErrorStream(), bw);
		outPumper.start();
		errPumper.start();
		
		// プロセスの終了を待つ
		int status = proc.waitFor();
		
		// Wait until both pumpers have closed their writers, so the cleaner's log (its standard
		// output) is complete when the caller reads it.
		while(!outPumper.isEnd() || !errPumper.isEnd()){
			Thread.sleep(10);
		}
		
		// cleanerが出したファイル名を覚える。
		if (annFileName != null){
			// Derived, not checked: a copy named /tmp/cleaner123.ann gives
			// /tmp/cleaner123.ann.cln, whether or not the cleaner wrote it.
			this.cleanerAnnFileName = tmpAnnFileName + ".cln";
		}
		if (seqFileName != null){
			this.cleanerSeqFileName = tmpSeqFileName + ".cln";
		}
		
		return status;
	}

	/**
	 * The .cln outputs are the only files here not marked deleteOnExit, so this call is what
	 * removes them; call it only after the caller has read them.
	 */
	public void deleteTmpFiles() {
		FileUtils.deleteFile(tmpAnnFileName);
		FileUtils.deleteFile(tmpSeqFileName);
		FileUtils.deleteFile(cleanerAnnFileName);
		FileUtils.deleteFile(cleanerSeqFileName);
		FileUtils.deleteFile(cleanerStdOutFileName);
		FileUtils.deleteFile(cleanerStdErrFileName);
	}
}
