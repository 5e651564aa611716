/*
 * Builds the AWT window for video bandwidth control, which VideoControlUI extends and drives. The
 * constructor stacks a grid-bag panel in the frame's centre: a group label, the member list, a
 * transcoding-rate line, and a row holding the bandwidth-limit label, the bw_bar scrollbar, a
 * spacer and bw_label. The subclass listens to member_list and bw_bar and rewrites t_iobps and
 * bw_label; the constrain overloads and addPosition are layout helpers that the constructor itself
 * does not use.
 */
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;

public class VideoUIDraw extends java.awt.Frame {

    private int Value;
    private int NextValue;

/***************/
    public static final int MAX_MEMBER  = 10;
/**************/    
    Label t_iobps = new Label("Transcoded from:[_ kbps] to:[_ kbps]");
    Label group_label = new Label();
    Label host_label = new Label();
    /**
     * Ten visible rows with single selection; VideoControlUI uses getSelectedIndex as the index
     * into its member arrays.
     */
    List member_list = new List(10,false);
    Label rate_control_label = new Label("Rate Control");
    Choice rate_control_choice = new Choice();
    Label Label10 = new Label(" ");
    Label bw_limit_label = new Label("Bandwidth Limit:");
    Label bw_label = new Label("      ");
    /**
     * Starts at 64 with a range of 0 to 128 and a visible amount of 1, so the largest value a user
     * can reach is 127; VideoControlUI clamps it further to the session totals.
     */
    Scrollbar bw_bar = new Scrollbar(Scrollbar.HORIZONTAL, 64, 1, 0, 128);
    Canvas Canvas14 = new Canvas();
    TextField total_bw_field = new TextField("128");
    Label total_bw_unit = new Label("kbps");

    Panel video_panel;
    GridBagLayout gridbag = new GridBagLayout();


/******************/
//  colour and font changing
    final void setParameters(Component c,
		       int f_r,
		       int f_g,
		       int f_b,
		       int b_r,
		       int b_g,
		       int b_b,
		       String name,
		       int style,
		       int size){
	// The three calls run in order, so a Color component outside 0-255 throws before the font is
	// set and leaves the component partly styled.
	try{
	    c.setForeground(new Color(f_r, f_g, f_b));
	    c.setBackground(new Color(b_r, b_g, b_b));
	    c.setFont(new Font(name, style, size));
	} catch(Exception e){ /*nothing here */ }
    }



    final void addPosition(Component c, 
			   int a, int b, int d, int e){
	// Passes a string such as "1,2,3,4," as the constraint name for the frame's current layout
	// manager.
	add(""+a+","+b+","+d+","+e+",", c);
    }

    public VideoUIDraw(String group, String dest, int bw_limit ) {
        super("UTG video bandwidth control");
	group_label.setText("Transcoding from: ["+group+"]");

	video_panel=new Panel();
	video_panel.setLayout(gridbag);

	setForeground(new Color(0, 0, 0));
	setBackground(new Color(192, 192, 192));
	setFont(new Font("Dialog", Font.BOLD, 12));
	// One constraints object is reused for every component; this works because
	// GridBagLayout.setConstraints keeps its own copy, so later changes do not touch earlier
	// components.
	GridBagConstraints cst=new GridBagConstraints();
	cst.fill=GridBagConstraints.BOTH;
	cst.gridwidth=GridBagConstraints.REMAINDER;
	cst.weightx=1.0;
	gridbag.setConstraints(group_label, cst); video_panel.add(group_label);

	
	cst.gridwidth=GridBagConstraints.REMAINDER;
	// The member list spans three rows and takes all the extra vertical space (weighty 1) when the
	// window grows.
	cst.gridheight=3;
	cst.weighty=1.0;
	gridbag.setConstraints(member_list, cst); video_panel.add(member_list);

	// Height and vertical weight go back to 1 and 0 so the rows below stay at their preferred
	// height.
	cst.gridwidth=1;
	cst.gridheight=1;
	cst.weighty=0.0;
	cst.gridwidth=GridBagConstraints.REMAINDER;
	gridbag.setConstraints(t_iobps, cst);  video_panel.add(t_iobps);
	
	// Three cells of width 1 share the row; bw_label, given REMAINDER, closes it.
	cst.gridwidth=1;
	gridbag.setConstraints(bw_limit_label, cst);  video_panel.add(bw_limit_label);
	gridbag.setConstraints(bw_bar, cst);  video_panel.add(bw_bar);
	gridbag.setConstraints(Label10, cst); video_panel.add(Label10);
	cst.gridwidth=GridBagConstraints.REMAINDER;
	gridbag.setConstraints(bw_label, cst);  video_panel.add(bw_label);
	
	
	this.setLayout(new BorderLayout());
	add("Center",video_panel);

	// The window is already visible when the constructor returns; the callers' later pack and show
	// only repeat this.
	pack(); show(); repaint();	    
    }


    public static void main(String args[]) {
	VideoUIDraw window = new VideoUIDraw("224.1.2.3/1234",
					     "localhost",
					     55);
	window.pack();
	window.show();
    }

/****************/

   public final void constrain(Container pp,
			      Component c,
			      int x,
			      int y,
			      int width,
			      int height,
			      int fill,
			      int anchor,
			      double wx,
			      double wy,
			      int top,
			      int left,
			      int bottom,
			      int right
			      ){
	GridBagConstraints cst=new GridBagConstraints();
	cst.gridx=x; cst.gridy=y; 
	cst.gridwidth=width; cst.gridheight=height;
	cst.fill=fill; cst.anchor=anchor;
	cst.weightx=wx; cst.weighty=wy;
	// Insets are replaced only when some margin is positive; with all four at 0 the default zero
	// insets stay.
	if(top+bottom+left+right >0 )
	    cst.insets=new Insets(top, left, bottom, right);
	((GridBagLayout)pp.getLayout()).setConstraints(c, cst); 
	pp.add(c);
    }
   public final void constrain(Container pp,
			       Component c,
			       int x,
			       int y,
			       int width,
			       int height
			      ){
	// Uses no fill, top-left anchoring, zero weights and no margins.
	constrain(pp,c,x,y,width,height,
		  GridBagConstraints.NONE,
		  GridBagConstraints.NORTHWEST,
		  0,0,0,0,0,0);
     }
   public final void constrain(Container pp,
			      Component c,
			      int x,
			      int y,
			      int width,
			      int height,
			      int top,
			      int left,
			      int bottom,
			      int right
			      ){
	constrain(pp,c,x,y,width,height,
		  GridBagConstraints.NONE,
		  GridBagConstraints.NORTHWEST,
		  0,0,top, left, bottom, right);
     }

}
