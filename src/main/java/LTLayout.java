/*
 * Places components at fixed pixel rectangles, with every size and position scaled by
 * origRes/thisRes. Each addLayoutComponent call parses a "left,top,width,height" constraint into
 * an LTLayoutInfo and appends it to comps. layoutContainer later pairs the i-th container child
 * with the i-th entry, so components must be added in the order the container holds them.
 * Preferred and minimum sizes come from the scaled pw/ph and mw/mh given to the constructors.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A simple layout manager that places each component at the position
 * given as "left,top,width,height" when it is added. All values are
 * scaled from the original screen resolution to the user's screen
 * resolution.
 */

public class LTLayout implements LayoutManager {

    Vector comps = new Vector();
    int pw, ph, mw, mh, origRes, thisRes;
    boolean notResized = true;

     void addToLayout() {
              countComps("0,5,0,0,3,0,6,2,45,0,8,0,14,0,0,18,-7,0,22,0,0,22");
     }
   
     void countComps(String s) {
         int count = 5;
     }
     
    /**
     * Each value is multiplied before it is divided, which keeps integer truncation small. On a
     * 120 dpi screen, pw 500 becomes 500*96 = 48000, then 48000/120 = 400, and mw defaults to
     * 400*8/10 = 320.
     */
    public LTLayout(int pw, int ph) {
        this.pw = pw;
        this.ph = ph;
        origRes = 96;
        thisRes = Toolkit.getDefaultToolkit().getScreenResolution();
        this.pw *= origRes;
        this.ph *= origRes;
        this.pw /= thisRes;
        this.ph /= thisRes;
        this.mw = this.pw*8/10;
        this.mh = this.ph*8/10;
    }

    /**
     * Scales the same way, but the minimum size is given explicitly and scaled like the preferred
     * size instead of being 80 percent of it.
     */
    public LTLayout(int pw, int ph, int mw, int mh) {
        this.pw = pw;
        this.ph = ph;
        origRes = 96;
        thisRes = Toolkit.getDefaultToolkit().getScreenResolution();
        this.pw *= origRes;
        this.ph *= origRes;
        this.pw /= thisRes;
        this.ph /= thisRes;
        this.mw = mw;
        this.mh = mh;
        this.mw *= origRes;
        this.mh *= origRes;
        this.mw /= thisRes;
        this.mh /= thisRes;
    }
    
    //allows passing of the desired screen resolution
    public LTLayout(int desiredRes, int pw, int ph) {
        this.pw = pw;
        this.ph = ph;
        // desiredRes replaces the default 96 as the design resolution; a value equal to the
        // screen's resolution leaves every size unchanged.
        origRes = desiredRes;
        thisRes = Toolkit.getDefaultToolkit().getScreenResolution();
        this.pw *= origRes;
        this.ph *= origRes;
        this.pw /= thisRes;
        this.ph /= thisRes;
        this.mw = this.pw*8/10;
        this.mh = this.ph*8/10;
    }

    public LTLayout(int desiredRes, int pw, int ph, int mw, int mh) {
        this.pw = pw;
        this.ph = ph;
        origRes = desiredRes;
        thisRes = Toolkit.getDefaultToolkit().getScreenResolution();
        this.pw *= origRes;
        this.ph *= origRes;
        this.pw /= thisRes;
        this.ph /= thisRes;
        this.mw = mw;
        this.mh = mh;
        this.mw *= origRes;
        this.mh *= origRes;
        this.mw /= thisRes;
        this.mh /= thisRes;
    }
    
    /**
     * The name must hold at least four comma-separated integers. Fewer make nextToken throw, a
     * non-number makes parseInt throw, and tokens after the fourth are ignored. Width and height
     * become right and bottom edges: at equal resolutions "10,20,100,30" gives l=10, t=20, r=110,
     * b=50.
     */
    public void addLayoutComponent(String name, Component comp) {
    
        StringTokenizer st = new StringTokenizer (name,",");

        LTLayoutInfo lti = new LTLayoutInfo();
        lti.comp = comp;
        lti.lo   = "LTLT ";

        int a = Integer.parseInt(st.nextToken());
        a *= origRes;
        a /= thisRes;
        int b = Integer.parseInt(st.nextToken());
        b *= origRes;
        b /= thisRes;
        int c = Integer.parseInt(st.nextToken());
        c *= origRes;
        c /= thisRes;
        int d = Integer.parseInt(st.nextToken());
        d *= origRes;
        d /= thisRes;
        
        lti.l = a;
        lti.t = b;
        lti.r = a+c;
        lti.b = b+d;
        comps.addElement(lti);
    }

    /**
     * Returns the index of the first entry whose component equals comp, or -1 if there is none. A
     * removal therefore drops only that entry, and later entries move up one place.
     */
    private int findVectorNr(Component comp) {
        int vecSize = comps.size();
        if ( vecSize < 1 ) return -1;
        try {
            for ( int i = 0; i != vecSize; i++ )
                if ( ((LTLayoutInfo)(comps.elementAt(i))).comp.equals(comp) )
                    return i;
               } catch (Exception e) {
                        System.out.println("LT findVecNr:"+e);
                    }
        return -1;
    }

    public void removeLayoutComponent(Component comp) {
        int vecNr = findVectorNr(comp);
        if ( vecNr != -1 ) comps.removeElementAt(vecNr);
    }
    
    public Dimension preferredLayoutSize(Container target) {
        return new Dimension(pw, ph);
    }
    
    public Dimension minimumLayoutSize(Container target) {
        return new Dimension(mw, mh);
    }

    public void layoutContainer (Container target) {
        target.insets(); 
                
        int components = target.countComponents();

        int w = target.bounds().width;
        int h = target.bounds().height; 

        // The container never gets less than the minimum size. A smaller side is raised to the
        // minimum, and when either side equals it, the container is resized.
        if (w < mw) w = mw;
        if (h < mh) h = mh;

        if ( w==mw | h==mh ) target.resize(w, h);
        // The first layout pass forces the preferred size once, overriding any size set earlier;
        // notResized stops later passes from doing it again.
        if ( notResized ) {
                target.resize(pw, ph);
                notResized = false;
        }
            
        // Entry i of comps is used for child i, so comps must hold at least as many entries as the
        // container has children, or elementAt throws.
        for(int i=0; i < components; i++) {
        
            Component c = target.getComponent(i);
        
            int left    = ((LTLayoutInfo)(comps.elementAt(i))). l;
            int top     = ((LTLayoutInfo)(comps.elementAt(i))). t;
            int right   = ((LTLayoutInfo)(comps.elementAt(i))). r;
            int bottom  = ((LTLayoutInfo)(comps.elementAt(i))). b;

            // reshape takes a width and height, hence right-left and bottom-top.
            c.reshape(left,top,right-left, bottom-top); 
        }           
    }
    
    public String toString() {
        return getClass().getName() + "[=" + "]";
    }
}
