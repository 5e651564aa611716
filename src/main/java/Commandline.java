// STOVEPIPE MULTICAST CONTROL PANEL PROGRAM
//
// Command Line parse
//  
public class Commandline {
    String [] args;
    int length;

    /**
     * length bounds every scan and may be smaller than args.length to ignore trailing arguments.
     * It must not exceed args.length.
     */
    public Commandline(String [] args, int length) {
        this.args = args;
        this.length = length;
    }

    // Returns the argument following the given field, or null if absent or last
    public String option(String field) {
        int i=0;

        for(i=0; i<length; i++)
            if(args[i].equals(field)) break;

        if(i < (length-1)) return args[i+1];
        else return null;
    }

    /**
     * True if any of the first length arguments equals field exactly. The comparison is
     * case-sensitive.
     */
    public boolean presented(String field) {
        int i;

        for(i=0; i<length; i++)
            if(args[i].equals(field)) return true;

        return false;
    }

    public static void main(String [] args) {
        Commandline prog = new Commandline(args, args.length);
        System.out.println(prog.option("-audio"));
        System.out.println(prog.option("-video"));
        System.out.println(prog.presented("-h"));
    }
}
