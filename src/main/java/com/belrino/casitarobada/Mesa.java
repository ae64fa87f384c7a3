package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards on the table. Adds and removals are queued and applied at the start of the next render.
 */
public class Mesa {

	private boolean drawLimit = CONFIG.MESA_SHOW_LIMITS;

	private List<Carta> lista_cartas = new ArrayList<Carta>(); // Cartas
	/**
	 * Pending adds and removals. They stay out of lista_cartas until update runs, so getListCards
	 * and getMesaNextPosition do not see them yet.
	 */
	private List<Carta> lista_cartas_agregar = new ArrayList<Carta>(); // Cartas
	private List<Carta> lista_cartas_eliminar = new ArrayList<Carta>(); // Cartas

	/* POSITION AND DIMENSION */
	private int x, y; // Posicion de la mesa.
	private int xCartas, yCartas; // Margenes dentro del cual se colocaran las
									// cartas.
	private int width, height; // Tamaño de la mesa.
	private int anchoMaximo; // Ancho maximo dentro del cual se alinearán las
								// cartas.
	private int heightCard, widthCard; // Alto y ancho de las cartas.

	private float scale = 1;
	private float rotation = 0;

	private I_Game_Controller controller;
	private Texture texture;
	private ShapeRenderer shape;

	///// CONSTRUCTOR /////
	public Mesa(I_Game_Controller controller) {
		this.controller = controller;
		texture = controller.getTexture("MESA");

		if (drawLimit) {
			shape = new ShapeRenderer();
			shape.setColor(Color.GREEN);
		}

		int alto, ancho;
		alto = (int) Utilidades.getPorcentualSize(controller.getScreenHeight(), CONFIG.MESA_CARTAS_HEIGHT); // Obtenemos
																						// un
																						// 25%
																						// de
																						// la
																						// medida
																						// de
																						// la
																						// pantalla.
		scale = Utilidades.getSizeDiferent(controller.getCardDefaultHeight(), alto); // Calculamos
																						// el
																						// tamaño
																						// de
																						// las
																						// cartas.
		ancho = (int) (controller.getCardDefaultWidth() * scale); // Aplicamos
																	// la
																	// escala a
																	// la
																	// imagen.

		heightCard = alto;
		widthCard = ancho;
	}

	///// PUBLIC METHODS /////
	public void setPosition(int x, int y) {
		// With fewer than 3 players the table moves left by 6% of screen width. setSize reuses the
		// stored x, so the shift survives either call order.
		if (controller.getCantidadJugadores() < 3) {
			x = x - (int) Utilidades.getPorcentualSize(controller.getScreenWidth(), CONFIG.ELEMENTOS_MOVER);
		}

		this.x = x;
		this.y = y;

		// The card area starts 5% of width to the right and 4% of height below the table origin.
		xCartas = (int) (x + Utilidades.getPorcentualSize(width, CONFIG.MESA_ESPACIO_X));
		yCartas = (int) (y - Utilidades.getPorcentualSize(height, CONFIG.MESA_ESPACIO_Y));
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;

		xCartas = (int) (x + Utilidades.getPorcentualSize(width, CONFIG.MESA_ESPACIO_X));
		yCartas = (int) (y - Utilidades.getPorcentualSize(height, CONFIG.MESA_ESPACIO_Y));
		anchoMaximo = (int) Utilidades.getPorcentualSize(width, CONFIG.MESA_ANCHO_CONTENEDOR);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getScale() {
		return scale;
	}

	public boolean isEnZona(float toqueX, float toqueY) {
		// Left, right and bottom edges are exclusive, the top edge is inclusive.
		return (x < toqueX && (x + width) > toqueX && y < toqueY && (y + height) >= toqueY);
	}

	public List<Carta> getListCards() {
		return lista_cartas;
	}

	/**
	 * Quita una carta de la mesa.
	 * 
	 * @param carta
	 * @return
	 */
	public int eliminarCarta(Carta carta) {
		// Returns 0 when the card is not found, the same as for index 0. Removal is deferred to
		// update.
		int num = 0;

		for (int i = 0; i <= (lista_cartas.size() - 1); i++) {
			if (lista_cartas.get(i) == carta) {
				num = i;
				break;
			}
		}

		lista_cartas_eliminar.add(carta);

		return num;
	}

	/**
	 * Agrega una carta.
	 * 
	 * @param card
	 */
	public void addCarta(Carta card) {
		lista_cartas_agregar.add(card);
		card.mostrar();
	}

	public float[] getMesaNextPosition() {
		float[] pos = new float[4];

		// ajustar
		int anchoPorCarta = anchoMaximo / (lista_cartas.size() + 1);
		int anchoPorCartaMaximo = (int) (widthCard * 1.25f);
		int espacioSobra = 0;

		if (anchoPorCarta > anchoPorCartaMaximo) {
			espacioSobra = (anchoMaximo - ((lista_cartas.size() + 1) * anchoPorCartaMaximo)) / 2;
			anchoPorCarta = anchoPorCartaMaximo;
		}

		pos[0] = xCartas + espacioSobra + (anchoPorCarta * lista_cartas.size());
		pos[1] = yCartas + ((height - heightCard) / 2);
		pos[2] = scale;
		pos[3] = rotation;

		return pos;
	}

	/**
	 * Ordena las cartas en pantalla.
	 */
	public void ordenar() {
		if (lista_cartas.size() != 0) {
			// Integer division happens before the value becomes float. Example: 900 / 7 = 128,
			// which is above 125, so the slot is capped.
			float anchoPorCarta = anchoMaximo / lista_cartas.size();
			int anchoPorCartaMaximo = (int) (widthCard * 1.25f);
			int espacioSobra = 0;

			if (anchoPorCarta > anchoPorCartaMaximo) {
				espacioSobra = (anchoMaximo - (lista_cartas.size() * anchoPorCartaMaximo)) / 2;
				anchoPorCarta = anchoPorCartaMaximo;
			} else if (anchoPorCarta < widthCard) {
				// Las cartas se solapan: se reparte la parte solapada entre
				// todas las cartas.
				anchoPorCarta = anchoPorCarta - ((widthCard - anchoPorCarta) / lista_cartas.size());
			}

			for (int i = 0; i <= (lista_cartas.size() - 1); i++) {
				lista_cartas.get(i).setObjetive((xCartas + espacioSobra) + (int) anchoPorCarta * i,
						yCartas + ((height - heightCard) / 2), rotation, scale);
			}
		}
	}

	///// PRIVATE METHODS /////
	/**
	 * Actualiza las nuevas opciones de la mesa.
	 * 
	 * @param delta
	 *            float
	 */
	private void update(float delta) {
		// Adds are applied before removals, so a card queued for both in the same frame ends up
		// removed.
		if (lista_cartas_agregar.size() > 0) {
			lista_cartas.addAll(lista_cartas_agregar);
			lista_cartas_agregar.clear();
			ordenar();
		}

		if (lista_cartas_eliminar.size() > 0) {
			lista_cartas.removeAll(lista_cartas_eliminar);
			lista_cartas_eliminar.clear();
			ordenar();
		}
	}

	///// OVERRIDING METHODS /////
	/**
	 * Renderiza todos los objetos de la mesa.
	 * 
	 * @param batch
	 *            Batch
	 * @param delta
	 *            float
	 */
	public void render(Batch batch, float delta) {
		update(delta);
		batch.draw(texture, x, y, width, height);

		for (int i = 0; i <= (lista_cartas.size() - 1); i++) {
			lista_cartas.get(i).render(batch, delta); // Dibujando todas
														// las
														// cartas
														// de la mesa.
		}

		if (drawLimit) {
			// ShapeRenderer cannot draw while the batch is open, so the batch is ended and then
			// reopened.
			batch.end();
			shape.begin(ShapeRenderer.ShapeType.Line);
			shape.rect(x, y, width, height);
			shape.rect(xCartas, yCartas, anchoMaximo, height);
			shape.end();
			batch.begin();
		}
	}

}
