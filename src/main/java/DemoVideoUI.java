/*
 * Shows a static mock-up of a video relay remote control: a label naming the group address, a list
 * of sample members, a rate label, and a bandwidth scrollbar with its value label. Apart from the
 * address passed in, every value is a literal. Components are laid out by LTLayout through
 * addPosition and styled through setParameters.
 */
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.Window;

public class DemoVideoUI extends Frame {
    private int Value, NextValue;  // For Rate Control 
    public static final int	MAX_MEMBER = 10;
    Label	t_iobps;
    Label	group_label;
    List	member_list;
    Label	rate_control_label;
    Choice	rate_control_choice;
    Label	Label10;
    Label	bw_limit_label;
    Label	bw_label;
    Scrollbar	bw_bar;
    Canvas	Canvas14;
    TextField	total_bw_field;
    Label	total_bw_unit;

    // Beautify The Program by add and setParameters
    void addPosition(Component comp, int x, int y, int w, int h) {
       this.add(new StringBuffer().append(x).append(",")
                                  .append(y).append(",")
                                  .append(w).append(",")
                                  .append(h).append(",")
                                  .toString(), comp);
    }

    /**
     * Sets colours and font; any exception ends the call early and leaves the later properties
     * unset.
     */
    void setParameters(Component source, int r1, int g1, int b1, int r2, int g2, int b2, String name, int style, int size) {
        try {
        source.setForeground(new Color(r1, g1, b1));
        source.setBackground(new Color(r2, g2, b2));
        source.setFont(new Font(name, style, size));
        } catch (Exception e) { return; }
    }

    public DemoVideoUI(String address) {
        super("video remote control");
        int width=400, height=230;
        // Installed before any component is added, so the layout receives every constraint string.
        setLayout(new LTLayout(90, width, height, 0, 0));
        setSize(width, height);

        setForeground(new Color(0, 0, 0));
        setBackground(new Color(192, 192, 192));
        // Frame-wide bold 12-point default; setParameters then sets each placed component's font
        // itself.
        setFont(new Font("Dialog", Font.BOLD, 12));

        group_label = new Label();
        group_label.setText(new StringBuffer("Video Relay: ").append(address).append(" <-> ").append("local_host/4444").toString());
        // Ten visible rows, single selection only.
        member_list = new List(10, false);
        member_list.addItem("Alex Moreno at home");
        member_list.addItem("UWM parking lot cam");
        member_list.addItem("Sam Rivera (UCL)");
        t_iobps = new Label("64 kbps -> 25 kbps");

        rate_control_label = new Label("Rate Control");

        rate_control_choice = new Choice();

        Label10 = new Label("Total-bw for Video:");
        bw_limit_label = new Label("allocate:");
        bw_label = new Label("25 kbp/s");
        // Horizontal scrollbar with value 25, visible amount 1 and range 0..128.
        // With a visible amount of 1, the highest reachable value is 127.
        bw_bar = new Scrollbar(Scrollbar.HORIZONTAL, 25, 1, 0, 128);
        Canvas14 = new Canvas();
        total_bw_field = new TextField("128");
        total_bw_unit = new Label("kbps");

// Layout for it
    int pos=10, Y=30;
    addPosition(group_label, pos, Y, 380, 28);
    setParameters(group_label, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
    
    // Y steps from 30 to 60 here and to 190 for the rate row; the list is width-pos-10, 380
    // pixels, wide, leaving a 10-pixel margin on each side.
    addPosition(member_list, pos, Y+=30, width-pos-10, 123);
    setParameters(member_list, 0, 0, 0, 255, 255, 255, "Dialog", 1, 12);
    
    addPosition(t_iobps, pos, Y+=130, 160, 22);
    setParameters(t_iobps, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
    
    // The scrollbar and its value label share the rate row at Y=190, to the right of t_iobps.
    addPosition(bw_bar, pos+160, Y, 150, 25);
    setParameters(bw_bar, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
    
    addPosition(bw_label, pos+315, Y, 82, 22);
    setParameters(bw_label, 0, 0, 0, 192, 192, 192, "Dialog", 1, 12);
	
        // Only group_label, member_list, t_iobps, bw_bar and bw_label are placed. The other
        // components are created but never added to the frame.
        repaint();
    }

    public static void main(String arg[]) {
        Window main_panel = new DemoVideoUI("224.2.172.238/51482");
        main_panel.pack();
        main_panel.show();
    }
}
