package com.pridefen;

import static com.pridefen.Workbench.answer;
import static com.pridefen.Workbench.bytes;
import static com.pridefen.Workbench.click;
import static com.pridefen.Workbench.header;
import static com.pridefen.Workbench.keys;
import static com.pridefen.Workbench.string;
import static com.pridefen.Workbench.strings;
import static com.pridefen.Workbench.type;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.stream.Stream;

import org.junit.Test;

/** Add Ethernet IP (11), ask program flash (13), connection assistant (17), unsecure window (26). */
public class Dialogs3IT {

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
