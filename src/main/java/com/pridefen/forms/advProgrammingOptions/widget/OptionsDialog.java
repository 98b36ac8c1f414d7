/*
 * Builds and refreshes an SWT panel of flash programming options inside a composite supplied by
 * the caller, and fills every control from an OptionsData snapshot. The constructor lays the
 * groups out on a two-column grid. It wires listeners that keep dependent controls enabled in step
 * with their check boxes, and it decides which features are available from substrings of the
 * architecture name. update later pushes a new snapshot into the same controls and rebuilds the
 * error list, so it must run only after construction. The listeners and update share the
 * alternativeAlgorithmChosen flag and the errorListData object, and the owner reads the user's
 * choices back through the getters.
 */
package com.pridefen.forms.advProgrammingOptions.widget;

import com.pridefen.debugView.CoreDebug;
import com.pridefen.forms.JFS;
import com.pridefen.forms.advProgrammingOptions.data.OptionsData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public class OptionsDialog
{
	/**
	 * Snapshot passed to the constructor; the listeners read getUserAlgorithm from it, so they
	 * keep using this object even after update is given a different one.
	 */
	private OptionsData data;

	/**
	 * The composite the controls are built into; its layout is replaced, it is packed after each
	 * rebuild, and its Display supplies the font, the image and the red colour.
	 */
	private Composite parent = null;


	// Layout data of the error list; its size depends on whether errors are present
	GridData errorListData = new GridData(GridData.FILL_BOTH);

	
	// Common constants for determining if preserved ranges are enabled for
	// the device or how many are used
	protected static final int maxAddressRanges      = 30;
	/**
	 * Caption used instead of the disabled text when hasPreserveRange is true for the
	 * architecture.
	 */
	protected static final String preservedRangeEnabledText  = "Data that resides in a preserved range of memory will be maintained through erase/program cycles. " +
	                                                           "Values will be masked to match the row size of the memory.";
	protected static final String preservedRangeDisabledText = "Preserve Range Functionality is not enabled for this Device/Algorithm.";	
	/**
	 * Matches the three range rows (check box, From, To) that the constructor builds and update
	 * refreshes.
	 */
	protected static final int numGuiPreservedRanges = 3;
	
	// File dialog used to choose an alternative algorithm
	private FileDialog dlg;
	
	// Controls throughout the dialog
	private Group promptOnFlashGroup;
	private Button alwaysEraseCheckButton;
	private Button enableProgDlgCheckButton;
	private Group flashAlgorithmSelectionGroup;
	private Label flashAlgorithmLabel;
	private Label chipLogoLabel;
	private Button alternativeAlgorithmButton;
	private Button useAlternativeAlgorithmButton;
	private Group preserveRangeGroup;
	private Label preserveRangeCaption;
	private Button preserveRange1CheckButton;
	private Label from1Label;
	private Label to1Label;
	private Button preserveRange2CheckButton;
	private Label from2Label;
	private Label to2Label;
	private Button preserveRange3CheckButton;
	private Label from3Label;
	private Label to3Label;
	private Button preserveEEPROMCheckButton;
	private Group syncToPllGroup;
	private Button freqSyncChangeCheckButton;
	private List errorList;
	private Group trimGroup;
	private Button trimCheckButton;
	private Button doneButton;
	private Group customTrimGroup;
	private Label defaultTrimReferenceLabel;
	private Label customTrimDefaultLabel;
	private Label hz1Label;
	private Label customTrimLowLabel;
	private Label toLabel;
	private Label customTrimHighLabel;
	private Label hz2Label;
	private Button customTrimButton;
	private Text customTrimText;
	private Label hz3Label;
	private Group partitionGroup;
	private Button partitionCheckButton;
	private Text partitionText;
	private Label partitionLabel1;
	private Label partitionLabel2;
	private Label partitionLabel3;
	private Text to3Text;
	private Text from3Text;
	private Text to2Text;
	private Text from2Text;
	private Text to1Text;
	private Text from1Text;
	private Text fileName;
	private Combo flashAlgorithmCombo;
	
	/**
	 * Last path returned by the file dialog; a cancelled dialog stores a placeholder here rather
	 * than null.
	 */
	private String userAlgorithm = "";
	/**
	 * Parallel to filterExts: index i names the pattern at index i, and the constructor picks one
	 * index by architecture.
	 */
	private static final String[] filterNames = { "S08 Flash Algorithm (*.S8P)", "RS08 Flash Algorithm (*.R8P)", "CFV1 Flash Algorithm (*.CFP)",
			"ARM Flash Algorithm (*.ARP)", "PPCNEXUS Flash Algorithm (*.PCP)"};
	/**
	 * Lower-case patterns; the chooser's own extension check compares lower-cased text against the
	 * same five extensions.
	 */
	private static final String[] filterExts = { "*.s8p", "*.r8p", "*.cfp", "*.arp", "*.pcp" };
	/**
	 * Shared by the combo, chooser and check box listeners and readable through
	 * isAlternativeAlgorithmChosen; it starts false and each listener sets it by its own rule.
	 */
	private boolean alternativeAlgorithmChosen = false;
	
	/**
	 * Builds every control in one pass and ends with parent.pack(); each string getter of
	 * optionsData that is compared with equals must return non-null, or construction throws
	 * NullPointerException.
	 */
	public OptionsDialog(Composite parent, final OptionsData optionsData)
	{
		
		this.data = optionsData;
		this.parent = parent;
		
		// True when any of the ten error strings is non-empty, and it decides whether the error
		// list starts visible; for example, a custom trim error alone makes it true.
		boolean errorDetected = !data.getPreserve1StartError().equals("") || !data.getPreserve1EndError().equals("") || !data.getPreserve2StartError().equals("") || 
		                        !data.getPreserve2EndError().equals("") || !data.getPreserve3StartError().equals("") || !data.getPreserve3EndError().equals("") || 
		                        !data.getOverlap1and2Error().equals("") || !data.getOverlap1and3Error().equals("") || !data.getOverlap2and3Error().equals("") || 
		                        !data.getCustomTrimError().equals("");
		
		// True when at least one of the ten alternative algorithm slots is filled; the combo is
		// enabled only then, and the listeners reuse this value as captured here.
		boolean altAlgorithm = !data.getAltAlgorithm0().equals("") || !data.getAltAlgorithm1().equals("") || !data.getAltAlgorithm2().equals("") || 
		 					   !data.getAltAlgorithm3().equals("") || !data.getAltAlgorithm4().equals("") || !data.getAltAlgorithm5().equals("") || 
		                       !data.getAltAlgorithm6().equals("") || !data.getAltAlgorithm7().equals("") || !data.getAltAlgorithm8().equals("") || 
		                       !data.getAltAlgorithm9().equals("");
		
		// Check the feature support for Preserved Ranges of NVM
		boolean preserveRangeIsEnabled  = hasPreserveRange(data);
		
		// Check the feature support for custom trim frequency
		boolean customTrimIsEnabled     = hasCustomTrim(data);

		// Create a font that will be used later, released with the composite
		Font labelFontBold = new Font(parent.getDisplay(), JFS.ADVPROG_LABEL_FONT_BOLD);
		// Disposing the font together with parent keeps it alive for as long as the bold labels
		// that use it.
		parent.addDisposeListener(e -> labelFontBold.dispose());
				
//  Main window holder ------------------------------------------------------------------------------------------------------------------------------------------------
		
		parent.setLayout(new GridLayout(2, false));
		
// Flash Section Programming Options ---------------------------------------------------------------------------------------------------------------------------------
		
		Canvas flashCanvas = new Canvas(parent, SWT.NONE);
		// flashCanvas fills the first of the two grid columns, the preserve range group created
		// later fills the second, and the groups after that span both columns.
		flashCanvas.setLayout(new GridLayout(1, false));
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		flashCanvas.setLayoutData(layoutData);
		

// File Dialog for selecting non default Flash Algorithm -------------------------------------------------------------------------------------------------------------
		
		dlg = new FileDialog(parent.getShell(), SWT.OPEN);
		// Names and patterns are set as parallel arrays, so one filter index selects both.
		dlg.setFilterNames(filterNames);
		dlg.setFilterExtensions(filterExts);
		// The checks run in turn, so when the lower-cased architecture contains several of these
		// substrings the last match sets the index; when none match, the dialog keeps its default.
		if (data.getArchitecture().toLowerCase().contains("hcs08"))
			dlg.setFilterIndex(0);
		if (data.getArchitecture().toLowerCase().contains("rs08"))
			dlg.setFilterIndex(1);
		if (data.getArchitecture().toLowerCase().contains("cfv1"))
			dlg.setFilterIndex(2);
		if (data.getArchitecture().toLowerCase().contains("arm"))
			dlg.setFilterIndex(3);
		if (data.getArchitecture().toLowerCase().contains("ppc"))
			dlg.setFilterIndex(4);
				
		promptOnFlashGroup = new Group(flashCanvas, SWT.NONE);
		promptOnFlashGroup.setLayout(new GridLayout(1, false));
		promptOnFlashGroup.setText("Prompt on Flash Program?");
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		promptOnFlashGroup.setLayoutData(layoutData);

		// Always Erase and Program Flash without asking, Default to checked and disabled
		alwaysEraseCheckButton = new Button(promptOnFlashGroup, SWT.CHECK);
		alwaysEraseCheckButton.setText("Always Erase and Program flash without asking.");
		// Shown checked and disabled, so the user sees the behaviour but cannot change it.
		alwaysEraseCheckButton.setSelection(true);
		alwaysEraseCheckButton.setEnabled(false);
		
		// Enable Flash Programming Dialog
		enableProgDlgCheckButton = new Button(promptOnFlashGroup, SWT.CHECK);
		enableProgDlgCheckButton.setText("Enable Flash Programming Dialog.");
		enableProgDlgCheckButton.setSelection(data.isEnableFlashProgDlg());


// Alternative Algorithm Selection -----------------------------------------------------------------------------------------------------------------------------------
		
		flashAlgorithmSelectionGroup = new Group(flashCanvas, SWT.NONE);
		flashAlgorithmSelectionGroup.setText("Flash Algorithm Selection");
		flashAlgorithmSelectionGroup.setLayout(new GridLayout(2, false));
		flashAlgorithmSelectionGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		flashAlgorithmLabel = new Label(flashAlgorithmSelectionGroup, SWT.WRAP);
		flashAlgorithmLabel.setText("Use the Following Flash Algorithm when Programming Flash Data:\n" + 
				                    "(WARNING: Changing the algorithm will clear all preserved ranges)");
		layoutData = new GridData();
		layoutData.horizontalSpan = 2;
		flashAlgorithmLabel.setLayoutData(layoutData);

		// Combo box for choosing algorithm
		flashAlgorithmCombo = new Combo(flashAlgorithmSelectionGroup, SWT.READ_ONLY);
		// Enabled only when altAlgorithm found a filled slot; with none, the combo offers just the
		// default entry.
		flashAlgorithmCombo.setEnabled(altAlgorithm);

		// Index 0 is always the default entry, so the alternatives start at index 1.
		flashAlgorithmCombo.add("(Default)");
		
		// Empty slots are skipped, so the combo positions are packed: with only slots 0 and 2
		// filled, the items are (Default), slot 0, slot 2, and index 2 means slot 2.
		if (altAlgorithm)
		{
			if (!data.getAltAlgorithm0().equals(""))
				flashAlgorithmCombo.add(data.getAltAlgorithm0());
			if (!data.getAltAlgorithm1().equals(""))
				flashAlgorithmCombo.add(data.getAltAlgorithm1());
			if (!data.getAltAlgorithm2().equals(""))
				flashAlgorithmCombo.add(data.getAltAlgorithm2());
			if (!data.getAltAlgorithm3().equals(""))
				flashAlgorithmCombo.add(data.getAltAlgorithm3());
			if (!data.getAltAlgorithm4().equals(""))
				flashAlgorithmCombo.add(data.getAltAlgorithm4());
			if (!data.getAltAlgorithm5().equals(""))
				flashAlgorithmCombo.add(data.getAltAlgorithm5());
			if (!data.getAltAlgorithm6().equals(""))
				flashAlgorithmCombo.add(data.getAltAlgorithm6());
			if (!data.getAltAlgorithm7().equals(""))
				flashAlgorithmCombo.add(data.getAltAlgorithm7());
			if (!data.getAltAlgorithm8().equals(""))
				flashAlgorithmCombo.add(data.getAltAlgorithm8());
			if (!data.getAltAlgorithm9().equals(""))
				flashAlgorithmCombo.add(data.getAltAlgorithm9());
		}

		//Set the initial text as Default
		flashAlgorithmCombo.setText("(Default)");
		// setText first shows the default entry, and select then moves to the stored index; SWT
		// ignores an index outside the list, which leaves the default showing. Both calls run
		// before the modify listener is attached, so neither one sets alternativeAlgorithmChosen.
		flashAlgorithmCombo.select(data.getCurrentAlgorithmIndex());

		layoutData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_END);
		
		// Each modify event from here on sets the flag true; nothing in this listener sets it back
		// to false.
		flashAlgorithmCombo.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {          
            	CoreDebug.writeDebug(1, "Algorithm combo Changed");
            	alternativeAlgorithmChosen = true;
            }
        });
		flashAlgorithmCombo.setLayoutData(layoutData);

		// Add chip logo
		chipLogoLabel = new Label(flashAlgorithmSelectionGroup, SWT.NONE);
		// Loaded from the classpath. The path must exist in the bundle or Image construction
		// fails. The stream is closed once read, and the image is released with its label.
		Image img = JFS.loadImage(parent.getDisplay(), "/images/advProgrammingOptions/chip.bmp");
		chipLogoLabel.setImage(img);
		chipLogoLabel.addDisposeListener(e -> img.dispose());
		layoutData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_VERTICAL | GridData.VERTICAL_ALIGN_END);
		chipLogoLabel.setLayoutData(layoutData);

		// Only enabled while an alternative algorithm is in use
		alternativeAlgorithmButton = new Button(flashAlgorithmSelectionGroup, SWT.NONE);
		alternativeAlgorithmButton.setEnabled(data.isUseAlternativeAlgorithm());
		// The listener uses fileName and useAlternativeAlgorithmButton, which are created further
		// down; that works because it runs only on a click, after the constructor has finished.
		alternativeAlgorithmButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) 
			{
				
				// Reset first, so a cancelled dialog, or picking the file already shown, leaves
				// the flag false.
				alternativeAlgorithmChosen = false;
				
				userAlgorithm = dlg.open();

				// FileDialog.open returns null on cancel; the placeholder keeps the later equals
				// and split calls from failing.
				if(userAlgorithm == null)
					userAlgorithm="Choose an Algorithm";
				
				// Nothing changes when the result equals the current text, for example when the
				// user cancels while the placeholder is already shown.
				if(!userAlgorithm.equals(fileName.getText()))
				{
					fileName.setText(userAlgorithm);

					// Splitting on a literal dot leaves the text after the last dot as the final
					// element: a path ending in flash.S8P gives S8P, which is lower-cased to s8p.
					// A name without a dot yields itself, so the placeholder gives 'choose an
					// algorithm', which matches no extension.
					String[] subs = fileName.getText().split("\\.");
					
					String extension = "";
					
					// A string made only of dots splits into an empty array; the guard leaves
					// extension empty in that case.
					if (subs.length != 0)
					{
						extension = subs[subs.length-1].toLowerCase();
					}

					if( extension.equals("s8p") || extension.equals("r8p") || 
							extension.equals("cfp") ||  extension.equals("arp") ||  extension.equals("pcp"))
					{
						alternativeAlgorithmChosen = true;
					}
					else{
						// The setSelection call below does not fire the check box's selection
						// listener, so the range controls and the enablement of fileName are left
						// as they are here.
						alternativeAlgorithmChosen = false;

						// Disable the alternate algorithm check button and return to the listed algorithms
						useAlternativeAlgorithmButton.setSelection(false);
						alternativeAlgorithmButton.setEnabled(false);
						flashAlgorithmCombo.setEnabled(altAlgorithm);
						
						// A cancel keeps the placeholder text; only a real file with some other
						// extension is replaced by the error text.
						if (!userAlgorithm.equals("Choose an Algorithm"))
						{
							fileName.setText("ERROR: Incorrect File");							
						}
					}
				}
			}
		});
		alternativeAlgorithmButton.setText("Choose Alternative Algorithm");
		
		useAlternativeAlgorithmButton = new Button(flashAlgorithmSelectionGroup, SWT.CHECK);
		useAlternativeAlgorithmButton.setText("Use Alternative Algorithm");
		useAlternativeAlgorithmButton.setSelection(data.isUseAlternativeAlgorithm());
		// Checking the box switches to file mode, which disables the combo and enables the chooser
		// and fileName. Unchecking returns to the combo and restores the range controls.
		useAlternativeAlgorithmButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) 
			{
				if(useAlternativeAlgorithmButton.getSelection())
				{
					// The text comes from getUserAlgorithm of the snapshot held in data, not from
					// the userAlgorithm field.
					if(data.getUserAlgorithm().equals(""))
					{
						fileName.setText("Choose an Algorithm");
					}
					else{
						fileName.setText(data.getUserAlgorithm());
					}

					// As in the dialog handler, the extension at the end of the text decides,
					// case-insensitive.
					if(!fileName.getText().toLowerCase().endsWith(".s8p") && !fileName.getText().toLowerCase().endsWith(".r8p") && 
					   !fileName.getText().toLowerCase().endsWith(".cfp") && !fileName.getText().toLowerCase().endsWith(".arp") && 
					   !fileName.getText().toLowerCase().endsWith(".pcp"))
					{				
						// Example: 'Choose an Algorithm' ends in none of the extensions, so the
						// flag stays false until a valid file is picked; a stored path ending in
						// .ARP gives true.
						alternativeAlgorithmChosen = false;
					}
					else
						alternativeAlgorithmChosen = true;

					flashAlgorithmCombo.setEnabled(false);
					alternativeAlgorithmButton.setEnabled(true);
					fileName.setEnabled(true);
				}
				else
				{
					// Returning to the combo counts as a choice, so the flag is set true whatever
					// the combo currently shows.
					alternativeAlgorithmChosen = true;
					flashAlgorithmCombo.setEnabled(altAlgorithm);

					// Set state to be enabled if preserve range is enabled and preserve range is supported
					from1Text.setEnabled(preserveRange1CheckButton.getSelection() && preserveRangeIsEnabled);	
					from1Label.setEnabled(preserveRange1CheckButton.getSelection() && preserveRangeIsEnabled);
					to1Text.setEnabled(preserveRange1CheckButton.getSelection() && preserveRangeIsEnabled);	
					to1Label.setEnabled(preserveRange1CheckButton.getSelection() && preserveRangeIsEnabled);	
					from2Text.setEnabled(preserveRange2CheckButton.getSelection() && preserveRangeIsEnabled);	
					from2Label.setEnabled(preserveRange2CheckButton.getSelection() && preserveRangeIsEnabled);
					to2Text.setEnabled(preserveRange2CheckButton.getSelection() && preserveRangeIsEnabled);	
					to2Label.setEnabled(preserveRange2CheckButton.getSelection() && preserveRangeIsEnabled);	
					from3Text.setEnabled(preserveRange3CheckButton.getSelection() && preserveRangeIsEnabled);	
					from3Label.setEnabled(preserveRange3CheckButton.getSelection() && preserveRangeIsEnabled);
					to3Text.setEnabled(preserveRange3CheckButton.getSelection() && preserveRangeIsEnabled);	
					to3Label.setEnabled(preserveRange3CheckButton.getSelection() && preserveRangeIsEnabled);

					// The range check boxes follow feature support alone, while the fields above
					// need both support and their own box checked.
					preserveRange1CheckButton.setEnabled(preserveRangeIsEnabled);
					preserveRange2CheckButton.setEnabled(preserveRangeIsEnabled);
					preserveRange3CheckButton.setEnabled(preserveRangeIsEnabled);
					alternativeAlgorithmButton.setEnabled(false);
					fileName.setEnabled(false);
					
					// A stored path stays in the disabled field; only an empty one is replaced by
					// the not-selected text.
					if(data.getUserAlgorithm().equals(""))
					{
						fileName.setText("Alternative Algorithm not Selected");
					}
				}
			}
		});
		
		// Read-only, so its text changes only through the initial value below and the chooser and
		// check box listeners.
		fileName = new Text(flashAlgorithmSelectionGroup, SWT.BORDER | SWT.READ_ONLY);
		if(data.getUserAlgorithm().equals(""))
		{
			fileName.setText("Alternative Algorithm not Selected");
		}
		else
			fileName.setText(data.getUserAlgorithm());
		// Enabled only while the stored settings use an alternative algorithm, which matches the
		// chooser button's initial state.
		fileName.setEnabled(data.isUseAlternativeAlgorithm());

// Non-Volatile Memory Preservation ----------------------------------------------------------------------------------------------------------------------------------
		preserveRangeGroup = new Group(parent, SWT.NONE);
		preserveRangeGroup.setText("Non-Volatile Memory Preservation");
		preserveRangeGroup.setLayout(new GridLayout(4, false));
		// When the architecture is unsupported, the disabled group blocks input to all of its
		// children.
		preserveRangeGroup.setEnabled(preserveRangeIsEnabled);

		// General description Information for Preserve Ranges
		preserveRangeCaption = new Label(preserveRangeGroup, SWT.WRAP);
		preserveRangeCaption.setText(preserveRangeIsEnabled ? preservedRangeEnabledText : preservedRangeDisabledText);
		layoutData = new GridData();
		layoutData.horizontalSpan = 4;
		// The width hint keeps the wrapped caption from stretching the column to the length of its
		// full sentence.
		layoutData.widthHint = 205;
		preserveRangeCaption.setLayoutData(layoutData);
		preserveRangeCaption.setEnabled(preserveRangeIsEnabled);

		// MR1 controls.........		
		preserveRange1CheckButton = new Button(preserveRangeGroup, SWT.CHECK);
		preserveRange1CheckButton.setText("Preserve this Range (Memory Range 1)");
		layoutData = new GridData();
		layoutData.horizontalSpan = 4;
		preserveRange1CheckButton.setLayoutData(layoutData);
		// Range 1 starts checked only when the data asks for it and the architecture supports
		// preserved ranges.
		preserveRange1CheckButton.setSelection(data.isPreserveRange1() && preserveRangeIsEnabled);
		
		from1Label = new Label(preserveRangeGroup, SWT.NONE);
		from1Label.setFont(labelFontBold);
		from1Label.setText("From:");
		// The From and To controls start enabled from the data flag alone; the check box listeners
		// below keep them in step afterwards.
		from1Label.setEnabled(data.isPreserveRange1());

		from1Text = new Text(preserveRangeGroup, SWT.BORDER);
		from1Text.setText(data.getPreserveRange1Start());
		from1Text.setEnabled(data.isPreserveRange1());
		
		to1Label = new Label(preserveRangeGroup, SWT.NONE);
		to1Label.setFont(labelFontBold);
		to1Label.setText("To:");
		to1Label.setEnabled(data.isPreserveRange1());

		to1Text = new Text(preserveRangeGroup, SWT.BORDER);
		to1Text.setText(data.getPreserveRange1End());
		to1Text.setEnabled(data.isPreserveRange1());

		// MR2 controls.........
		preserveRange2CheckButton = new Button(preserveRangeGroup, SWT.CHECK);
		layoutData = new GridData();
		layoutData.horizontalSpan = 4;
		preserveRange2CheckButton.setLayoutData(layoutData);
		preserveRange2CheckButton.setText("Preserve this Range (Memory Range 2)");
		preserveRange2CheckButton.setSelection(data.isPreserveRange2());

		from2Label = new Label(preserveRangeGroup, SWT.NONE);
		from2Label.setFont(labelFontBold);
		from2Label.setText("From:");
		from2Label.setEnabled(data.isPreserveRange2());

		from2Text = new Text(preserveRangeGroup, SWT.BORDER);
		from2Text.setText(data.getPreserveRange2Start());
		from2Text.setEnabled(data.isPreserveRange2());
		
		to2Label = new Label(preserveRangeGroup, SWT.NONE);
		to2Label.setFont(labelFontBold);
		to2Label.setText("To:");
		to2Label.setEnabled(data.isPreserveRange2());

		to2Text = new Text(preserveRangeGroup, SWT.BORDER);
		to2Text.setText(data.getPreserveRange2End());
		to2Text.setEnabled(data.isPreserveRange2());

		// MR3 controls.........
		preserveRange3CheckButton = new Button(preserveRangeGroup, SWT.CHECK);
		preserveRange3CheckButton.setText("Preserve this Range (Memory Range 3)");
		layoutData = new GridData();
		layoutData.horizontalSpan = 4;
		preserveRange3CheckButton.setLayoutData(layoutData);
		preserveRange3CheckButton.setSelection(data.isPreserveRange3());

		from3Label = new Label(preserveRangeGroup, SWT.NONE);
		from3Label.setFont(labelFontBold);
		from3Label.setText("From:");
		from3Label.setEnabled(data.isPreserveRange3());

		from3Text = new Text(preserveRangeGroup, SWT.BORDER);
		from3Text.setText(data.getPreserveRange3Start());
		from3Text.setEnabled(data.isPreserveRange3());
		
		
		to3Label = new Label(preserveRangeGroup, SWT.NONE);
		to3Label.setFont(labelFontBold);
		to3Label.setText("To:");
		to3Label.setEnabled(data.isPreserveRange3());

		to3Text = new Text(preserveRangeGroup, SWT.BORDER);
		to3Text.setText(data.getPreserveRange3End());
		to3Text.setEnabled(data.isPreserveRange3());

		// Preserve EEPROM Controls
		preserveEEPROMCheckButton = new Button(preserveRangeGroup, SWT.CHECK);
		// Created hidden, yet its selection and enablement are still set from the data here and in
		// update, and its getter exposes it.
		preserveEEPROMCheckButton.setVisible(false);
		preserveEEPROMCheckButton.setText("Always Preserve All EEPROM Data");
		layoutData = new GridData();
		layoutData.horizontalSpan = 4;
		preserveEEPROMCheckButton.setLayoutData(layoutData);
		preserveEEPROMCheckButton.setSelection(data.isPreserveEEProm());
		// Needs both an EEPROM on the device and preserved range support.
		preserveEEPROMCheckButton.setEnabled(data.hasEEProm() && preserveRangeIsEnabled);

// Sync to PLL Change ------------------------------------------------------------------------------------------------------------------------------------------------
		syncToPllGroup = new Group(parent, SWT.NONE);
		syncToPllGroup.setText("Sync to PLL Change");
		layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = 2;
		syncToPllGroup.setLayout(new GridLayout(1, true));
		syncToPllGroup.setLayoutData(layoutData);

		freqSyncChangeCheckButton = new Button(syncToPllGroup, SWT.CHECK);
		// Shown checked but disabled, so the setting is displayed without being editable.
		freqSyncChangeCheckButton.setEnabled(false);
		freqSyncChangeCheckButton.setSelection(true);
		freqSyncChangeCheckButton.setText("Automatically synchronize to the target frequency after each step");
		
// Trim Operations ---------------------------------------------------------------------------------------------------------------------------------------------------
		trimGroup = new Group(parent, SWT.NONE);
		// Spans both columns, so the trim group takes a full row.
		GridData trimData = new GridData(GridData.FILL_BOTH);
		trimData.horizontalSpan = 2;
		trimGroup.setLayoutData(trimData);
		trimGroup.setLayout(new GridLayout(1, true));

		trimCheckButton = new Button(trimGroup, SWT.CHECK);
		trimCheckButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent event) 
			{
			}
		});
		trimCheckButton.setText("Calculate Trim and Program the Non-Volatile Trim Register");
		trimCheckButton.setSelection(data.isDoTrim());

		// Check box enablement depends only on architecture support; this must run after all three
		// boxes exist.
		preserveRange1CheckButton.setEnabled(preserveRangeIsEnabled);
		preserveRange2CheckButton.setEnabled(preserveRangeIsEnabled);
		preserveRange3CheckButton.setEnabled(preserveRangeIsEnabled);

		useAlternativeAlgorithmButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event)
				{
			}
		});

		
		// Enable or Disable the Preserved Data Range text fields based on the "Preserve This Range" check boxes
		preserveRange1CheckButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				// Unchecking only disables the fields and keeps their text, so checking again
				// brings back the previous addresses.
				if(preserveRange1CheckButton.getSelection())
				{
					from1Label.setEnabled(true);
					from1Text.setEnabled(true);
					to1Label.setEnabled(true);
					to1Text.setEnabled(true);
				} else
				{
					from1Label.setEnabled(false);
					from1Text.setEnabled(false);
					to1Label.setEnabled(false);
					to1Text.setEnabled(false);
				}
			}
		});

		preserveRange2CheckButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				if(preserveRange2CheckButton.getSelection())
				{
					from2Label.setEnabled(true);
					from2Text.setEnabled(true);
					to2Label.setEnabled(true);
					to2Text.setEnabled(true);
				}
				else
				{
					from2Label.setEnabled(false);
					from2Text.setEnabled(false);
					to2Label.setEnabled(false);
					to2Text.setEnabled(false);
				}
			}
		});

		preserveRange3CheckButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				if(preserveRange3CheckButton.getSelection())
				{
					from3Label.setEnabled(true);
					from3Text.setEnabled(true);
					to3Label.setEnabled(true);
					to3Text.setEnabled(true);
				}
				else
				{
					from3Label.setEnabled(false);
					from3Text.setEnabled(false);
					to3Label.setEnabled(false);
					to3Text.setEnabled(false);
				}
			}
		});

// Custom Trim Frequency ---------------------------------------------------------------------------------------------------------------------------------------------
	
		customTrimGroup = new Group(parent, SWT.NONE);
		layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = 2;
		customTrimGroup.setLayoutData(layoutData);
		// The seven columns hold one sentence in the first row: prefix, default value, 'Hz. (Valid
		// Range:', low, 'to', high, 'Hz)'. The check box, the field and the final Hz label form
		// the second row.
		customTrimGroup.setLayout(new GridLayout(7, false));

		defaultTrimReferenceLabel = new Label(customTrimGroup, SWT.NONE);
		defaultTrimReferenceLabel.setText("Default trim reference frequency is:");

		customTrimDefaultLabel = new Label(customTrimGroup, SWT.NONE);
		customTrimDefaultLabel.setText(data.getCustomTrimDefault());
		customTrimDefaultLabel.setFont(labelFontBold);

		// Display description based on data fetched from the project or device
		hz1Label = new Label(customTrimGroup, SWT.NONE);
		hz1Label.setText("Hz. (Valid Range:");
			
		customTrimLowLabel = new Label(customTrimGroup, SWT.NONE);
		customTrimLowLabel.setText(data.getCustomTrimLow());
		customTrimLowLabel.setFont(labelFontBold);
		
		toLabel = new Label(customTrimGroup, SWT.NONE);
		toLabel.setText("to");
		
		customTrimHighLabel = new Label(customTrimGroup, SWT.NONE);
		customTrimHighLabel.setText(data.getCustomTrimHigh());
		customTrimHighLabel.setFont(labelFontBold);
			
		hz2Label = new Label(customTrimGroup, SWT.NONE);
		hz2Label.setText("Hz)");

		customTrimButton = new Button(customTrimGroup, SWT.CHECK);
		customTrimButton.setText("Use custom trim reference frequency:");
		
		CoreDebug.writeDebug(1, "CREATE CONTENT CUSTOM TRIM ENABLED = " + data.isCustomTrimEnabled());
		
		customTrimButton.setSelection(data.isCustomTrimEnabled());

		customTrimButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				// The field follows the box only while the group's children are enabled; the loop
				// below disables all of them on unsupported architectures.
				customTrimText.setEnabled(customTrimButton.getSelection());
			}
		});

		// Override the default text field size so it can be shorter
		layoutData = new GridData();
		// A 75-pixel hint makes the field narrower than its default width.
		layoutData.widthHint = 75;
		customTrimText = new Text(customTrimGroup, SWT.BORDER);
		customTrimText.setText(data.getCustomTrimOverride());
		customTrimText.setLayoutData(layoutData);
		customTrimText.setEnabled(data.isCustomTrimEnabled());

		// Finish up the last piece of the sentence with the remaining control
		hz3Label = new Label(customTrimGroup, SWT.NONE);
		hz3Label.setText("Hz");
		layoutData = new GridData();
		layoutData.horizontalSpan = 4;
		hz3Label.setLayoutData(layoutData);

		Control[] children;
		
		// Runs after each child's own setEnabled and overrides it. On an architecture without
		// custom trim, every trim control ends up disabled. On one with it, every child is
		// enabled, customTrimText included, whatever the box shows.
		children = trimGroup.getChildren();
		for (Control child : children)
		{
			child.setEnabled(customTrimIsEnabled);
		}

		children = customTrimGroup.getChildren();
		for (Control child : children)
		{
			child.setEnabled(customTrimIsEnabled);
		}

// Partition programming Options -------------------------------------------------------------------------------------------------------------------------------------

		if(data.getApi() >= 3)
		{
			partitionGroup = new Group(parent, SWT.NONE);
			partitionGroup.setText("Partition");
			layoutData = new GridData(GridData.FILL_BOTH);
			layoutData.horizontalSpan = 2;
			partitionGroup.setLayoutData(layoutData);
			partitionGroup.setLayout(new GridLayout(2, false));

			Canvas dataGroup = new Canvas(partitionGroup, SWT.NONE);
			dataGroup.setLayout(new GridLayout(2, false));

			partitionCheckButton = new Button(dataGroup, SWT.CHECK);
			partitionCheckButton.setText("Enable Partitioning for the device");
			partitionCheckButton.setSelection(data.isPartitionChecked());
			partitionText = new Text(dataGroup, SWT.BORDER);
			// At most four characters, for example FFFF, combined with the hex filter below.
			partitionText.setTextLimit(4);
			partitionText.setText(data.getPartition());
			layoutData = new GridData();
			layoutData.widthHint = 50;
			partitionText.setLayoutData(layoutData);

			// Display description based on data fetched from the project or device
			Canvas descriptionGroup = new Canvas(partitionGroup, SWT.NONE);
			layoutData = new GridData(SWT.CENTER, SWT.DEFAULT, true, false);
			descriptionGroup.setLayout(new GridLayout(1, true));
			descriptionGroup.setLayoutData(layoutData);

			partitionLabel1 = new Label(descriptionGroup, SWT.NONE);
			partitionLabel1.setText(data.getPartitionDescription1());
			layoutData = new GridData();
			layoutData.horizontalAlignment = GridData.BEGINNING;
			partitionLabel1.setLayoutData(layoutData);
			
			partitionLabel2 = new Label(descriptionGroup, SWT.NONE);
			partitionLabel2.setText(data.getPartitionDescription2());
			layoutData = new GridData();
			partitionLabel2.setLayoutData(layoutData);
			
			partitionLabel3 = new Label(descriptionGroup, SWT.NONE);
			partitionLabel3.setText(data.getPartitionDescription3());
			layoutData = new GridData();
			layoutData.horizontalAlignment = GridData.END;
			partitionLabel3.setLayoutData(layoutData);
			
			// Both canvases and each of their children are switched, so the flag covers the check
			// box, the field and the three description labels.
			partitionGroup.setEnabled(data.isPartitionEnabled());
			dataGroup.setEnabled(data.isPartitionEnabled());
			for (Control child : dataGroup.getChildren())
			{
				child.setEnabled(data.isPartitionEnabled());
			}
			descriptionGroup.setEnabled(data.isPartitionEnabled());
			for (Control child : descriptionGroup.getChildren())
			{
				child.setEnabled(data.isPartitionEnabled());
			}

			// Only hexadecimal digits, backspace and delete are accepted
			partitionText.addVerifyListener(new VerifyListener() {
				
				@Override
				public void verifyText(VerifyEvent event)
				{
					// Every character of the inserted text is checked; one bad character sets doit
					// false and rejects the whole insertion, so pasting 1G2 inserts nothing.
					for (char c : event.text.toCharArray())
					{
						// The Backspace and Delete keys are exempt through event.character; a
						// deletion also carries empty text, so the loop body does not run for it.
						if (	(c < '0' || c > '9') &&
								(c < 'a' || c > 'f') && 
								(c < 'A' || c > 'F') && 
								event.character != '\b' && 
								event.character != '\u007F')
						{
							event.doit = false;
						}
					}
				}
			});
		}
		// List of error messages
		errorList = new List(parent, SWT.BORDER | SWT.H_SCROLL  | SWT.V_SCROLL);
		// Visibility and the shared layout data are set together, and exclude true removes the
		// hidden list from the grid so it leaves no gap.
		errorList.setVisible(errorDetected);
		if(errorDetected){
			errorListData.exclude = false;
			// -1 equals SWT.DEFAULT, so the width comes from the content while the height starts
			// at 100 pixels.
			errorListData.widthHint = -1;
			errorListData.heightHint = 100;
		}
		else{
			errorListData.exclude = true;
			errorListData.widthHint = 0;
			errorListData.heightHint = 0;
		}
		// Spans both columns below the groups.
		errorListData.horizontalSpan = 2;
		errorList.setLayoutData(errorListData);
		
		// "Done" button closes dialog
		doneButton = new Button(parent, SWT.NONE);
		doneButton.setText("Done");
		layoutData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		layoutData.horizontalSpan = 2;
		layoutData.widthHint = 90;
		doneButton.setLayoutData(layoutData);
		
		// Sizes parent to the preferred size of everything built above.
		parent.pack();
	}
	
	/**
	 * The architectures with preserved ranges of NVM, for the constructor and update alike.
	 */
	private static boolean hasPreserveRange(OptionsData data)
	{
		// Case-insensitive substring test: 'HCS08' and 'ARM' match, but an architecture containing
		// only 'rs08' does not.
		String architecture = data.getArchitecture().toLowerCase();
		return architecture.contains("hcs08") || architecture.contains("cfv1") || architecture.contains("arm") || architecture.contains("ppc");
	}

	/**
	 * The architectures with a custom trim frequency, for the constructor and update alike.
	 */
	private static boolean hasCustomTrim(OptionsData data)
	{
		String architecture = data.getArchitecture().toLowerCase();
		// Shares only hcs08 and cfv1 with hasPreserveRange: rs08 has trim but no preserved ranges,
		// and arm and ppc have preserved ranges but no trim.
		return architecture.contains("hcs08") || architecture.contains("rs08") || architecture.contains("cfv1");
	}

	/**
	 * Pushes a new snapshot into the controls built by the constructor. data here is the
	 * parameter, not the field, which keeps the constructor's snapshot. The rule that string
	 * getters must return non-null applies here too.
	 */
	public void update(OptionsData data)
	{
		// The same ten error strings as in the constructor, recomputed for this snapshot.
		boolean errorDetected = !data.getPreserve1StartError().equals("") || !data.getPreserve1EndError().equals("") 		|| !data.getPreserve2StartError().equals("") || 
                !data.getPreserve2EndError().equals("") 	|| !data.getPreserve3StartError().equals("") || !data.getPreserve3EndError().equals("") 		|| 
                !data.getOverlap1and2Error().equals("") 	|| !data.getOverlap1and3Error().equals("") 	   || !data.getOverlap2and3Error().equals("") 		|| 
                !data.getCustomTrimError().equals("");

		boolean altAlgorithm = !data.getAltAlgorithm0().equals("") || !data.getAltAlgorithm1().equals("") || !data.getAltAlgorithm2().equals("") || 
                               !data.getAltAlgorithm3().equals("") || !data.getAltAlgorithm4().equals("") || !data.getAltAlgorithm5().equals("") || 
                               !data.getAltAlgorithm6().equals("") || !data.getAltAlgorithm7().equals("") || !data.getAltAlgorithm8().equals("") || 
                               !data.getAltAlgorithm9().equals("");

		// The From and To labels start from the default colour, so a range whose error is gone
		// is no longer shown red.
		for (Label label : new Label[] { from1Label, to1Label, from2Label, to2Label, from3Label, to3Label })
			label.setForeground(null);

		// Each non-empty error is appended in a fixed order: ranges 1 to 3, start before end, then
		// the overlaps, then custom trim. A range error also turns its From or To label red.
		if(errorDetected) {

			errorList.setVisible(true);
			errorListData.exclude = false;
			errorListData.widthHint = -1;
			// Unlike the constructor's fixed 100, the height now follows the number of messages.
			errorListData.heightHint = -1;
			// Cleared first, so messages from an earlier update do not pile up.
			errorList.removeAll();
			
			if(!data.getPreserve1StartError().equals("")){
				errorList.add(data.getPreserve1StartError());
				from1Label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
			}
			if(!data.getPreserve1EndError().equals("")){
				errorList.add(data.getPreserve1EndError());
				to1Label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
			}
			if(!data.getPreserve2StartError().equals("")){
				errorList.add(data.getPreserve2StartError());
				from2Label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
			}
			if(!data.getPreserve2EndError().equals("")){
				errorList.add(data.getPreserve2EndError());
				to2Label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
			}
			if(!data.getPreserve3StartError().equals("")){
				errorList.add(data.getPreserve3StartError());
				from3Label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
			}
			if(!data.getPreserve3EndError().equals("")){
				errorList.add(data.getPreserve3EndError());
				to3Label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
			}

			if(!data.getOverlap1and2Error().equals("")){
				errorList.add(data.getOverlap1and2Error());
			}
			if(!data.getOverlap1and3Error().equals("")){
				errorList.add(data.getOverlap1and3Error());
			}
			if(!data.getOverlap2and3Error().equals("")){
				errorList.add(data.getOverlap2and3Error());
			}
			if(!data.getCustomTrimError().equals("")){
				errorList.add(data.getCustomTrimError());
			}
		}
		else {
			// The same hidden state as in the constructor; the list keeps its old items but is
			// left out of the layout.
			errorListData.exclude = true;
			errorListData.widthHint = 0;
			errorListData.heightHint = 0;
			errorList.setVisible(false);
		}
		// Packing the list's parent and then parent applies the changed errorListData. The list
		// already holds that object, so no new setLayoutData call is needed.
		errorList.getParent().pack();
		parent.pack();
		
		// Component enablement control
		if(!useAlternativeAlgorithmButton.getSelection())
			flashAlgorithmCombo.setEnabled(altAlgorithm);
		
		// Unlike in the constructor, range 1's selection here is not combined with architecture
		// support.
		preserveRange1CheckButton.setSelection(data.isPreserveRange1());
		from1Text.setEnabled(data.isPreserveRange1());
		from1Label.setEnabled(data.isPreserveRange1());
		to1Text.setEnabled(data.isPreserveRange1());
		to1Label.setEnabled(data.isPreserveRange1());
		
		preserveRange2CheckButton.setSelection(data.isPreserveRange2());
		from2Text.setEnabled(data.isPreserveRange2());
		from2Label.setEnabled(data.isPreserveRange2());
		to2Text.setEnabled(data.isPreserveRange2());
		to2Label.setEnabled(data.isPreserveRange2());

		preserveRange3CheckButton.setSelection(data.isPreserveRange3());
		from3Label.setEnabled(data.isPreserveRange3());
		from3Text.setEnabled(data.isPreserveRange3());
		to3Text.setEnabled(data.isPreserveRange3());
		to3Label.setEnabled(data.isPreserveRange3());
	
		trimCheckButton.setSelection(data.isDoTrim());
		
		// The text fields are refilled after their enablement is set; setText still updates a
		// disabled field.
		from1Text.setText(data.getPreserveRange1Start());
		to1Text.setText(data.getPreserveRange1End());
		from2Text.setText(data.getPreserveRange2Start());
		to2Text.setText(data.getPreserveRange2End());
		from3Text.setText(data.getPreserveRange3Start());
		to3Text.setText(data.getPreserveRange3End());
		preserveEEPROMCheckButton.setSelection(data.isPreserveEEProm());

		customTrimDefaultLabel.setText(data.getCustomTrimDefault());
		customTrimLowLabel.setText(data.getCustomTrimLow());
		customTrimHighLabel.setText(data.getCustomTrimHigh());
		

		CoreDebug.writeDebug(1, "UPDATE CONTENT CUSTOM TRIM ENABLED = " + data.isCustomTrimEnabled());

		customTrimButton.setSelection(data.isCustomTrimEnabled());
		// The field stays disabled on architectures without custom trim, as the constructor left it.
		customTrimText.setEnabled(data.isCustomTrimEnabled() && hasCustomTrim(data));
		customTrimText.setText(data.getCustomTrimOverride());

		// Refreshed for API level 3 and above, the levels whose partition controls were created.
		if(data.getApi() >= 3)
		{
			partitionCheckButton.setSelection(data.isPartitionChecked());
			partitionText.setText(data.getPartition());
		
			partitionLabel1.setText(data.getPartitionDescription1());
			partitionLabel2.setText(data.getPartitionDescription2());
			partitionLabel3.setText(data.getPartitionDescription3());
		
		}
		enableProgDlgCheckButton.setSelection(data.isEnableFlashProgDlg());

		// Preserve range support covers the same architectures as in the constructor. The EEPROM
		// box additionally needs hasEEProm.
		boolean preserveRangeIsEnabled = hasPreserveRange(data);
	    
	    // Check box enablement is applied again from feature support, while the range fields below
	    // follow only the data flags.
	    preserveRange1CheckButton.setEnabled(preserveRangeIsEnabled);
	    preserveRange2CheckButton.setEnabled(preserveRangeIsEnabled);
	    preserveRange3CheckButton.setEnabled(preserveRangeIsEnabled);
	    preserveEEPROMCheckButton.setEnabled(preserveRangeIsEnabled);
	    
	    // These repeat the selection and enablement already set above, with the same values, so
	    // the final state does not change.
	    preserveRange1CheckButton.setSelection(data.isPreserveRange1());
	    from1Text.setEnabled(data.isPreserveRange1());
	    to1Text.setEnabled(data.isPreserveRange1());
	    
	    preserveRange2CheckButton.setSelection(data.isPreserveRange2());
	    from2Text.setEnabled(data.isPreserveRange2());
	    to2Text.setEnabled(data.isPreserveRange2());
	
	    preserveRange3CheckButton.setSelection(data.isPreserveRange3());
	    from3Text.setEnabled(data.isPreserveRange3());
	    to3Text.setEnabled(data.isPreserveRange3());
		
	    preserveEEPROMCheckButton.setSelection(data.isPreserveEEProm());
	    // This later call decides the box's enablement and overrides the plain support flag set
	    // just above.
	    preserveEEPROMCheckButton.setEnabled(data.hasEEProm() && preserveRangeIsEnabled);
	    
	    // The final pack picks up new label and text widths.
	    parent.pack();
	}

	/**
	 * The getters return the live widgets, so callers read and change their state directly; the
	 * widgets can no longer be used once parent is disposed.
	 */
	public Button getAlwaysEraseCheckButton()
	{
		return alwaysEraseCheckButton;
	}

	public Combo getFlashAlgorithmCombo()
	{
		return flashAlgorithmCombo;
	}

	public Button getUseAlternativeAlgorithmButton()
	{
		return useAlternativeAlgorithmButton;
	}

	public Button getFreqSyncChangeCheckButton()
	{
		return freqSyncChangeCheckButton;
	}

	public Button getTrimCheckButton()
	{
		return trimCheckButton;
	}

	public Button getPreserveRange1CheckButton()
	{
		return preserveRange1CheckButton;
	}

	public Text getFrom1Text()
	{
		return from1Text;
	}

	public Text getTo1Text()
	{
		return to1Text;
	}

	public Button getPreserveRange2CheckButton()
	{
		return preserveRange2CheckButton;
	}

	public Text getFrom2Text()
	{
		return from2Text;
	}

	public Text getTo2Text()
	{
		return to2Text;
	}

	public Button getPreserveRange3CheckButton()
	{
		return preserveRange3CheckButton;
	}

	public Text getFrom3Text()
	{
		return from3Text;
	}

	public Text getTo3Text()
	{
		return to3Text;
	}

	public Button getPreserveEEPROMCheckButton()
	{
		return preserveEEPROMCheckButton;
	}

	public Text getCustomTrimText()
	{
		return customTrimText;
	}

	public Button getCustomTrimButton()
	{
		return customTrimButton;
	}

	public Button getEnableProgDlgCheckButton()
	{
		return enableProgDlgCheckButton;
	}

	public Text getFileName()
	{
		return fileName;
	}

	/**
	 * null when the snapshot's API level was below 3, since the control is never created then.
	 */
	public Button getPartitionCheckButton()
	{
		return partitionCheckButton;
	}

	/**
	 * null below API level 3, like the partition check box.
	 */
	public Text getPartitionText()
	{
		return partitionText;
	}

	/**
	 * Holds whatever the last listener or the setter stored.
	 */
	public boolean isAlternativeAlgorithmChosen()
	{
		return alternativeAlgorithmChosen;
	}

	/**
	 * Lets the owner reset the flag; the listeners can set it again on the next user action.
	 */
	public void setAlternativeAlgorithmChosen(boolean alternativeAlgorithmChosen)
	{
		this.alternativeAlgorithmChosen = alternativeAlgorithmChosen;
	}

	/**
	 * No listener is added to this button here, so the caller attaches its own handling.
	 */
	public Button getDoneButton()
	{
		return doneButton;
	}
}
