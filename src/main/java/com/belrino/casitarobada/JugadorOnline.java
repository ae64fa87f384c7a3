package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;
import java.util.List;

/**
 * Player whose moves arrive as text messages. Thrown cards are kept in their own list so
 * renderCartasTiradas can draw them while they move.
 */
public class JugadorOnline extends Base_Jugador {

	/**
	 * A card is added in tirarCartaDeLaMano and removed when it reaches its target, just before
	 * the controller is told.
	 */
	private List<Carta> lista_cartas_tirar = new ArrayList<Carta>();// Cartas que
																	// se estan
																	// moviendo
																	// hacia la
																	// mesa o
																	// casita
																	// enemiga.

	public JugadorOnline(I_Game_Controller controller, int orientacion, int turno) {
		super(controller, orientacion, turno);

		// Establecer tamaño y posicion
		int alto, ancho;
		int nalto, nancho;

		// Alto y ancho de las cartas de la mano del jugador.
		alto = (int) Utilidades.getPorcentualSize(controller.getScreenHeight(), 25); // Obtenemos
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
		ancho = (int) (controller.getCardDefaultWidth() * scale); // Aplicamos la
																// escala a la
																// imagen.

		// Alto y ancho de las cartas robadas
		nalto = (int) Utilidades.getPorcentualSize(controller.getScreenHeight(), 23);
		robadasScale = Utilidades.getSizeDiferent(controller.getCardDefaultHeight(), nalto);
		nancho = (int) (controller.getCardDefaultWidth() * robadasScale);

		carta_ancho = ancho;
		carta_alto = alto;

		// Example: alto 180, ancho 120, scale 1.5 gives (60 * 1.5) - 60 = 30, so x moves 30 left.
		// ZONE_TOP instead moves y by half of (alto - ancho) * scale. Other orientations are
		// not shifted.
		if (orientacion == ZONE_LEFT || orientacion == ZONE_RIGHT) {
			float porc;
			porc = (((alto - ancho) * scale) - (alto - ancho));
			x = (int) (x - porc);
			porc = (((nalto - nancho) * robadasScale) - (nalto - nancho));
			x_robadas = (int) (x_robadas - porc);
		} else if (orientacion == ZONE_TOP) {
			y = (int) (y - (((alto - ancho) * scale) / 2));
			y_robadas = (int) (y_robadas - (((nalto - nancho) * robadasScale) / 2));
		}

		// Calculamos el ancho y altura del marco de la casita.
		hMarco = (int) Utilidades.getPorcentualSize(nalto, 130);
		// The frame is 130% of the stolen-card size. Example: nancho 100 gives wMarco 130, and the
		// frame starts 15 left of the card so it stays centred.
		wMarco = (int) Utilidades.getPorcentualSize(nancho, 130);

		// Calculamos la posicion de este marco
		xMarco = (x_robadas) + ((controller.getCardDefaultWidth() - nancho) / 2) - ((wMarco - nancho) / 2);
		yMarco = (y_robadas) + ((controller.getCardDefaultHeight() - nalto) / 2) - ((hMarco - nalto) / 2);

		// Inicializamos el texto con la cantidad de cartas robadas
		cantidad_robadas = new Texto(controller.getDefaultFont(), "" + cartas_robadas);
		cantidad_robadas.setPosition((x_robadas + (nancho / 2)), (y_robadas + (nalto / 2)));
		cantidad_robadas.setSize(nalto, nalto / 3);
		cantidad_robadas.setOrigin((x_robadas + (nancho / 2)), (y_robadas + (nalto / 2)));
		cantidad_robadas.centrar();
	}

	///// PUBLIC METHODS /////
	/**
	 * Tira la carta de la mano del jugador sobre las cartas en la mesa o la
	 * casita seleccionada de un rival.
	 * 
	 * @param txt
	 *            String con formato valor,palo;accion;objetivo
	 */
	public void tirarCarta(String txt) {
		// Any exception, such as a short message, a bad number or an index out of range, is caught
		// here and the move is not applied.
		try {
			String[] div = txt.split(";");
			String[] card = div[0].split(",");
			String accion = div[1];

			// This is parsed for every action, though only ROBAR_MESA uses it. A non-numeric third
			// field throws, so the move is dropped even for TIRAR_CARTA.
			int objetivo = Integer.valueOf(div[2]);
			Carta carta = null;

			// The first card in hand with the same value and suit is taken. If none matches, carta
			// stays null and the move is not applied.
			for (int i = 0; i <= (lista_cartas.size() - 1); i++) {
				if (lista_cartas.get(i).getValor() == Integer.valueOf(card[0])
						&& lista_cartas.get(i).getPalo() == Integer.valueOf(card[1])) {
					carta = lista_cartas.get(i);
					break;
				}
			}
			if (carta == null) {
				return;
			}

			if (accion.equals("TIRAR_CARTA")) {
				float[] next = controller.getMesaNextPosition();
				tirarCartaDeLaMano(carta, (int) next[0], (int) next[1], controller.getMesaScale(), 0, accion, null);
			} else if (accion.equals("ROBAR_MESA")) {
				List<Carta> list = controller.getCartasMesa();
				// objetivo is an index into the current table cards.
				Carta cartaSeleccionada = list.get(objetivo);

				tirarCartaDeLaMano(carta, (int) cartaSeleccionada.getX(), (int) cartaSeleccionada.getY(),
						cartaSeleccionada.getScale(), cartaSeleccionada.getRotate(), accion, cartaSeleccionada);
			} else if (accion.equals("ROBAR_CASITA")) {
				List<Base_Jugador> list = controller.getPlayers();

				// Only the first player in the list other than this one is targeted, and objetivo
				// is ignored. With more than two players, the same rival is always chosen.
				for (int i = 0; i <= (list.size() - 1); i++) {
					if (list.get(i) == this) {
						// No hacemos nada si es nuestra casita la que tiene
						// seleccionada.
					} else {
						Carta c = list.get(i).getUltimaCartaRobada();
						tirarCartaDeLaMano(carta, (int) c.getX(), (int) c.getY(), c.getScale(), c.getRotate(), accion, null);
						break;
					}
				}
			}
		} catch (Exception e) {
			// Ocurrio un error al combinar la carta
		}
	}

	@Override
	public void agregarCarta(Carta carta) {
		super.agregarCarta(carta);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	///// PRIVATE METHODS /////
	/**
	 * Elimina la carta de la mano del jugador y la mueve hacia el destino
	 * indicado. Al terminar el movimiento se avisa al controlador.
	 * 
	 * @param carta
	 */
	private void tirarCartaDeLaMano(final Carta carta, int destinoX, int destinoY, float scale, float rotate,
			final String accion, final Carta objetivo) {

		// The card is queued for removal and tracked as in flight, so renderCartasTiradas keeps
		// drawing it during the move.
		lista_cartas_eliminar.add(carta);
		lista_cartas_tirar.add(carta);

		carta.mostrar();

		carta.setObjetive(destinoX, destinoY, new I_Card() {

			@Override
			public void onObjetiveFinished(Carta card) {
				// Removed before notifying the controller, so the card is not drawn here once the
				// controller has it.
				lista_cartas_tirar.remove(card);
				if (accion.equals("TIRAR_CARTA")) {
					// No table card lies at this point, so the card is laid down.
					controller.tirarCarta(JugadorOnline.this, card, -1, -1);
				} else if (accion.equals("ROBAR_MESA")) {
					// The target's left edge, which the next table card never covers.
					controller.tirarCarta(JugadorOnline.this, card, objetivo.getX() + 1, objetivo.getY() + 1);
				} else {
					controller.tirarCarta(JugadorOnline.this, card);
				}
			}
		}, rotate, scale);
	}

	///// OVERRIDING METHODS /////
	@Override
	public void render(Batch batch, float delta) {
		super.render(batch, delta);
	}

	@Override
	protected void renderCartasTiradas(Batch batch, float delta) {
		for (int i = 0; i <= (lista_cartas_tirar.size() - 1); i++) {
			lista_cartas_tirar.get(i).render(batch, delta);
		}
	}

}
