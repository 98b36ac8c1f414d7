/*
 * Holds the chip window's shared drawing resources and a few layout helpers. Colors are made on
 * the default display, images are loaded through Activator image descriptors by IImageKeys, and
 * one font is sized to match the pin images. All of these are created during class initialization,
 * in declaration order, and nothing in this class disposes them. Because autoSizeFont builds a
 * Shell, the first access to the class must happen on a thread that may create SWT widgets. The
 * offset and centering helpers compute positions from the bounds of other controls.
 */
package com.pridefen.forms.chip;

import com.pridefen.corePlugin.Activator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Only static members are used, so code reads the fields and helpers directly without creating an
 * instance.
 */
public class ChipStyle {
	/**
	 * Display.getDefault() creates the default display if none exists yet, so these colors are
	 * tied to it and stay valid until that display is disposed.
	 */
	final static public Color CHIP_WINDOW_WHITE_COLOR   = new Color(Display.getDefault(), 255, 255, 255);	// white
	final static public Color CHIP_WINDOW_CHIP_COLOR    = new Color(Display.getDefault(), 68, 67, 67);		// chip grey
	final static public Color TEXT_COLOR			    = new Color(Display.getDefault(), 220, 220, 220);	// text color
	final static public Color BACKGROUND_COLOR		    = new Color(Display.getDefault(), 40, 69, 61);	// background greenish
	
	final static public Color CHIP_WINDOW_LOW_VALUE_COLOR     = new Color(Display.getDefault(), 127, 255, 127);	// green
	final static public Color CHIP_WINDOW_HIGH_VALUE_COLOR    = new Color(Display.getDefault(), 255, 127, 127);	// red
	final static public Color CHIP_WINDOW_TRISTATE_VALUE_COLOR = new Color(Display.getDefault(), 181, 181, 181);	// grey
	
	final static public Color CHIP_WINDOW_PIN_SELECTION_COLOR = new Color(Display.getDefault(), 128, 0, 0);			// dark red
	
	/**
	 * Each createImage() call allocates a separate OS image, so every field below owns its own
	 * image unless it is an alias of another field.
	 */
	final static public Image fsLogo			= Activator.getImageDescriptor(IImageKeys.FREESCALE_LOGO).createImage();
	final static public Image pinOneMarker 		= Activator.getImageDescriptor(IImageKeys.PIN_ONE_MARKER).createImage();
	final static public Image topLeftSection	= Activator.getImageDescriptor(IImageKeys.TOP_LEFT_SECTION).createImage();
	final static public Image topSection		= Activator.getImageDescriptor(IImageKeys.TOP_SECTION).createImage();
	final static public Image topRightSection	= Activator.getImageDescriptor(IImageKeys.TOP_RIGHT_SECTION).createImage();
	final static public Image leftSection		= Activator.getImageDescriptor(IImageKeys.LEFT_SECTION).createImage();
	final static public Image rightSection		= Activator.getImageDescriptor(IImageKeys.RIGHT_SECTION).createImage();
	final static public Image bottomLeftSection	= Activator.getImageDescriptor(IImageKeys.BOTTOM_LEFT_SECTION).createImage();
	final static public Image bottomSection		= Activator.getImageDescriptor(IImageKeys.BOTTOM_SECTION).createImage();
	final static public Image bottomRightSection = Activator.getImageDescriptor(IImageKeys.BOTTOM_RIGHT_SECTION).createImage();
	
	/**
	 * The pin images come in sets covering the four sides (top, right, bottom, left), with green,
	 * red and grey variants; the in/out sets differ only by their IImageKeys entry.
	 */
	final public static Image dfltTopGreen 		= Activator.getImageDescriptor(IImageKeys.DEFAULT_TOP_GREEN).createImage();
	final public static Image dfltRightGreen    = Activator.getImageDescriptor(IImageKeys.DEFAULT_RIGHT_GREEN).createImage();
	final public static Image dfltBottomGreen 	= Activator.getImageDescriptor(IImageKeys.DEFAULT_BOTTOM_GREEN).createImage();
	final public static Image dfltLeftGreen 	= Activator.getImageDescriptor(IImageKeys.DEFAULT_LEFT_GREEN).createImage();
	final public static Image dfltTopRed 		= Activator.getImageDescriptor(IImageKeys.DEFAULT_TOP_RED).createImage();
	final public static Image dfltRightRed    	= Activator.getImageDescriptor(IImageKeys.DEFAULT_RIGHT_RED).createImage();
	final public static Image dfltBottomRed 	= Activator.getImageDescriptor(IImageKeys.DEFAULT_BOTTOM_RED).createImage();
	final public static Image dfltLeftRed 		= Activator.getImageDescriptor(IImageKeys.DEFAULT_LEFT_RED).createImage();
	final public static Image dfltTopGrey 		= Activator.getImageDescriptor(IImageKeys.DEFAULT_TOP_GREY).createImage();
	final public static Image dfltRightGrey 	= Activator.getImageDescriptor(IImageKeys.DEFAULT_RIGHT_GREY).createImage();
	final public static Image dfltBottomGrey	= Activator.getImageDescriptor(IImageKeys.DEFAULT_BOTTOM_GREY).createImage();
	final public static Image dfltLeftGrey 		= Activator.getImageDescriptor(IImageKeys.DEFAULT_LEFT_GREY).createImage();
	
	final public static Image inTopRed  		= Activator.getImageDescriptor(IImageKeys.INPUT_TOP_RED).createImage();
	final public static Image outTopGreen 		= Activator.getImageDescriptor(IImageKeys.OUTPUT_TOP_GREEN).createImage();
	final public static Image inTopGreen 		= Activator.getImageDescriptor(IImageKeys.INPUT_TOP_GREEN).createImage();
	final public static Image outTopRed 		= Activator.getImageDescriptor(IImageKeys.OUTPUT_TOP_RED).createImage();
	final public static Image inTopGrey  		= Activator.getImageDescriptor(IImageKeys.INPUT_TOP_GREY).createImage();
	final public static Image outTopGrey 		= Activator.getImageDescriptor(IImageKeys.OUTPUT_TOP_GREY).createImage();
	
	final public static Image inRightRed 		= Activator.getImageDescriptor(IImageKeys.INPUT_RIGHT_RED).createImage();
	final public static Image outRightGreen		= Activator.getImageDescriptor(IImageKeys.OUTPUT_RIGHT_GREEN).createImage();
	final public static Image inRightGreen 		= Activator.getImageDescriptor(IImageKeys.INPUT_RIGHT_GREEN).createImage();
	final public static Image outRightRed 		= Activator.getImageDescriptor(IImageKeys.OUTPUT_RIGHT_RED).createImage();
	final public static Image inRightGrey  		= Activator.getImageDescriptor(IImageKeys.INPUT_RIGHT_GREY).createImage();
	final public static Image outRightGrey 		= Activator.getImageDescriptor(IImageKeys.OUTPUT_RIGHT_GREY).createImage();
	
	final public static Image inBottomRed 		= Activator.getImageDescriptor(IImageKeys.INPUT_BOTTOM_RED).createImage();
	final public static Image outBottomGreen 	= Activator.getImageDescriptor(IImageKeys.OUTPUT_BOTTOM_GREEN).createImage();
	final public static Image inBottomGreen 	= Activator.getImageDescriptor(IImageKeys.INPUT_BOTTOM_GREEN).createImage();
	final public static Image outBottomRed 		= Activator.getImageDescriptor(IImageKeys.OUTPUT_BOTTOM_RED).createImage();
	final public static Image inBottomGrey 		= Activator.getImageDescriptor(IImageKeys.INPUT_BOTTOM_GREY).createImage();
	final public static Image outBottomGrey 	= Activator.getImageDescriptor(IImageKeys.OUTPUT_BOTTOM_GREY).createImage();
	
	final public static Image inLeftRed 		= Activator.getImageDescriptor(IImageKeys.INPUT_LEFT_RED).createImage();
	final public static Image outLeftGreen 		= Activator.getImageDescriptor(IImageKeys.OUTPUT_LEFT_GREEN).createImage();
	final public static Image inLeftGreen 		= Activator.getImageDescriptor(IImageKeys.INPUT_LEFT_GREEN).createImage();
	final public static Image outLeftRed 		= Activator.getImageDescriptor(IImageKeys.OUTPUT_LEFT_RED).createImage();
	final public static Image inLeftGrey 		= Activator.getImageDescriptor(IImageKeys.INPUT_LEFT_GREY).createImage();
	final public static Image outLeftGrey 		= Activator.getImageDescriptor(IImageKeys.OUTPUT_LEFT_GREY).createImage();
	
	final public static Image powerTop 			= Activator.getImageDescriptor(IImageKeys.POWER_TOP).createImage();
	final public static Image gndTop   			= Activator.getImageDescriptor(IImageKeys.GROUND_TOP).createImage();
	final public static Image powerRight 		= Activator.getImageDescriptor(IImageKeys.POWER_RIGHT).createImage();
	final public static Image gndRight   		= Activator.getImageDescriptor(IImageKeys.GROUND_RIGHT).createImage();
	final public static Image powerBottom 		= Activator.getImageDescriptor(IImageKeys.POWER_BOTTOM).createImage();
	final public static Image gndBottom   		= Activator.getImageDescriptor(IImageKeys.GROUND_BOTTOM).createImage();
	final public static Image powerLeft 		= Activator.getImageDescriptor(IImageKeys.POWER_LEFT).createImage();
	final public static Image gndLeft   		= Activator.getImageDescriptor(IImageKeys.GROUND_LEFT).createImage();
	
	final public static Image clkInTop		   = Activator.getImageDescriptor(IImageKeys.CLOCK_INPUT_TOP).createImage();
	final public static Image clkOutTop		   = Activator.getImageDescriptor(IImageKeys.CLOCK_OUTPUT_TOP).createImage();
	final public static Image clkInRight	   = Activator.getImageDescriptor(IImageKeys.CLOCK_INPUT_RIGHT).createImage();
	final public static Image clkOutRight		   = Activator.getImageDescriptor(IImageKeys.CLOCK_OUTPUT_RIGHT).createImage();
	final public static Image clkInBottom		   = Activator.getImageDescriptor(IImageKeys.CLOCK_INPUT_BOTTOM).createImage();
	final public static Image clkOutBottom		   = Activator.getImageDescriptor(IImageKeys.CLOCK_OUTPUT_BOTTOM).createImage();
	final public static Image clkInLeft	   = Activator.getImageDescriptor(IImageKeys.CLOCK_INPUT_LEFT).createImage();
	final public static Image clkOutLeft		   = Activator.getImageDescriptor(IImageKeys.CLOCK_OUTPUT_LEFT).createImage();
	
	final public static Image arefhTop		   = Activator.getImageDescriptor(IImageKeys.ANALOG_REFERENCE_HIGH_TOP).createImage();
	final public static Image areflTop		   = Activator.getImageDescriptor(IImageKeys.ANALOG_REFERENCE_LOW_TOP).createImage();
	final public static Image arefhRight   	   = Activator.getImageDescriptor(IImageKeys.ANALOG_REFERENCE_HIGH_RIGHT).createImage();
	final public static Image areflRight		   = Activator.getImageDescriptor(IImageKeys.ANALOG_REFERENCE_LOW_RIGHT).createImage();
	final public static Image arefhBottom	   = Activator.getImageDescriptor(IImageKeys.ANALOG_REFERENCE_HIGH_BOTTOM).createImage();
	final public static Image areflBottom	   = Activator.getImageDescriptor(IImageKeys.ANALOG_REFERENCE_LOW_BOTTOM).createImage();
	final public static Image arefhLeft	   	   = Activator.getImageDescriptor(IImageKeys.ANALOG_REFERENCE_HIGH_LEFT).createImage();
	final public static Image areflLeft	   	   = Activator.getImageDescriptor(IImageKeys.ANALOG_REFERENCE_LOW_LEFT).createImage();
	
	/**
	 * These aliases point at the same Image objects as the power and ground fields, so no new
	 * image is created, and disposing either name disposes both.
	 */
	final public static Image anPwrInTop   = powerTop;
	final public static Image anGndInTop   = gndTop;
	final public static Image anPwrInRight = powerRight;
	final public static Image anGndInRight = gndRight;
	final public static Image anPwrInBottom = powerBottom;
	final public static Image anGndInBottom = gndBottom;
	final public static Image anPwrInLeft = powerLeft;
	final public static Image anGndInLeft = gndLeft;
	
	/**
	 * The width of dfltTopGreen is the target height for the text, so this field must stay below
	 * that image's declaration; moved above it, static initialization would read null and fail.
	 */
	final static public Font CHIP_WINDOW_TEXT_FONT   = autoSizeFont(dfltTopGreen.getImageData().width);
	
	/**
	 * Grows the point size from 1 upward until a packed label showing sample capitals and digits
	 * is at least height pixels tall, then returns that font. For example, if size 9 packs to 15
	 * px and size 10 to 17 px, a height of 16 returns the size 10 font. For a height of 0 or less
	 * the loop never runs and null is returned. The loop has no upper limit on the size.
	 */
	static Font autoSizeFont(int height) {
		Font font = null;
		Shell shell = new Shell();
		Label label = new Label(shell, SWT.NONE);
		label.setText("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
		int count = 0;
		// A new label starts at size 0 until it is packed, so for any positive height the loop
		// runs at least once.
		while (label.getSize().y < height) {		
			count += 1;
			// Each font that falls short is released before the next size replaces it, so only the
			// returned font remains allocated.
			if (font != null) {
				font.dispose();
			}
			// An empty face name leaves the choice of typeface to the platform; only the point
			// size changes between passes.
			font = new Font(shell.getDisplay(),"",count,SWT.NORMAL);
			label.setFont(font);
			label.pack();
		}
		// The measuring shell is no longer needed; the font belongs to the display and stays.
		shell.dispose();
		return font;
	}
		
	/**
	 * Returns an x for control next to offsetFrom, using offsetFrom's bounds, which are relative
	 * to its parent, so both controls are expected to share a parent. An offset of zero or more
	 * places control to the right with that gap: x=100, width=50, offset=10 gives 160. A negative
	 * offset places it to the left, subtracting control's own width: control width 30 and offset
	 * -10 give 100-30-10=60.
	 */
	public static int getXOffset(Control control, Control offsetFrom, int offset) {
		if (offset >= 0) {
			return offsetFrom.getBounds().x + offsetFrom.getBounds().width + offset;
		} else {
			// Control's width is subtracted so that its right edge, not its left, ends up |offset|
			// pixels before offsetFrom.
			return offsetFrom.getBounds().x - control.getBounds().width + offset;
		}
	}
	
	/**
	 * Vertical counterpart of getXOffset: an offset of zero or more places control below
	 * offsetFrom, and a negative one places it above, subtracting control's height. For example,
	 * y=20, height=40, offset=5 gives 65.
	 */
	public static int getYOffset(Control control, Control offsetFrom, int offset) {
		if (offset >= 0) {
			return offsetFrom.getBounds().y + offsetFrom.getBounds().height + offset;
		} else {
			return offsetFrom.getBounds().y - control.getBounds().height + offset;
		}
	}
	
	/**
	 * When centerFrom is control's parent, control's bounds are already relative to it, so only
	 * half the width difference is used. Otherwise centerFrom is treated as a sibling and its x is
	 * added. Example: centerFrom width 200, control width 50 gives 75 inside the parent, or 115 if
	 * a sibling sits at x=40. Each half is truncated separately by integer division.
	 */
	public static int centerX(Control control, Control centerFrom) {
		if (!centerFrom.equals(control.getParent())) {
			return centerFrom.getBounds().x +
				   (centerFrom.getBounds().width / 2) - 
				   (control.getBounds().width / 2);
		} else {
			return (centerFrom.getBounds().width / 2) - 
					(control.getBounds().width / 2);
		}
	}
	
	/**
	 * Unlike centerX, this always adds centerFrom's y and halves the height difference once.
	 * Example: y=20, height=100, control height 30 gives 20+35=55. A control taller than
	 * centerFrom gives a negative difference, which integer division truncates toward zero.
	 */
	public static int centerY(Control control, Control centerFrom) {
		return centerFrom.getBounds().y + 
			   (centerFrom.getBounds().height - control.getBounds().height) / 2;
	}
}
