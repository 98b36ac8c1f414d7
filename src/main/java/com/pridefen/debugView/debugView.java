/*
 * Eclipse view that shows debug messages in a read-only, scrollable, monospaced text box. The box
 * lives in a static field, so the static print method reaches whichever view last created its
 * controls; print queues the append on the UI thread and drops the text if no box exists or it is
 * disposed. init runs before createPartControl and sets loadString to empty, and that string
 * becomes the box's first content.
 */
package com.pridefen.debugView;

import com.pridefen.corePlugin.Activator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.part.ViewPart;

public class debugView extends ViewPart {

	final String TAG_LINE = "line";
	final String TAG_STRING = "string";
	/**
	 * Used as the root element name of the preferences XML, taken from the plugin activator's
	 * toString.
	 */
	final String TAG_PLUGIN = Activator.getDefault().toString();
	final String TAG_PREF = "preferences";
	final String PREF_SAVE = "Save";
	final boolean ENABLE_LOAD_AND_SAVE = false;
	private static Text text;
	private String loadString;
	
	public void createPartControl(Composite parent) {
		
		// Assigning the static field makes print target the most recently created view.
		text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		/*Set the color of the text box */
		Color white = new Color(null, new RGB(255, 255, 255));
		text.setBackground(white);
		Font f = new Font(null,new FontData("Courier New",10,SWT.NORMAL));
		text.setFont(f);
		// This view created the color and font, and SWT does not free such resources on its own,
		// so they are disposed together with the text box.
		text.addDisposeListener(e -> { white.dispose(); f.dispose(); });

		/*Print the buffer Here */
		text.append(loadString);
	}
	
	public void setFocus() {
		text.setFocus();
	}
	
	public void init(IViewSite site, IMemento memento) {
		/* Restore state */
		try {
			// A PartInitException from the base init is printed and otherwise ignored, so
			// loadString is still set.
			super.init(site, memento);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		
		// Must be non-null before createPartControl runs, because Text.append rejects null.
		loadString = "";
	}
	
	public void saveState(IMemento memento) {
		super.saveState(memento);
	}
	
	private void savePluginPreferences()
	{
		XMLMemento rootMemento = XMLMemento.createWriteRoot(TAG_PLUGIN);
		IMemento child = rootMemento.createChild(TAG_PREF);
		child.putBoolean(PREF_SAVE,false);
		FileWriter writer = null;
		try 
		{
			// Opening the writer without append replaces any existing preferences file.
			writer = new FileWriter(getPluginFile());
			rootMemento.save(writer);
		} 
		catch (IOException e) 
		{
			PELog.logError(e);
		}
		finally
		{
			try
			{
				if (writer != null)
					writer.close();
			}
			catch (IOException e)
			{
				PELog.logError(e);
			}
		}
	}
	
	private void loadPluginPreferences()
	{
		FileReader reader = null;
		try 
		{
			reader = new FileReader(getPluginFile());
			XMLMemento root = XMLMemento.createReadRoot(reader);
			loadPluginPreferences(root);
		} 
		catch (FileNotFoundException e1) 
		{
			PELog.logError(e1);
		}
		catch (Exception e)
		{
			PELog.logError(e);
		}
		finally
		{
			try
			{
				if (reader != null)
					reader.close();
			}
			catch (IOException e)
			{
				PELog.logError(e);
			}
		}		
	}
	
	private void loadPluginPreferences(XMLMemento memento)
	{
	}
	
	private File getPluginFile()
	{
		// The file sits in the plugin's per-workspace state folder.
		return Activator.getDefault().getStateLocation().
			append("menuExample.xml").toFile();
	}
	
	/**
	 * Appends the text to the open view's text box, on the UI thread; with no view open the text
	 * is dropped.
	 */
	public static void print(final String text2Display)  {
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			public void run() {
				// The check runs on the UI thread when the queued task executes, so it sees the
				// box as it is then, not as it was when print was called.
				if (text != null && !text.isDisposed())
					text.append(text2Display + Text.DELIMITER);
			}
		});
	}
	
}
