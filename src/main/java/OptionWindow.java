/*
 * Shows an AWT frame of network settings filled from ui.env. On Apply or Apply & Save it reads the
 * fields back, pushes them into the environment and the main UI's fields, and with Apply & Save
 * writes them to utg.ini as command-line style options. main builds the same window with no
 * session running. It merges the command-line arguments with the tokens of utg.ini and builds an
 * Env whose op_mode is shifted down by 2; the constructor shifts it back and sets setting_only.
 * All layout goes through the constrain overloads, which register GridBag constraints with one
 * shared GridBagLayout.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class OptionWindow extends Frame implements ActionListener {

  final static int LEN = 26;

  /**
   * True only when the UI has no audio, video or whiteboard object at construction; apply_config
   * refuses to change anything otherwise.
   */
  boolean		changeable;
  /**
   * Set when the window was opened from main; Apply is then disabled, and pressing any button ends
   * the process.
   */
  boolean		setting_only;
  AudioVideoUI  ui;
  Button		save, dismiss, apply;
  TextField		relay_server;
  TextField		dest_ip;
  TextField		audio_addr, video_addr, wb_addr, wb_prog;
  TextField		nt_addr, total_bandwidth;
  TextField		isdn_num;
  CheckboxGroup		op_modes, sdr_relay_box;
  Checkbox		op_mode[], sdr_relay[];

  Panel			option_panel, button_panel;
  /**
   * One layout instance is set on both option_panel and button_panel; constrain reads it back from
   * each container.
   */
  GridBagLayout		gridbag = new GridBagLayout();

public OptionWindow(String title, AudioVideoUI ui_p) {

  super(title);
  if (ui_p == null) {
    this.ui = null;
    this.changeable = false;
  } else {
    this.ui = ui_p;
    this.changeable = (ui.audio == null && ui.video == null && ui.wb == null);
  }

  // a negative op_mode marks a settings-only run (started from main)
  if (ui.env.op_mode < 0) {
    // main passes op_m - 2, so -2 or -1 arrive here and come back as 0 (local) or 1 (remote).
    ui.env.op_mode += 2;
    setting_only = true;
  }

  save = new Button("Apply & Save");
  dismiss = new Button("Dismiss");
  apply = new Button("Apply");
  if (setting_only)
    apply.setEnabled(false);

  audio_addr = new TextField(ui.env.audio_group, LEN);
  video_addr = new TextField(ui.env.video_group, LEN);
  wb_addr = new TextField(ui.env.wb_group, LEN);
  wb_prog = new TextField(ui.env.wb_prog, LEN);
  nt_addr = new TextField(ui.env.nt_group, LEN);
  relay_server = new TextField(ui.env.relay_server, LEN);
  dest_ip = new TextField(ui.env.dest_ip, LEN);
  isdn_num = new TextField(ui.env.isdn_no, LEN);
  total_bandwidth = new TextField(String.valueOf(ui.env.total_bw), LEN);

  op_modes = new CheckboxGroup();
  op_mode = new Checkbox[2];
  op_mode[0] = new Checkbox("local-mode", op_modes, true);
  op_mode[1] = new Checkbox("remote-mode", op_modes, false);
  // Any op_mode other than 0 selects remote-mode, overriding the true default given to local-mode
  // above.
  if (ui.env.op_mode == 0)
    op_modes.setSelectedCheckbox(op_mode[0]);
  else
    op_modes.setSelectedCheckbox(op_mode[1]);

  sdr_relay_box = new CheckboxGroup();
  sdr_relay = new Checkbox[2];
  sdr_relay[0] = new Checkbox("disabled", sdr_relay_box, false);
  sdr_relay[1] = new Checkbox("enabled", sdr_relay_box, true);
  if (ui.env.via_sdr)
    sdr_relay_box.setSelectedCheckbox(sdr_relay[1]);
  else
    sdr_relay_box.setSelectedCheckbox(sdr_relay[0]);

  save.addActionListener(this);
  dismiss.addActionListener(this);
  apply.addActionListener(this);


  option_panel = new Panel();
  option_panel.setLayout(gridbag);
  int row = 0;
  constrain(option_panel, new Label("Relay Server Address:"), 0, row, 1, 1);
  constrain(option_panel, relay_server, 1, row, 1, 1);
  row++;
  constrain(option_panel, new Label("Host Address:"), 0, row, 1, 1);
  constrain(option_panel, dest_ip, 1, row, 1, 1);
  row++;
  constrain(option_panel, new Label("Audio Multicast Address:"), 0, row, 1, 1);
  constrain(option_panel, audio_addr, 1, row, 1, 1);
  row++;
  constrain(option_panel, new Label("Video Multicast Address:"), 0, row, 1, 1);
  constrain(option_panel, video_addr, 1, row, 1, 1);
  row++;
  constrain(option_panel,
  	new Label("Whiteboard Multicast Address:"), 0, row, 1, 1);
  constrain(option_panel, wb_addr, 1, row, 1, 1);
  row++;
  constrain(option_panel, new Label("Whiteboard Program:"), 0, row, 1, 1);
  constrain(option_panel, wb_prog, 1, row, 1, 1);
  row++;
  constrain(option_panel,
  	new Label("Network Text Multicast Address:"), 0, row, 1, 1);
  constrain(option_panel, nt_addr, 1, row, 1, 1);
  row++;
  constrain(option_panel, new Label("Total bandwidth:"), 0, row, 1, 1);
  constrain(option_panel, total_bandwidth, 1, row, 1, 1);
  // The row index jumps by two, but an empty GridBag row takes no height, so the 10-pixel top
  // inset on the two headings is what sets these groups apart.
  row += 2;

  constrain(option_panel, new Label("Operation modes:"), 0, row, 1, 1,
  	10, 0, 0, 0);
  // A grid_y of -1 is GridBagConstraints.RELATIVE, so each checkbox is stacked below the component
  // added before it in column 0; the relay checkboxes do the same in column 1.
  constrain(option_panel, op_mode[0], 0, -1, 1, 1);
  constrain(option_panel, op_mode[1], 0, -1, 1, 1);
  constrain(option_panel, new Label("SDR relay:"), 1, row, 1, 1,
  	10, 0, 0, 0);
  constrain(option_panel, sdr_relay[0], 1, -1, 1, 1);
  constrain(option_panel, sdr_relay[1], 1, -1, 1, 1);
  row++;

  button_panel = new Panel();
  button_panel.setLayout(gridbag);
  // Equal weightx of 0.3 on all three buttons splits extra width evenly, keeping them spread
  // across the bottom edge.
  constrain(button_panel, apply, 0, 0, 1, 1, 0, GridBagConstraints.CENTER,
       0.3, 0.0, 0, 0, 0, 0);
  constrain(button_panel, save, 1, 0, 1, 1, 0, GridBagConstraints.CENTER,
       0.3, 0.0, 0, 0, 0, 0);
  constrain(button_panel, dismiss, 2, 0, 1, 1, 0, GridBagConstraints.CENTER,
       0.3, 0.0, 0, 0, 0, 0);

  this.setLayout(new BorderLayout());
  this.add("Center", option_panel);
  this.add("South", button_panel);

  // pack sizes the frame to the preferred sizes of both panels before it is shown; main repeats
  // both calls.
  this.pack();
  this.show();
}

/**
 * Builds a new GridBagConstraints for each component and registers it before adding the component.
 * The cast requires the container to use a GridBagLayout. Insets are set only when their sum is
 * positive, otherwise the zero default stays.
 */
public final void constrain(Container container, Component component,
    int grid_x, int grid_y, int grid_width, int grid_height,
    int fill, int anchor, double weight_x, double weight_y,
    int top, int left, int bottom, int right) {

  GridBagConstraints c = new GridBagConstraints();
  c.gridx = grid_x;
  c.gridy = grid_y;
  c.gridwidth = grid_width;
  c.gridheight = grid_height;
  c.fill = fill;
  c.anchor = anchor;
  c.weightx = weight_x;
  c.weighty = weight_y;
  if (top + bottom + left + right > 0)
    c.insets = new Insets(top, left, bottom, right);
  ((GridBagLayout)container.getLayout()).setConstraints(component, c);
  container.add(component);
}

/**
 * Shortcut with no fill, north-west anchor, zero weights and no insets, used for the label and
 * field rows.
 */
public final void constrain(Container container, Component component,
    int grid_x, int grid_y, int grid_width, int grid_height) {

    constrain(container, component, grid_x, grid_y, grid_width, grid_height,
    	GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 0,0,0,0);
}

/**
 * Same defaults but with insets; the two group headings use it for their 10-pixel top margin.
 */
public final void constrain(Container container, Component component,
    int grid_x, int grid_y, int grid_width, int grid_height,
    int top, int left, int bottom, int right) {

  constrain(container, component, grid_x, grid_y, grid_width, grid_height,
    GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0,
    top, left, bottom, right);
}

/**
 * Reads every field on each button press, Dismiss included. An empty text field becomes null, or
 * -1 for bandwidth, which apply_config and save_config treat as not set.
 */
public void actionPerformed(ActionEvent e) {
  String s;
  String audio = (s = audio_addr.getText()).length() == 0? null: s;
  String video = (s = video_addr.getText()).length() == 0? null: s;
  String wb = (s = wb_addr.getText()).length() == 0? null: s;
  String nt = (s = nt_addr.getText()).length() == 0? null: s;
  String dest = (s = dest_ip.getText()).length() == 0? null: s;
  // No ISDN field is shown, so isdn is always passed as null.
  String isdn = null;
  String relay = ((s = relay_server.getText()).length() == 0? null: s);
  int	bw = ((s = total_bandwidth.getText()).length() == 0? -1:
	Integer.parseInt(s));
  // Unlike the other fields, the whiteboard program is kept even when empty, so save_config always
  // writes a -wb_prog line.
  String wb_p = wb_prog.getText();
  // An empty host field is replaced by the environment's guess.
  if (dest == null)
    dest = ui.env.guese_dest_ip();
  int op_m;
  if (op_modes.getSelectedCheckbox() == op_mode[0]) op_m = 0;
  else op_m = 1;
  boolean via_sdr_relay;
  if (sdr_relay_box.getSelectedCheckbox() == sdr_relay[0])
    via_sdr_relay = false;
  else
    via_sdr_relay = true;

  // The action command defaults to the button label, so Apply & Save runs apply_config and then
  // save_config, while Dismiss runs neither.
  String cmd = e.getActionCommand();
  if (cmd.equals("Apply") || cmd.equals("Apply & Save")) {
    apply_config(relay, dest, audio, video, wb, wb_p, nt, isdn, op_m, bw,
	via_sdr_relay);
  }

  if (cmd.equals("Apply & Save")) {
    save_config(relay, dest, audio, video, wb, wb_p, nt, isdn, op_m, bw,
	via_sdr_relay);
  }

  // Every button closes the window; in settings-only mode it also ends the JVM.
  dispose();
  if (setting_only)
    System.exit(0);
}

/**
 * Overwrites utg.ini in the working directory with one "-option value" line per setting, the form
 * main reads back. Null strings and a bandwidth of -1 are left out, op_mode and via_sdr are always
 * written, and isdn never is. If the file cannot be opened, the error is printed and nothing is
 * saved.
 */
private final void save_config(String relay, String dest, String audio,
	String video, String wb, String wb_p, String nt, String isdn,
	int op_m, int bw, boolean via_sdr) {

  PrintWriter fd = null;
  try {
    fd = new PrintWriter(new FileOutputStream(new File("utg.ini")));
  } catch (IOException e) {
    System.err.println("FileIO: " + e);
    return;
  }
  if (relay != null)
    fd.print("-relay_server " + relay + "\n");
  if (dest != null)
    fd.print("-unicast_ip " + dest + "\n");
  if (audio != null)
    fd.print("-audio " + audio + "\n");
  if (video != null)
    fd.print("-video " + video + "\n");
  if (wb != null)
    fd.print("-wb " + wb + "\n");
  if (wb_p != null)
    fd.print("-wb_prog " + wb_p + "\n");
  if (nt != null)
    fd.print("-nt " + nt + "\n");
  // Written as, for example, "-op_mode 1" and "-via_sdr true"; main treats via_sdr as set only
  // when its text is exactly true.
  fd.print("-op_mode " + op_m + "\n" + "-via_sdr " + via_sdr + "\n");
  if (bw != -1)
    fd.print("-total_bw " + bw + "\n\n");
  fd.close();
}

/**
 * Compares the new values with env before env.change overwrites it, stops the SDR relay if needed,
 * and updates env. It then mirrors the new addresses into the main UI's fields and finally starts
 * or stops SDR listening by comparing the old and new via_sdr.
 */
private final void apply_config(String relay, String dest, String audio,
	String video, String wb, String wb_p, String nt, String isdn,
	int op_m, int bw, boolean via_sdr) {

  // Saved before env.change replaces via_sdr, because the start/stop choice at the end needs the
  // old value.
  boolean	current_via_sdr = ui.env.via_sdr;
  // An empty relay field (null) keeps the current relay, as Env.change does; dest is never null.
  boolean server_changed = (relay == null || relay.equals(ui.env.relay_server)? false: true) |
	      (dest.equals(ui.env.dest_ip)? false: true);

  if (!changeable) {
    new InfoDialog("Error", "Configuration cannot be reset\n" +
	"when any session is going on.\n" +
	"To change configuration quit sessions and try again."
    );
    return;
  }
  System.out.println("server_changed, sdr_enable, current" + server_changed +
	via_sdr + current_via_sdr);
  // The relay is stopped here only in local mode (op_m 0), and only when SDR was in use and the
  // relay server or host changed.
  if (server_changed & current_via_sdr & (op_m == 0))
    ui.stop_sdr_relay();
  ui.env.change(audio, video, wb, wb_p, nt, dest, isdn, relay, bw, op_m,
	via_sdr);
  ui.env.print();

  // A null address clears the matching main-window field instead of leaving its old text.
  if (audio != null)
    ui.audio_addr.setText(audio);
  else
    ui.audio_addr.setText("");
  if (video != null)
    ui.video_addr.setText(video);
  else
    ui.video_addr.setText("");
  if (wb != null)
    ui.wb_addr.setText(wb);
  else
    ui.wb_addr.setText("");
  if (nt != null)
    ui.nt_addr.setText(nt);
  else
    ui.nt_addr.setText("");
  // The field shows video_bwMU as env holds it after change, not bw itself.
  if (bw != -1)
    ui.video_bwMU.setText(String.valueOf(ui.env.video_bwMU));
  // Worked cases: going from off to on, or staying on with a changed server, starts listening;
  // going from on to off stops it; staying on with the same server does nothing.
  if (via_sdr) {
    if (!current_via_sdr || server_changed)
      ui.listen_sdr();
  } else if (current_via_sdr)
    ui.stop_sdr_relay();
}

/**
 * Runs the settings window on its own, without any session.
 */
public static void main(String args[]) {
  String		all_lines;
  char			lines[] = null;
  // Holds the command-line arguments followed by the utg.ini tokens, 30 entries in all.
  String		argv[] = new String[30];
  String		audio, video, wb, wb_p, nt, relay, isdn, dest;
  String		total_bw, op_mode_str, audio_engine;
  boolean		via_sdr;
  int			op_m, bw, ae, win95;

  try {
    File f = new File("utg.ini");
    // The file is read in one call into a buffer of its full length; a missing file has length 0,
    // so lines is allocated empty before FileInputStream throws.
    int	length = (int)f.length();
    lines = new char[length];
    InputStreamReader fdr=new InputStreamReader(new FileInputStream(f));
    fdr.read(lines, 0, length);
    fdr.close();
  } catch (IOException e) {
    System.out.println(e);
  }
  for (int i = 0; i < args.length; i++)
    argv[i] = args[i];
  // the options stored in utg.ini follow the command line arguments
  all_lines = new String(lines);
  // Newlines become spaces because Token splits only on spaces, so each saved "-option value" pair
  // yields separate tokens.
  all_lines = all_lines.replace('\n', ' ');
  Token tk = new Token(all_lines);
  int argc = args.length;
  String z;
  // The loop also stores the final null, so argc ends one past the last token. For example, 2
  // arguments and 4 file tokens give argc 7, and 6 is passed to Commandline.
  do {
    z = tk.next_token();
    argv[argc++] = z;
  } while (z != null);

  Commandline cl = new Commandline(argv, argc - 1);
  // A missing -via_sdr (option returns null) means false.
  via_sdr = "true".equals(cl.option("-via_sdr"));
  audio = cl.option("-audio");
  video = cl.option("-video");
  wb = cl.option("-wb");
  wb_p = cl.option("-wb_prog");
  nt = cl.option("-nt");
  dest = cl.option("-unicast_ip");
  isdn = cl.option("-isdn_no");
  relay = cl.option("-relay_server");
  total_bw = cl.option("-total_bw");
  op_mode_str = cl.option("-op_mode");
  audio_engine = cl.option("-audio_engine");
  win95 = 0;
  if (cl.presented("-win95"))
          win95 = 1;

  op_m = 0;
  if (op_mode_str != null) {
    op_m = Integer.parseInt(op_mode_str);
    // Only 0 (local) and 1 (remote) are accepted; any other number falls back to 0.
    if ((op_m != 0) && (op_m != 1)) {
      System.out.println("op_mode value unacceptable: " + op_m);
      op_m = 0;
    }
  }

  // Defaults used when neither the command line nor utg.ini gives a value; the bandwidth default
  // is 50.
  if (wb_p == null)
      wb_p = "wb";
  if (isdn == null)
      isdn = "(unknown)";
  if (relay == null)
      relay = "relay.example";
  if (total_bw == null)
      bw = 50;
  else
      bw = Integer.parseInt(total_bw);
  // Only pass-thru selects -1; a missing value or any other value gives 1, the same as mixer.
  if (audio_engine == null)
      ae = 1;
  else if (audio_engine.equals("mixer")) {
      ae = 1;
  } else if (audio_engine.equals("pass-thru")) {
      ae = -1;
  } else {
      ae = 1;
  }

  // op_m - 2 tells the window it runs for settings only
  Env env = new Env(dest, isdn, relay, audio, video, wb, wb_p,
            nt, op_m - 2, ae, 0, via_sdr, bw);
		
  AudioVideoUI  ui;
  ui = new AudioVideoUI(env,win95);
  // The constructor undoes the -2 shift and marks this window settings-only.
  OptionWindow win = new OptionWindow("Configuration settings", ui);
  win.pack();
  win.show();
  }
}
