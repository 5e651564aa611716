/*
 * Shows the whole text of a file in a read-only monospaced area, 24 rows by 80 columns, with a
 * Close button centred below it. The constructor builds, packs and shows the window, and the
 * old-style action handler disposes it.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/*
	A window that shows the text of a file, with a button to close it.
*/
public class FileViewer extends Frame {

	protected TextArea text;
	protected Button   button;

	public FileViewer(String title, String filename) throws IOException {
		super(title);
		setLayout(new BorderLayout(15,15));

		// The file is read whole and decoded with the platform default charset; a missing file
		// throws IOException out of the constructor before the window is shown.
		text = new TextArea(new String(Files.readAllBytes(new File(filename).toPath())), 24, 80);
		text.setEditable(false);
		text.setFont(new Font("Monospaced",Font.PLAIN,12));
		add("Center", text);

		button = new Button("Close");
		button.setFont(new Font("Dialog",Font.BOLD,12));
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER,20,20));
		p.add(button);
		add("South", p);

		pack();
		show();
	}

	public boolean action(Event evt, Object arg) {
		// Any other target returns false, so the event is passed on.
		if (evt.target == button) {
			hide();
			dispose();
			return true;
		} else return false;
	}
}
