import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the tests: the working directory is the test JVM's (utg.ini and tools.log live there),
 * clicks go through the components' own event dispatch, and the relay is played on 127.0.0.1.
 */
public abstract class Harness {

    static final String[] LOCAL = {"-relay_server", "127.0.0.1", "-unicast_ip", "127.0.0.1"};

    /**
     * This runs both before and after each test, since all tests share the working directory, the
     * frames and these files.
     */
    @Before
    @After
    public void clean() {
        for (Frame f : Frame.getFrames())
            f.dispose();
        new File("utg.ini").delete();
        new File("tools.log").delete();
        new File("help.txt").delete();
    }

    /** Starts the control panel as its main does and returns its window. */
    static AudioVideoUI start(String... args) {
        AudioVideoUI.main(args);
        // main may return before the window shows, so wait for it.
        return window(AudioVideoUI.class, null);
    }

    /** The showing window of that class (and title, unless null), waited for up to 5 s. */
    static <T extends Frame> T window(Class<T> type, String title) {
        await("window " + type.getName() + " " + title, () -> find(type, title) != null);
        // Look it up again, because the await lambda keeps no result.
        return find(type, title);
    }

    static boolean showing(String title) {
        return find(Frame.class, title) != null;
    }

    static <T extends Frame> T find(Class<T> type, String title) {
        for (Frame f : Frame.getFrames())
            if (type.isInstance(f) && f.isShowing() && (title == null || title.equals(f.getTitle())))
                return type.cast(f);
        return null;
    }

    static void click(Component c) {
        // The command is the label of a Button or the text of a TextField, as AWT gives on Enter.
        // Any other component throws ClassCastException.
        String cmd = c instanceof Button ? ((Button) c).getLabel() : ((TextField) c).getText();
        // dispatchEvent runs the listeners on this thread, so their effects are visible when click
        // returns.
        c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, cmd));
    }

    static void click(MenuItem m) {
        m.dispatchEvent(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, m.getLabel()));
    }

    static void select(Checkbox box) {
        // setState fires no item event, so one is dispatched here by hand.
        box.setState(true);
        box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
    }

    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            pause(50);
        }
    }

    /** Waits for the media tool stand-ins to log this line in tools.log. */
    static void launched(String line) {
        await(line, () -> {
            try {
                // Until the tools write the log there is no file, and the IOException counts as
                // not yet launched.
                return Files.readAllLines(new File("tools.log").toPath()).contains(line);
            } catch (IOException e) {
                return false;
            }
        });
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that pause can be used inside lambdas.
            throw new RuntimeException(e);
        }
    }

    /**
     * One relay port on 127.0.0.1: queues each line its client sends, answers the line that
     * starts with ask (closing the connection when the answer is null), and sends lines back.
     */
    static class Relay implements AutoCloseable {
        /**
         * Left unbound so that reuse can be set before bind. This lets the next test bind the same
         * port again at once.
         */
        final ServerSocket server = new ServerSocket();
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        /**
         * Set by the serve thread and read by the test thread.
         */
        volatile Socket client;
        String ask, answer;

        Relay(int port) throws IOException {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(port));
            Thread t = new Thread(this::serve);
            // A daemon, so a thread blocked in accept does not keep the JVM alive.
            t.setDaemon(true);
            t.start();
        }

        Relay(int port, String ask, String answer) throws IOException {
            this(port);
            this.ask = ask;
            this.answer = answer;
        }

        void serve() {
            try {
                while (true) {
                    // Only one client is served at a time. A later connection is accepted only
                    // after the last one ends, and it replaces client.
                    Socket s = server.accept();
                    client = s;
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    for (String l; (l = in.readLine()) != null; ) {
                        lines.add(l);
                        if (ask != null && l.startsWith(ask)) {
                            if (answer == null)
                                s.close();
                            else
                                send(answer);
                        }
                    }
                }
            } catch (IOException e) {
                // closed
            }
        }

        /** Sends one message to the connected client. */
        void send(String line) throws IOException {
            // Before any connection, client is null and this throws NullPointerException.
            client.getOutputStream().write((line + "\n").getBytes());
        }

        /** Waits up to 5 s for a line equal to expected; the lines before it are passed over. */
        void expect(String expected) throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            // Each poll waits only for the time left. A timeout gives null and ends the loop, and
            // a negative wait returns at once.
            for (String l; (l = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; )
                if (l.equals(expected))
                    return;
            // Lines read while looking are consumed, so a later expect cannot see them.
            fail("the relay got no line " + expected);
        }

        public void close() throws IOException {
            // Closing the server makes accept throw, which ends serve.
            server.close();
            if (client != null)
                client.close();
        }
    }
}
