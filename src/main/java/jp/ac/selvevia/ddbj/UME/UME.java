/*
 * Starts the UME desktop program: logs the start and the JVM version, turns on the shared console
 * window, and exits at once if the first argument is "--exit". Otherwise it opens the main window.
 */
package jp.ac.selvevia.ddbj.UME;

import jp.ac.selvevia.ddbj.UME.ui.FrameManager;
import jp.ac.selvevia.ddbj.UME.ui.MainFrame;
import jp.ac.selvevia.ddbj.UME.util.LoggerProvider;
import jp.co.hitachi_sk.hskbio.swing.ConsoleFrame;

/**
 * UMEを起動するクラス
 */
public class UME {
	/**
	 * This console is created when the class loads, so main can enable it before any frame exists.
	 */
	static ConsoleFrame console = new ConsoleFrame();
	
	/**
	 * コンストラクタ
	 *
	 */
	public UME() {
	}

	/**
	 * UMEを起動する
	 * @param argv
	 */
	public static void main(String argv[]) {
		LoggerProvider.getLogger().info("UME(1.66) started.");
		LoggerProvider.getLogger().info("JavaVM Version:" + System.getProperty("java.vm.version"));
		
		// Console生成・有効
		console.setConsoleEnabled(true);

		UME ume = new UME();

		// 初期化
		ume.init(argv);

		// スタート
		ume.start();

		LoggerProvider.getLogger().info("UME(1.66) initialized.");
	}

	/**
	 * 初期化メソッド
	 */
	public void init(String args[]) {
		if(args.length > 0) {
			if(args[0] != null) {
				// Only the first argument is checked. Any other arguments are ignored.
				if("--exit".equals(args[0])) {
					System.exit(0);
				}
			}
		}
	}
	
	/**
	 * ワークスペース表示開始メソッド
	 */
	public void start() {
		FrameManager frameManager = new FrameManager();
		MainFrame mainFrame = new MainFrame(frameManager);
		mainFrame.pack();
		// The fixed size of 500 by 600 replaces the size that pack() just computed.
		mainFrame.setSize(500, 600);
		mainFrame.show();
	}
}
