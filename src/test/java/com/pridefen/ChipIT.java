package com.pridefen;

import static com.pridefen.Workbench.engine;
import static com.pridefen.Workbench.keys;
import static com.pridefen.Workbench.payload;
import static com.pridefen.Workbench.run;
import static com.pridefen.Workbench.send;
import static com.pridefen.Workbench.string;
import static com.pridefen.Workbench.type;
import static com.pridefen.Workbench.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Chip window (dialog 21) and signal view: requests in ProcessWindow's layout, and the views used
 * as a person would; what was done comes back in the next request's reply.
 */
public class ChipIT {

	/**
	 * Eight pins, two a side (left 1-2, bottom 3-4, right 5-6, top 7-8): number, pin type (0 I/O, 1
	 * input only, 2 output only, 3 power, 4 ground, 5 clock in, 7 reference high), direction (1
	 * out), value, signal name, module name, ID, data type, analog value, max, min, controllable,
	 * displayed (version 2 only).
	 */
	static final String[] PINS = {
			"w:1 b:0 b:0 b:1 s:RX s:PTA0 l:101 b:0 l:0 l:330 l:0 z:true z:true",
			"w:2 b:0 b:1 b:2 s:TX s:PTA1 l:102 b:0 l:0 l:330 l:0 z:true z:true",
			"w:3 b:1 b:0 b:1 s:IRQ s:PTA2 l:103 b:0 l:0 l:330 l:0 z:false z:true",
			"w:4 b:2 b:1 b:0 s:LED s:PTA3 l:104 b:0 l:0 l:330 l:0 z:false z:false",
			"w:5 b:3 b:0 b:0 s: s:VDD l:105 b:0 l:0 l:0 l:0 z:false z:false",
			"w:6 b:4 b:0 b:0 s: s:VSS l:106 b:0 l:0 l:0 l:0 z:false z:false",
			"w:7 b:5 b:0 b:0 s: s:EXTAL l:107 b:0 l:0 l:0 l:0 z:false z:false",
			"w:8 b:7 b:0 b:0 s: s:VREFH l:108 b:0 l:0 l:0 l:0 z:false z:false" };
	static final int[] ALL = { 1, 2, 3, 4, 5, 6, 7, 8 };
	/** Pin 1's direction image (top-left of its border), and the views' top-left corner. */
	static Point pin1, origin;
	static boolean maximized;

	/** Chip command, package, pin count and sides, the pins (commands 2-9), chip type 1 with device, frequency and cycles, and the voltage control for 6. */
	static String[] request(int version, int command, int... pins) {
		List<String> f = new ArrayList<>(List.of("w:21", "w:" + version, "w:" + command, "s:QFN8", "w:8", "w:4"));
		if (command != 1 && command != 10) {
			f.add("w:" + pins.length);
			for (int pin : pins) {
				f.add("w:0");
				List<String> fields = Arrays.asList(PINS[pin - 1].split(" "));
				f.addAll(version > 1 ? fields : fields.subList(0, 12));
			}
		}
		f.addAll(List.of("b:1", "s:MC9S08TEST", "s:8MHz", "s:123"));
		if (command == 6)
			f.addAll(List.of("s:PTA0", "l:0", "l:500", "l:250"));
		return f.toArray(new String[0]);
	}

	/** Reads the reply by kinds (w word, l long, b byte, z boolean, s string), joined by spaces. */
	static String read(ByteBuffer in, String kinds) {
		StringBuilder out = new StringBuilder();
		for (char kind : kinds.toCharArray())
			out.append(out.length() > 0 ? " " : "").append(kind == 'w' ? in.getShort() : kind == 'l' ? in.getInt()
					: kind == 'b' ? in.get() : kind == 'z' ? in.get() != 0 : string(in));
		return out.toString();
	}

	/**
	 * Waits until the views have handled what was sent to them: opening a view that does not exist
	 * runs on the UI thread, changes nothing and only prints its failure.
	 */
	static void settle() throws Exception {
		assertEquals(1234, send("w:23", "w:1", "s:none").getShort());
	}

	/** The next request's reply, once the views have taken in what was done. */
	static ByteBuffer next() throws Exception {
		settle();
		return send(request(2, 3, 8));
	}

	static void clickAt(int x, int y, String... repeat) throws Exception {
		List<String> c = new ArrayList<>(List.of("xdotool", "mousemove", "" + x, "" + y, "click"));
		c.addAll(List.of(repeat));
		c.add("1");
		run(c.toArray(new String[0]));
	}

	/** The left-most, top-most pixel of the colour above the given height in a new screenshot, or null. */
	static Point find(String shot, int rgb, int height) throws Exception {
		Workbench.screenshot(shot);
		BufferedImage image = ImageIO.read(new File(Workbench.DIR, shot + ".png"));
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < Math.min(height, image.getHeight()); y++)
				if ((image.getRGB(x, y) & 0xFFFFFF) == rgb)
					return new Point(x, y);
		return null;
	}

	/** As find, looking again every half second until the colour is drawn, for up to 10 s. */
	static Point findDrawn(String shot, int rgb, int height) throws Exception {
		Point found = null;
		for (int tries = 0; found == null && tries < 20; tries++, Thread.sleep(found == null ? 500 : 0))
			found = find(shot, rgb, height);
		return found;
	}

	/** Screen position of pin 1's direction image: the left-most, top-most pixel of its border colour. */
	static Point findPin1() throws Exception {
		Point found = findDrawn("chip", 0x8C4545, Integer.MAX_VALUE);
		if (found != null)
			return found;
		throw new AssertionError("pin 1 not drawn");
	}

	/** Shows the view with the eight pins sent to it. */
	static void show(String view) throws Exception {
		assertEquals(1234, send("w:23", "w:1", "s:" + view).getShort());
		assertEquals("21 1 0", read(send(request(2, 2, ALL)), "www"));
		settle();
	}

	/** Shows the chip view with the eight pins drawn and pin 1 found. */
	static void showChip() throws Exception {
		show("chipView");
		pin1 = findPin1();
	}

	/** The displayed-pins reply's state of pin 4 (LED). */
	static String pin4() throws Exception {
		ByteBuffer in = send(request(2, 10));
		assertEquals("21 1 8 8", read(in, "wwww"));
		for (int pin = 1; pin < 4; pin++)
			read(in, "zlbbbllls");
		return read(in, "zlbbbllls");
	}

	/** A pin update of LED (pin 4) alone, with the value given. */
	static String[] led(int value) {
		String[] r = request(2, 3, 4);
		r[Arrays.asList(r).indexOf("s:LED") - 1] = "b:" + value;
		return r;
	}

	/**
	 * Clicks a signal table cell: columns are 100 pixels wide, rows 23 high under the header. The
	 * pause keeps a click on the cell just edited from making a double click.
	 */
	static void cell(int column, int row) throws Exception {
		Thread.sleep(500);
		clickAt(origin.x + 54 + 100 * column, origin.y + 85 + 23 * row);
		settle();
	}

	/** Opens the view and sends it the eight pins. */
	static void open(String view) throws Exception {
		assertEquals(1234, send("w:23", "w:1", "s:" + view).getShort());
		// The first request after a view opens gets the update-all reply (1) and its body is left unread.
		for (int i = 0; i < 3 && !read(send(request(2, 2, ALL)), "www").equals("21 1 0"); i++);
		settle();
	}

	@BeforeClass
	public static void openViews() throws Exception {
		assertEquals(1234, send("w:23", "w:1", "s:signalView").getShort());
		// No chip is built while only the signal view is open: the displayed-pins reply names no pins.
		send(request(2, 2, ALL));
		assertEquals("21 1 8 0", read(send(request(2, 10)), "wwww"));
		open("chipView");
		pin1 = findPin1();
		if (pin1.y > 300) {
			// The views open in the bottom stack, too small for chip and control window: maximize it.
			window("^workspace");
			keys("ctrl+m");
			maximized = true;
			settle();
			for (int i = 0; i < 20 && (pin1 = findPin1()).y > 300; i++);
		}
		origin = new Point(pin1.x - 57, pin1.y - 120);
	}

	@AfterClass
	public static void restoreViews() throws Exception {
		if (maximized) {
			send("w:23", "w:1", "s:chipView");
			window("^workspace");
			keys("ctrl+m");
		}
	}

	@Test
	public void chipDrawsAndRepliesPerCommand() throws Exception {
		for (int command : new int[] { 1, 2, 3, 5, 8, 9, 6, 7 })
			assertEquals("command " + command, "21 1 0", read(send(request(2, command, ALL)), "www"));
		settle();
		findPin1();
		// Get displayed pins: the state of each pin of the chip shown, direction shifted back.
		ByteBuffer in = send(request(2, 10));
		assertEquals("21 1 8 8", read(in, "wwww"));
		assertEquals("true 101 0 0 1 0 330 0 RX", read(in, "zlbbbllls"));
		assertEquals("true 102 1 0 2 0 330 0 TX", read(in, "zlbbbllls"));
		// Version 1 pins have no displayed flag, and its pin state ends with the module name.
		assertEquals("21 1 0", read(send(request(1, 5, ALL)), "www"));
		settle();
		in = send(request(1, 10));
		assertEquals("21 1 8 8 false 101 0 0 1 0 330 0 PTA0", read(in, "wwwwzlbbbllls"));
		assertEquals("21 1 7", read(payload(engine().send(2, List.of(request(2, 10)))), "www"));
		assertEquals(23, send(request(3, 10)).limit());
	}

	@Test
	public void pinDoubleClickComesBack() throws Exception {
		showChip();
		clickAt(pin1.x + 12, pin1.y + 6, "--repeat", "2", "--delay", "80");
		// Clicks body: count, then ID, number, direction and value double-click markers.
		assertEquals("21 1 2 1 101 1 1 0", read(next(), "wwwwlwww"));
	}

	@Test
	public void controlWindowChangeComesBack() throws Exception {
		showChip();
		clickAt(pin1.x + 12, pin1.y + 6);
		settle();
		// The pin combo has the focus: on past the type combo and the 1, 0 and In buttons to Out.
		keys("Tab", "Tab", "Tab", "Tab", "Tab", "space");
		ByteBuffer in = next();
		assertEquals("21 1 5 2 101 1 1 0", read(in, "wwwwlwbb"));
		read(in, "blll");
		assertEquals("RX false true", read(in, "szz"));
	}

	@Test
	public void pinPickedInControlWindowOpenedWithNoneSelectedComesBack() throws Exception {
		showChip();
		// Command 8 opens the control window with no pin selected; pin 2 is picked in its combo.
		assertEquals("21 1 0", read(send(request(2, 8, 1)), "www"));
		settle();
		clickAt(pin1.x - 7, pin1.y + 174);
		keys("Down", "Return");
		settle();
		keys("Tab", "Tab", "Tab", "Tab", "Tab", "space");
		assertEquals("21 1 5 2 102 2", read(next(), "wwwwlw"));
	}

	@Test
	public void shortCyclesShowAfterWideOnes() throws Exception {
		showChip();
		String[] r = request(2, 3, 1);
		r[r.length - 1] = "s:1234567890";
		assertEquals("21 1 0", read(send(r), "www"));
		assertEquals("21 1 0", read(send(request(2, 3, 1)), "www"));
		settle();
		// The text colour in the chip body, under the frequency, where "123" is written; the label
		// is painted after the reply, so the screen is read again until it shows or time runs out.
		int text = 0;
		for (int tries = 0; text == 0 && tries < 20; tries++, Thread.sleep(text == 0 ? 500 : 0)) {
			Workbench.screenshot("cycles");
			BufferedImage image = ImageIO.read(new File(Workbench.DIR, "cycles.png"));
			for (int x = pin1.x + 40; x < pin1.x + 70; x++)
				for (int y = pin1.y + 37; y < pin1.y + 52; y++)
					text += (image.getRGB(x, y) & 0xFFFFFF) == 0xDCDCDC ? 1 : 0;
		}
		assertTrue("cycles not shown", text > 0);
	}

	@Test
	public void showAnalogWindowHandsOnTheVoltageControl() throws Exception {
		showChip();
		clickAt(pin1.x + 12, pin1.y + 6);
		settle();
		assertEquals("21 1 0", read(send(request(2, 6, 1)), "www"));
		settle();
		try {
			// Past the type combo to the voltage scale (0 to 5.00 V, at 2.50 V), one step up.
			keys("Tab", "Tab", "Right");
			ByteBuffer in = next();
			assertEquals("21 1 5 2 101 1", read(in, "wwwwlw"));
			read(in, "bbb");
			assertEquals("251 500 0 RX true false", read(in, "lllszz"));
		} finally {
			send(request(2, 7, 1));
		}
	}

	@Test
	public void signalViewSearchSortAndEditsComeBack() throws Exception {
		show("signalView");
		try {
			// Sorted by pin number, ascending: RX first. Its name edited as it was still comes back.
			clickAt(origin.x + 54, origin.y + 55);
			settle();
			cell(2, 0);
			keys("Return");
			ByteBuffer in = next();
			assertEquals("21 1 5 2 101 1", read(in, "wwwwlw"));
			read(in, "bbblll");
			assertEquals("RX false false", read(in, "szz"));
			clickAt(origin.x + 400, origin.y + 19);
			settle();
			// Text that is no regular expression shows no row, so there is no name to edit.
			type("PTA(");
			cell(2, 0);
			keys("Return");
			assertEquals("21 1 0", read(next(), "www"));
			clickAt(origin.x + 400, origin.y + 19);
			keys("ctrl+a");
			type("PTA1");
			cell(2, 0);
			keys("ctrl+a");
			type("TXD");
			keys("Return");
			in = next();
			assertEquals("21 1 5 2 102 2", read(in, "wwwwlw"));
			read(in, "bbblll");
			assertEquals("TXD false false", read(in, "szz"));
			// Direction: keeping Output changes nothing, Input toggles it (a direction click).
			cell(3, 0);
			keys("Return");
			assertEquals("21 1 0", read(next(), "www"));
			cell(3, 0);
			keys("Up", "Return");
			assertEquals("21 1 2 1 102 2 1 0", read(next(), "wwwwlwww"));
			cell(4, 0);
			keys("ctrl+a", "1", "Return");
			assertEquals("21 1 2 1 102 2 0 1", read(next(), "wwwwlwww"));
			cell(6, 0);
			keys("Down", "Return");
			in = next();
			assertEquals("21 1 5 2 102 2", read(in, "wwwwlw"));
			assertEquals("1", read(in, "bbb").split(" ")[1]);
			read(in, "lll");
			assertEquals("TXD false false", read(in, "szz"));
		} finally {
			keys("Escape");
			clickAt(origin.x + 400, origin.y + 19);
			keys("ctrl+a", "BackSpace");
		}
	}

	@Test
	public void shownSignalsComeBackAsDisplayedPins() throws Exception {
		show("signalView");
		Point button = findDrawn("signals", 0x458C45, origin.y);
		assertTrue("no Show Signals button", button != null);
		clickAt(button.x + 6, button.y + 6);
		String dialog = window("Signal List");
		try {
			// LED (PTA3), the first signal not displayed, moved to the displayed list; then OK.
			keys("Home");
			Workbench.click(dialog, 235, 174);
			Workbench.click(dialog, 292, 343);
		} finally {
			settle();
			if (Workbench.visible("Signal List")) {
				window("Signal List");
				keys("Escape");
			}
		}
		String led = "true 104 1 0 0 0 330 0 LED";
		assertEquals(led, pin4());
		// A pin update, which says not displayed, keeps the choice.
		assertEquals("21 1 0", read(send(request(2, 3, 4)), "www"));
		settle();
		assertEquals(led, pin4());
		// So does one that names every pin, and LED's new value comes back after it.
		assertEquals("21 1 0", read(send(request(2, 3, ALL)), "www"));
		assertEquals("21 1 0", read(send(led(1)), "www"));
		settle();
		assertEquals("true 104 1 0 1 0 330 0 LED", pin4());
	}

	@Test
	public void pinUpdateComesBackWithTheSignalViewClosed() throws Exception {
		show("chipView");
		send("w:23", "w:1", "s:signalView");
		window("^workspace");
		keys("alt+minus", "c"); // the view's menu: Close
		try {
			assertEquals("21 1 0", read(send(led(1)), "www"));
			settle();
			assertEquals("false 104 1 0 1 0 330 0 LED", pin4());
		} finally {
			open("signalView");
		}
	}
}
