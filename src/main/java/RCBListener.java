import java.awt.List;

/**
 * Thread reading status lines from the video engine and updating the member tables of vui; starts
 * itself on construction.
 */
class RCBListener extends Thread {

  VideoControlUI  vui;
  String  line;
  int     line_count;
  List	  output;
  VideoTimer timer;
  volatile boolean quitting;

  public RCBListener(VideoControlUI vui, List output) {
    timer = new VideoTimer(vui);
    this.vui = vui;
    this.output = output;
    this.start();
  }

  public void run() {
    while(true) {
      // line_count is increased each time a new line is read
      line_count++;
      
      // reading a line
      line = vui.video_engine_sock.read();
      
      // if there is no engine id and the line read starts with
      // "vgw" or "agw"
      if (line != null && vui.engine_id == null &&
          (line.startsWith("vgw") || line.startsWith("agw"))) {
        
        // the engine id is the first word of the line, or the whole line without a space
        int s = line.indexOf(' ');
        vui.engine_id = line.substring(0, (s == -1) ? line.length() : s);
      }
      
      // if the last line read is null
      // the connection is broken or closed by the server
      if (line == null) {
        // A null line ends the thread; unless quit() came first, the dialog is the only notice.
        if (!quitting)
          new InfoDialog("Error", "The connection is broken or is closed " +
                         "by server (a null line read). Please quit " +
                         "video session.");
        return;
      }
      
      update_info();
    }
  }

  /* takes a line containing informations about the session */
   public final void update_info() {
    
     // creates a token using the line, with the braces removed
    Token token = new Token(line.replace('{', ' ').replace('}', ' '));

    if (token == null) {
       System.out.println("RCBListener: empty line: " + line);
       return;
    }
    
    // ignoring the first two tokens
    token.next_token ();
    // The first two words are the engine and session names, which this listener skips.
    token.next_token ();
    
    // we retrieve the action
    String cmd = token.next_token();

    // we retrieve the source id and the member name
    String src_id = token.next_token();
    String username = token.next_token();
            
    // Checked after src_id and username are read; next_token just returns null past the end.
    if (cmd == null) {
      return;
    }
    
    if (cmd.equals("activate")) {
      // we add this new client to the list of connected clients
      new_member(src_id,
                  username,
                  token);
    } else if (cmd.equals("srcupdate")) {  
      // else we need to update the informations related to this client
      mem_update(src_id,
                 username,
                 token);
    }  
  }
  

  /* when new member arrives */
  
  public final void new_member(String src_id, String username, Token token) {
  
    // we extract the various fields contained in the message
    String ip = token.next_token();              // member address
    String session = token.next_token();         // session type
    // Skips the field between session type and encoder.
    token.next_token();
    String encoder = token.next_token();         // encoder
    
    // Members sit densely in slots 0 to count-1, so the next free slot is the total count.
    int id = vui.num_memU + vui.num_memM;  // index of the new member
    // Capacity is the shortest of the parallel arrays, so every write below stays in bounds.
    if (id < 0 || id >= member_capacity()) {
      System.out.println("RCBListener: member list full, ignored: " + username);
      return;
    }
    
    vui.mem_src[id] = src_id;
    vui.mem_name[id] = username;
    vui.mem_ip[id] = ip;
    vui.mem_bw[id] = 0;
    vui.mem_ibps[id] = "0 bps";
    vui.mem_obps[id] = "0 bps";
    vui.mem_ifs[id] = "0";
    vui.mem_ofs[id] = "0";
    vui.mem_encoder[id] = encoder;

    // change the list of members
    if (!session.equals("A")) {
      output.addItem("(U -> M): " + username);
      vui.mem_session[id] = vui.U_MEM;
      vui.num_memU++;
      
      // share the bandwidth among all the U -> M members
      for (int i=0; i<id+1; i++) {
	      if (vui.mem_session[i] == vui.U_MEM) {
                  // Integer share, e.g. video_bwUM 100 over 3 U members gives 33 each.
                  vui.mem_bw[i] = vui.env.video_bwUM / vui.num_memU;
	      }
      }
    } else {
      output.addItem("(M -> U): " + username);
      vui.mem_session[id] = vui.M_MEM;
      vui.num_memM++;
      re_allocate_bw();
    }
    if (id == vui.current_mem) {
      // update the window content for video (the scroll bar)
      vui.set_bw_scrollbar();
    }
  }

  /**
   * Smallest length over all member arrays, the largest safe member count.
   */
  private final int member_capacity() {
    int cap = vui.mem_src.length;
    cap = Math.min(cap, vui.mem_name.length);
    cap = Math.min(cap, vui.mem_ip.length);
    cap = Math.min(cap, vui.mem_bw.length);
    cap = Math.min(cap, vui.mem_ibps.length);
    cap = Math.min(cap, vui.mem_obps.length);
    cap = Math.min(cap, vui.mem_ifs.length);
    cap = Math.min(cap, vui.mem_ofs.length);
    cap = Math.min(cap, vui.mem_encoder.length);
    cap = Math.min(cap, vui.mem_session.length);
    return cap;
  }

  /**
   * Reuses the slot of a member with the same address; returns -1 if none.
   */
  private final int re_join(String src_id, String name, String encoder,
                            String ip)
  {
    for (int i = 0; i < vui.num_memU + vui.num_memM; i++) {
      if (ip.equals(vui.mem_ip[i])) {
        vui.mem_src[i] = src_id;
        vui.mem_ibps[i] = "0 bps";
        vui.mem_obps[i] = "0 bps";
        vui.mem_ifs[i] = "0";
        vui.mem_ofs[i] = "0";
        vui.mem_encoder[i]  = encoder;
        return i;
      }
    }
    return -1;
  }
  
  
  /* changes for a particular connected client */
  
  public final void mem_update(String src_id, String username, Token token) {
    token.next_token();
    token.next_token();
    String encoder = token.next_token();
    token.next_token();
    
    String ifs = token.next_token();             // frames received
    token.next_token();
    String ibps = token.next_token();            // rate received
    String ibps_u = token.next_token();          // unit of the rate received
    String ofs = token.next_token();             // frames sent
    token.next_token();
    String obps = token.next_token();            // rate sent
    String obps_u = token.next_token();          // unit of the rate sent
	
    int id = 0;
    // for all members in the current connected list
    for (id = 0; id < vui.num_memM + vui.num_memU; id++) {
      String name = "?";
      
      if (vui.mem_src[id].equals(src_id)) {
        if (ibps.equals("0")) {
          // A rate of "0" marks the member idle with -1, excluded from the shared bandwidth until
          // traffic returns.
          vui.mem_bw[id] = -1;
          re_allocate_bw();
        } else if (vui.mem_bw[id] == -1) {
          // A returning U -> M member gets its share of video_bwUM again, as when it joined.
          vui.mem_bw[id] = (vui.mem_session[id] == vui.U_MEM) ? vui.env.video_bwUM / vui.num_memU : 0;
          re_allocate_bw();
        }

        vui.mem_ibps[id] = ibps + ibps_u;
        vui.mem_ifs[id] = ifs;
        vui.mem_obps[id] = obps + obps_u;
        vui.mem_ofs[id] = ofs;
	      vui.mem_encoder[id] = encoder;
        
        if (!vui.mem_name[id].equals(username)) {
          if (vui.mem_session[id] == vui.M_MEM) {
            name = "(M -> U): ";
          } else {
            name = "(U -> M): ";
          }
          vui.mem_name[id] = username;
          // The list row index equals the member index, so rows must stay in member order.
          output.replaceItem(name + username, id);
        }
        break;
      }
    }
	  
    // Refreshes the display when the updated member is the selected one.
    if (vui.mem_src[vui.current_mem].equals(src_id)) {
      vui.display_transmit();
    }
  }

  private final void re_allocate_bw() {
    int mem_num = vui.num_memU + vui.num_memM;
    int num_udp = vui.num_memM;
    int bw = 0;

    // members without incoming traffic get no share
    for (int i = 0; i < mem_num; i++) {
       // Only M members with traffic share video_bwMU; e.g. 90 over 3 active gives 30.
       if (vui.mem_session[i] == vui.M_MEM &&
           vui.mem_bw[i] == -1)
         num_udp--;
    }
    
    if (num_udp > 0) {
      bw = vui.env.video_bwMU / num_udp;
    } else {
      // With no active member the whole bandwidth is kept as the share.
      bw = vui.env.video_bwMU;
    }

    for (int i = 0; i < mem_num; i++) {
       if (vui.mem_session[i] == vui.M_MEM &&
           vui.mem_bw[i] != -1) {
         vui.mem_bw[i] = bw;
       }
    }
  }

  public final void quit() {
	  try {
		  quitting = true;
		  timer.interrupt();
		  // An interrupt does not end a thread blocked in the engine read; it reads null when
		  // VideoClient closes the stream and ends with no dialog. An exception is only printed.
		  this.interrupt();
	  }
	  catch (Exception e) {
		  System.out.println (e);
	  }
  }
}
