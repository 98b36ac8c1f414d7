/*
 * STAND-IN for the native debug engine and its hardware probe, which are not rebuilt here.
 * A small CORBA client of the plug-in: it finds the server through the IOR file that
 * corePlugin.Server writes, registers a MyCallback servant that prints each callBack value, sends
 * the request packets it is told to send and prints what comes back. No canned answers.
 */
package com.pridefen.engine;

import com.pridefen.corePlugin.MyCallbackPOA;
import com.pridefen.corePlugin.Server;
import com.pridefen.corePlugin.byteArrayHolder;
import com.pridefen.corePlugin.pickList;
import com.pridefen.corePlugin.pickListHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Fields are KIND:VALUE with kind w (word), l (long), b (byte), z (boolean), s (string, quoted
 * when it holds spaces). The dialog number is the first field. Kinds after "->" decode the reply.
 */
public class Engine extends MyCallbackPOA {

	private static final Pattern FIELD = Pattern.compile("([wlbzs]):(\"([^\"]*)\"|\\S*)");

	/** Every callBack value received, for whoever waits on them. */
	public final BlockingQueue<Integer> callbacks = new LinkedBlockingQueue<Integer>();

	/** The plug-in's server, found through the IOR file. */
	public final pickList server;
	private int packetNumber = 0;

	public Engine(String iorFile) throws Exception {
		ORB orb = ORB.init(new String[0], Server.orbProperties());
		server = pickListHelper.narrow(orb.string_to_object(new String(Files.readAllBytes(Paths.get(iorFile))).trim()));
		POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		rootPOA.the_POAManager().activate();
		rootPOA.activate_object(this);
		server.registerCallback(_this(orb));
	}

	public void callBack(int index) {
		System.out.println(String.format("callBack %d (0x%08X)", index, index));
		callbacks.add(index);
	}

	/** Sends one request built from the fields and returns the reply packet. */
	public byte[] send(int session, List<String> fields) {
		byte[] request = packet(++packetNumber, session, fields);
		byteArrayHolder holder = new byteArrayHolder(request);
		server.exchangeBuffer(request.length, holder);
		return holder.value;
	}

	/** The 23-byte header (AA 55, version 1, length, packet, session, two zero longs), then the fields. */
	public static byte[] packet(int packetNumber, int session, List<String> fields) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (String field : fields) {
			Matcher m = FIELD.matcher(field);
			if (!m.matches())
				throw new IllegalArgumentException("bad field " + field);
			String value = m.group(3) != null ? m.group(3) : m.group(2);
			switch (m.group(1).charAt(0)) {
			case 'w': body.writeBytes(ByteBuffer.allocate(2).putShort((short) Integer.decode(value).intValue()).array()); break;
			case 'l': body.writeBytes(ByteBuffer.allocate(4).putInt(Long.decode(value).intValue()).array()); break;
			case 'b': body.write(Integer.decode(value)); break;
			case 'z': body.write(Boolean.parseBoolean(value) ? 0xFF : 0); break;
			default:
				byte[] text = value.getBytes(StandardCharsets.ISO_8859_1);
				body.write(text.length);
				body.writeBytes(text);
			}
		}
		return ByteBuffer.allocate(23 + body.size()).put((byte) 0xAA).put((byte) 0x55).put((byte) 1)
				.putInt(23 + body.size()).putInt(packetNumber).putInt(session).putInt(0).putInt(0)
				.put(body.toByteArray()).array();
	}

	/** Header fields, the payload in hex, and the payload decoded by the given kinds. */
	public static String describe(byte[] reply, List<String> kinds) {
		if (reply == null)
			return "no reply";
		ByteBuffer in = ByteBuffer.wrap(reply);
		StringBuilder out = new StringBuilder(String.format("marker %02X %02X version %d length %d packet 0x%08X%npayload",
				in.get(), in.get(), in.get(), in.getInt(), in.getInt()));
		int length = ByteBuffer.wrap(reply, 3, 4).getInt();
		for (int i = 23; i < length; i++)
			out.append(String.format(" %02X", reply[i]));
		in.position(23);
		for (String kind : kinds) {
			switch (kind.charAt(0)) {
			case 'w': out.append("\nword ").append(in.getShort()); break;
			case 'l': out.append("\nlong ").append(in.getInt()); break;
			case 'b': out.append("\nbyte ").append(in.get()); break;
			case 'z': out.append("\nboolean ").append(in.get() != 0); break;
			default:
				byte[] text = new byte[in.get() & 0xFF];
				in.get(text);
				out.append("\nstring \"").append(new String(text, StandardCharsets.ISO_8859_1)).append('"');
			}
		}
		return out.toString();
	}

	/** Splits a request line into its fields and the reply kinds after "->" (or "--"). */
	private void runLine(int session, String line) {
		String[] parts = line.split("->| -- ", 2);
		List<String> fields = new ArrayList<String>();
		Matcher m = FIELD.matcher(parts[0]);
		while (m.find())
			fields.add(m.group());
		List<String> kinds = parts.length > 1 && !parts[1].isBlank() ? List.of(parts[1].trim().split("\\s+")) : List.of();
		if (!fields.isEmpty())
			System.out.println(describe(send(session, fields), kinds));
	}

	/**
	 * engine [--session N] [--wait SECONDS] [FIELD... [-- KIND...]]. Without a request, reads one a line from
	 * standard input until it ends. --wait keeps the engine up for callbacks afterwards.
	 */
	public static void main(String[] args) throws Exception {
		int session = 1;
		int wait = 0;
		StringBuilder request = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--session"))
				session = Integer.parseInt(args[++i]);
			else if (args[i].equals("--wait"))
				wait = Integer.parseInt(args[++i]);
			else if (args[i].equals("--"))
				request.append("-> ");
			else
				request.append(args[i].contains(" ") ? args[i].replaceFirst(":", ":\"") + "\"" : args[i]).append(' ');
		}
		Engine engine = new Engine(Server.getIorFile());
		if (request.length() > 0) {
			engine.runLine(session, request.toString());
		} else {
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = reader.readLine()) != null;)
				engine.runLine(session, line);
		}
		Thread.sleep(wait * 1000L);
		System.exit(0);
	}
}
