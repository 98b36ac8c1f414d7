/*
 * Draws text into a temporary image, then copies its pixels into a new image with width and height
 * swapped, turning the text a quarter turn.
 */
package com.pridefen.forms;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class GraphicsUtils {

	/**
	 * Returns a new image of the text turned a quarter: SWT.UP reads bottom to top, any other
	 * style top to bottom. The caller disposes it.
	 */
	public static Image createRotatedText(String text, Font font, Color foreground, Color background, int style) {
		// Must run on the UI thread, because Display.getCurrent is null on other threads.
		Display display = Display.getCurrent();
		GC gc = new GC(display);
		gc.setFont(font);
		Point size = gc.textExtent(text);
		gc.dispose();

		// At least 1 by 1, so empty text still gives a valid image.
		Image image = new Image(display, Math.max(1, size.x), Math.max(1, size.y));
		gc = new GC(image);
		gc.setFont(font);
		gc.setForeground(foreground);
		gc.setBackground(background);
		gc.fillRectangle(image.getBounds());
		gc.drawText(text, 0, 0);
		gc.dispose();
		ImageData source = image.getImageData();
		image.dispose();

		ImageData rotated = new ImageData(source.height, source.width, source.depth, source.palette);
		for (int x = 0; x < source.width; x++) {
			for (int y = 0; y < source.height; y++) {
				// For a source 40 pixels wide, SWT.UP sends column x=0 to row 39 at the bottom, so
				// the text reads upward; otherwise row y=0 goes to the right-most column.
				if (style == SWT.UP)
					rotated.setPixel(y, source.width - 1 - x, source.getPixel(x, y));
				else
					rotated.setPixel(source.height - 1 - y, x, source.getPixel(x, y));
			}
		}
		return new Image(display, rotated);
	}
}
