/*
 * Checks that a message dialog sizes its label to all its lines plus margins and closes on its
 * button. Also checks that the help menu opens the manual in a file viewer and opens the about
 * box.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.FontMetrics;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/** The dialogs and the help menu. */
public class DialogTest extends Harness {

    @Test
    public void a_message_dialog_shows_every_line_and_closes_on_okay() {
        InfoDialog d = new InfoDialog("Help", "The host you are trying to contact\n"
            + "is not currently responding.\nPlease try again later.");
        FontMetrics fm = d.label.getFontMetrics(d.label.getFont());
        // The 40 is twice a 20-pixel margin, since the label adds the margin on both sides.
        assertTrue(d.label.getHeight() >= 3 * fm.getHeight() + 40);
        assertTrue(d.label.getWidth() >= fm.stringWidth("The host you are trying to contact") + 40);
        click(d.button);
        assertFalse(d.isDisplayable());
    }

    @Test
    public void help_shows_about_and_the_manual_in_a_viewer() throws Exception {
        File help = new File(System.getProperty("basedir"), "help.txt");
        // The viewer reads help.txt from the working directory, so the project copy is put there
        // first; clean deletes it afterwards.
        Files.copy(help.toPath(), new File("help.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
        AudioVideoUI ui = start(LOCAL);
        click(ui.menu_manual);
        FileViewer viewer = window(FileViewer.class, "On-line menu");
        assertEquals(new String(Files.readAllBytes(help.toPath())), viewer.text.getText());
        click(viewer.button);
        assertFalse(viewer.isDisplayable());
        click(ui.menu_about);
        window(InfoDialog.class, "About UTG");
    }
}
