/*
 * Holds classpath resource paths for the images that draw the chip window: a logo, a pin-one
 * marker, eight border sections of the chip body, and pin images for each combination of pin kind,
 * colour and side of the package. Every path starts with a slash, so a lookup through
 * Class.getResource resolves it from the classpath root rather than relative to this package. Code
 * choosing a pin image must pick the key whose side matches the pin's edge, since each kind has
 * separate TOP, RIGHT, BOTTOM and LEFT files.
 */
package com.pridefen.forms.chip;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers change
 * nothing. The values are compile-time constants and are inlined into classes that use them, so
 * changing a path means recompiling those classes.
 */
public interface IImageKeys {
	public static final String FREESCALE_LOGO 						= "/images/chipWindow/inner_logo_freescale_000.png";	
	public static final String PIN_ONE_MARKER 						= "/images/chipWindow/pin_one_marker_small.png";
	/**
	 * The eight section images are four corners and the four edges between them, named by where
	 * they sit on the chip body.
	 */
	public static final String TOP_LEFT_SECTION						= "/images/chipWindow/chip_sections_000_01.png";
	public static final String TOP_SECTION 							= "/images/chipWindow/chip_sections_000_03.png";			
	public static final String TOP_RIGHT_SECTION 					= "/images/chipWindow/chip_sections_000_05.png";
	public static final String LEFT_SECTION							= "/images/chipWindow/chip_sections_000_09.png";
	public static final String RIGHT_SECTION 						= "/images/chipWindow/chip_sections_000_10.png";			
	public static final String BOTTOM_LEFT_SECTION 					= "/images/chipWindow/chip_sections_000_13.png";
	public static final String BOTTOM_SECTION 						= "/images/chipWindow/chip_sections_000_15.png";
	public static final String BOTTOM_RIGHT_SECTION 				= "/images/chipWindow/chip_sections_000_17.png";
	/**
	 * The default keys come in green, red and grey sets with one file per side. For every pin key
	 * in this interface, the side word in the key name matches the side word in the file name.
	 */
	public static final String DEFAULT_TOP_GREEN					= "/images/chipWindow/pridefen_chip_003_TOP_001_14.png";
	public static final String DEFAULT_RIGHT_GREEN					= "/images/chipWindow/pridefen_chip_003_RIGHT_001_14.png";
	public static final String DEFAULT_BOTTOM_GREEN 				= "/images/chipWindow/pridefen_chip_003_BOTTOM_001_14.png";
	public static final String DEFAULT_LEFT_GREEN 					= "/images/chipWindow/pridefen_chip_003_LEFT_001_14.png";
	public static final String DEFAULT_TOP_RED 						= "/images/chipWindow/pridefen_chip_003_TOP_001_15.png";							
	public static final String DEFAULT_RIGHT_RED 					= "/images/chipWindow/pridefen_chip_003_RIGHT_001_15.png";
	public static final String DEFAULT_BOTTOM_RED 					= "/images/chipWindow/pridefen_chip_003_BOTTOM_001_15.png";
	public static final String DEFAULT_LEFT_RED 					= "/images/chipWindow/pridefen_chip_003_LEFT_001_15.png";
	public static final String DEFAULT_TOP_GREY 					= "/images/chipWindow/pridefen_chip_003_TOP_000_01.png";
	public static final String DEFAULT_RIGHT_GREY 					= "/images/chipWindow/pridefen_chip_003_RIGHT_000_01.png";
	/**
	 * The grey defaults share one suffix on three sides but not on the bottom, so a bottom path
	 * can't be built by swapping the side word in another side's path.
	 */
	public static final String DEFAULT_BOTTOM_GREY 					= "/images/chipWindow/pridefen_chip_003_BOTTOM_000_05.png";
	public static final String DEFAULT_LEFT_GREY 					= "/images/chipWindow/pridefen_chip_003_LEFT_000_01.png";
	/**
	 * Input and output keys come in red, green and grey for each side. The red and green suffixes
	 * follow no shared order across sides: the red input is _000_02 on top, _000_05 on right and
	 * left, and _000_01 on bottom. Look each key up rather than deriving it.
	 */
	public static final String INPUT_TOP_RED 						= "/images/chipWindow/pridefen_chip_003_TOP_000_02.png";
	public static final String OUTPUT_TOP_GREEN 					= "/images/chipWindow/pridefen_chip_003_TOP_000_05.png";
	public static final String INPUT_TOP_GREEN 						= "/images/chipWindow/pridefen_chip_003_TOP_000_04.png";
	public static final String OUTPUT_TOP_RED 						= "/images/chipWindow/pridefen_chip_003_TOP_000_03.png";
	/**
	 * Unlike red and green, the grey input and output images use _000_08 and _000_09 on all four
	 * sides.
	 */
	public static final String INPUT_TOP_GREY 						= "/images/chipWindow/pridefen_chip_003_TOP_000_08.png";
	public static final String OUTPUT_TOP_GREY 						= "/images/chipWindow/pridefen_chip_003_TOP_000_09.png";
	public static final String INPUT_RIGHT_RED 						= "/images/chipWindow/pridefen_chip_003_RIGHT_000_05.png";
	public static final String OUTPUT_RIGHT_GREEN 					= "/images/chipWindow/pridefen_chip_003_RIGHT_000_02.png";
	public static final String INPUT_RIGHT_GREEN 					= "/images/chipWindow/pridefen_chip_003_RIGHT_000_03.png";
	public static final String OUTPUT_RIGHT_RED 					= "/images/chipWindow/pridefen_chip_003_RIGHT_000_04.png";
	public static final String INPUT_RIGHT_GREY 					= "/images/chipWindow/pridefen_chip_003_RIGHT_000_08.png";
	public static final String OUTPUT_RIGHT_GREY 					= "/images/chipWindow/pridefen_chip_003_RIGHT_000_09.png";
	public static final String INPUT_BOTTOM_RED 					= "/images/chipWindow/pridefen_chip_003_BOTTOM_000_01.png";
	public static final String OUTPUT_BOTTOM_GREEN 					= "/images/chipWindow/pridefen_chip_003_BOTTOM_000_04.png";
	public static final String INPUT_BOTTOM_GREEN 					= "/images/chipWindow/pridefen_chip_003_BOTTOM_000_03.png";
	public static final String OUTPUT_BOTTOM_RED 					= "/images/chipWindow/pridefen_chip_003_BOTTOM_000_02.png";
	public static final String INPUT_LEFT_RED 						= "/images/chipWindow/pridefen_chip_003_LEFT_000_05.png";
	public static final String OUTPUT_LEFT_GREEN 					= "/images/chipWindow/pridefen_chip_003_LEFT_000_02.png";
	public static final String INPUT_LEFT_GREEN 					= "/images/chipWindow/pridefen_chip_003_LEFT_000_03.png";
	public static final String OUTPUT_LEFT_RED 						= "/images/chipWindow/pridefen_chip_003_LEFT_000_04.png";
	public static final String INPUT_BOTTOM_GREY 					= "/images/chipWindow/pridefen_chip_003_BOTTOM_000_08.png";
	public static final String OUTPUT_BOTTOM_GREY 					= "/images/chipWindow/pridefen_chip_003_BOTTOM_000_09.png";
	public static final String INPUT_LEFT_GREY 						= "/images/chipWindow/pridefen_chip_003_LEFT_000_08.png";
	public static final String OUTPUT_LEFT_GREY 					= "/images/chipWindow/pridefen_chip_003_LEFT_000_09.png";
	/**
	 * Power and ground have one image per side with no colour variants, suffixed _000_06 and
	 * _000_07 on every side.
	 */
	public static final String POWER_TOP 							= "/images/chipWindow/pridefen_chip_003_TOP_000_06.png";
	public static final String GROUND_TOP 							= "/images/chipWindow/pridefen_chip_003_TOP_000_07.png";
	public static final String POWER_RIGHT 							= "/images/chipWindow/pridefen_chip_003_RIGHT_000_06.png";
	public static final String GROUND_RIGHT 						= "/images/chipWindow/pridefen_chip_003_RIGHT_000_07.png";
	public static final String POWER_BOTTOM 						= "/images/chipWindow/pridefen_chip_003_BOTTOM_000_06.png";
	public static final String GROUND_BOTTOM 						= "/images/chipWindow/pridefen_chip_003_BOTTOM_000_07.png";
	public static final String POWER_LEFT							= "/images/chipWindow/pridefen_chip_003_LEFT_000_06.png";
	public static final String GROUND_LEFT 							= "/images/chipWindow/pridefen_chip_003_LEFT_000_07.png";
	/**
	 * Clock and analog reference paths lack the pridefen_chip_003_ prefix used above. A bulk rename
	 * of that prefix must not assume it covers every key.
	 */
	public static final String CLOCK_INPUT_TOP 						= "/images/chipWindow/TOP_001_13.png";
	public static final String CLOCK_OUTPUT_TOP 					= "/images/chipWindow/TOP_001_12.png";
	public static final String CLOCK_INPUT_RIGHT 					= "/images/chipWindow/RIGHT_001_13.png";
	public static final String CLOCK_OUTPUT_RIGHT 					= "/images/chipWindow/RIGHT_001_12.png";
	/**
	 * Bottom and left clock images use _001_01 and _001_02, while top and right use _001_13 and
	 * _001_12. The input/output order is also reversed between those two pairs.
	 */
	public static final String CLOCK_INPUT_BOTTOM 					= "/images/chipWindow/BOTTOM_001_01.png";
	public static final String CLOCK_OUTPUT_BOTTOM 					= "/images/chipWindow/BOTTOM_001_02.png";
	public static final String CLOCK_INPUT_LEFT 					= "/images/chipWindow/LEFT_001_01.png";
	public static final String CLOCK_OUTPUT_LEFT 					= "/images/chipWindow/LEFT_001_02.png";
	public static final String ANALOG_REFERENCE_HIGH_TOP 			= "/images/chipWindow/TOP_001_10.png";
	public static final String ANALOG_REFERENCE_LOW_TOP				= "/images/chipWindow/TOP_001_11.png";
	public static final String ANALOG_REFERENCE_HIGH_RIGHT	 		= "/images/chipWindow/RIGHT_001_10.png";
	public static final String ANALOG_REFERENCE_LOW_RIGHT 			= "/images/chipWindow/RIGHT_001_11.png";
	/**
	 * As with clocks, the high/low order flips between sides: top and right give high the lower
	 * suffix, bottom and left give it the higher one.
	 */
	public static final String ANALOG_REFERENCE_HIGH_BOTTOM 		= "/images/chipWindow/BOTTOM_001_04.png";
	public static final String ANALOG_REFERENCE_LOW_BOTTOM 			= "/images/chipWindow/BOTTOM_001_03.png";
	public static final String ANALOG_REFERENCE_HIGH_LEFT 			= "/images/chipWindow/LEFT_001_04.png";
	public static final String ANALOG_REFERENCE_LOW_LEFT 			= "/images/chipWindow/LEFT_001_03.png";
	
}
