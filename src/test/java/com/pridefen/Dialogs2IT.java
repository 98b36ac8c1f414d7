package com.pridefen;

import static com.pridefen.Workbench.DIR;
import static com.pridefen.Workbench.answer;
import static com.pridefen.Workbench.await;
import static com.pridefen.Workbench.bytes;
import static com.pridefen.Workbench.click;
import static com.pridefen.Workbench.header;
import static com.pridefen.Workbench.keys;
import static com.pridefen.Workbench.run;
import static com.pridefen.Workbench.send;
import static com.pridefen.Workbench.sendLater;
import static com.pridefen.Workbench.strings;
import static com.pridefen.Workbench.type;
import static com.pridefen.Workbench.visible;
import static com.pridefen.Workbench.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Test;

/** RS08 ports (8), cycles (9), HCS08 ports (10), input window (16), programming status (20), open URL (22), open view (23). */
public class Dialogs2IT {

	/** One row a name, a value and an enabled flag, as the RS08 and HCS08 requests send them. */
	static void rows(List<String> request, String[] values, int enabled) {
		for (int i = 0; i < values.length; i++)
			request.addAll(List.of("s:P" + i, "s:" + values[i], "z:" + (i < enabled)));
	}

	@Test
	public void rs08PortsOkSendsTheTypedHexValues() throws Exception {
		List<String> request = new ArrayList<>(List.of("w:8", "w:1", "s:RS08-Ports", "s:hex"));
		rows(request, new String[] { "1F", "02", "33", "4", "AB" }, 2);
		ByteBuffer r = answer("RS08-Ports", w -> {
			keys("ctrl+a");
			type("2G7"); // not a hex digit: G is refused
			keys("Tab", "ctrl+a");
			type("c");
			keys("Tab", "space"); // Ok
		}, request.toArray(new String[0]));
		assertEquals(0, r.get());
		strings(r, "27", "c", "33", "4", "AB");
	}

	@Test
	public void hcs08PortsEscapeCancelsWithTheFieldTexts() throws Exception {
		List<String> request = new ArrayList<>(List.of("w:10", "w:1", "s:HCS08-Ports", "s:hex"));
		String[] values = new String[14];
		for (int i = 0; i < 14; i++)
			values[i] = String.format("%02X", i);
		rows(request, Arrays.copyOf(values, 12), 1);
		request.add("s:kHz");
		rows(request, Arrays.copyOfRange(values, 12, 14), 0);
		ByteBuffer r = answer("HCS08-Ports", w -> {
			keys("ctrl+a");
			type("5e");
			keys("Escape");
		}, request.toArray(new String[0]));
		assertEquals(1, r.get());
		values[0] = "5e";
		strings(r, values);
	}

	@Test
	public void inputWindowClampsToTheLimits() throws Exception {
		ByteBuffer r = answer("Trim-Inputs", w -> {
			keys("ctrl+a");
			type("7x"); // x is refused; 7 is over the maximum 5
			keys("Tab", "ctrl+a");
			type("3"); // under the minimum 10
			keys("Tab", "Return"); // Ok
		}, "w:16", "w:1", "s:Trim-Inputs", "s:Header", "w:2", "z:true", "s:1.50", "s:Voltage", "s:V", "s:5", "s:0",
				"z:true", "s:100", "s:Freq", "s:kHz", "s:200", "s:10");
		header(r, 16, 1);
		bytes(r, 2, 0);
		strings(r, "5.00", "10.00");
	}

	@Test
	public void cyclesFormShowsThenUpdates() throws Exception {
		ByteBuffer r = send("w:9", "w:1", "w:1", "s:Osc", "s:32.768", "s:kHz", "s:Bus", "s:8.000", "s:MHz", "s:CGMXCLK",
				"s:16.000", "s:MHz", "s:Cycles", "s:0", "s:Mode", "s:Run", "s:IO", "s:Normal");
		try {
			assertEquals(27, r.limit());
			assertEquals(0x00090001, r.getInt());
			window("^Cycles");
			r = send("w:9", "w:1", "w:2", "s:4.000", "s:2.000", "s:8.000", "s:1234", "s:Halt", "s:Reset");
			assertEquals(0x00090001, r.getInt());
			assertEquals(-1, r.get()); // the form exists
		} finally {
			if (visible("^Cycles")) {
				window("^Cycles");
				keys("Escape"); // hides it
			}
		}
		assertFalse(visible("^Cycles"));
	}

	@Test
	public void programmingStatusWaitsForAbortAfterAnError() throws Exception {
		assertEquals(-1, send("w:20", "w:1", "b:0", "s:Programming-Status", "s:Abort", "s:", "s:127.0.0.1", "s:Starting").get());
		try {
			String window = window("Programming-Status");
			ByteBuffer r = send("w:20", "w:1", "b:1", "s:Erasing", "s:Erasing", "s:", "z:true", "z:false");
			assertEquals(24, r.limit());
			assertEquals(-1, r.get());
			Future<ByteBuffer> failed = sendLater("w:20", "w:1", "b:1", "s:failed", "s:Error", "s:Error!", "z:false", "z:true");
			Thread.sleep(2000);
			assertFalse("the update waits for the abort button", failed.isDone());
			click(window, 27, 20); // Abort
			r = await(failed);
			bytes(r, -1, -1); // abort requested
			r = send("w:20", "w:1", "b:3");
			bytes(r, 0, -1);
		} finally {
			send("w:20", "w:1", "b:2"); // closes the window
		}
	}

	/** Visible top-level windows without a title, the root first: the message box has none. */
	static List<String> untitled() throws Exception {
		return List.of(run("xdotool", "search", "--onlyvisible", "--maxdepth", "1", "--name", "^$").split("\\s+"));
	}

	/** The CI machine has none of the listed browsers, so the message box must say why. */
	@Test
	public void openURLWithoutABrowserShowsWhy() throws Exception {
		List<String> before = untitled();
		assertEquals(0, send("w:22", "w:1", "s:http://127.0.0.1:9/none").remaining());
		String box = null;
		for (int i = 0; i < 60 && box == null; i++) {
			Thread.sleep(500);
			for (String w : untitled())
				if (!before.contains(w))
					box = w;
		}
		assertTrue("no message box", box != null);
		run("xdotool", "windowraise", box);
		run("xdotool", "windowfocus", "--sync", box);
		Workbench.screenshot("openURL");
		keys("Return"); // OK
		for (int i = 0; i < 20 && untitled().contains(box); i++)
			Thread.sleep(250);
		assertFalse(untitled().contains(box));
	}

	@Test
	public void openViewOpensTheDebugView() throws Exception {
		File log = new File(DIR, "workbench.log");
		long start = log.length();
		assertEquals(1234, send("w:23", "w:1", "s:debugView").getShort());
		String added = new String(Files.readAllBytes(log.toPath())).substring((int) start);
		// showView fails with the view's id in the log (PartInitException or "Unable to create view")
		assertFalse(added, added.contains("com.pridefen.core.debugView"));
		Workbench.screenshot("openView");
	}
}
