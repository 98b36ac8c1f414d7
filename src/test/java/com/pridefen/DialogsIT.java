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
import static com.pridefen.Workbench.string;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Pick list, power dialog, input query, message dialog, advanced programming options, firmware update.
 * RS08 ports (8), cycles (9), HCS08 ports (10), input window (16), programming status (20), open URL (22), open view (23).
 * Add Ethernet IP (11), ask program flash (13), connection assistant (17), unsecure window (26).
 */
public class DialogsIT {

	@Test
	public void pickListRefusesDisabledItemAndRepliesChosenIndex() throws Exception {
		ByteBuffer in = answer("Pick a probe", w -> keys("Down", "Return", "Return"),
				"w:1", "w:1", "l:3", "s:\"Pick a probe\"", "w:2", "s:TAlpha", "s:TBeta", "s:FGamma");
		assertEquals(2, in.getShort());
		assertEquals(24, in.get());
	}

	/** OK with nothing selected (default 0, a disabled entry refused) waits, no error; a close after a pick answers 99. */
	@Test
	public void pickListWaitsOnOkWithNothingSelectedAndACloseAnswersNone() throws Exception {
		File log = new File(Workbench.DIR, "workbench.log");
		long start = log.length();
		ByteBuffer in = answer("Pick one", w -> keys("Return"), "w:1", "w:1", "l:1", "s:\"Pick one\"", "w:1", "s:TAlpha");
		assertEquals(1, in.getShort());
		assertEquals(24, in.get());
		in = answer("Pick none", w -> {
			click(w, 60, 66); // Gamma, disabled: OK refuses it and selects nothing
			click(w, 55, 232);
			click(w, 55, 232); // OK with nothing selected
			Workbench.closeFromTitleBar(w);
		}, "w:1", "w:1", "l:3", "s:\"Pick none\"", "w:0", "s:TAlpha", "s:TBeta", "s:FGamma");
		assertEquals(0, in.getShort());
		assertEquals(99, in.get());
		String added = new String(Files.readAllBytes(log.toPath())).substring((int) start);
		assertFalse(added, added.contains("PickWindow"));
	}

	@Test
	public void powerDialogClosesOnOkWithHeaderOnlyReply() throws Exception {
		ByteBuffer in = answer("Power Cycle", w -> keys("Return"), "w:2", "w:1", "s:\"Power Cycle\"", "s:\"Turn the power off and on.\"", "w:2");
		assertEquals(23, in.limit());
	}

	@Test
	public void inputQueryRepliesTypedText() throws Exception {
		ByteBuffer in = answer("Probe Address", w -> {
			keys("ctrl+a");
			type("192.168.1.7");
			keys("Return");
		}, "w:3", "w:1", "s:\"Probe Address\"", "s:\"IP address:\"", "s:10.0.0.1");
		assertEquals("192.168.1.7", string(in));
		assertEquals(-1, in.get());
	}

	@Test
	public void messageDialogRepliesButtonPressed() throws Exception {
		assertEquals(128, message("Confirm", "w:192", "b:4", "Tab", "Return"));
		// a close from the title bar answers no button, not the previous answer
		assertEquals(0, answer("Confirm", Workbench::closeFromTitleBar, "w:4", "w:1", "s:\"Erase the flash?\"", "w:192", "b:4").getShort());
	}

	/** ESC must report the cancel-like button, not close the shell before the button sees the key. */
	@Test
	public void messageDialogEscapeRepliesAbort() throws Exception {
		assertEquals(512, message("Error", "w:3584", "b:1", "Escape"));
	}

	@Test
	public void advProgrammingOptionsVersion3RepliesEditedPartition() throws Exception {
		Future<ByteBuffer> reply = sendLater(adv(3, 1));
		try {
			String id = window("Advanced Options");
			click(id, 28, 545);
			click(id, 295, 545);
			keys("ctrl+a");
			type("1G2");
			click(id, 385, 609);
			ByteBuffer in = await(reply);
			header(in, 5, 3);
			bytes(in, 2);
			in.position(in.limit() - 5);
			assertEquals(-1, in.get());
			assertEquals("$12", string(in));
		} finally {
			send(adv(3, 4));
		}
	}

	/** Version 1 has no trim fields; after an algorithm choice, function 2 must wait for Done. */
	@Test
	public void advProgrammingOptionsVersion1WaitsAgainAfterAlgorithmChoice() throws Exception {
		Future<ByteBuffer> reply = sendLater(adv(1, 1));
		try {
			String id = window("Advanced Options");
			click(id, 137, 226);
			Thread.sleep(500);
			keys("Down", "Return");
			assertEquals(1, await(reply).get(27));
			reply = sendLater(adv(1, 2));
			Thread.sleep(3000);
			assertFalse("function 2 did not wait", reply.isDone());
			click(id, 385, 504);
			assertEquals(2, await(reply).get(27));
		} finally {
			send(adv(1, 4));
		}
	}

	/** Updates keep an ARM device's preserve ranges editable, and a fixed range error no longer shows red. */
	@Test
	public void advProgrammingOptionsUpdatesKeepArmRangesAndClearAFixedError() throws Exception {
		String[] request = adv(2, 1);
		request[3] = "s:ARM";
		try {
			Future<ByteBuffer> reply = sendLater(request);
			String id = window("Advanced Options");
			click(id, 385, 504); // Done
			await(reply);
			request[2] = "b:2";
			request[38] = "s:BadStart"; // range 1's start error
			reply = sendLater(request);
			assertTrue(red(true));
			click(id, 385, 540); // Done, below the error list
			await(reply);
			request[38] = "s:";
			reply = sendLater(request);
			assertFalse("the fixed range still shows red", red(false));
			click(id, 492, 200); // range 2's checkbox
			click(id, 385, 504);
			assertEquals(-1, await(reply).get(81)); // range 2's checkbox in the reply
		} finally {
			send(adv(2, 4));
		}
	}

	@Test
	public void firmwareUpdateShowsUpdatesAndCloses() throws Exception {
		assertEquals(-1, send("w:7", "w:1", "b:0", "s:\"Firmware Update\"", "s:\"Interface detected\"", "s:Original:", "s:Current:",
				"s:Update:", "s:1.10", "s:1.10", "s:1.25", "b:0", "b:0").get());
		window("Firmware Update");
		assertEquals(-1, send("w:7", "w:1", "b:1", "s:\"Updating... 50%\"").get());
		assertEquals(-1, send("w:7", "w:1", "b:2", "z:true", "b:1", "s:Done", "s:1.25").get());
		assertFalse(visible("Firmware Update"));
	}

	/** Whether the screen shows the red of a range error, after waiting up to ten seconds for it to be as expected. */
	private static boolean red(boolean expected) throws Exception {
		for (int i = 0; i < 20 && (ChipIT.find("adv", 0xFF0000, Integer.MAX_VALUE) != null) != expected; i++)
			Thread.sleep(500);
		return ChipIT.find("adv", 0xFF0000, Integer.MAX_VALUE) != null;
	}

	private static int message(String title, String buttons, String type, String... keys) throws Exception {
		return answer(title, w -> keys(keys), "w:4", "w:1", "s:\"Erase the flash?\"", buttons, type).getShort();
	}

	/** Request fields of the advanced programming options in the layout of each version. */
	private static String[] adv(int api, int function) {
		List<String> f = new ArrayList<String>(List.of("w:5", "w:" + api, "b:" + function, "s:HCS08", "z:true", "b:0", "s:algA.S8P"));
		f.addAll(Collections.nCopies(10, "s:"));
		f.addAll(List.of("z:false", "z:true", "z:false"));
		if (api >= 2)
			f.addAll(List.of("s:40000", "s:31250", "s:31250", "s:32768", "z:false"));
		f.addAll(List.of("z:true", "s:1000", "s:10FF", "z:false", "s:", "s:", "z:false", "s:", "s:"));
		f.addAll(api >= 2 ? List.of("z:false", "z:false", "s:0", "s:0") : List.of("z:false"));
		f.addAll(Collections.nCopies(api >= 2 ? 11 : 9, "s:"));
		if (api >= 2)
			f.addAll(List.of("s:", "z:true"));
		if (api >= 3)
			f.addAll(List.of("z:true", "z:false", "s:0", "s:Low", "s:Mid", "s:High"));
		return f.toArray(new String[0]);
	}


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


	static final String IP = "Specify Cyclone PRO IP Address", CA = "Connection Assistant";

	@Test
	public void addEthernetIPAddsTheTypedAddress() throws Exception {
		ByteBuffer r = answer(IP, w -> {
			type("10.1.2.3");
			keys("Tab", "space");
		}, "w:11", "w:1", "b:2", "s:10.0.0.5", "s:192.168.1.20", "b:0");
		header(r, 11, 1);
		bytes(r, 1);
		assertEquals("10.1.2.3", string(r));
	}

	@Test
	public void addEthernetIPClosedAfterARemoveAnswersNothing() throws Exception {
		ByteBuffer r = answer(IP, w -> click(w, 479, 250) /* Remove IP */, "w:11", "w:1", "b:2", "s:10.0.0.5", "s:192.168.1.20", "b:1");
		header(r, 11, 1);
		bytes(r, 2);
		assertEquals("192.168.1.20", string(r));
		r = answer(IP, Workbench::closeFromTitleBar, "w:11", "w:1", "b:0", "b:0");
		header(r, 11, 1);
		bytes(r, 0, 0);
	}

	@Test
	public void askProgramFlashAnswersYesAndACloseAnswersNo() throws Exception {
		String title = "Erase and Program Flash";
		ByteBuffer r = answer(title, w -> keys("Return"), "w:13", "w:1");
		header(r, 13, 1);
		bytes(r, -1);
		r = answer(title, Workbench::closeFromTitleBar, "w:13", "w:1");
		header(r, 13, 1);
		bytes(r, 0);
	}

	@Test
	public void unsecureWindowTakesTheTypedCodeAndACloseKeepsTheOld() throws Exception {
		ByteBuffer r = answer("Unsecure Device", w -> {
			type("FFFFEEEEDDDDcccc");
			keys("Tab", "Return");
		}, "w:26", "w:1", "s:\"Unsecure Device\"", "s:\"Enter the key\"", "s:0123456789ABCDEF");
		assertEquals("FFFFEEEEDDDDcccc", string(r));
		bytes(r, -1);
		r = answer("Unsecure Device", Workbench::closeFromTitleBar, "w:26", "w:1", "s:\"Unsecure Device\"", "s:\"Enter the key\"",
				"s:1111222233334444");
		assertEquals("1111222233334444", string(r));
		bytes(r, 0);
	}

	static String[] assistant(int version, String arch, String second, String... group) {
		return Stream.concat(Stream.of("w:17", "w:" + version, "s:\"Connection Assistant\"", "s:\"Pick an interface\"", "b:0",
				"s:" + arch, "b:2", "b:1", "b:0", "s:\"USB Multilink\"", "s:\"" + second + "\"", "b:1", "s:\"USB1 : ML 001\"", "b:2",
				"s:\"" + second + " 1\"", "s:\"" + second + " 2\""), Stream.of(group)).toArray(String[]::new);
	}

	@Test
	public void connectionAssistantVersion1RetriesWithTheChosenDevice() throws Exception {
		ByteBuffer r = answer(CA, w -> keys("Tab", "Down", "Tab", "Tab", "space") /* 2nd device, Retry */,
				assistant(1, "HCS08", "Cyclone PRO"));
		header(r, 17, 1);
		bytes(r, 2, 1, 1);
		assertEquals(0, r.remaining());
	}

	@Test
	public void connectionAssistantPowerGroupServesATraceLinkChosenOnAnS08() throws Exception {
		String[] request = assistant(2, "HCS08", "TraceLink", "z:false", "z:false", "s:128", "s:250", "s:500");
		request[7] = "b:0"; // USB Multilink first
		ByteBuffer r = answer(CA, w -> {
			// TraceLink chosen: the boxes show the stored flags; "Provide power to target" ticked
			keys("Down", "Tab", "Tab", "Tab", "Tab", "Tab", "space");
			click(w, 31, 117); // Retry
		}, request);
		header(r, 17, 2);
		bytes(r, 2, 1, 0, -1, 0);
		strings(r, "128", "250", "500");
	}

	@Test
	public void connectionAssistantBdmSpeedGroupTakesTheChosenSpeed() throws Exception {
		ByteBuffer r = answer(CA, w -> {
			// the next speed, the delay unticked and 25 typed in its field
			keys("Tab", "Tab", "Tab", "Tab", "Tab", "Down", "Tab", "space", "Tab", "ctrl+a");
			type("25");
			keys("shift+Tab");
			click(w, 31, 117); // Retry
		}, assistant(2, "CFV2", "Cyclone PRO", "b:1", "z:true", "s:10", "b:2", "s:\"1 MHz\"", "s:\"2 MHz\"", "b:3", "s:\"5 MHz\"",
				"s:\"10 MHz\"", "s:\"20 MHz\""));
		header(r, 17, 2);
		bytes(r, 2, 1, 0, 2, 0);
		assertEquals("25", string(r));
	}

	@Test
	public void connectionAssistantS12TargetGetsThePowerGroupItShows() throws Exception {
		ByteBuffer r = answer(CA, w -> keys("Tab", "Tab", "Tab", "space") /* Retry */,
				assistant(2, "HCS12X", "Cyclone PRO", "z:true", "z:true", "s:255", "s:10", "s:20"));
		header(r, 17, 2);
		bytes(r, 2, 1, 0, -1, -1);
		strings(r, "255", "10", "20");
	}
}
