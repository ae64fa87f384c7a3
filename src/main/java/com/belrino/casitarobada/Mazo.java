package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draw pile. The last element of lista_cartas is the top card that getCard hands out.
 */
public class Mazo {

	private boolean showCardCount = CONFIG.MAZO_SHOW_CARDCOUNT; // Dibuja el texto con la cantidad de
											// cartas. Debug.
	private List<Carta> lista_cartas = new ArrayList<Carta>(); // Cartas

	/* POSITION AND DIMENSION */
	private int x, y;
	private int xMarco, yMarco;
	private int width, height;
	private int hMarco, wMarco;

	private int borde_cada = 0; // Muestra un borde cada X cartas.
	private int distancia = 0; // Distancia del borde

	private Texture img_dorso, img_marco; // Imagenes de la carta y el marco.
	private BitmapFont font; // Texto para mostrar la cantidad de cartas.

	///// CONSTRUCTOR /////
	public Mazo(I_Game_Controller controller, Texture dorso) {
		img_dorso = dorso;
		img_marco = controller.getTexture("BARAJA");

		// The font exists only when showCardCount is true, and render checks the same flag.
		if (showCardCount) {
			font = new BitmapFont();
			font.setColor(Color.GREEN);
		}

		borde_cada = CONFIG.MAZO_AGREGAR_BORDE_CADA;
		// Diagonal offset of each edge is 0.5% of screen height, e.g. 1080 gives 5 (5.4
		// truncated).
		distancia = (int) (controller.getScreenHeight() * CONFIG.MAZO_BORDE_DISTANCIA / 100);
	}

	///// PUBLIC METHODS /////
	/**
	 * Borra todas las cartas del mazo.
	 */
	public void cleanCards() {
		lista_cartas.clear();
	}

	/**
	 * Agrega una carta al mazo.
	 * 
	 * @param card
	 *            Carta
	 */
	public void addCard(Carta card) {
		lista_cartas.add(card);
		// Position is copied at add time. A later setPosition does not move cards already in the
		// deck.
		card.setPosition(x, y);
	}

	/**
	 * Mezcla las cartas del mazo intercambiando pares de posiciones al azar.
	 */
	public void mezclar() {
		// 201 random swaps (i runs 0 to 200). A swap with num1 == num2 changes nothing. An empty
		// deck throws, since nextInt(0) is illegal.
		Random r = new Random();

		for (int i = 0; i <= 200; i++) {
			int num1 = r.nextInt(lista_cartas.size());
			int num2 = r.nextInt(lista_cartas.size());

			Carta card = lista_cartas.get(num2);
			lista_cartas.set(num2, lista_cartas.get(num1));
			lista_cartas.set(num1, card);
		}
	}

	/**
	 * Ordena las cartas del mazo de acuerdo al identificador recivido.
	 * 
	 * @param ord
	 *            String - El String recibido del servidor con el identificador
	 *            del pedido de órden de las cartas.
	 */
	public void orden(String ord) {
		/**
		 * FORMATO DE ORDEN: valor,palo;valor,palo;valor,palo
		 */

		String[] card = ord.split(";");
		// The deck is rebuilt in the server's order. Cards not named in ord are dropped and
		// unknown entries are skipped. A repeated entry adds the same card object twice.
		List<Carta> temp = new ArrayList<Carta>();

		for (int i = 0; i <= (card.length - 1); i++) {
			String[] c = card[i].split(",");

			for (int u = 0; u <= (lista_cartas.size() - 1); u++) {
				if (lista_cartas.get(u).getValor() == Integer.valueOf(c[0])
						&& lista_cartas.get(u).getPalo() == Integer.valueOf(c[1])) {
					temp.add(lista_cartas.get(u));
					break;
				}
			}
		}

		// Cleared and refilled so the same list object is kept.
		lista_cartas.clear();
		lista_cartas.addAll(temp);
		temp.clear();
	}

	/**
	 * Obtiene la cantidad de cartas del mazo.
	 * 
	 * @return int
	 */
	public int getCardCount() {
		return lista_cartas.size();
	}

	/**
	 * Obtiene y elimina la siguiente carta del mazo.
	 * 
	 * @return Carta
	 */
	public Carta getCard() {
		Carta card;

		// An empty deck returns null instead of throwing.
		if (lista_cartas.size() == 0) {
			card = null;
		} else {
			card = lista_cartas.get(lista_cartas.size() - 1);
			lista_cartas.remove(card);
		}

		return card;
	}

	/**
	 * Establece la posición del mazo.
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;

		// The frame is 130% of the deck size and centred on it: width 100 gives wMarco 130, xMarco
		// x - 15. setSize and setPosition both recompute this, so either call order works.
		xMarco = x - ((wMarco - width) / 2);
		yMarco = y - ((hMarco - height) / 2);
	}

	/**
	 * Establece el tamaño del mazo.
	 * 
	 * @param width
	 * @param height
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;

		hMarco = (int) Utilidades.getPorcentualSize(height, 130);
		wMarco = (int) Utilidades.getPorcentualSize(width, 130);
		xMarco = x - ((wMarco - width) / 2);
		yMarco = y - ((hMarco - height) / 2);
	}

	/**
	 * Obtiene el ancho del mazo.
	 * 
	 * @return int
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Obtiene la altura del mazo.
	 * 
	 * @return int
	 */
	public int getHeight() {
		return height;
	}

	public boolean touchUp(float toqueX, float toqueY) {
		return (toqueX >= x && toqueX <= (x + width) && toqueY >= y && toqueY <= (y + height));
	}

	/**
	 * Actualiza las nuevas opciones del mazo.
	 * 
	 * @param delta
	 *            float
	 */
	public void update(float delta) {

	}

	/**
	 * Renderiza todos los objetos del mazo.
	 * 
	 * @param batch
	 *            Batch
	 * @param delta
	 *            float
	 */
	public void render(Batch batch, float delta) {
		update(delta);

		// Dibujamos el marco.
		batch.draw(img_marco, xMarco, yMarco, wMarco, hMarco);

		if (getCardCount() > 0) {
			batch.draw(img_dorso, x, y, width, height); // Dibujar la primera
														// carta
														// del mazo.

			// Bordes de las cartas.
			if ((float) getCardCount() / borde_cada >= 1) {
				for (int i = 0; i <= getCardCount() / borde_cada; i++) {
					batch.draw(img_dorso, x + (distancia * i), y + (distancia * i), width, height);
				}
			}
		}

		if (showCardCount) {
			font.draw(batch, "" + lista_cartas.size(), x + (width / 2), y + (height / 2));
		}
	}
}
