/**
 * Splits a string into words separated by spaces, one per next_token call, with pos marking where
 * the next scan starts; null comes back once only spaces remain. A word opening with a double
 * quote runs to the next quote and both quotes are dropped, so quoted text keeps its spaces. main
 * prints the tokens of a sample line after turning its braces into spaces.
 */
public class Token {

  private String  line;
  private int  pos;
  
  public Token (String line_p) {
    line = line_p;
    pos = 0;
  }

  public String next_token() {
    int    p2;
    
    while ((pos < line.length()) && (line.charAt(pos) == ' ')) {
      pos++;
    }
    if (pos >= line.length()) {
      return null;
    }

    if (line.charAt(pos) == '"') {
      // An unclosed quote runs to the end of the line.
      p2 = line.indexOf('"', pos + 1);
      if (p2 == -1) p2 = line.length();
      String s = line.substring(pos + 1, p2);
    pos = p2 + 1;
    return s;
    }

    p2 = line.indexOf(' ', pos);
    if (p2 == -1) {
      p2 = line.length();
    }
    String  s = line.substring(pos, p2);
    pos = p2;
    return s;
  }

  public static void main(String args[]) {
    String  line = "vgw/1969 VSG/1111 srcupdate _o16 \"Alex Sample (Lab/Town)\"  \"A\"  \"alex@203.0.113.17/h261\"  \"pass-thru\"  0  {{0 f/s} { 11 kb/s} {0 f/s} {  6 kb/s}}";
    line = line.replace('{', ' ').replace('}', ' ');
    Token  t = new Token(line);
    String  s;
    do {
      s = t.next_token();
      System.out.println(s);
    } while (s != null);
  }
}
