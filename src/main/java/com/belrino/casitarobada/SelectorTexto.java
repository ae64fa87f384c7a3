/*
 * Shows a title above two buttons that act as a yes/no switch, backed by the enable flag that
 * getSelection returns. Pressing either button, or calling setActive, sets the flag and swaps both
 * images so exactly one button shows its selected texture.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public class SelectorTexto {
	private Texto titulo;
	private Texture img_activado_no;
	private Texture img_activado_si;
	private Texture img_desactivado_no;
	private Texture img_desactivado_si;

	private BotonImagen activado;
	private BotonImagen desactivado;
	private boolean enable = true;
	private float scale = 1;

	public SelectorTexto(Pantalla_Menu menu, String texto, int x, int y, int w, int h) {
		titulo = new Texto(menu.font, texto);
		// The title gets 75% of w and a quarter of h, centred on x + w/2; w=200 and h=120 give
		// 150x30.
		titulo.setSize(w * 75 / 100, (int) (h / 4f));
		titulo.setPosition(w / 2 + x, y);
		img_activado_no = menu.img_boton_activado_no;
		img_activado_si = menu.img_boton_activado_si;
		img_desactivado_no = menu.img_boton_desactivado_no;
		img_desactivado_si = menu.img_boton_desactivado_si;

		int posX = x;
		// The buttons sit h/1.7 below y and are each w/2 by h/3: for h=120 that is about 70 down
		// and 40 high. The second button starts a tenth of a button width past the first one's
		// right edge.
		int posY = (int) (y - h / 1.7f);
		int ancho = w / 2;
		int alto = h / 3;

		activado = new BotonImagen(img_activado_no, posX, posY, ancho, alto);
		activado.setController(new I_BotonImagen() {
			@Override
			public void buttonPressed(BotonImagen button) {
				enable = true;
				activado.setImage(img_activado_si);
				desactivado.setImage(img_desactivado_no);
			}
		});
		activado.scaleEnable = false;

		posX += ancho * 110 / 100;
		desactivado = new BotonImagen(img_desactivado_no, posX, posY, ancho, alto);
		desactivado.setController(new I_BotonImagen() {
			@Override
			public void buttonPressed(BotonImagen button) {
				enable = false;
				activado.setImage(img_activado_no);
				desactivado.setImage(img_desactivado_si);
			}
		});
		desactivado.scaleEnable = false;

		// enable starts true, so this always marks the yes button; both buttons were created with
		// their unselected images.
		if (enable)
			activado.setImage(img_activado_si);
		else
			desactivado.setImage(img_desactivado_si);

	}

	public void setActive(boolean active) {
		enable = active;
		if (enable) {
			activado.setImage(img_activado_si);
			desactivado.setImage(img_desactivado_no);
		} else {
			activado.setImage(img_activado_no);
			desactivado.setImage(img_desactivado_si);
		}
	}

	public boolean getSelection() {
		return enable;
	}

	/**
	 * Only the buttons get the origin; the title is never scaled and is simply not drawn while
	 * scale differs from 1 in render.
	 */
	public void setOrigin(float x, float y) {
		activado.setOrigin(x, y);
		desactivado.setOrigin(x, y);
	}

	public void setScale(float escala) {
		scale = escala;
		activado.setScale(scale);
		desactivado.setScale(scale);
	}

	public boolean touchDown(float x, float y) {
		activado.touchDown(x, y);
		desactivado.touchDown(x, y);
		return false;
	}

	public boolean touchMove(float x, float y) {
		activado.touchMove(x, y);
		desactivado.touchMove(x, y);
		return false;
	}

	public boolean touchUp(float x, float y) {
		activado.touchUp(x, y);
		desactivado.touchUp(x, y);
		return false;
	}

	public void render(Batch batch, float delta) {
		if (scale == 1)
			titulo.render(batch);
		activado.render(batch, delta);
		desactivado.render(batch, delta);
	}
}
