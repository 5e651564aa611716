/*
 * Unit checks of command-line option lookup and of status-line tokenising, plus tests that the two
 * window previews start. The video preview must send its engine set-up line to port 6010 on this
 * machine.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The option and status-line parsing, and the window previews. */
public class PartsTest extends Harness {

    @Test
    public void commandline_finds_options_and_flags_within_its_length() {
        // Only the first 4 arguments count, so -video at index 3 has no value inside the length,
        // and x lies past it.
        Commandline cl = new Commandline(new String[] {"-audio", "224.2.3.4/5000", "-h", "-video", "x"}, 4);
        assertEquals("224.2.3.4/5000", cl.option("-audio"));
        assertNull(cl.option("-video")); // last within the length
        assertNull(cl.option("-wb"));
        assertTrue(cl.presented("-h"));
        assertFalse(cl.presented("-H"));
        assertFalse(cl.presented("x")); // past the length
    }

    @Test
    public void token_gives_words_and_quoted_strings_then_null() {
        // Runs of spaces separate words, while quotes keep spaces and parentheses together; an
        // empty quoted string still yields a token.
        Token t = new Token("vgw/1  activate \"Alex Sample (Lab)\" \"\" h261 ");
        assertEquals("vgw/1", t.next_token());
        assertEquals("activate", t.next_token());
        assertEquals("Alex Sample (Lab)", t.next_token());
        assertEquals("", t.next_token());
        assertEquals("h261", t.next_token());
        assertNull(t.next_token());
    }

    @Test
    public void the_main_window_preview_shows() {
        AudioVideoUIDraw.main(new String[0]);
        window(AudioVideoUIDraw.class, "Audi-Video Relay");
    }

    @Test
    public void the_video_window_preview_sets_up_the_engine_on_this_machine() throws Exception {
        try (Relay engine = new Relay(6010)) {
            VideoControlUI.main(new String[0]);
            engine.expect("VSG/1111 vgw/1111 cb_init");
            window(VideoControlUI.class, null).quit();
        }
    }
}
