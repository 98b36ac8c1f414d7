/*
 * Defines pin attribute codes packed into four four-bit fields of an int: impedance in bits 0–3,
 * direction in 4–7, chip side in 8–11 and pin type in 12–15, each placed by its OFFSET constant.
 */
package com.pridefen.forms.chip;

public interface IChipKeys
{
   static final int IMPEDANCE_OFFSET   = 0;           // Impedance flags

   // pin direction
   static final int DIRECTION_OFFSET   = 4;       // Direction flags

   // location on target board
   static final int SIDE_OFFSET        = 8;            // Placement flags

   // function type of pin
   static final int PINTYPE_OFFSET     = 12;           // Pin type flags

   // pin impedance
   static final int LOW                = 0x00 << IMPEDANCE_OFFSET;
   /**
    * Codes from different fields combine with OR, for example OUTPUT | TOP | HIGH = 0x10 | 0x300 |
    * 0x1 = 0x311.
    */
   static final int HIGH               = 0x01 << IMPEDANCE_OFFSET;
   static final int TRI                = 0x02 << IMPEDANCE_OFFSET;

   // pin direction
   static final int INPUT              = 0x00 << DIRECTION_OFFSET;
   /**
    * LOW, INPUT, LEFT and IO are all zero, so a field can only be read by shifting right by its
    * offset and masking with 0xF, not by testing for a set bit.
    */
   static final int OUTPUT             = 0x01 << DIRECTION_OFFSET;
   static final int DEFAULT            = 0x02 << DIRECTION_OFFSET;

   // side of chip
   static final int LEFT               = 0x00 << SIDE_OFFSET;
   static final int BOTTOM             = 0x01 << SIDE_OFFSET;
   static final int RIGHT              = 0x02 << SIDE_OFFSET;
   static final int TOP                = 0x03 << SIDE_OFFSET;

   // pin key
   static final int IO                 = 0x00 << PINTYPE_OFFSET;
   static final int INPUT_ONLY         = 0x01 << PINTYPE_OFFSET;
   static final int OUTPUT_ONLY        = 0x02 << PINTYPE_OFFSET;
   static final int POWER              = 0x03 << PINTYPE_OFFSET;
   static final int GROUND             = 0x04 << PINTYPE_OFFSET;
   static final int CLOCK_IN           = 0x05 << PINTYPE_OFFSET;
   static final int CLOCK_OUT          = 0x06 << PINTYPE_OFFSET;
   static final int ANALOG_REF_HIGH    = 0x07 << PINTYPE_OFFSET;
   static final int ANALOG_REF_LOW     = 0x08 << PINTYPE_OFFSET;

   /**
    * The pin type field holds codes 0 to 10, reaching 0xA000 with ANALOG_GROUND_IN.
    */
   static final int ANALOG_POWER_IN    = 0x09 << PINTYPE_OFFSET;
   static final int ANALOG_GROUND_IN   = 0x0a << PINTYPE_OFFSET;
}
