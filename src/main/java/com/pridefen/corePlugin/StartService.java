/*
 * Eclipse startup hook: earlyStartup creates the Server and starts it with a new ServerImpl, which
 * owns the JLink that answers exchanged buffers.
 */
package com.pridefen.corePlugin;

import org.eclipse.ui.IStartup;

public class StartService implements IStartup {

	private Server server; 
	private ServerImpl serverImpl;

	public StartService() {
	}
	
	public void earlyStartup() {
		server = new Server();
		serverImpl = new ServerImpl();
		server.start(serverImpl);
	}
}
