/*
 * Shows a titled top-level window with a bold multi-line message and an Okay button as soon as it
 * is constructed, so callers only create it. Pressing the button hides and disposes the window,
 * and focus given to the window passes to the button.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;

/*
	A simple information popup window with text and button.
*/
public class InfoDialog extends Frame {

	protected MultiLineLabel label;
	protected Button         button;

	public InfoDialog(String title, String message) {
		super(title);
		setLayout(new BorderLayout(15,15));

		label = new MultiLineLabel(message, 20, 20);
		label.setFont(new Font("Dialog",Font.BOLD,12));
		add("Center", label);

		button = new Button("Okay");
		button.setFont(new Font("Dialog",Font.BOLD,12));
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER,20,20));
		p.add(button);
		add("South", p);

		pack();
		show();
	}

	/**
	 * Returning false for any other target leaves the event to the default AWT handling.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target == button) {
			hide();
			dispose();
			return true;
		} else return false;
	}

	public boolean gotFocus(Event e, Object arg) {
		button.requestFocus();
		return true;
	}

	public static void main(String [] args) {
		new InfoDialog("Help",
			"The host you are trying to contact\n" +
			"is not currently responding.\n" +
			"Please try again later.");
		System.out.println("finished");
	}
}
