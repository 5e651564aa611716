/*
 * Builds the control window of an AWT frame with four panels (audio, video, whiteboard and network
 * text), each with Join, Pause and Quit buttons, an address field and a bandwidth readout, plus
 * exclusive option groups for audio transcoding and video rate handling. The constructor does all
 * the work: it reads bandwidth defaults from an Env, installs an LTLayout, then places each panel
 * component through addPosition, which turns coordinates into a constraint string, and styles it
 * through setParameters. The Lite flag moves the top two panels up and shrinks the frame and text
 * fields. No listeners are attached here; the components are package-visible fields.
 */
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;

//
// Drawing for Multicast Control Panel
//
public class AudioVideoUIDraw extends Frame {
    /**
     * Frame size in pixels; the constructor lowers HEIGHT by 30 in Lite mode before it reaches the
     * layout and setSize, and the lower panels' vertical lines are sized from it.
     */
    int WIDTH=490, HEIGHT=480;
   
    // Menu Related Objects
    MenuBar menubar;
    Menu file, setting, help;

    // Menu Selection 
    MenuItem menu_option, menu_quit, menu_about, menu_manual;

    // Audio Panel
    Canvas audio_line1 = new Canvas();
    Canvas audio_line2 = new Canvas();
    Canvas audio_line3 = new Canvas();
    Label   audio_head = new Label("Audio Mixer Control");
    Button  audio_join = new Button("Join");
    Button  audio_pause= new Button("Pause");
    Button  audio_quit = new Button("Quit");
    Label  audio_tag  = new Label("Audio Address:");
    TextField audio_addr = new TextField(15);
    Label  audio_bw_tag;
    Label  audio_bw_lbe;

    // Video Panel
    Canvas video_line1 = new Canvas();
    Canvas video_line2 = new Canvas();
    Canvas video_line3 = new Canvas();
    Label   video_head = new Label("Video Relay Control");
    Button  video_join = new Button("Join");
    Button  video_pause= new Button("Pause");
    Button  video_quit = new Button("Quit");
    Label  video_tag  = new Label("Video Address:");
    TextField video_addr = new TextField(15);
    Label  video_bw_tag;
    TextField video_bwMU = new TextField(4);
    TextField video_bwUM = new TextField(4);
    Label video_bw_lbe   = new Label("Kbps");
    Label mu_arrow = new Label("(Multicast->Unicast)");
    Label um_arrow = new Label("(U->M)");

    // Whiteboard Panel 
    Canvas wb_line1 = new Canvas();
    Canvas wb_line2 = new Canvas();
    Label   wb_head = new Label("Whiteboard Relay Control");
    Button  wb_join = new Button("Join");
    Button  wb_pause= new Button("Pause");
    Button  wb_quit = new Button("Quit");
    Label   wb_tag = new Label("Wb Address:"); 
    TextField wb_addr = new TextField(15); 
    Label   wb_bw_tag;
    Label   wb_bw_lbe;

    // Network Text Panel
    Canvas nt_line1 = new Canvas();
    Canvas nt_line2 = new Canvas();
    Label   nt_head = new Label("Network Text Relay Control");
    Button  nt_join = new Button("Join");
    Button  nt_pause= new Button("Pause");
    Button  nt_quit = new Button("Quit");
    Label   nt_tag = new Label("Nt Address:"); 
    TextField nt_addr = new TextField(15); 
    Label   nt_bw_tag;
    Label   nt_bw_lbe;

    // Strings 
    String audio_group, video_group, wb_group, nt_group;
    String audio_args, video_args, wb_args, nt_args;

    // Audio Controls
    CheckboxGroup audioctl_group = new CheckboxGroup();
    /**
     * Sized to match the four audio and three video checkboxes created in the constructor; a
     * CheckboxGroup lets only one box of each group be selected at a time.
     */
    Checkbox[] audioctl_boxes = new Checkbox [4];
    // Video Controls
    CheckboxGroup videoctl_group = new CheckboxGroup();
    Checkbox[] videoctl_boxes = new Checkbox [3];

    //
    // Draw Multicast Control Panel Here
    //
    public AudioVideoUIDraw(String title, Env env, int Lite) {
        super(title);
        // btn_height is the height of the text fields, fontsize their font size
        int top1=80, Y=90, btn_height=30, label_height=18,
	fontsize=10;

	// Compact mode: the top panels start at 55 instead of 80 (Y and top1 both become 55), the
	// frame is 450 high, and text fields are 22 high with a 12-point font instead of 30 and 10.
	if(Lite == 1) {
	    Y=Y-35; top1=top1-25; HEIGHT=HEIGHT-30; btn_height=22; 
	    label_height=18; fontsize=12;
	}

	// Objects for Default Values
	audio_bw_tag = new Label("Audio_bw:");
	// The bandwidth is appended with no space, so a value of 64 shows as "64Kbps"; the whiteboard
	// and network text labels work the same way.
	audio_bw_lbe = new Label(env.audio_bw+"Kbps");
	video_bw_tag = new Label("Video_bw:");
	video_bwMU.setText(String.valueOf(env.video_bwMU));
	wb_bw_tag = new Label("Wb_bw:");
	wb_bw_lbe = new Label(env.wb_bw+"Kbps");
	nt_bw_tag = new Label("Nt_bw:");
	nt_bw_lbe = new Label(env.nt_bw+"Kbps");

	// Layout set up as pixel by pixel
        setLayout(new LTLayout(90, WIDTH, HEIGHT, 0, 0));
        setSize(WIDTH, HEIGHT);

        // Menu from Left to Right

        // Items of Menu List
        menu_option = new MenuItem("Configuration");
        menu_quit = new MenuItem("Quit");
        menu_about = new MenuItem("About");
        menu_manual= new MenuItem("Manual");

        menubar = new MenuBar();
        setMenuBar(menubar);
        file = new Menu("File");
        file.add(menu_quit);
        menubar.add(file);
        setting = new Menu("Settings");
        setting.add(menu_option);
        menubar.add(setting);
        help = new Menu("Help");
        help.add(menu_about);
        help.add(menu_manual);
        menubar.add(help);
        // Marks Help as the menu bar's help menu, which some platforms draw at the right end.
        menubar.setHelpMenu(help);

        // Checkboxgroup
        audioctl_boxes[0] = new Checkbox(" transcode to pcm (64 k)", audioctl_group, false);
        // Passing true for a box in a group makes it the group's selection, so dvi starts
        // selected.
        audioctl_boxes[1] = new Checkbox(" transcode to dvi (32 k)", audioctl_group, true);
        audioctl_boxes[2] = new Checkbox(" transcode to gsm (13 k)", audioctl_group, false);
        audioctl_boxes[3] = new Checkbox(" transcode to lpc (5.8 k)", audioctl_group, false);
       
        // Sharing bandwidth among participants starts as the selected video option.
        videoctl_boxes[0] = new Checkbox(" participants share bw  ", videoctl_group, true);
        videoctl_boxes[1] = new Checkbox(" control-bw individually    ", videoctl_group, false);
        videoctl_boxes[2] = new Checkbox(" pass-thru", videoctl_group, false);


	// Some default set up Here
	setForeground(new Color(0, 0, 0));
        setBackground(new Color(192, 192, 192));

	//
	// Audio Panel
	int x=10, y=top1;
        // Without Lite the panel starts at y=80, with Lite at 55.
        if(Lite == 1) y=Y;

	// Borders are 2-pixel Canvases with a white background, drawing the panel's top, right and
	// bottom edges.
	addPosition(audio_line1, x-10, y+20, 240, 2);
	setParameters(audio_line1, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
        // The height 330-y-28 makes the right edge end at 322 whatever the start: with y=80 it
        // runs from 100 for 222 pixels, with y=55 from 75 for 247.
        addPosition(audio_line2, x+230, y+20, 2, 330-y-28);
        setParameters(audio_line2, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
        // The bottom edge sits at a fixed 320, just above the lower panels that start at 330.
        addPosition(audio_line3, x-10, 320, 240, 2);
        setParameters(audio_line3, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
        addPosition(audio_head, x+35, y, 200, 18);
        setParameters(audio_head, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
	
        // Join Pause and Quit three buttons here 
        addPosition(audio_join, x, y+=35, 60, 30);
        setParameters(audio_join, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(audio_pause, x+79, y, 60, 30);
        setParameters(audio_pause, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(audio_quit, x+155, y, 60, 30);
        setParameters(audio_quit, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

	// Address: label and textfield
	addPosition(audio_tag, x, y+=45, 80, 18);
	setParameters(audio_tag, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        // The field is raised 4 pixels so its taller box lines up with the 18-pixel label beside
        // it.
        addPosition(audio_addr, x+85, y-4, 130, btn_height);
        setParameters(audio_addr, 0, 0, 0, 192, 192, 192, "Dialog", 1, fontsize);

	// Total Audio_bw: tag and value label
        addPosition(audio_bw_tag, x, y+=25, 78, 30);
        setParameters(audio_bw_tag, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(audio_bw_lbe, x+83, y+5, 60, label_height+4);
        setParameters(audio_bw_lbe, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

        // Audio Rate Control
        addPosition(audioctl_boxes[0], x, y+=30, 220, label_height+4);
        setParameters(audioctl_boxes[0], 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(audioctl_boxes[1], x, y+=25, 220, label_height+4);
        setParameters(audioctl_boxes[1], 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(audioctl_boxes[2], x, y+=25, 220, label_height+4);
        setParameters(audioctl_boxes[2], 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(audioctl_boxes[3], x, y+=25, 220, label_height+4);
        setParameters(audioctl_boxes[3], 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

	//
	// Video Panel 
	int xx=260, yy=top1;
        if(Lite == 1) yy=Y;

	// The video panel mirrors the audio one at x=260, with horizontal edges WIDTH/2-5, that is
	// 240, pixels wide.
	addPosition(video_line1, xx-7, yy+20, WIDTH/2-5, 2);
	setParameters(video_line1, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
        addPosition(video_line2, xx-7, yy+20, 2, 330-yy-28);
        setParameters(video_line2, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
        addPosition(video_line3, xx-7, 320, WIDTH/2-5, 2);
        setParameters(video_line3, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
        addPosition(video_head, xx+35, yy, 200, 18);
        setParameters(video_head, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

        // Join Pause and Quit three buttons here 
        addPosition(video_join, xx, yy+=35, 60, 30);
        setParameters(video_join, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(video_pause, xx+79, yy, 60, 30);
        setParameters(video_pause, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(video_quit, xx+155, yy, 60, 30);
        setParameters(video_quit, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

	// Address: label and textfield
	addPosition(video_tag, xx, yy+=45, 80, 18);
	setParameters(video_tag, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(video_addr, xx+85, yy-4, 130, btn_height);
        setParameters(video_addr, 0, 0, 0, 192, 192, 192, "Dialog", 1, fontsize);
	
	// Total Video_bw: label for TextField Two 
	addPosition(video_bw_tag, xx, yy+=25, 78, 30);
        setParameters(video_bw_tag, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
	addPosition(mu_arrow, xx+30, yy+32, 100, label_height+4);
        setParameters(mu_arrow, 0, 0, 0, 192, 192, 192, "Dialog", 4, 10);
	addPosition(um_arrow, xx+137, yy+32, 45, label_height+4);
        setParameters(um_arrow, 0, 0, 0, 192, 192, 192, "Dialog", 4, 10);

        // Two TextField and one Label here
	addPosition(video_bwMU, xx+85, yy+2, 42, btn_height);
        setParameters(video_bwMU, 0, 0, 0, 192, 192, 192, "Dialog", 1, fontsize);
	addPosition(video_bwUM, xx+135, yy+2, 42, btn_height);
        setParameters(video_bwUM, 0, 0, 0, 192, 192, 192, "Dialog", 1, fontsize);
	addPosition(video_bw_lbe, xx+179, yy+2, 60, label_height+4);
        setParameters(video_bw_lbe, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

	// Video Rate Control
        addPosition(videoctl_boxes[0], xx, yy+=55, 220, label_height+4);
        setParameters(videoctl_boxes[0], 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(videoctl_boxes[1], xx, yy+=25, 220, label_height+4);
        setParameters(videoctl_boxes[1], 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(videoctl_boxes[2], xx, yy+=25, 220, label_height+4);
        setParameters(videoctl_boxes[2], 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

	//
	// Whiteboard Panel
	int x3=10, y3=330;

	// The lower panels start at a fixed y of 330 in both modes, so Lite moves only the top two;
	// this right edge is HEIGHT-350 pixels tall, 130 full-size or 100 in Lite.
	addPosition(wb_line1, x3-10, y3+20, 240, 2);
        setParameters(wb_line1, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
        addPosition(wb_line2, x3+230, y3+20, 2, HEIGHT-y3-20);
        setParameters(wb_line2, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
	addPosition(wb_head, x3+25, y3, 200, 18);
        setParameters(wb_head, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
	
        // The rows follow the same 35, 45 and 25 steps as above: buttons at 365, address at 410,
        // bandwidth at 435.
        addPosition(wb_join, x3, y3+=35, 60, 30);
        setParameters(wb_join, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(wb_pause, x3+79, y3, 60, 30);
        setParameters(wb_pause, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(wb_quit, x3+155, y3, 60, 30);
        setParameters(wb_quit, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

	// Address: label and textfield
	addPosition(wb_tag, x3, y3+=45, 80, 18);
	setParameters(wb_tag, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(wb_addr, x3+85, y3-4, 130, btn_height);
        setParameters(wb_addr, 0, 0, 0, 192, 192, 192, "Dialog", 1, fontsize);
	
	addPosition(wb_bw_tag, x3, y3+=25, 78, 30);
        setParameters(wb_bw_tag, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(wb_bw_lbe, x3+83, y3+5, 60, label_height+4);
        setParameters(wb_bw_lbe, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);


	//
	// Network Text Panel
        int x4=260, y4=330;

	// Mirrors the whiteboard panel at x=260, with the same fixed top of 330.
	addPosition(nt_line1, x4-7, y4+20, 240, 2);
	setParameters(nt_line1, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
        addPosition(nt_line2, x4-7, y4+20, 2, HEIGHT-y4-20);
        setParameters(nt_line2, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
        addPosition(nt_head, x4+35, y4, 200, 18);
        setParameters(nt_head, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

        // Join Pause and Quit three buttons here 
        addPosition(nt_join, x4, y4+=35, 60, 30);
        setParameters(nt_join, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(nt_pause, x4+79, y4, 60, 30);
        setParameters(nt_pause, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(nt_quit, x4+155, y4, 60, 30);
        setParameters(nt_quit, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

	// Address: label and textfield
	addPosition(nt_tag, x4, y4+=45, 80, 18);
	setParameters(nt_tag, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(nt_addr, x4+85, y4-4, 130, btn_height);
        setParameters(nt_addr, 0, 0, 0, 192, 192, 192, "Dialog", 1, fontsize);
	
	addPosition(nt_bw_tag, x4, y4+=25, 78, 30);
        setParameters(nt_bw_tag, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
        addPosition(nt_bw_lbe, x4+83, y4+5, 60, label_height+4);
        setParameters(nt_bw_lbe, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);

        // pack() resizes the frame to the layout's preferred size, so the earlier setSize only
        // holds until here.
        pack();                     
    }


    //
    // Helpers for placing and styling components
    //
    final void addPosition(Component comp, int x, int y, int w, int h) {
       this.add(new StringBuffer().append(x).append(",")
                                  .append(y).append(",")
                                  .append(w).append(",")
                                  .append(h).append(",")
                                  .toString(), comp);
    }

    /**
     * Sets the foreground from r1,g1,b1, the background from r2,g2,b2 and then the font; any
     * exception, such as a colour value outside 0..255, ends the call early and leaves the
     * remaining properties unchanged. Style 1 is Font.BOLD.
     */
    final void setParameters(Component source, int r1, int g1, int b1, int r2, int g2, int b2, String name, int style, int size) {
        try {
        source.setForeground(new Color(r1, g1, b1));
        source.setBackground(new Color(r2, g2, b2));
        source.setFont(new Font(name, style, size));
        } catch (Exception e) { return; }
    }

    /**
     * Creates the full-size window with the sample Env and shows it.
     */
    public static void main(String arg[]) {
        // An env with AudioVideoUI.main's defaults and a unicast address, and 0 for the full-size
        // layout.
        Env env = new Env("localhost", "(unknown)", "relay.example", null, null,
            null, "wb", null, 0, 1, 0, false, 50);
        Window main_panel = new AudioVideoUIDraw("Audi-Video Relay", env, 0);
        main_panel.pack();
        main_panel.show();
    }
}
