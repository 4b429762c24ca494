package jalriRel.util;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

public final class ColorizeFilter extends RGBImageFilter {
	int colorValue;

	public ColorizeFilter( Color c) {
		colorValue = c.getRGB();
		canFilterIndexColorModel = true;
	}

	// Override the original filterRGB method to multiply each color
	// value by the corresponding component of the specified color
	public int filterRGB( int x, int y, int rgb){
		int result;
		int filter, src, dst;

		// Alpha passes through unchanged.
		result = rgb & 0xff000000;
		rgb &= 0x00ffffff;

		for (int i = 16; i >= 0; i -= 8){
			src = (rgb >> i) & 0xff;
			dst = 0;
			filter = (colorValue >> i) & 0xff;
			// Scales each channel by 1.5 * filter / 256, capped at 255. For example, filter 128
			// and src 200 give 3*128*200/2/256 = 150.
			dst = Math.min( ((3 * filter) * src / 2) / 256, 255);
			result |= (dst & 0xFF) << i;
		}
		return result;
	}
}
