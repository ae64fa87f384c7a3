/*
 * Static sizing helpers: percentage and ratio arithmetic, plus text measurement through a
 * GlyphLayout that is set to null after every call, so each measurement uses a fresh layout.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public abstract class Utilidades {
	private static GlyphLayout layout;

	public static float getPorcentualSize(int totalSize, float porcental) {
		return totalSize * porcental / 100;
	}

	/**
	 * Gives the factor that turns oldSize into newSize: 200 to 100 gives 0.5.
	 */
	public static float getSizeDiferent(float oldSize, float newSize) {
		return newSize / oldSize;
	}

	public static float getTextWidth(BitmapFont font, String text) {
		if (layout == null)
			layout = new GlyphLayout();
		else
			layout.reset();

		layout.setText(font, text);
		float temp = layout.width;
		layout = null;
		return temp;
	}

	public static float getTextHeight(BitmapFont font) {
		layout = new GlyphLayout();

		// The height is measured on a fixed sample string, at the font's current scale.
		layout.setText(font, "T123");
		float temp = layout.height;
		layout = null;
		return temp;
	}

	public static float getTextWidth(BitmapFont font, String text, float scale) {
		if (layout == null)
			layout = new GlyphLayout();

		layout.setText(font, text);
		float temp = layout.width;
		layout = null;
		// The width is measured at the font's current scale and then multiplied, so the result is
		// an absolute size only when that scale is 1.
		return temp * scale;
	}

	public static float getTextHeight(BitmapFont font, float scale) {
		if (layout == null)
			layout = new GlyphLayout();

		layout.setText(font, "T123");
		float temp = layout.height;
		layout = null;
		return temp * scale;
	}
}
