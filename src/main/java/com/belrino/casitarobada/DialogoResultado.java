/*
 * Shows the end-of-game results dialog: a title, a text block set through setText, and buttons to
 * leave or, offline only, to play again. Its sizes and layout follow the screen size from the
 * controller. show() and close() set up a grow or shrink animation that render() steps through
 * update(). Touches are ignored until the animation ends. touchDown/touchMove enlarge the pressed
 * button, and touchUp reports the choice to the controller through dialogoResultadoPulsado with 1
 * for leaving and 0 for playing again. Closing is left to the controller.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;

public class DialogoResultado {
	
	private static final float TIEMPO_ESCALA = 0.15f;
	private static final float BLACK_ALPHA = 0.5f;
	private static final float EXTRA_BOTONES = 0.1f;
	
	/**
	 * Pressed enlargement in pixels for each button; 0 means not pressed.
	 */
	private int extraCerrar;
	private int extraSalir;
	private int extraVolverJugar;
	private float rotation;
	
	private float scale = 1;
	private float scaleSpeed = 0;
	private float blackSpeed = 0;
	private boolean isHiding = false;
	private boolean isScaling = false;
	private boolean isVisible = false;
	/**
	 * Starts false and nothing in this class sets it, so the close button is neither drawn nor
	 * hit-tested.
	 */
	private boolean isBotonSalir = false;
	
	/**
	 * Supplies textures, font, screen size and online state, and receives the button choice.
	 */
	private I_Game_Controller controller;
	
	private Texture dialogo;
	private Texture botonCerrar;
	private Texture botonSalir;
	private Texture botonVolverJugar;
	private int width;
	private int height;
	private int x;
	private int y;
	/**
	 * rect_volverjugar stays null when the controller is online, and every use of it checks for
	 * null first.
	 */
	private Rectangle rect_cerrar, rect_volverjugar, rect_salir;
	private ShapeRenderer formas;
	private Color color;
	
	private Texto titulo;
	private Texto texto;
	
	public DialogoResultado(I_Game_Controller controller) {
		this.controller = controller;
		dialogo = controller.getTexture("DIALOGO_PAUSA");
		botonCerrar = controller.getTexture("BOTON_CERRAR");
		botonSalir = controller.getTexture("BOTON_SALIR");
		botonVolverJugar = controller.getTexture("BOTON_VOLVER_JUGAR");
		
		width = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), 50);
		height = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), 70);
		
		// Punto inferior izquierdo de la caja
		x = (controller.getScreenWidth() - width) / 2;
		y = (controller.getScreenHeight() - height) / 2;
		
		// Boton cerrar
		int tamCerrar = height * 25 / 100;
		rect_cerrar = new Rectangle(
				x + width - (tamCerrar / 1.2f),
				y + height - (tamCerrar / 1.2f),
				tamCerrar, tamCerrar
		);
		
		// Botones salir y volver a jugar
		int tamSalir = height * 18 / 100;
		int distSalirJugar = width * 25 / 100;
		int botonVolver_x = x + (width/2) - (tamSalir / 2) - (distSalirJugar / 2);
		float botonVolver_y = y + tamSalir / 1.2f;
		if (!controller.isOnline()) {
			rect_volverjugar = new Rectangle(
					botonVolver_x, botonVolver_y,
					tamSalir, tamSalir
			);
		} else {
			// Online there is no play-again button, so a gap of 0 puts the leave button in the
			// middle.
			distSalirJugar = 0;
		}
		
		int botonSalir_x = x + (width/2) - (tamSalir / 2) + (distSalirJugar / 2);
		float botonSalir_y = y + tamSalir / 1.2f;
		rect_salir = new Rectangle(
				botonSalir_x, botonSalir_y,
				tamSalir, tamSalir
		);
		
		formas = new ShapeRenderer();
		color = new Color(0, 0, 0, 0);
		
		// Texto d la caja
		titulo = new Texto(controller.getDefaultFont(), "RESULTADOS");
		titulo.setPosition(
				x + width * 0.52f,
				y + height * 80 / 100
		);
		titulo.setSize(width * 70 / 100, (int)(height * 0.2f));
		titulo.setOrigin(x + width / 2, y + height / 2);
		
		// Placeholder text until setText supplies the real counts.
		texto = new Texto(controller.getDefaultFont(), "Jugador: 0 cartas\nCPU 1: 0 cartas\nCPU 2: 0 cartas");
		texto.setPosition(
				x + width * 0.52f,
				y + height * 65 / 100
		);
		texto.setSize(width * 60 / 100, (int)(height * 0.1f));
		texto.setOrigin(x + width / 2, y + height / 2);
		
	}
	
	public void dispose() {
		formas.dispose();
	}
	
	public boolean isVisible() {
		return isVisible;
	}

	public void setText(String text) {
		texto.setText(text);
	}
	
	/**
	 * Only starts the grow from scale 0 and no dim; the layout is fixed in the constructor, so
	 * nothing else is reset.
	 */
	public void show() {
		isHiding = false;
		isVisible = true;
		isScaling = true;
		scale = 0;
		color.a = 0;
		scaleSpeed = 1 / TIEMPO_ESCALA;
		blackSpeed = BLACK_ALPHA / TIEMPO_ESCALA;
	}
	
	public void close() {
		isHiding = true;
		isScaling = true;
		scale = 1;
		color.a = BLACK_ALPHA;
		scaleSpeed = 1 / TIEMPO_ESCALA;
		blackSpeed = BLACK_ALPHA / TIEMPO_ESCALA;
	}
	
	/**
	 * Only tracks which button is under the finger for the pressed look, and always returns false.
	 */
	public boolean touchDown(float actualCoord_x, float actualCoord_y) {
		if (!isScaling && isVisible) {
			if (isBotonSalir) {
				if (rect_cerrar.contains(actualCoord_x, actualCoord_y)) {
					if (extraCerrar == 0) extraCerrar = (int)(rect_cerrar.height * EXTRA_BOTONES);
				} else {
					extraCerrar = 0;
				}
			}
			if (rect_salir.contains(actualCoord_x, actualCoord_y)) {
				if (extraSalir == 0) extraSalir = (int)(rect_salir.height * EXTRA_BOTONES);
			} else {
				extraSalir = 0;
			}
			if (rect_volverjugar != null && rect_volverjugar.contains(actualCoord_x, actualCoord_y)) {
				// Uses rect_salir's height, which is the same tamSalir as the play-again button.
				if (extraVolverJugar == 0) extraVolverJugar = (int)(rect_salir.height * EXTRA_BOTONES);
			} else {
				extraVolverJugar = 0;
			}
		}
		
		return false;
	}
	
	/**
	 * Same tracking as touchDown, so sliding off a button shrinks it back.
	 */
	public boolean touchMove(float actualCoord_x, float actualCoord_y) {
		if (!isScaling && isVisible) {
			if (isBotonSalir) {
				if (rect_cerrar.contains(actualCoord_x, actualCoord_y)) {
					if (extraCerrar == 0) extraCerrar = (int)(rect_cerrar.height * EXTRA_BOTONES);
				} else {
					extraCerrar = 0;
				}
			}
			if (rect_salir.contains(actualCoord_x, actualCoord_y)) {
				if (extraSalir == 0) extraSalir = (int)(rect_salir.height * EXTRA_BOTONES);
			} else {
				extraSalir = 0;
			}
			if (rect_volverjugar != null && rect_volverjugar.contains(actualCoord_x, actualCoord_y)) {
				if (extraVolverJugar == 0) extraVolverJugar = (int)(rect_salir.height * EXTRA_BOTONES);
			} else {
				extraVolverJugar = 0;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns true after reporting a choice; the dialog stays open until something calls close().
	 */
	public boolean touchUp(float actualCoord_x, float actualCoord_y) {
		
		if (!isScaling && isVisible) {
			if (isBotonSalir) {
				extraCerrar = 0;
				if (rect_cerrar.contains(actualCoord_x, actualCoord_y)) {
					controller.dialogoResultadoPulsado(1);
					return true;
				}
			}
			
			// Presses are cleared before the hit tests, so no button stays enlarged after release.
			extraSalir = 0;
			extraVolverJugar = 0;
			
			if (rect_salir.contains(actualCoord_x, actualCoord_y)) {
				controller.dialogoResultadoPulsado(1);
				return true;
			}
			
			if (rect_volverjugar != null && rect_volverjugar.contains(actualCoord_x, actualCoord_y)) {
				controller.dialogoResultadoPulsado(0);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Same animation step as the rules dialog, but nothing is notified when hiding ends.
	 */
	private void update(float delta) {
		if (isScaling) {
			if (isHiding) {
				if (scale > 0) {
					color.a = Math.max(0, color.a - (blackSpeed * delta));
					scale -= scaleSpeed * delta;
					if (scale <= 0) {
						scale = 0;
						isVisible = false;
						isScaling = false;
					}
				} else {
					color.a = 0;
					scale = 0;
					isVisible = false;
					isScaling = false;
				}
			} else {
				if (scale < 1) {
					color.a = Math.min(BLACK_ALPHA, color.a + (blackSpeed * delta));
					scale += scaleSpeed * delta;
					if (scale >= 1) {
						scale = 1;
						isVisible = true;
						isScaling = false;
					}
				} else {
					color.a = BLACK_ALPHA;
					scale = 1;
					isVisible = true;
					isScaling = false;
				}
			}
			titulo.setScale(scale);
			texto.setScale(scale);
		}
	}
	
	/**
	 * The batch must already be begun by the caller; it is ended so the shape renderer can draw
	 * the dim layer, then begun again.
	 */
	public void render(Batch batch, float delta) {
		
		if (isVisible) {
			update(delta);
			
			batch.end();
			
			// Blending lets the black overlay's alpha, 0 to 0.5, dim the screen instead of
			// blacking it out.
			Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
			formas.begin(ShapeType.Filled);
			formas.setColor(color);
			formas.rect(0, 0, controller.getScreenWidth(), controller.getScreenHeight());
			formas.end();
			
			batch.begin();
			batch.draw(dialogo, x, y,
					this.width / 2, this.height / 2,
					this.width, this.height,
					scale, scale, rotation,
					0, 0, dialogo.getWidth(), dialogo.getHeight(), false, false);
				
			if (isBotonSalir) {
				batch.draw(botonCerrar,
						rect_cerrar.x - extraCerrar / 2, rect_cerrar.y - extraCerrar / 2,
						-rect_cerrar.x + x + this.width / 2, -rect_cerrar.y + y + this.height / 2,
						rect_cerrar.width + extraCerrar, rect_cerrar.height + extraCerrar,
						scale, scale, rotation,
						0, 0, botonCerrar.getWidth(), botonCerrar.getHeight(), false, false);
			}
			
			// The leave button is always drawn; its pivot is the box centre, so it scales together
			// with the box.
			batch.draw(botonSalir,
					rect_salir.x - extraSalir / 2, rect_salir.y - extraSalir / 2,
					-rect_salir.x + x + this.width / 2, -rect_salir.y + y + this.height / 2,
					rect_salir.width + extraSalir, rect_salir.height + extraSalir,
					scale, scale, rotation, 0, 0,
					botonSalir.getWidth(), botonSalir.getHeight(), false, false);
			
			if (rect_volverjugar != null) {
				batch.draw(botonVolverJugar,
						rect_volverjugar.x - extraVolverJugar / 2, rect_volverjugar.y - extraVolverJugar / 2,
						-rect_volverjugar.x + x + this.width / 2, -rect_volverjugar.y + y + this.height / 2,
						rect_volverjugar.width + extraVolverJugar, rect_volverjugar.height + extraVolverJugar,
						scale, scale, rotation, 0, 0,
						botonVolverJugar.getWidth(), botonVolverJugar.getHeight(), false, false);
			}
			
			// Text appears only once scaling has finished, keeping it out of the mid-animation
			// frames.
			if (!isScaling && isVisible) titulo.render(batch);
			if (!isScaling && isVisible) texto.render(batch);
		}
		
	}
	
}
