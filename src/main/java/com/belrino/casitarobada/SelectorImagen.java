/*
 * Lets the user step through an array of textures with left and right arrow buttons. The texture
 * at index actual is shown in a centred preview, optionally inside a frame. The arrow controllers
 * change actual and swap the preview's image, and getSelection reports the index. The frame is
 * drawn before the preview so the image stays on top.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public class SelectorImagen {
	private Texture[] opciones;
	private BotonImagen botonIzq;
	private BotonImagen botonDer;
	private BotonImagen marco;

	private int actual = 0;
	private BotonImagen imagenActual;

	/**
	 * Needs at least one texture, because the preview is sized from opciones[0]. The arrows are
	 * squares a quarter of w wide at both edges, vertically centred: w=220 and h=100 give 55x55
	 * arrows at y+22.
	 */
	public SelectorImagen(Pantalla_Menu menu, Texture[] opciones, int x, int y, int w, int h, Texture marco) {
		int ancho = w / 4;
		int alto = ancho;
		int posX = x;
		int posY = y + (h - alto) / 2;
		this.opciones = opciones;

		botonIzq = new BotonImagen(menu.img_boton_pasar_izq, posX, posY, ancho, alto);
		botonIzq.scaleEnable = false;
		botonIzq.setController(new I_BotonImagen() {
			@Override
			public void buttonPressed(BotonImagen button) {
				actual--;
				// Stepping left from index 0 wraps to the last texture.
				if (actual < 0)
					actual = SelectorImagen.this.opciones.length - 1;
				imagenActual.setImage(SelectorImagen.this.opciones[actual]);
			}
		});

		posX = x + w - ancho;
		botonDer = new BotonImagen(menu.img_boton_pasar_der, posX, posY, ancho, alto);
		botonDer.scaleEnable = false;
		botonDer.setController(new I_BotonImagen() {
			@Override
			public void buttonPressed(BotonImagen button) {
				actual = (actual + 1) % SelectorImagen.this.opciones.length;
				imagenActual.setImage(SelectorImagen.this.opciones[actual]);
			}
		});

		ancho = (int) (w / 2.2f);
		// The height keeps the first texture's aspect ratio: a 200x100 texture at width 100 gets a
		// height of 50.
		alto = (int) (opciones[0].getHeight() * Utilidades.getSizeDiferent(opciones[0].getWidth(), ancho));
		posX = x + (w - ancho) / 2;
		posY = y + (h - alto) / 2;

		if (marco != null) {
			// The frame is a square as wide as the preview and centred vertically on it; the image
			// then shrinks to 60% and moves 20% right and 22% up inside it.
			this.marco = new BotonImagen(marco, posX, posY + (alto - ancho) / 2, ancho, ancho);
			int difX = ancho * 20 / 100;
			int difY = alto * 22 / 100;
			posX += difX;
			posY += difY;
			ancho = ancho * 60 / 100;
			alto = alto * 60 / 100;
		}

		imagenActual = new BotonImagen(opciones[0], posX, posY, ancho, alto);
	}

	public void setOrigin(float x, float y) {
		botonIzq.setOrigin(x, y);
		botonDer.setOrigin(x, y);
		imagenActual.setOrigin(x, y);
		if (marco != null)
			marco.setOrigin(x, y);
	}

	public void setActive(int id) {
		this.actual = id;
		imagenActual.setImage(opciones[actual]);
	}

	public int getSelection() {
		return actual;
	}

	public void setScale(float escala) {
		botonIzq.setScale(escala);
		botonDer.setScale(escala);
		imagenActual.setScale(escala);
		if (marco != null)
			marco.setScale(escala);
	}

	public boolean touchDown(float x, float y) {
		botonIzq.touchDown(x, y);
		botonDer.touchDown(x, y);
		return false;
	}

	public boolean touchMove(float x, float y) {
		botonIzq.touchMove(x, y);
		botonDer.touchMove(x, y);
		return false;
	}

	public boolean touchUp(float x, float y) {
		botonIzq.touchUp(x, y);
		botonDer.touchUp(x, y);
		return false;
	}

	public void render(Batch batch, float delta) {
		botonIzq.render(batch, delta);
		botonDer.render(batch, delta);
		if (marco != null)
			marco.render(batch, delta);
		imagenActual.render(batch, delta);
	}

}
