/*
 * Holds the maximum heap setting, loads it from a profile file, and on save writes it into the
 * launcher scripts and then into the profile. save runs in a fixed order: it first starts a JVM
 * with the new -Xmx value to see whether it can start, then rewrites each launcher script it
 * finds, and writes the profile only after both succeed. It stops at the first step that returns
 * nonzero; each such failure is shown in an error dialog and returned as 1. The default "512M"
 * stays unless the profile holds a tagged line.
 */
package jp.ac.selvevia.ddbj.UME.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

/***********************************************************
 * User Profile
 **********************************************************/

public class UserProfile
{	
	/**
	 * This is the text placed after -Xmx. set makes it null for an empty string, and save then
	 * writes no tag line.
	 */
	private String maxmem = "512M";
	private static final String profile_path = "./resource/Profile/user.profile";
	private static final String bat_path = "./UME.bat";
	private static final String bat_path_mac = "./UME.app/Contents/MacOS/UME.sh";
	private static final String bat_path_unix = "./UME.sh";
	private static final String MAXMEM_TAG = "<MAXMEM>";
	 private static final String MAXMEM_VALUE = "set MAXMEM=";
	 private static final String MAXMEM_VALUE_SH = "MAXMEM=";


	//*** Constructor ***//
	public UserProfile()
	{
		try {
			// The no-argument form loads the default profile path; a load error is printed and the
			// current value is kept.
			jbInit(null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	//*** Constructor ***//
	public UserProfile(String fpath)
	{
		try {
			jbInit(fpath);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	//*** 初期化処理 ***//
	private void jbInit(String fpath)
		throws Exception
	{
		load(fpath);
	}


	//******** SET ********//
	public final void set(String m) {maxmem = (m.length() > 0) ? m : null;}

	//******** GET ********//
	public final String getMaxmem() {return maxmem;}

	/**
	 * Load user profile
	 *
	 * @param fpath
	 * @exception Exception
	 */
	public final void load(String fpath) throws Exception
	{
		File pf = null;
		if (fpath != null) pf = new File(fpath);
		else               pf = new File(profile_path);
		// A missing profile leaves maxmem unchanged. Every line that starts with the tag
		// overwrites it, so the last one wins; "<MAXMEM>1024M" gives "1024M".
		if (pf.exists())
		{
			String buf = null;
			BufferedReader br = new BufferedReader(new FileReader(pf));
			while((buf = br.readLine()) != null)
			{
				if (buf.startsWith(MAXMEM_TAG))
				{
					maxmem = buf.substring(MAXMEM_TAG.length());
				}
			}
			br.close();
		}
	}

	//******** 指定メモリ量で起動できるかのチェック ********//
	public final int checkBeforeSave() throws Exception
	{
		// The child JVM gets the candidate heap size, and "lib/UME.jar" is resolved against the
		// working directory. Any exit code above zero is taken as a failed start, for example when
		// that heap cannot be reserved.
		String [] cmd = {
			"java",
			"-Xmx"+getMaxmem(),
			"-jar",
			"lib/UME.jar",
			"--exit"
		};
		Runtime rt = Runtime.getRuntime();
		// waitFor blocks the calling thread until the child JVM exits.
		Process proc = rt.exec(cmd);
		if (proc.waitFor() > 0)
		{
			JOptionPane.showMessageDialog(null,
					"[Error] failed to allocate the specified memory.\n"+
					"Please select lower \"Maximum Memory\" value.",
					"ERROR Message",JOptionPane.ERROR_MESSAGE);
			return 1;
		}

		return 0;
	}


	//******** 実行ファイルの修正 ********//
	public final int replaceBatFile() throws Exception
	{
		// The three launcher variants are handled in turn, and a missing file counts as success. A
		// failure stops the sequence, and launchers already rewritten keep the new value.
		if (replaceBatFile(bat_path, MAXMEM_VALUE) != 0) return 1;
		if (replaceBatFile(bat_path_mac, MAXMEM_VALUE_SH) != 0) return 1;
		if (replaceBatFile(bat_path_unix, MAXMEM_VALUE_SH) != 0) return 1;
		return 0;
	}

	private int replaceBatFile(String path, String tag)
			throws FileNotFoundException, IOException
	{
		BufferedReader br = null;
		File bf = new File(path);
		if (bf.exists()) {
			File tempF = File.createTempFile("UMEbat", ".txt", bf.getAbsoluteFile().getParentFile());
			// These permissions go on the temp file, which becomes the launcher after the rename:
			// readable and writable by everyone, and executable by the owner.
			if (!tempF.setWritable(true, false)) {
				JOptionPane.showMessageDialog(null,
						"[Error] failed to save your startup settings.\n"+
						"Cannot sets the access permission to allow write operations.",
						"ERROR Message",JOptionPane.ERROR_MESSAGE);
				return 1;
			}
			if (!tempF.setReadable(true, false)) {
				JOptionPane.showMessageDialog(null,
						"[Error] failed to save your startup settings.\n"+
						"Cannot sets the access permission to allow read operations.",
						"ERROR Message",JOptionPane.ERROR_MESSAGE);
				return 1;
			}
			if (!tempF.setExecutable(true)) {
				JOptionPane.showMessageDialog(null,
						"[Error] failed to save your startup settings.\n"+
						"Cannot sets the access permission to allow execute operations.",
						"ERROR Message",JOptionPane.ERROR_MESSAGE);
				return 1;
			}
			br = new BufferedReader(new FileReader(bf));
			PrintWriter pw = 
				new PrintWriter(new BufferedWriter(new FileWriter(tempF)));
			String buf = br.readLine();
			while(buf != null) {
				// A line that starts with the tag is rebuilt from the tag and maxmem, so with "set
				// MAXMEM=" and "1024M", "set MAXMEM=512M" becomes "set MAXMEM=1024M". Every other
				// line is copied unchanged.
				if(buf.startsWith(tag))
					pw.println(tag+maxmem);
				else {
					pw.println(buf);
				}
				buf = br.readLine();
			}
			br.close();
			pw.flush();
			pw.close();
			// The original is deleted before the rename because renaming onto an existing file can
			// fail on some platforms. The temp file sits beside the launcher, so the rename stays
			// on one file system.
			if (!bf.delete()) {
				JOptionPane.showMessageDialog(null,
						"[Error] failed to save your startup settings.\n"+
						"Cannot delete bat file.",
						"ERROR Message",JOptionPane.ERROR_MESSAGE);
				return 1;
			}
			if (!tempF.renameTo(bf)) {
				JOptionPane.showMessageDialog(null,
						"[Error] failed to save your startup settings.\n"+
						"Cannot rename bat file.",
						"ERROR Message",JOptionPane.ERROR_MESSAGE);
				return 1;
			}
		}
		return 0;
	}

	//******** 保存処理 ********//
	public final int save() throws Exception
	{
		int checkRet = checkBeforeSave();
		 
		if (checkRet  != 0) return checkRet;

		int replaceRet = replaceBatFile();
		if (replaceRet != 0) return replaceRet;
		
		File pf = new File(profile_path);
		File pd = pf.getParentFile();
		// mkdir creates only this one missing directory level.
		if (!pd.exists()) {
			pd.mkdir();
		}
		// FileWriter truncates the profile, so afterwards it holds only the tag line, or nothing
		// when maxmem is null.
		PrintWriter pw =
			new PrintWriter(new BufferedWriter(new FileWriter(pf)));
		if(maxmem != null) pw.println(MAXMEM_TAG+maxmem);
		pw.flush();
		pw.close();

		return 0;
	}
}
