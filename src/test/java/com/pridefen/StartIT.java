package com.pridefen;

import static com.pridefen.Workbench.send;
import static com.pridefen.Workbench.string;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

/** The workbench starts the plug-in, whose server answers the engine over CORBA. */
public class StartIT {

	@Test
	public void unsupportedDialogNumberGetsTheNotice() throws Exception {
		assertEquals("Command is not supported with this version of the plugin.", string(send("w:99")));
	}

	@Test
	public void wrongVersionWordGetsHeaderOnlyReply() throws Exception {
		ByteBuffer reply = send("w:1", "w:7");
		assertEquals(23, reply.limit());
	}
}
