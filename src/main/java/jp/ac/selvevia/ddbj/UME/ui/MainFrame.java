/*
 * Builds and runs the main Swing window of a checking tool. Two shared path fields, for an
 * annotation file and a fasta file, sit above a tabbed pane. Its Check tab holds four tool
 * sections (Parser, transChecker, FFconv, Cleaner) and its Contig tab holds the AGPParser section.
 * Each Execute button reads the path fields and option boxes and passes them to a new action
 * object's setFiles; only when that returns true does LaunchManager start the action on its own
 * thread. Every action gets the same ActionInterface, which lets it show dialogs, report running
 * state, toggle all inputs and write paths back into the fields. The file-choose buttons share
 * lastDir, and changeStatus_All with changeStatus_TabbedPane keeps each control's enabled state in
 * line with both the run flag and the selected tab.
 */
package jp.ac.selvevia.ddbj.UME.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import jp.ac.selvevia.ddbj.UME.action.ExecAGPParser;
import jp.ac.selvevia.ddbj.UME.action.ExecCleaner;
import jp.ac.selvevia.ddbj.UME.action.ExecFFconv;
import jp.ac.selvevia.ddbj.UME.action.ExecParser;
import jp.ac.selvevia.ddbj.UME.action.ExecTranschecker;
import jp.ac.selvevia.ddbj.UME.action.ExitAction;
import jp.ac.selvevia.ddbj.UME.action.JavaVersionAction;
import jp.ac.selvevia.ddbj.UME.action.Launchable;
import jp.ac.selvevia.ddbj.UME.action.MemoryAction;
import jp.ac.selvevia.ddbj.UME.action.UsersManualAction;
import jp.ac.selvevia.ddbj.UME.action.VersionAction;
import jp.ac.selvevia.ddbj.UME.util.UserProfile;
import jp.co.hitachi_sk.hskbio.parameters.ParamDefSet;
import jp.co.hitachi_sk.hskbio.parameters.ParamSet;
import jp.co.hitachi_sk.hskbio.parameters.ParamsDialog;

/**
 * All mutable state lives in this frame's fields. The inner manager classes are non-static and
 * reach those fields through MainFrame.this, so each manager belongs to the frame instance that
 * created it.
 */
public class MainFrame extends JFrame {

    /**
     * Directory where the next file chooser opens. It starts as the working directory "." and,
     * after each approved choice, becomes the parent of the chosen file. All four choosers share
     * it, so picking an AGP file also moves where the fasta chooser opens next.
     */
    private String lastDir = ".";

    /**
     * Starts each Launchable on a new thread and holds the running flag that controls the wait
     * cursor.
     */
    LaunchManager launchManager = new LaunchManager();

    /**
     * Refreshed once at the end of construction, again after setup parameters are accepted, and
     * whenever ai reports a status or running change.
     */
    StateManager stateManager = new StateManager();

    /**
     * Null when the frame is built with the no-argument constructor. When present, it receives
     * this window's events, takes over closing, and is the target of the Exit button.
     */
    FrameManager frameManager = null;

    /**
     * One facade handed to every menu action below and to every action the Execute buttons create;
     * its methods forward into this frame. Java runs field initialisers in textual order, so this
     * line must stay above the actions that take ai, or they would receive null.
     */
    ActionInterface ai = new ActionInterface();

    /**
     * Holds the parameter set edited through the setup dialog in buttonSetup_actionPerformed.
     */
    FunctionManager funcManager = new FunctionManager();

    /**
     * Added to the File menu by initActions; the version, Java version and manual actions below go
     * into the Help menu.
     */
    ExitAction exitAction = new ExitAction(ai);

    VersionAction versionAction = new VersionAction(ai);

    JavaVersionAction javaVersionAction = new JavaVersionAction(ai);

    UsersManualAction usersManualAction = new UsersManualAction(ai);

    /**
     * One action per selectable maximum-memory size, each given its size string exactly as
     * written. The matching radio menu item further down wraps each one.
     */
    MemoryAction memoryAction1 = new MemoryAction(ai, "128M");

    MemoryAction memoryAction2 = new MemoryAction(ai, "256M");

    MemoryAction memoryAction3 = new MemoryAction(ai, "512M");
    
    MemoryAction memoryAction4 = new MemoryAction(ai, "768M");
    
    MemoryAction memoryAction5 = new MemoryAction(ai, "1024M");

    MemoryAction memoryAction6 = new MemoryAction(ai, "2048M");
    
    MemoryAction memoryAction7 = new MemoryAction(ai, "4096M");
    
    MemoryAction memoryAction8 = new MemoryAction(ai, "8192M");
    
    /**
     * Read in jbInit to decide which memory item starts out selected.
     */
    UserProfile profile = new UserProfile();
    
    /**
     * Mirrors the last flag passed to changeStatus_All. While it is false, tab switches leave the
     * fasta controls alone.
     */
    boolean isEnableAll = true;

    JPanel jPanelAnnFile = new JPanel();
    JMenuBar menuBar = new JMenuBar();
    JMenu menuFile = new JMenu();
    JMenu menuHelp = new JMenu();
    /**
     * Annotation file path. Every Execute button reads it, including the Contig tab's AGPParser
     * button.
     */
    private JTextField jTextField1 = new JTextField();
    /**
     * Tab 0 is Check and tab 1 is Contig. Its change listener calls changeStatus_TabbedPane on
     * every switch.
     */
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel2Tool = new JPanel();
    private JButton jButtonFileAnn = new JButton();
    JPanel jPanelJParser = new JPanel();
    JPanel jPanelTransChecker = new JPanel();
    JPanel jPanelFFconv = new JPanel();
    JPanel jPanelCleaner = new JPanel();
    JButton jButtonCleaner = new JButton();
    JCheckBox jCheckBoxSaveLogCleaner = new JCheckBox();
    JPanel jPanel9 = new JPanel();
    JLabel jLabel112 = new JLabel();
    JLabel jLabel113 = new JLabel();
    GridBagLayout gridBagLayout111 = new GridBagLayout();
    GridBagLayout gridBagLayout112 = new GridBagLayout();
    JSeparator jSeparator2 = new JSeparator();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JLabel jLabelFasta = new JLabel();
    /**
     * Fasta file path, read by the four Check-tab tools and disabled while the Contig tab is
     * shown.
     */
    JTextField jTextField2 = new JTextField();
    JButton jButtonFileFasta = new JButton();
    JLabel jLabel1 = new JLabel();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    GridBagLayout gridBagLayout7 = new GridBagLayout();
    JButton jButtonExit = new JButton();
    JPanel jPanelExit = new JPanel();
    JButton jButtonFFconv = new JButton();
    JButton jButtonTransChecker = new JButton();
    JButton jButtonJParser = new JButton();
    BorderLayout borderLayout7 = new BorderLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JButton jButtonAGPParser1 = new JButton();
    JPanel jPanel3AGP = new JPanel();
    JPanel jPanelAGPParser1 = new JPanel();
    JButton jButtonFilePiece = new JButton();
    /**
     * Multi-fasta path for the AGP components, passed to ExecAGPParser as its fasta argument.
     */
    JTextField jTextFieldPiece = new JTextField();
    JLabel jLabel6 = new JLabel();
    GridBagLayout gridBagLayout17 = new GridBagLayout();
    JLabel jLabel9 = new JLabel();
    GridBagLayout gridBagLayout8 = new GridBagLayout();
    /**
     * AGP file path, used only by the Contig tab's Execute button.
     */
    JTextField jTextField3 = new JTextField();
    JPanel jPanelAGPFile = new JPanel();
    JButton jButtonFileAGP = new JButton();
    JCheckBox jCheckBoxCONSEQ = new JCheckBox();
    JCheckBox jCheckBoxAminoToFile = new JCheckBox();
    JCheckBox jCheckBoxFFtoFile = new JCheckBox();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout9 = new GridBagLayout();
    GridBagLayout gridBagLayout10 = new GridBagLayout();
    JCheckBox jCheckBoxSaveLogTrans = new JCheckBox();
    JCheckBox jCheckBoxSaveLogParser = new JCheckBox();
    JCheckBox jCheckBoxSaveLogAGP = new JCheckBox();
    JRadioButton jRadioButtonTranslateInFasta = new JRadioButton();
    JRadioButton jRadioButtonTranslateInAlignment = new JRadioButton();
    /**
     * Makes the two translation-format radio buttons mutually exclusive.
     */
    ButtonGroup formattypegroup = new ButtonGroup();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel14 = new JLabel();
    JLabel jLabel12 = new JLabel();
    GridBagLayout gridBagLayout14 = new GridBagLayout();
    GridBagLayout gridBagLayout16 = new GridBagLayout();
    JSeparator jSeparator = new JSeparator();
    JList jList1 = new JList();
    JSeparator jSeparator1 = new JSeparator();
    JLabel jLabel16 = new JLabel();
    GridBagLayout gridBagLayout18 = new GridBagLayout();
    JLabel jLabel17 = new JLabel();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel18 = new JLabel();
    GridBagLayout gridBagLayout19 = new GridBagLayout();
    JLabel jLabel19 = new JLabel();
    JPanel jPanel7 = new JPanel();
    JLabel jLabel110 = new JLabel();
    GridBagLayout gridBagLayout110 = new GridBagLayout();
    JLabel jLabel111 = new JLabel();
    JPanel jPanel8 = new JPanel();
    JMenu menuConfig = new JMenu();
    JMenu jMenu1 = new JMenu();
    /**
     * Each item takes its label and behaviour from its MemoryAction; jbInit then sets the label
     * text again to the same size string.
     */
    JRadioButtonMenuItem jRadioButtonMenuItem1 = new JRadioButtonMenuItem(memoryAction1);
    JRadioButtonMenuItem jRadioButtonMenuItem2 = new JRadioButtonMenuItem(memoryAction2);
    JRadioButtonMenuItem jRadioButtonMenuItem3 = new JRadioButtonMenuItem(memoryAction3);
    JRadioButtonMenuItem jRadioButtonMenuItem4 = new JRadioButtonMenuItem(memoryAction4);
    JRadioButtonMenuItem jRadioButtonMenuItem5 = new JRadioButtonMenuItem(memoryAction5);
    JRadioButtonMenuItem jRadioButtonMenuItem6 = new JRadioButtonMenuItem(memoryAction6);
    JRadioButtonMenuItem jRadioButtonMenuItem7 = new JRadioButtonMenuItem(memoryAction7);
    JRadioButtonMenuItem jRadioButtonMenuItem8 = new JRadioButtonMenuItem(memoryAction8);
    /**
     * Keeps at most one memory item selected; jbInit shows how the starting choice is settled.
     */
    ButtonGroup memorygroup = new ButtonGroup();
    
    /**
     * Construct the frame
     */
    public MainFrame() {
        // Delegates with a null frame manager. The JFrame default close operation (hide) therefore
        // stays in place, and no window listener is added.
        this(null);
    }
    
    /**
     * setting of GUI elements
     */
    public MainFrame(FrameManager frameManager) {
        // Exceptions from any setup step are printed and not rethrown. Any later steps are
        // skipped, and construction still returns normally.
        try {
            this.frameManager = frameManager;
            if (this.frameManager != null) {
                // The window does nothing on close by itself. The frame manager, registered as a
                // window listener, decides what closing means.
                setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                addWindowListener(this.frameManager);
            }
            // jbInit builds the components and menus, initActions then adds the File and Help
            // entries, and the final update refreshes state once everything exists.
            jbInit();
            initActions();
            initFunctions();
            initNotYet();
            stateManager.update(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets fonts, fixed sizes, texts and listeners on each component, then places them with
     * GridBagConstraints. It also builds the menu bar and picks the memory item that matches the
     * user profile.
     */
    private void jbInit() throws Exception {
        setTitle("UME (Utilities for MSS file Error check)");
        this.getContentPane().setLayout(gridBagLayout6);
        jPanelAnnFile.setLayout(gridBagLayout1);
        jPanelAnnFile.setAlignmentX(0.52f);
        jPanelAnnFile.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        jPanelAnnFile.setMinimumSize(new Dimension(300, 100));
        jPanelAnnFile.setPreferredSize(new Dimension(107, 100));
        menuFile.setMnemonic('F');
        menuFile.setText("File");
        menuHelp.setMnemonic('H');
        menuHelp.setText("Help");
        jTextField1.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jTextField1.setMinimumSize(new Dimension(300, 30));
        jTextField1.setPreferredSize(new Dimension(300, 30));
        jPanel2.setMinimumSize(new Dimension(359, 350));
        jPanel2.setPreferredSize(new Dimension(359, 340));
        jPanel2.setLayout(gridBagLayout7);
        jPanel2Tool.setLayout(gridBagLayout3);
        jPanel2Tool.setToolTipText("");
        jButtonFileAnn.setMaximumSize(new Dimension(43, 30));
        jButtonFileAnn.setMinimumSize(new Dimension(43, 30));
        jButtonFileAnn.setPreferredSize(new Dimension(43, 30));
        jButtonFileAnn.setMnemonic('0');
        jButtonFileAnn.setText("...");
        // Each anonymous listener only forwards to the handler of the matching name. The handlers
        // receive the event but do not read it, so they can also be called directly with null.
        jButtonFileAnn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonFileAnn_actionPerformed(e);
            }
        });
        jLabelFasta.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabelFasta.setMaximumSize(new Dimension(120, 17));
        jLabelFasta.setMinimumSize(new Dimension(120, 17));
        jLabelFasta.setPreferredSize(new Dimension(120, 17));
        jLabelFasta.setToolTipText("");
        jLabelFasta.setText("Fasta  file");
        jTextField2.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jTextField2.setMaximumSize(new Dimension(640, 640));
        jTextField2.setMinimumSize(new Dimension(300, 30));
        jTextField2.setPreferredSize(new Dimension(300, 30));
        jButtonFileFasta.setMaximumSize(new Dimension(43, 30));
        jButtonFileFasta.setMinimumSize(new Dimension(43, 30));
        jButtonFileFasta.setPreferredSize(new Dimension(43, 30));
        jButtonFileFasta.setText("...");
        jButtonFileFasta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonFileFasta_actionPerformed(e);
            }
        });
        jLabel1.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel1.setMaximumSize(new Dimension(120, 17));
        jLabel1.setMinimumSize(new Dimension(120, 17));
        jLabel1.setPreferredSize(new Dimension(120, 17));
        jLabel1.setText("Annotation file");
        jButtonExit.setFont(new Font("Dialog", Font.BOLD, 12));
        jButtonExit.setActionCommand("EXIT");
        jButtonExit.setText("Exit");
        jButtonExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonExit_actionPerformed(e);
            }
        });
        jPanelExit.setLayout(borderLayout7);
        jButtonFFconv.setMaximumSize(new Dimension(90, 27));
        jButtonFFconv.setMinimumSize(new Dimension(90, 27));
        jButtonFFconv.setPreferredSize(new Dimension(90, 27));
        jButtonFFconv.setActionCommand("ffConv");
        jButtonFFconv.setText("Execute");
        jButtonFFconv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonFFconv_actionPerformed(e);
            }
        });
        jButtonTransChecker.setMaximumSize(new Dimension(90, 27));
        jButtonTransChecker.setMinimumSize(new Dimension(90, 27));
        jButtonTransChecker.setPreferredSize(new Dimension(90, 27));
        jButtonTransChecker.setActionCommand("transChecker");
        jButtonTransChecker.setText("Execute");
        jButtonTransChecker.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonTransChecker_actionPerformed(e);
            }
        });
        jButtonJParser.setMaximumSize(new Dimension(90, 27));
        jButtonJParser.setMinimumSize(new Dimension(90, 27));
        jButtonJParser.setPreferredSize(new Dimension(90, 27));
        jButtonJParser.setActionCommand("jParser");
        jButtonJParser.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonJParser.setText("Execute");
        jButtonJParser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonJParser_actionPerformed(e);
            }
        });
        jButtonCleaner.setMaximumSize(new Dimension(90, 27));
        jButtonCleaner.setMinimumSize(new Dimension(90, 27));
        jButtonCleaner.setPreferredSize(new Dimension(90, 27));
        jButtonCleaner.setActionCommand("cleaner");
        jButtonCleaner.setText("Execute");
        jButtonCleaner.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCleaner_actionPerformed(e);
            }
        });
        jPanelCleaner.setLayout(gridBagLayout111);
        jPanelJParser.setLayout(gridBagLayout9);
        jPanelTransChecker.setLayout(gridBagLayout2);
        jPanelFFconv.setLayout(gridBagLayout10);
        jTabbedPane1.setFont(new Font("Dialog", Font.BOLD, 12));
        jTabbedPane1.setMinimumSize(new Dimension(562, 300));
        jTabbedPane1.setPreferredSize(new Dimension(562, 350));
        // Tab switches route to changeStatus_TabbedPane, which greys out the fasta row while the
        // Contig tab is shown.
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jTabbedPane1_stateChanged(e);
            }
        });
        jButtonAGPParser1.setMaximumSize(new Dimension(90, 27));
        jButtonAGPParser1.setMinimumSize(new Dimension(90, 27));
        jButtonAGPParser1.setPreferredSize(new Dimension(90, 27));
        jButtonAGPParser1.setActionCommand("ffConv");
        jButtonAGPParser1.setText("Execute");
        jButtonAGPParser1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonAGPParser1_actionPerformed(e);
            }
        });
        jPanel3AGP.setLayout(gridBagLayout4);
        jPanel3AGP.setToolTipText("");
        jPanelAGPParser1.setLayout(gridBagLayout17);
        jButtonFilePiece.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonFilePiece_actionPerformed(e);
            }
        });
        jButtonFilePiece.setText("...");
        jButtonFilePiece.setMnemonic('0');
        jButtonFilePiece.setPreferredSize(new Dimension(43, 15));
        jButtonFilePiece.setMinimumSize(new Dimension(43, 15));
        jButtonFilePiece.setMaximumSize(new Dimension(43, 15));
        jTextFieldPiece.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jTextFieldPiece.setMaximumSize(new Dimension(640, 640));
        jTextFieldPiece.setMinimumSize(new Dimension(214, 30));
        jTextFieldPiece.setPreferredSize(new Dimension(214, 30));
        jLabel6.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jLabel6.setMaximumSize(new Dimension(80, 17));
        jLabel6.setMinimumSize(new Dimension(80, 17));
        jLabel6.setPreferredSize(new Dimension(80, 17));
        jLabel6.setText("Multi-fasta file for commponents in AGP file (optional)");
        jLabel9.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jLabel9.setMaximumSize(new Dimension(80, 17));
        jLabel9.setMinimumSize(new Dimension(80, 17));
        jLabel9.setPreferredSize(new Dimension(80, 17));
        jLabel9.setToolTipText("");
        jLabel9.setText("AGP file");
        jTextField3.setPreferredSize(new Dimension(214, 30));
        jTextField3.setMinimumSize(new Dimension(214, 30));
        jTextField3.setMaximumSize(new Dimension(640, 640));
        jTextField3.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jPanelAGPFile.setLayout(gridBagLayout8);
        jButtonFileAGP.setMaximumSize(new Dimension(43, 17));
        jButtonFileAGP.setMinimumSize(new Dimension(43, 17));
        jButtonFileAGP.setPreferredSize(new Dimension(43, 17));
        jButtonFileAGP.setText("...");
        jButtonFileAGP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonFileAGP_actionPerformed(e);
            }
        });
        jCheckBoxCONSEQ.setText("Construct sequence from AGP and multi-fasta files");
        jCheckBoxAminoToFile.setToolTipText("");
        jCheckBoxAminoToFile.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBoxAminoToFile.setText("Save translated sequences in file");
        jCheckBoxFFtoFile.setHorizontalAlignment(SwingConstants.LEFT);
        jCheckBoxFFtoFile.setText("Save flat file in file");
        jCheckBoxSaveLogTrans.setText("Save log in file");
        jCheckBoxSaveLogTrans.setHorizontalAlignment(SwingConstants.RIGHT);
        jCheckBoxSaveLogParser.setText("Save log in file");
        jCheckBoxSaveLogParser.setToolTipText("");
        jCheckBoxSaveLogParser.setHorizontalAlignment(SwingConstants.RIGHT);
        jCheckBoxSaveLogCleaner.setText("Save log in file");
        jCheckBoxSaveLogCleaner.setHorizontalAlignment(SwingConstants.RIGHT);
        jCheckBoxSaveLogAGP.setHorizontalAlignment(SwingConstants.RIGHT);
        jCheckBoxSaveLogAGP.setText("Save log in file");
        jRadioButtonTranslateInFasta.setHorizontalAlignment(SwingConstants.LEFT);
        jRadioButtonTranslateInFasta.setText("Translate in FASTA format");
        // FASTA output is the default. Because both buttons share formattypegroup, selecting the
        // alignment button clears this one.
        jRadioButtonTranslateInFasta.setSelected(true);
        jRadioButtonTranslateInAlignment.setHorizontalAlignment(SwingConstants.LEFT);
        jRadioButtonTranslateInAlignment.setText("Translate in alignment with nucleotide sequence");
        formattypegroup.add(jRadioButtonTranslateInFasta);
        formattypegroup.add(jRadioButtonTranslateInAlignment);
        jLabel14.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel14.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jLabel14.setText("AGPParser");
        jLabel12.setText("(Check format and syntax of AGP file)");
        jLabel12.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jLabel12.setHorizontalAlignment(SwingConstants.LEFT);
        jPanel4.setLayout(gridBagLayout14);
        jLabel16.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jLabel16.setMaximumSize(new Dimension(200, 17));
        jLabel16.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel16.setText("(Check format and syntax)");
        jLabel17.setText("Parser");
        jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel17.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jPanel6.setLayout(gridBagLayout18);
        jLabel18.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jLabel18.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel18.setText("(Make preliminary flat file format)");
        jLabel19.setText("FFconv");
        jLabel19.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel19.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jPanel7.setLayout(gridBagLayout19);
        jLabel110.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jLabel110.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel110.setText("(Check and make CDS translation)");
        jLabel111.setText("transChecker");
        jLabel111.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel111.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jPanel8.setLayout(gridBagLayout110);
        jLabel112.setText("Cleaner");
        jLabel112.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel112.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jLabel113.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        jLabel113.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel113.setText("(Clean annotation and fasta files)");
        jPanel9.setLayout(gridBagLayout112);
        menuConfig.setText("Config");
        menuConfig.setActionCommand("Config");
        menuConfig.setMnemonic('C');
        jMenu1.setText("Max memory for runtime");
        // Every memory item is marked selected in the lines below. ButtonGroup.add, however, keeps
        // a selected button only if the group has no selection yet. After items 1 to 8 are added
        // in that order, only 128M stays selected; the profile check at the end may then move the
        // selection.
        jRadioButtonMenuItem1.setSelectedIcon(null);
        jRadioButtonMenuItem1.setText("128M");
        jRadioButtonMenuItem1.setSelected(true);
        jRadioButtonMenuItem1.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jRadioButtonMenuItem2.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jRadioButtonMenuItem2.setSelected(true);
        jRadioButtonMenuItem2.setText("256M");
        jRadioButtonMenuItem2.setSelectedIcon(null);
        jRadioButtonMenuItem3.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jRadioButtonMenuItem3.setSelected(true);
        jRadioButtonMenuItem3.setText("512M");
        jRadioButtonMenuItem3.setSelectedIcon(null);
        jRadioButtonMenuItem4.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jRadioButtonMenuItem4.setSelected(true);
        jRadioButtonMenuItem4.setText("768M");
        jRadioButtonMenuItem4.setSelectedIcon(null);
        jRadioButtonMenuItem5.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jRadioButtonMenuItem5.setSelected(true);
        jRadioButtonMenuItem5.setText("1024M");
        jRadioButtonMenuItem5.setSelectedIcon(null);
        jRadioButtonMenuItem6.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jRadioButtonMenuItem6.setSelected(true);
        jRadioButtonMenuItem6.setText("2048M");
        jRadioButtonMenuItem6.setSelectedIcon(null);
        jRadioButtonMenuItem7.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jRadioButtonMenuItem7.setSelected(true);
        jRadioButtonMenuItem7.setText("4096M");
        jRadioButtonMenuItem7.setSelectedIcon(null);
        jRadioButtonMenuItem8.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jRadioButtonMenuItem8.setSelected(true);
        jRadioButtonMenuItem8.setText("8192M");
        jRadioButtonMenuItem8.setSelectedIcon(null);
        
        /*
         * set GUI components on Panel
         */
        jPanel2Tool.add(jPanelJParser,     new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The Check tab is one column: row 0 Parser, 1 separator, 2 transChecker, 3 separator, 4
        // FFconv, 5 separator, 6 Cleaner. Every tool section uses the same grid. The title panel
        // sits at (0,0), anchored south-west with a 30-pixel left inset. The Execute button sits
        // at (1,0), anchored south-east with a 30-pixel right inset and 10 pixels of extra height.
        // Options go in the rows beneath.
        jPanelJParser.add(jButtonJParser,   new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 0, 10));
            // Placed in row 2 while row 1 of this panel is empty. GridBagLayout gives an empty row
            // no height, so the check box sits directly below the button.
            jPanelJParser.add(jCheckBoxSaveLogParser, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 0, 0));
        jPanelJParser.add(jPanel6, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        jPanel6.add(jLabel17, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 50, 0));
        // The description label spans two columns under the title, and its ipadx widens it past
        // its text.
        jPanel6.add(jLabel16, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 24, 0));
        jPanelTransChecker.add(jButtonTransChecker,   new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 0, 10));
        jPanelTransChecker.add(jRadioButtonTranslateInFasta, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        // Shares cell (0,1) with the FASTA button. The 21-pixel top inset pushes it below that
        // button instead of drawing it on top.
        jPanelTransChecker.add(jRadioButtonTranslateInAlignment, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(21, 30, 0, 0), 0, 0));
        jPanelTransChecker.add(jCheckBoxAminoToFile, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        jPanelTransChecker.add(jCheckBoxSaveLogTrans, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 0, 0));
        jPanelTransChecker.add(jPanel8, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        jPanel8.add(jLabel111, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 45, 0));
        jPanel8.add(jLabel110, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 43, 0));
        jPanel2Tool.add(jSeparator1,   new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Contig tab: the file panel is at row 0 and the AGPParser section at row 5. Rows 1 to 4
        // hold nothing and take no space, so the section sits right under the file panel.
        jPanel3AGP.add(jPanelAGPParser1,    new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelAGPParser1.add(jCheckBoxCONSEQ, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.100000
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 18, 0));
        // Execute spans three rows in column 2 and is anchored to the lower right of that area,
        // with 12 pixels of extra height.
        jPanelAGPParser1.add(jButtonAGPParser1,   new GridBagConstraints(2, 0, 1, 3, 1.0, 2.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 12));
        jPanel3AGP.add(jPanelAGPFile,    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelAGPFile.add(jTextField3, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The multi-fasta field and its button each span rows 2 and 3. They sit below the
        // optional-file label, which stretches across all three columns in row 1.
        jPanelAGPFile.add(jTextFieldPiece, new GridBagConstraints(1, 2, 1, 2, 1.0, 0.5
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelAGPFile.add(jButtonFilePiece, new GridBagConstraints(2, 2, 1, 2, 1.0, 1.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 15));
        jPanelAGPFile.add(jLabel9, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 50, 0, 0), 0, 0));
        jPanelAGPFile.add(jButtonFileAGP, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 15));
        jPanelAGPFile.add(jLabel6, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.5
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 0), 0, 0));
        jPanel2Tool.add(jSeparator,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2Tool.add(jPanelFFconv, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelFFconv.add(jButtonFFconv,  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 0, 10));
        jPanelFFconv.add(jCheckBoxFFtoFile, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        jPanelFFconv.add(jPanel7, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        jPanel7.add(jLabel19, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 56, 0));
        jPanel7.add(jLabel18, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 55, 0));
        jPanel2Tool.add(jPanelTransChecker, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2Tool.add(jSeparator2,   new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2Tool.add(jPanelCleaner, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanelCleaner.add(jButtonCleaner,  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 0, 10));
        jPanelCleaner.add(jCheckBoxSaveLogCleaner, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 0, 0));
        jPanelCleaner.add(jPanel9, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        jPanel9.add(jLabel112, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 50, 0));
        jPanel9.add(jLabel113, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 24, 0));
        // Main panel layout: row 0 holds the path fields, row 2 the tabbed pane and row 3 the Exit
        // panel. Within that panel, BorderLayout.EAST pins Exit to the right edge.
        jPanel2.add(jPanelExit,       new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(17, 0, 18, 0), 339, 1));
        jPanelExit.add(jButtonExit, BorderLayout.EAST);
        jPanel2.add(jPanelAnnFile, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        menuBar.add(menuFile);
        menuBar.add(menuHelp);
        menuBar.add(menuConfig);
        // The content pane holds jList1 at row 0 and the main panel at row 1.
        this.getContentPane().add(jPanel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 16, 2));
        jPanelAnnFile.add(jButtonFileAnn, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
        jPanelAnnFile.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 20, 0), 0, 10));
        // Annotation row: label at (0,0), field at (1,0) stretching horizontally, choose button at
        // (2,0). The fasta row repeats this layout at y=1.
        jPanelAnnFile.add(jTextField1, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 10, 0));
        jPanelAnnFile.add(jTextField2, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 20, 0));
        jPanelAnnFile.add(jLabelFasta, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 20, 0), 0, 10));
        jPanelAnnFile.add(jButtonFileFasta, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
        jPanel2.add(jTabbedPane1, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 10), -1, 48));
        this.setJMenuBar(menuBar);
        this.getContentPane().add(jList1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Insertion order sets the tab indices: Check is first and selected by default, Contig
        // second.
        jTabbedPane1.add(jPanel2Tool, "Check");
        jTabbedPane1.add(jPanel3AGP, "Contig");
        jPanelAGPParser1.add(jCheckBoxSaveLogAGP, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 4, 0));
        jPanelAGPParser1.add(jPanel4, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        jPanel4.add(jLabel12, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 74, 0));
        jPanel4.add(jLabel14, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 44, 0));
        menuConfig.add(jMenu1);
        jMenu1.setSelected(true);
        // Items are listed largest first, with 8192M at the top, while the group is filled
        // smallest first, which matters for the selection rule above.
        jMenu1.add(jRadioButtonMenuItem8);
        jMenu1.add(jRadioButtonMenuItem7);
        jMenu1.add(jRadioButtonMenuItem6);
        jMenu1.add(jRadioButtonMenuItem5);
        jMenu1.add(jRadioButtonMenuItem4);
        jMenu1.add(jRadioButtonMenuItem3);
        jMenu1.add(jRadioButtonMenuItem2);
        jMenu1.add(jRadioButtonMenuItem1);
        memorygroup.add(jRadioButtonMenuItem1);
        memorygroup.add(jRadioButtonMenuItem2);
        memorygroup.add(jRadioButtonMenuItem3);
        memorygroup.add(jRadioButtonMenuItem4);
        memorygroup.add(jRadioButtonMenuItem5);
        memorygroup.add(jRadioButtonMenuItem6);
        memorygroup.add(jRadioButtonMenuItem7);
        memorygroup.add(jRadioButtonMenuItem8);
        // A saved maximum equal to exactly one of the eight strings selects that item, and the
        // group deselects the others. A null or any other value, for example "512m" in lower case
        // since equals is case-sensitive, leaves 128M selected.
        if (profile.getMaxmem() != null) {
        	if (profile.getMaxmem().equals("128M")) {
        		jRadioButtonMenuItem1.setSelected(true);
        	}
        	if (profile.getMaxmem().equals("256M")) {
        		jRadioButtonMenuItem2.setSelected(true);
        	}
        	if (profile.getMaxmem().equals("512M")) {
        		jRadioButtonMenuItem3.setSelected(true);
        	}
        	if (profile.getMaxmem().equals("768M")) {
        		jRadioButtonMenuItem4.setSelected(true);
        	}
        	if (profile.getMaxmem().equals("1024M")) {
        		jRadioButtonMenuItem5.setSelected(true);
        	}
        	if (profile.getMaxmem().equals("2048M")) {
        		jRadioButtonMenuItem6.setSelected(true);
        	}
        	if (profile.getMaxmem().equals("4096M")) {
        		jRadioButtonMenuItem7.setSelected(true);
        	}
        	if (profile.getMaxmem().equals("8192M")) {
        		jRadioButtonMenuItem8.setSelected(true);
        	}
        }
    }


    /**
     * Add the actions to the File and Help menus.
     **/
    void initActions() {
        // Adding an Action to a JMenu creates a menu item that takes its text and enabled state
        // from that action.
        menuFile.add(exitAction);
        menuHelp.add(versionAction);
        menuHelp.add(javaVersionAction);
        menuHelp.add(usersManualAction);
    }


    /**
     * set of function manager
     **/
    void initFunctions() {
    }


    /**
     * Show Massage Dialog.
     */
    public void reportMessage(Object contents) {
        // Shows an information dialog over this frame. The contents can be a string, a component
        // or an array, which JOptionPane shows one entry per line.
        JOptionPane.showMessageDialog(this, contents);
    }
    
    
    /**
     * Show Error Dialog.
     */
    public void reportError(String message, Throwable e) {
        // Picks what to show. With both arguments, the message appears first and e.toString()
        // below it. With only one argument, just that one is shown. With neither, "Unknown error"
        // is shown. For example, ("Cannot read", an IOException) shows the text above the
        // exception's class name and message.
        Object contents;
        if ((message != null) && (e != null)) {
            contents = new Object[]{message, e.toString()};
        } else if (message != null) {
            contents = message;
        } else if (e != null) {
            contents = e.toString();
        } else {
            contents = "Unknown error";
        }
        
        // The stack trace goes to standard error before the dialog appears; showMessageDialog
        // blocks until the user dismisses it.
        if (e != null) e.printStackTrace();
        JOptionPane.showMessageDialog(this, contents, "Error", JOptionPane.ERROR_MESSAGE);
    }
    

    /**
     * The event of set up button action.
     */
    void buttonSetup_actionPerformed(ActionEvent e) {
    	// Fills the dialog with the parameter definitions and the current set. Only when getOption
    	// returns 1 are the edited parameters read back, stored and followed by a state refresh;
    	// any other result keeps the old set.
    	ParamDefSet defs = funcManager.getParamDefs();
        ParamsDialog dlg = new ParamsDialog(this, "Setup", true);
        dlg.ready(defs);
        dlg.setParams(funcManager.getParamSet());
        dlg.pack();
        
        dlg.show();
        if (dlg.getOption() == 1) {
            ParamSet params = dlg.getParams();
            funcManager.setParamSet(params);
            stateManager.update(null);
        }
        
    }
    

    /**
     * Show the massage of the function has not yet made.
     */
    void notyet() {
        JOptionPane.showMessageDialog(this, "Sorry, NOT YET!");
    }


    /**
     * Not support action yet.
     */
    void initNotYet() {
    }
    

    /**
     * This button calls the UME program for checking the annotation file in the Check tab.
     */
    void jButtonJParser_actionPerformed(ActionEvent e) {
    	// Paths go to setFiles exactly as typed, empty strings included; setFiles decides whether
    	// they are usable. A false return launches nothing. A fresh ExecParser is built on every
    	// click, and launch returns at once while the work runs on its own thread.
    	String annfile = jTextField1.getText();
    	String faafile = jTextField2.getText();
    	ExecParser ep = new ExecParser(ai);
    	if (ep.setFiles(annfile,faafile, jCheckBoxSaveLogParser.isSelected())) {
    		launchManager.launch(ep);
    	}
    }
    
    
    /**
     * This button calls the cleaner for the annotation and fasta files in the Check tab.
     */
    void jButtonCleaner_actionPerformed(ActionEvent e) {
    	// Same flow as the parser button, but it passes the Cleaner section's own log check box.
    	String annfile = jTextField1.getText();
    	String faafile = jTextField2.getText();
    	ExecCleaner ec = new ExecCleaner(ai);
    	if (ec.setFiles(annfile,faafile, jCheckBoxSaveLogCleaner.isSelected())) {
    		launchManager.launch(ec);
    	}
    }
    
    
    /**
     * This button calls the UME program for checking the annotation file in the Check tab.
     */
    void jButtonTransChecker_actionPerformed(ActionEvent e) {
    	String annfile = jTextField1.getText();
    	String faafile = jTextField2.getText();
    	// Only the FASTA button's state is passed. Since formattypegroup starts with FASTA
    	// selected and clicks cannot leave both cleared, false means the alignment button is the
    	// selected one.
    	ExecTranschecker et = new ExecTranschecker(ai);
    	if (et.setFiles(annfile,faafile, jRadioButtonTranslateInFasta.isSelected(), jCheckBoxAminoToFile.isSelected(), jCheckBoxSaveLogTrans.isSelected())) {
    		launchManager.launch(et);
    	}
    }
    

    /**
     * This button calls the UME program for checking the AGP file in the Contig tab.
     */
    void jButtonAGPParser1_actionPerformed(ActionEvent e) {
    	
    	// Reads the shared annotation field plus the two Contig-tab fields. The top-row fasta
    	// field is not read here, and it is disabled while this tab is shown. The
    	// construct-sequence and log choices are passed as booleans.
    	String annfile = jTextField1.getText();
    	String agpfile = jTextField3.getText();
    	String faafile = jTextFieldPiece.getText();
    	ExecAGPParser eap = new ExecAGPParser(ai);
    	if (eap.setFiles(annfile,agpfile,faafile, jCheckBoxCONSEQ.isSelected(), jCheckBoxSaveLogAGP.isSelected())) {
    		launchManager.launch(eap);
    	}	
    }
    		
    
    /**
     * This button calls the UME program for converting the annotation file to a flat file in the Check tab.
     */
    void jButtonFFconv_actionPerformed(ActionEvent e) {
    	// Same flow as the parser button; the FFconv box decides whether the flat file is also
    	// saved to a file.
    	String annfile = jTextField1.getText();
    	String faafile = jTextField2.getText();
    	ExecFFconv ef = new ExecFFconv(ai);
    	if (ef.setFiles(annfile,faafile,jCheckBoxFFtoFile.isSelected())) {
    		launchManager.launch(ef);
    	}	
    }
    

    /**
     * Choose the annotation file.
     */
    void jButtonFileAnn_actionPerformed(ActionEvent e) {
    	// Opens at lastDir. On approval, the full path goes into the annotation field and the
    	// file's parent becomes lastDir; cancelling leaves both unchanged. If getParent returns
    	// null, the next chooser receives a null path, and JFileChooser then opens at the user's
    	// default directory.
    	final String txt = "Annotation file";
    	String dirName = lastDir;
        JFileChooser fc = new JFileChooser(dirName);
        fc.setDialogTitle(txt);
        fc.setVisible(true);
        int ret = fc.showOpenDialog(this);
        if(ret == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            jTextField1.setText(f.getPath());
            lastDir = f.getParent();
        }
    }


    /**
     * Choose the fasta file.
     */
    void jButtonFileFasta_actionPerformed(ActionEvent e) {
    	// Same steps as the annotation chooser, but writes into the fasta field. It shares lastDir
    	// with the other three choosers.
    	final String txt = "Fasta file";
    	String dirName = lastDir;
        JFileChooser fc = new JFileChooser(dirName);
        fc.setDialogTitle(txt);
        fc.setVisible(true);
        int ret = fc.showOpenDialog(this);
        if(ret == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            jTextField2.setText(f.getPath());
            lastDir = f.getParent();
        }
    }


    /**
     * Holds the BLAST service settings; no search is run.
     */
    void blastExec_actionPerformed(ActionEvent e) {
    	try {
    		String endpoint ="jar:file:UME.jar!/Blast_.wsdl";
    		String ns = "http://www.themindelectric.com/wsdl/Blast/";
    		String servicename = "Blast";
    		String param = "searchParam";
    		String acSeq = "ATCGTGACTGATCGATGCTGACTGATCGATGCATCGTGACTGATCGATGCTGACTGATCGATGCATCGTGACTGATCGATGCTGACTGATCGATGCATCGTGACTGATCGATGCTGACTGATCGATGC";
        } catch (Exception ce) {
            ce.printStackTrace();
        }
    }

    
    /**
     * The event of exit button action.
     */
    void jButtonExit_actionPerformed(ActionEvent e) {
        // Closing is left to the frame manager's shutdown, the same object that handles
        // window-close events when one was supplied.
        frameManager.shutdown();
    }
    
    
    /**
     * Choose the AGP file.
     */
    void jButtonFileAGP_actionPerformed(ActionEvent e) {
    	// Same steps as the annotation chooser, but fills the AGP field on the Contig tab.
    	final String txt = "AGP file";
    	String dirName = lastDir;
        JFileChooser fc = new JFileChooser(dirName);
        fc.setDialogTitle(txt);
        fc.setVisible(true);
        int ret = fc.showOpenDialog(this);
        if(ret == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            jTextField3.setText(f.getPath());
            lastDir = f.getParent();
        }
    }


    /**
     * Choose the multi-fasta file for the components in the AGP file.
     */
    void jButtonFilePiece_actionPerformed(ActionEvent e) {
    	// Same steps again, but fills the multi-fasta component field; its dialog title matches
    	// the top-row fasta chooser.
    	final String txt = "Fasta file";
    	String dirName = lastDir;
        JFileChooser fc = new JFileChooser(dirName);
        fc.setDialogTitle(txt);
        fc.setVisible(true);
        int ret = fc.showOpenDialog(this);
        if(ret == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            jTextFieldPiece.setText(f.getPath());
            lastDir = f.getParent();
        }
    }
    
    // Update the fasta file field when the selected tab changes
    void jTabbedPane1_stateChanged(ChangeEvent e) {
    		
    	// Every tab switch lands here; changeStatus_All also calls the same method when it
    	// finishes.
    	changeStatus_TabbedPane();
    	
    }
    
    void changeStatus_TabbedPane () {
    	
    	// While a run has disabled everything, this returns at once. Without this check, switching
    	// tabs mid-run would re-enable the fasta field and its button.
    	if (!isEnableAll) return;
    	// The Contig tab does not use the fasta file field
    	if (jTabbedPane1.getSelectedComponent().equals(jPanel3AGP)) {
    		jTextField2.setEnabled(false);
    		jButtonFileFasta.setEnabled(false);
    		jLabelFasta.setEnabled(false);
    	} else {
    		jTextField2.setEnabled(true);
    		jButtonFileFasta.setEnabled(true);
    		jLabelFasta.setEnabled(true);
    	}
    
    }
    
    /**
     * Reached through ai.setDisableExecute and setEnableExecute. It records the flag first so the
     * closing changeStatus_TabbedPane call sees the new value. It then toggles every path field,
     * Execute and choose button, option box and memory item. The Exit button, the tabs and the
     * menus themselves stay enabled.
     */
    void changeStatus_All(boolean flag) {
    	isEnableAll = flag;
    	jButtonAGPParser1.setEnabled(flag);
    	jButtonFFconv.setEnabled(flag);
    	jButtonFileAnn.setEnabled(flag);
    	jButtonFileFasta.setEnabled(flag);
    	jButtonFileAGP.setEnabled(flag);
    	jButtonFilePiece.setEnabled(flag);
    	jButtonJParser.setEnabled(flag);
    	jButtonTransChecker.setEnabled(flag);
    	jButtonCleaner.setEnabled(flag);
    	jTextField1.setEnabled(flag);
    	jTextField2.setEnabled(flag);
    	jTextField3.setEnabled(flag);
    	jTextFieldPiece.setEnabled(flag);
    	jCheckBoxAminoToFile.setEnabled(flag);
    	jCheckBoxCONSEQ.setEnabled(flag);
    	jCheckBoxFFtoFile.setEnabled(flag);
    	jRadioButtonMenuItem1.setEnabled(flag);
    	jRadioButtonMenuItem2.setEnabled(flag);
    	jRadioButtonMenuItem3.setEnabled(flag);
    	jRadioButtonMenuItem4.setEnabled(flag);
    	jRadioButtonMenuItem5.setEnabled(flag);
    	jRadioButtonMenuItem6.setEnabled(flag);
    	jRadioButtonMenuItem7.setEnabled(flag);
    	jRadioButtonMenuItem8.setEnabled(flag);
    	jCheckBoxSaveLogAGP.setEnabled(flag);
    	jCheckBoxSaveLogTrans.setEnabled(flag);
    	jCheckBoxSaveLogParser.setEnabled(flag);
    	jCheckBoxSaveLogCleaner.setEnabled(flag);
    	jRadioButtonTranslateInFasta.setEnabled(flag);
    	jRadioButtonTranslateInAlignment.setEnabled(flag);
    	// Shows the wait cursor while disabled and the default cursor when enabled.
    	// LaunchManager.setRunning sets the cursor as well, so whichever of the two runs last
    	// decides the cursor.
    	if (flag) {
    		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	} else {
    		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	}
		// Re-applies the tab rule. With Contig selected and flag true, the lines above enable the
		// fasta field and this call disables it again. With flag false, it returns immediately.
		changeStatus_TabbedPane();
    }
    
	/**
	 * Holds the parameter set edited by the setup dialog. curParams starts null and changes only
	 * through setParamSet.
	 */
	class FunctionManager implements ActionListener {
	    HashMap factories = new HashMap();
	    ParamSet curParams = null;
	    JTextField view = null;
	    
	    public void setView(JTextField view) {
	        this.view = view;
	    }
	
	    /**
	     * Writes the event's action command into view, so setView must be called before any event
	     * arrives. It then refreshes state.
	     */
	    public void actionPerformed(ActionEvent e) {
	    	String commandName = e.getActionCommand();
	    	view.setText(commandName);
	        stateManager.update(null);
	    }
	    
	    
	    public boolean isFunctionSet() {
	        return false;
	    }
	    
	    
	    public boolean isExecutable() {
	        return false;
	    }
	    
		public boolean isRollbackSupported() {
		   return false;
		}
	    
		public ParamDefSet getParamDefs() {
		  return null;
		}
	    
	    public ParamSet getParamSet() {
	    	return curParams;
	    }
	    
	    public void setParamSet(ParamSet params) {
	    	curParams = params;
	    }
	}
	
	/**
	 * Starts the work and keeps a single running flag shared by all launches from this frame.
	 */
	class LaunchManager {
        private boolean running = false;

	    /**
	     * Launches a thread that process the specified Launchable request.
	     */ 
    	public void launch(Launchable launchable) {
            // Each call starts a separate thread for the Launchable and returns at once, so the
            // button handlers finish before the work does.
            new Thread(launchable).start();
    	}
    
    	/**
    	 * Control the state of maintenance. If processing is running within a thread, update the mouse icon.
    	 * Also, Alter the return value of isRunning().
    	 */
    	public void setRunning(Object source, boolean running) {
    		// Stores the flag, switches the cursor (true gives WAIT_CURSOR, false DEFAULT_CURSOR)
    		// and passes the reporting source on to stateManager.
    		this.running = running;
    		int cursorType = (running) ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR;
    		MainFrame.this.setCursor(Cursor.getPredefinedCursor(cursorType));
    		stateManager.update(source);
    	}
    
    	/**
    	 * Return the maintenance state.
    	 */
    	public boolean isRunning() {
    		return running;
    	}
	}
	
	/**
	 * Implements UIFacade by forwarding each call to the enclosing frame or its managers. It keeps
	 * no state of its own, so all actions built with ai work against this frame's fields.
	 */
	class ActionInterface implements UIFacade {
    
    	/**
     	* Return the frame manager instance.
     	*/
    	public FrameManager getFrameManager() {
       	 	// Null when the frame was built without a manager.
       	 	return frameManager;
    	}
    
    	/**
     	* Launches a thread that process the specified Launchable request.
    	 */ 
    	public void launch(Launchable launchable) {
        	launchManager.launch(launchable);
    	}
    
    	/**
    	 * Control the state of maintenance. If processing is running within a thread, update the mouse icon.
    	 * Also, Alter the return value of isRunning().
    	 */
    	public void setRunning(Object source, boolean running) {
    		// Lets an action report its start and end; LaunchManager then updates the flag, the
    		// cursor and the state.
    		launchManager.setRunning(source, running);
    	}
    	
    	/**
    	 * Update the stateManager.
    	 */
    	public void statusChanged(Object source) {
        	stateManager.update(source);
    	}
    
    	/**
     	* Show the error dialogues.
     	*/ 
    	public void reportError(String message, Throwable e) {
        	MainFrame.this.reportError(message, e);
    	}
    
    	/**
     	* Show the message dialogues.
     	*/ 
    	public void reportMessage(Object contents) {
        	MainFrame.this.reportMessage(contents);
    	}    
		
		/**
		 * Disabling greys out all inputs and shows the wait cursor. Enabling restores them and
		 * re-applies the Contig-tab rule for the fasta row.
		 */
		public void setDisableExecute() {
			MainFrame.this.changeStatus_All(false);
		}
		public void setEnableExecute() {
			MainFrame.this.changeStatus_All(true);
		}    	
		
		/**
		 * Replaces the annotation field only for a non-null, non-empty path, so a missing result
		 * keeps the current entry. For example, null or "" leave the field unchanged, while "x/y"
		 * replaces it.
		 */
		public void addClnToAnn(String path) {
			if (path != null) {
				if (!path.equals("")) {
					MainFrame.this.jTextField1.setText(path);
				}
			}
		}
		
		/**
		 * Same rule for the fasta field: null or empty keeps the current text, and any other path
		 * replaces it.
		 */
		public void addClnToFasta (String path) {
			if (path != null) {
				if (!path.equals("")) {
					MainFrame.this.jTextField2.setText(path);
				}
			}
		}
		
	}
	
	/**
	 * State control.
	 */
	class StateManager {

		protected void updateLoginDisplay(boolean loggedIn) {
		}
    	/**
     	* update
     	*/
		public void update(Object source) {
			launchManager.isRunning();
			funcManager.isFunctionSet();
			funcManager.isExecutable();
			funcManager.isRollbackSupported();
		}

	}

}
