package com.pridefen.corePlugin;

import com.pridefen.debugView.PELog;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Starts the ORB, activates the servant on the root POA and writes its IOR string to a file, so
 * the engine can find it. The ORB listens on the loopback host unless the host setting says
 * otherwise, and runs on its own thread.
 */
public class Server {

	/** System property naming the IOR file. */
	public static final String IOR_FILE_PROPERTY = "com.pridefen.iorFile"; //$NON-NLS-1$
	/** System property naming the host the ORB listens on. */
	public static final String HOST_PROPERTY = "com.pridefen.orbHost"; //$NON-NLS-1$

	private ORB orb;

	public static String getIorFile() {
		return System.getProperty(IOR_FILE_PROPERTY,
				new File(System.getProperty("java.io.tmpdir"), "pridefen.ior").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * ORB properties and settings shared by the server and its clients.
	 */
	public static Properties orbProperties() {
		System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		Properties props = new Properties();
		props.put("com.sun.corba.ee.ORBServerHost", System.getProperty(HOST_PROPERTY, "127.0.0.1")); //$NON-NLS-1$ //$NON-NLS-2$
		return props;
	}

	public void start(ServerImpl servant) {
		// ORB.init finds its implementation through the context class loader
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		thread.setContextClassLoader(Server.class.getClassLoader());
		try {
			orb = ORB.init(new String[0], orbProperties());
			POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA")); //$NON-NLS-1$
			rootPOA.the_POAManager().activate();
			String ior = orb.object_to_string(rootPOA.servant_to_reference(servant));
			try (FileWriter writer = new FileWriter(getIorFile())) {
				writer.write(ior);
			}
		} catch (Exception e) {
			PELog.logError(e);
			return;
		} finally {
			thread.setContextClassLoader(loader);
		}
		Thread runner = new Thread(orb::run, "CORBA server"); //$NON-NLS-1$
		runner.setDaemon(true);
		runner.start();
	}
}
