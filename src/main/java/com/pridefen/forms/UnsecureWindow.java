/*
 * A modal SWT dialog for editing a 16-character hexadecimal code split across four 4-character
 * text boxes. The caller sets the header, caption and code, then calls run on the display thread.
 * run builds the widgets, centres the dialog over the active workbench window and runs the event
 * loop until the shell is disposed. OK (click, or Enter while OK has focus) joins the four boxes
 * into code and sets codeChanged to true, while Cancel or Esc leave code as it was and set it to
 * false. The caller then reads getCode and getCodeChanged.
 */
package com.pridefen.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class UnsecureWindow implements Runnable {
	private Shell shell;
	private Display disp;
	private Label captionField;
	
	private Text field1;
	private Text field2;
	private Text field3;
	private Text field4;
	private String header;
	private String caption;

	/**
	 * Both the value shown when the dialog opens and the result it leaves behind. It must hold at
	 * least 16 characters before run, because createContent slices it with substring up to index
	 * 16, which throws StringIndexOutOfBoundsException on a shorter string.
	 */
	private String code;
	/**
	 * Becomes true only on the OK paths. Closing through the title bar disposes the shell without
	 * touching it, so it stays false.
	 */
	private boolean codeChanged = false;

	private Button okButton;
	private Button cancelButton;
	
	
	public void setHeader(String newheader) {
		header = newheader;
	}
	
	public String getHeader() {
		return header;
	}

	public void setCaption(String newcaption) {
		caption = newcaption;
	}
	
	public String getCaption() {
		return caption;
	}

	public void setCode(String newcode) {
		code = newcode;
	}
	public String getCode() {
		return code;
	}

	public void setCodeChanged(boolean newCodeChanged) {
		codeChanged = newCodeChanged;
	}

	public boolean getCodeChanged() {
		return codeChanged;
	}
		
	public void run() {
		// Reset on every run so a reused instance never reports an earlier confirmation.
		codeChanged = false;
		disp=PlatformUI.getWorkbench().getDisplay(); 
		createContent();
	
		shell.open();
		shell.layout();
		// run blocks here and returns only once close, or the window manager, has disposed the
		// shell.
		while (!shell.isDisposed()) {
			if (!disp.readAndDispatch())
				disp.sleep();
		}
	}
	
	private void createContent() {
		// The workbench window bounds are captured up front and used after pack to centre the
		// dialog.
		Rectangle bounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getBounds();
		// Four columns give one cell per text box. The caption spans all four, and OK and Cancel
		// span two each.
		GridLayout layout = new GridLayout(4,false);
		shell = new Shell(disp, 	SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(header);

		shell.setLayout(layout);
		GridData data = new GridData();
		data.horizontalSpan = 4;
		data.widthHint = 200;
		data.horizontalAlignment = GridData.CENTER;

		captionField = new Label(shell, SWT.WRAP );
		captionField.setText(caption);
		captionField.setLayoutData(data);
	
		data = new GridData();
		
		data.horizontalAlignment = GridData.CENTER;
		data.widthHint = 50;
			field1 = new Text(shell, SWT.BORDER | SWT.CENTER);
			field1.setTextLimit(4);
			field1.setLayoutData(data);

		data = new GridData();
			
		data.horizontalAlignment = GridData.CENTER;
		data.widthHint = 50;
			field2 = new Text(shell, SWT.BORDER | SWT.CENTER);
			field2.setTextLimit(4);
			field2.setLayoutData(data);

		data = new GridData();
		data.horizontalAlignment = GridData.CENTER;
		data.widthHint = 50;
			field3 = new Text(shell, SWT.BORDER | SWT.CENTER);
			field3.setTextLimit(4);
			field3.setLayoutData(data);

		data = new GridData();
		
		data.horizontalAlignment = GridData.CENTER;
		data.widthHint = 50;
			field4 = new Text(shell, SWT.BORDER | SWT.CENTER);
			field4.setLayoutData(data);
			field4.setTextLimit(4);
	
		data = new GridData();
		data.horizontalSpan = 2;
		data.horizontalAlignment = GridData.END;
		okButton = new Button(shell, SWT.PUSH);
		okButton.setText("OK");
		okButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				// OK is enabled only while testCodeLenth sees 16 characters, so for example
				// "1A2B"+"3C4D"+"5E6F"+"7081" becomes a 16-character code.
				setCode(field1.getText()+field2.getText()+field3.getText()+field4.getText());
				setCodeChanged(true);
				close();
			}
		});

		okButton.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// User pressed ESC key
				if(e.keyCode == SWT.ESC){
					// Reassigning code to itself leaves the value unchanged, so Esc behaves like
					// Cancel.
					setCode(code);
					setCodeChanged(false);
					close();
				}
				// User pressed Enter
				if (e.keyCode == SWT.CR  || e.keyCode == SWT.KEYPAD_CR) {
					setCode(field1.getText()+field2.getText()+field3.getText()+field4.getText());
					setCodeChanged(true);
					close();
				}
			}
		});
		okButton.setLayoutData(data);

		data = new GridData();
		data.horizontalSpan = 2;
		data.horizontalAlignment = GridData.BEGINNING;
		cancelButton = new Button(shell, SWT.PUSH);
		cancelButton.setText("Cancel");
		cancelButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				setCode(code);
				setCodeChanged(false);
				close();
			}
		});

		// Both Esc and Enter cancel while Cancel has focus.
		cancelButton.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// User pressed ESC key
				if(e.keyCode == SWT.ESC){
					setCode(code);
					setCodeChanged(false);
					close();
				}
				// User pressed Enter
				if (e.keyCode == SWT.CR  || e.keyCode == SWT.KEYPAD_CR) {
					setCode(code);
					setCodeChanged(false);
					close();
				}
			}
		});
		cancelButton.setLayoutData(data);
		
		// pack sizes every widget first. Cancel's packed width is then copied into OK's width hint
		// so both buttons match, and the shell.layout call in run applies it.
		shell.pack();
		
		// Adjust size of ok button
		data = (GridData)okButton.getLayoutData();
		data.widthHint = cancelButton.getSize().x;
		okButton.setLayoutData(data);
		
		// Set location of dialog to center of workbench
		int shellX = bounds.x + (bounds.width - shell.getSize().x) / 2;
		int shellY = bounds.y + (bounds.height - shell.getSize().y) / 2;
		// For example, a window at x=100 and 1000 wide with a 300-wide dialog gives
		// 100+(1000-300)/2 = 450.
		shell.setLocation(shellX, shellY);

		// If any inserted character is not 0-9, a-f or A-F, the whole insertion is rejected,
		// unless the key was backspace or delete. Pasting "12G4" therefore inserts nothing.
		// Deletions carry empty text, so no characters are checked and they always pass.
		field1.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent event) {
				char[] chr = event.text.toCharArray();
				for (char c : chr) {
					if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f')|| (c >= 'A' && c <= 'F')) && event.character != SWT.BS
							&& event.character != SWT.DEL) {
						event.doit = false;
					}
				}

			}
		});

		// A full box (4 characters) turns green and moves focus to field2 with its text selected,
		// so further typing overwrites it. A shorter box turns white. Every edit then recomputes
		// whether OK is enabled.
		field1.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (field1.getText().length() >= field1.getTextLimit()) {
					field2.setFocus();
					field2.selectAll();
					field1.setBackground (Display.getCurrent ().getSystemColor (SWT.COLOR_GREEN));
				} else
				{
					field1.setBackground (Display.getCurrent ().getSystemColor (SWT.COLOR_WHITE));
				}
				testCodeLenth();

			}
		});

		// Clicking a box selects all its text, so typing replaces the whole group.
		field1.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				Text t = (Text) e.widget;				
				t.selectAll();
			}
		});

		// The same hex filter as field1.
		field2.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent event) {
				char[] chr = event.text.toCharArray();
				for (char c : chr) {
					if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) && event.character != SWT.BS
							&& event.character != SWT.DEL) {
						event.doit = false;
					}
				}
				// User pressed BKSPC
				if (event.character == SWT.BS
						&& field2.getText().length() == 0) {
					// Backspace in an already empty field2 sends focus back to field1.
					field1.setFocus();
				}
			}
		});

		// After backspace, a caret at position 0 sends focus back to the previous box. field3 and
		// field4 use the same rule.
		field2.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// User pressed BKSPC
				if (e.character == SWT.BS
						&& field2.getSelection().x == 0) {
					field1.setFocus();
				}
			}
		});

		field2.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (field2.getText().length() >= field2.getTextLimit()) {
					field3.setFocus();
					field3.selectAll();
					field2.setBackground (Display.getCurrent ().getSystemColor (SWT.COLOR_GREEN));
				} else
				{
					field2.setBackground (Display.getCurrent ().getSystemColor (SWT.COLOR_WHITE));
				}
				testCodeLenth();
			}
		});

		field2.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				Text t = (Text) e.widget;				
				t.selectAll();
			}
		});

		field3.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent event) {
				char[] chr = event.text.toCharArray();
				for (char c : chr) {
					if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) && event.character != SWT.BS
							&& event.character != SWT.DEL) {
						event.doit = false;
					}
				}
			}
		});

		field3.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (field3.getText().length() >= field3.getTextLimit()) {
					field4.setFocus();
					field4.selectAll();
					field3.setBackground (Display.getCurrent ().getSystemColor (SWT.COLOR_GREEN));
				} else
				{
					field3.setBackground (Display.getCurrent ().getSystemColor (SWT.COLOR_WHITE));					
				}
				testCodeLenth();
			}
		});

		field3.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// User pressed BSPC
				if (e.character == SWT.BS
						&& field3.getSelection().x == 0) {
					field2.setFocus();
				}
			}
		});

		field3.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				Text t = (Text) e.widget;				
				t.selectAll();
			}
		});

		field4.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent event) {
				char[] chr = event.text.toCharArray();
				for (char c : chr) {
					if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) && event.character != SWT.BS
							&& event.character != SWT.DEL) {
						event.doit = false;
					}
				}
			}
		});

		field4.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// field4 is the last box, so filling it only colours it and does not move focus.
				if (field4.getText().length() >= field4.getTextLimit()) {
					field4.setBackground (Display.getCurrent ().getSystemColor (SWT.COLOR_GREEN));
				} else
				{
					field4.setBackground (Display.getCurrent ().getSystemColor (SWT.COLOR_WHITE));					
				}
				testCodeLenth();
			}
		});

		field4.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// User pressed BSPC
				if (e.character == SWT.BS
						&& field4.getSelection().x == 0) {
					field3.setFocus();
				}
			}
		});

		field4.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				Text t = (Text) e.widget;				
				t.selectAll();
			}
		});

		// The listeners are registered before these setText calls, so each call fires its modify
		// listener. Full boxes turn green, focus moves ahead, and OK's enabled state is set from
		// the initial code. The focus is therefore put back on field1 afterwards.
		field1.setText(code.substring(0,4));
		field2.setText(code.substring(4,8));
		field3.setText(code.substring(8,12));
		field4.setText(code.substring(12,16));
		field1.setFocus();
		field1.selectAll();
	}
	
	/**
	 * Adds up the four lengths, each at most 4 because of the text limit. Only a total of 16
	 * enables OK. For example, 4+4+4+3 = 15 disables it.
	 */
	public void testCodeLenth() {
		// test lenth of code
		if ((field1.getText().length() + field2.getText().length()+field3.getText().length()+field4.getText().length()) == 16) 
			okButton.setEnabled(true);
		else
			okButton.setEnabled(false);
	}

	/**
	 * The disposed check means a second call does nothing after the shell is already gone.
	 */
	public void close() {
		if(!shell.isDisposed()) {
			shell.dispose();
		}
	}
}
