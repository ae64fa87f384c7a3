/*
 * Draws a string with a BitmapFont at a fitted size and keeps it centred around an origin when it
 * is rescaled. setSize picks defaultScale so the text fits a box, and render reapplies the font
 * scale on every draw because the font object is shared.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Texto {
	private float defaultScale = 1;
	private float scale = 1;
	private float originX = -1;
	private float originY = -1;
	float distanciaXDefault = 0;
	float distanciaYDefault = 0;

	private int height;
	private int width;
	private float x;
	private float y;
	private String texto;
	private BitmapFont fuente;

	public Texto(BitmapFont font, String texto) {
		this.texto = texto;
		fuente = font;
	}

	public void setText(String t) {
		texto = t;
		int old = width;
		width = (int) Utilidades.getTextWidth(fuente, this.texto);
		// Keeps the text centred: if the width grows from 100 to 140, x moves left by 20.
		x -= (width - old) / 2;
	}

	/** @param ignore only distinguishes this overload; the width and position are left unchanged **/
	public void setText(String t, boolean ignore) {
		texto = t;
	}

	public void setPosition(float x, float y) {
		this.x = x - width / 2;
		this.y = height / 2 + y;
		setOrigin(this.x, this.y);
	}

	public void setSize(int width, int height) {
		// Measured at the font's own size, because render applies defaultScale as an absolute scale
		// and another text may have left the shared font scaled.
		fuente.getData().setScale(1);
		float altoOriginal = Utilidades.getTextHeight(fuente);
		// This is the scale that makes the sample height equal the requested height; it is then
		// lowered in 0.02 steps until the scaled width fits.
		defaultScale = height / altoOriginal;
		this.height = height;
		this.width = (int) Utilidades.getTextWidth(fuente, texto, defaultScale);

		while (this.width > width) {
			defaultScale -= 0.02f;
			this.height = (int) Utilidades.getTextHeight(fuente, defaultScale);
			this.width = (int) Utilidades.getTextWidth(fuente, texto, defaultScale);
		}
		x -= this.width / 2;
		y += this.height / 2;

	}

	public void setWidth(int w) {
		width = w;
	}

	public void setOrigin(float x, float y) {
		originX = x;
		originY = y;
		distanciaXDefault = this.x - originX;
		distanciaYDefault = this.y - originY;
	}

	public void centrar() {
		x += width / 2;
		y += height / 2;
	}

	public void setScale(float nuevaEscala) {
		if (nuevaEscala == scale || nuevaEscala <= 0)
			return;

		scale = nuevaEscala;

		// The scale is added, not multiplied: a defaultScale of 0.8 with nuevaEscala 1.5 draws at
		// 1.3. x is recentred on originX using the width measured at the new font scale, and the
		// vertical offset from originY grows with the scale.
		fuente.getData().setScale(defaultScale + (scale - 1));

		x = originX - getWidth() / 2;
		y = originY + distanciaYDefault * scale;

	}

	public float getScale() {
		return defaultScale + (scale - 1);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return Utilidades.getTextWidth(fuente, texto);
	}

	public float getHeight() {
		return Utilidades.getTextHeight(fuente);
	}

	public void render(Batch batch) {
		fuente.getData().setScale(defaultScale + (scale - 1));
		fuente.draw(batch, texto, x, y);
	}
}
