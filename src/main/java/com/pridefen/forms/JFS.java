/*
 * Static helpers for placing SWT widgets by hand, plus shared colour, font and size constants. The
 * offset and centring helpers read controls' current bounds and return coordinates, so a reference
 * widget must already be positioned and sized when they are called. The setXOffsetFrom and
 * setYOffsetFrom overloads only compute a Point and move nothing. centerForm sizes and centres a
 * shell over the active workbench window, setFonts and packLabels work on whole label arrays, and
 * loadImage reads a picture from the classpath.
 */
package com.pridefen.forms;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class JFS
{
   static void centerForm(Shell shell, int shellWidth, int shellHeight)
   {
      // Get main window bounds
      Rectangle bounds = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getBounds();
   			
      // Integer division rounds the centre down. A 845x395 form over a window at (100,50) sized
      // 1200x800 goes to (277,252).
      int shellX = bounds.x + (bounds.width-shellWidth)/2;
      int shellY = bounds.y + (bounds.height-shellHeight)/2;
      Rectangle shellBounds = new Rectangle( shellX, shellY, shellWidth,  shellHeight);
      shell.setBounds(shellBounds);
   }
   
   static int getXOffset(Control control, Control offsetFrom,  int offset)
   {
      // A zero or positive offset places the control right of offsetFrom with that gap. A negative
      // one places it to the left, ending abs(offset) pixels before offsetFrom: with offsetFrom at
      // x=100, a 30-pixel-wide control and offset -5, the result is 65.
      if(offset >= 0)
      {
         return (offsetFrom.getBounds().x + offsetFrom.getBounds().width  + offset);
      }
      else
      {
         return (offsetFrom.getBounds().x - control.getBounds().width + offset);
      }
   }
   
   static int getYOffset(Control control, Control offsetFrom,  int offset)
   {
      // Applies the same rule vertically: zero or positive goes below offsetFrom and negative goes
      // above it.
      if(offset >= 0)
         return (offsetFrom.getBounds().y + offsetFrom.getBounds().height  + offset);
      else
      {
         return (offsetFrom.getBounds().y - control.getBounds().height + offset);
      }
   }
   
   static int centerX(Control control, Control centerFrom)
   {
      // A child's bounds are relative to its parent, while the parent's own bounds are in its
      // parent's coordinates. So when centring inside the parent only the width is used, and for a
      // sibling its x is added.
      if(! centerFrom.equals(control.getParent()))
      {
         return  (centerFrom.getBounds().x + centerFrom.getBounds().width/2) - (control.getBounds().width/2);
      }
      else
      {
         return  (centerFrom.getBounds().width/2) - (control.getBounds().width/2);
      }
   }
   
   static int centerY(Control control, Control centerFrom)
   {
      // Always adds centerFrom's y. A 20-pixel-high control next to one at y=40 that is 50 high
      // gets y=55.
      return (centerFrom.getBounds().y + (centerFrom.getBounds().height - control.getBounds().height)/2);
   }
   
   /**
    * Gives the right edge plus offset at the same y, and the caller must apply the point.
    */
   static Point setXOffsetFrom (Label label, int offset)
   {
      Point coord = new Point((label.getBounds().x + label.getBounds().width)+offset,label.getBounds().y);
      return coord;
   }
   
   static Point setYOffsetFrom (Label label, int offset)
   {
      Point coord = new Point(label.getBounds().x,label.getBounds().y +label.getBounds().height + offset);
      return coord;
   }
   
   static Point setXOffsetFrom (Button button, int offset)
   {
      Point coord = new Point((button.getBounds().x + button.getBounds().width)+offset,button.getBounds().y);
      return coord;
   }

   static Point setYOffsetFrom (Button button, int offset)
   {
      Point coord = new Point(button.getBounds().x,button.getBounds().y +button.getBounds().height + offset);
      return coord;
   }
   
   static Point setXOffsetFrom (Text text, int offset)
   {
      Point coord = new Point((text.getBounds().x + text.getBounds().width)+offset,text.getBounds().y);
      return coord;
   }
   
   static Point setYOffsetFrom (Text text, int offset)
   {
      Point coord = new Point(text.getBounds().x,text.getBounds().y +text.getBounds().height + offset);
      return coord;
   }
   
   static Point setXOffsetFrom (Group group, int offset)
   {
      Point coord = new Point((group.getBounds().x + group.getBounds().width)+offset,group.getBounds().y);
      return coord;
   }
   
   static Point setXOffsetFrom (Combo combo, int offset)
   {
      Point coord = new Point((combo.getBounds().x + combo.getBounds().width)+offset,combo.getBounds().y);
      return coord;
   }
   
   /**
    * Mixes two reference labels, taking x from label1's right edge and y from label2's bottom
    * edge.
    */
   static Point setXYOffsetsFrom (Label label1, Label label2, int offset1, int offset2)
   {
      Point coord = new Point((label1.getBounds().x + label1.getBounds().width)+offset1,label2.getBounds().y +label2.getBounds().height + offset2);
      return coord;
   }
   
   static Point setYOffsetFrom (Combo combo, int offset)
   {
      Point coord = new Point(combo.getBounds().x,combo.getBounds().y +combo.getBounds().height + offset);
      return coord;
   }
   
   static void setFonts(Display disp, FontData fontData, Label[] labelArray)
   {
      for(int i=0; i < labelArray.length; i++)
      {
         // Each label gets its own new Font, disposed with the label; none is shared.
         Font font = new Font(disp,fontData);
         labelArray[i].setFont(font);
         labelArray[i].addDisposeListener(e -> font.dispose());
      }
   }
   
   public static Image loadImage(Display disp, String path)
   {
      // A picture from the classpath, its stream closed once read. A missing resource still makes
      // the Image constructor fail.
      try (InputStream in = JFS.class.getResourceAsStream(path))
      {
         return new Image(disp, in);
      }
      catch (IOException e)
      {
         throw new UncheckedIOException(e);
      }
   }
   
   /**
    * Sizes each label to its preferred size, which the offset helpers then read back from the
    * bounds.
    */
   static void packLabels(Label[] labelArray)
   {
      for(int i=0; i < labelArray.length; i++)
      {
         labelArray[i].pack();
      }
   }
   
   /**
    * FontData only describes a font and holds no system resource, and real Fonts are created from
    * it as setFonts does.
    */
   public final static FontData DEFAULT_FIXED_WIDTH = new FontData("Lucida Console", 10, SWT.NORMAL);
   /**
    * The large and bold variants take their name from DEFAULT_FIXED_WIDTH when the class
    * initialises, so all three share one family, and the bold one also keeps its height of 10.
    */
   public final static FontData DEFAULT_FIXED_WIDTH_LARGE = new FontData(JFS.DEFAULT_FIXED_WIDTH.getName(),15,SWT.NORMAL);
   public final static FontData DEFAULT_FIXED_WIDTH_BOLD = new FontData(JFS.DEFAULT_FIXED_WIDTH.getName(),JFS.DEFAULT_FIXED_WIDTH.getHeight(),SWT.BOLD);
   
   /**
    * These are plain colour values, so a Color must still be created from them and disposed by
    * whoever creates it.
    */
   static final RGB GRAY = new RGB(128,128,128);
   static final RGB RED = new RGB(255,0,0);
   static final RGB BLUE= new RGB(0,0,255);
   static final RGB BLACK = new RGB(0,0,0);
   static final RGB BACKGROUND_GRAY = new RGB(236,233,216);
   static final RGB MAROON = new RGB(128,0,0);  //dark red
   static final RGB GREEN = new RGB(0,128,0);
   
   public final static FontData ADVPROG_LABEL_FONT_BOLD=  new FontData("",9,SWT.BOLD);
   static final Point PRESERVE_RANGE_CHECKBUTTON_SIZE = new Point(205, 16);
   static final Point PRESERVE_RANGE_TEXT_SIZE = new Point(65, 25);
   
   // Common
   static final FontData CYCLES_LABEL_FONT = JFS.DEFAULT_FIXED_WIDTH;
   
   // c programs
   static final int CPROG_SHELL_WIDTH = 845;
   static final int CPROG_SHELL_HEIGHT = 395;
   /**
    * This is the same FontData object as DEFAULT_FIXED_WIDTH_BOLD, not a copy.
    */
   static final FontData CPROG_LIST_FONT = JFS.DEFAULT_FIXED_WIDTH_BOLD;
   static final FontData CPROG_URL_FONT = new FontData("MS SANS SERIF",13,SWT.BOLD);
}
