package com.pridefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridefen.engine.Engine;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * End-to-end fixture: the assembled workbench with the plug-in, started once under the current
 * DISPLAY for all tests, the engine stand-in connected to it, and xdotool to answer dialogs as a
 * person would.
 */
public class Workbench {

	public static final File DIR = new File("target/it");
	private static Engine engine;

	public static synchronized Engine engine() throws Exception {
		if (engine == null) {
			File ior = new File(DIR, "pridefen.ior").getAbsoluteFile();
			DIR.mkdirs();
			ior.delete();
			run("python3", "host/assemble.py", "target/com.pridefen.core-1.0.0.jar", "target/workbench");
			Process workbench = new ProcessBuilder("host/start.sh", "target/workbench", new File(DIR, "workspace").getPath(),
					"-Dcom.pridefen.iorFile=" + ior).redirectErrorStream(true)
					.redirectOutput(new File(DIR, "workbench.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(workbench::destroyForcibly));
			for (int i = 0; i < 240 && ior.length() == 0; i++)
				Thread.sleep(500);
			assertTrue("the workbench wrote no IOR file", ior.length() > 0);
			engine = new Engine(ior.getPath());
		}
		return engine;
	}

	/** Sends a session-1 request and waits for the reply. */
	public static ByteBuffer send(String... fields) throws Exception {
		return payload(engine().send(1, List.of(fields)));
	}

	/** Sends on another thread, for requests whose reply waits on a dialog. */
	public static Future<ByteBuffer> sendLater(String... fields) throws Exception {
		Engine e = engine();
		return CompletableFuture.supplyAsync(() -> payload(e.send(1, List.of(fields))));
	}

	/** The reply, positioned on its first payload byte and limited to its declared length. */
	public static ByteBuffer payload(byte[] reply) {
		ByteBuffer in = ByteBuffer.wrap(reply);
		in.limit(in.getInt(3));
		return in.position(23);
	}

	public static String string(ByteBuffer in) {
		byte[] text = new byte[in.get() & 0xFF];
		in.get(text);
		return new String(text, StandardCharsets.ISO_8859_1);
	}

	/** The reply's dialog number and version words. */
	public static void header(ByteBuffer in, int dialog, int version) {
		assertEquals(dialog, in.getShort());
		assertEquals(version, in.getShort());
	}

	public static void bytes(ByteBuffer in, int... values) {
		for (int value : values)
			assertEquals(value, in.get());
	}

	/** The strings, and nothing after them. */
	public static void strings(ByteBuffer in, String... values) {
		for (String value : values)
			assertEquals(value, string(in));
		assertEquals(0, in.remaining());
	}

	public static <T> T await(Future<T> reply) throws Exception {
		return reply.get(30, TimeUnit.SECONDS);
	}

	/** Runs a command, fails the test on a non-zero exit, and returns its output. */
	public static String run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(String.join(" ", command) + " failed:\n" + out, p.waitFor() == 0);
		return out.trim();
	}

	/** Whether a window whose title matches is showing now. */
	public static boolean visible(String title) throws Exception {
		return new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", title).start().waitFor() == 0;
	}

	/** Waits for a visible window whose title matches, focuses it and returns its id. */
	public static String window(String title) throws Exception {
		String id = run("timeout", "30", "xdotool", "search", "--sync", "--onlyvisible", "--name", title).split("\\s+")[0];
		run("xdotool", "windowfocus", "--sync", id);
		return id;
	}

	/** Key names as xdotool takes them (Return, Tab, Down, ctrl+a...), to the focused window. */
	public static void keys(String... keys) throws Exception {
		for (String key : keys)
			run("xdotool", "key", "--delay", "80", key);
	}

	public static void type(String text) throws Exception {
		run("xdotool", "type", "--delay", "40", text);
	}

	/** Clicks at a point of a window, relative to its top-left corner. */
	public static void click(String window, int x, int y) throws Exception {
		run("xdotool", "mousemove", "--window", window, String.valueOf(x), String.valueOf(y), "click", "1");
	}

	public static void screenshot(String name) throws Exception {
		run("import", "-window", "root", new File(DIR, name + ".png").getPath());
	}

	public interface Steps {
		void answer(String window) throws Exception;
	}

	/** Sends the request, answers its dialog, closes the dialog if that fails, and returns the reply. */
	public static ByteBuffer answer(String title, Steps steps, String... request) throws Exception {
		Future<ByteBuffer> reply = sendLater(request);
		String window = window(title);
		try {
			steps.answer(window);
			return await(reply);
		} finally {
			if (!reply.isDone())
				closeFromTitleBar(window);
		}
	}

	/**
	 * There is no window manager, so this sends the WM_DELETE_WINDOW message one sends for a title
	 * bar's close button (xdotool windowclose destroys the X window instead, and SWT never hears).
	 */
	public static void closeFromTitleBar(String window) throws Exception {
		run("python3", "-c", String.join("\n", "import ctypes as c, sys", "x = c.CDLL('libX11.so.6')",
				"x.XOpenDisplay.restype = c.c_void_p; x.XInternAtom.restype = c.c_ulong",
				"d = c.c_void_p(x.XOpenDisplay(None)); a = lambda n: x.XInternAtom(d, n, 0); w = int(sys.argv[1])",
				"e = (c.c_long * 24)(33, 0, 1, 0, w, a(b'WM_PROTOCOLS'), 32, a(b'WM_DELETE_WINDOW'))",
				"x.XSendEvent(d, c.c_ulong(w), 0, 0, e); x.XFlush(d)"), window);
	}
}
